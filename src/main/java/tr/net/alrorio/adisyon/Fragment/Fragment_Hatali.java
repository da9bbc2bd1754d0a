/*
 * Shows a non-cancelable error dialog whose message comes from the "name" argument. The button's
 * action depends on that message. For one exact text it returns to Activity_Masa. Otherwise it
 * detaches the dialog, found under the tag "wsHatali".
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.R;

public class Fragment_Hatali extends DialogFragment {
    TextView txtmesaj;
    String mesajtext;
    FragmentManager manager;
    Button btntamam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside touches do not close the dialog; only the button acts.
        setCancelable(false);

        View v=inflater.inflate(R.layout.fragment_hatali,null);
        manager=getFragmentManager();
        // A "name" string is required here: a null value would throw when the click handler calls
        // equals on it.
        mesajtext=getArguments().getString("name");

       txtmesaj=v.findViewById(R.id.txtmesaj);
        btntamam=v.findViewById(R.id.btntamam);
        txtmesaj.setText(mesajtext);



        btntamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match of this text goes back to Activity_Masa; in that case the
                // dialog is not detached here.
                if(mesajtext.equals("Ürünler Eklenememiş olabilir, Lütfen Kontrol edin...")){
                    Intent intent=new Intent(getActivity(),Activity_Masa.class);
                    // Activities above an existing Activity_Masa in the task are cleared instead
                    // of a new copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else{
                    // With any other message, the lookup under "wsHatali" is null if the dialog
                    // used another tag, and nothing closes.
                    Fragment_Hatali fragment_hatali=(Fragment_Hatali)manager.findFragmentByTag("wsHatali");
                    FragmentTransaction ft=manager.beginTransaction();
                    if(fragment_hatali!=null){
                        ft.detach(fragment_hatali);
                        ft.commit();
                    }
                }

            }
        });

        return v;
    }
}
