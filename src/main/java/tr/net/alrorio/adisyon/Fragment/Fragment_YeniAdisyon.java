/*
 * Shows a dialog that starts a new bill, displaying the current date and time and collecting a
 * note and a guest count. Confirming checks the guest count and hands the values to
 * Activity_Siparis through static SaveSetting fields rather than intent extras. Cancelling
 * detaches the dialog by its tag. onStart stretches the window to the full width.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Fragment_YeniAdisyon extends DialogFragment {

    TextView txtadstarih, txtadssaat;
    EditText edtadsnot,edtkisisayisi;
    Button btniptal,btnonayla;
    FragmentManager manager;
    DateFormat dfTarih, dfSaat;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_yeniadisyon, null);

        txtadstarih = view.findViewById(R.id.txtadstarih);
       txtadssaat = view.findViewById(R.id.txtadssaat);
      edtadsnot = view.findViewById(R.id.edtadsnot);
    edtkisisayisi = view.findViewById(R.id.edtadskisisayi);
       btniptal = view.findViewById(R.id.btniptal);
      btnonayla = view.findViewById(R.id.btnonayla);

        manager = getFragmentManager();

        Calendar.getInstance();
        // The date pattern leaves a trailing space in the shown text. H:mm gives the hour without
        // a leading zero, for example 9:05.
        dfTarih = new SimpleDateFormat("dd.MM.yyyy ");

        dfSaat = new SimpleDateFormat("H:mm");

        // Both fields show the moment the view is created and are not refreshed while the dialog
        // stays open.
        txtadssaat.setText(dfSaat.format(Calendar.getInstance().getTime()));
        txtadstarih.setText(dfTarih.format(Calendar.getInstance().getTime()));

        edtadsnot.requestFocus();




        btnonayla.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Requires a non-empty, non-zero guest count. An empty field or 0 shows the
                // kisisayisigir toast and keeps the dialog open, while 4 opens the order screen.
                if(edtkisisayisi.getText().length()!=0&&Integer.parseInt(edtkisisayisi.getText().toString())!=0) {
                    // A fresh empty webAdisyonList, adisyonNo 0 and tab 0 are the values set for a
                    // new bill. Fragment_Uyari instead loads the bill's lines and sets tab 1 with
                    // the bill number.
                    SaveSetting.webAdisyonList = new ArrayList<>();
                    Intent intent = new Intent(getActivity(), Activity_Siparis.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SaveSetting.secilenTabsiparis = 0;
                    SaveSetting.adisyonNo = 0;
                    SaveSetting._adsNot = edtadsnot.getText().toString();
                    SaveSetting.MasadakiKisisayisi = Integer.parseInt(edtkisisayisi.getText().toString());
                    startActivity(intent);
                }
                else {

                    Toast.makeText(getActivity(), getResources().getString(R.string.kisisayisigir), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btniptal.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Finds the dialog by the tag yeniAdisyon. It must have been shown with that tag,
                // or the lookup returns null and nothing closes.
                Fragment_YeniAdisyon fragment_yeniAdisyon = (Fragment_YeniAdisyon) manager.findFragmentByTag("yeniAdisyon");
                FragmentTransaction transaction = manager.beginTransaction();
                if (fragment_yeniAdisyon!=null){

                    transaction.detach(fragment_yeniAdisyon);
                    transaction.commit();

                }


            }
        });





        return view;

    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists. It sets the window to full
        // width with a height that wraps the content. getDialog is null when the fragment is not
        // shown as a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
