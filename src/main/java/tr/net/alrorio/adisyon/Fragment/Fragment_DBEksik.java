/*
 * Shows a non-cancelable dialog whose title and message come from the "name" and "name1"
 * arguments. Cancelling only detaches the dialog. Confirming first opens Activity_Ayarlar and then
 * detaches the dialog. Both paths find the dialog under the tag "dbEksik".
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

import tr.net.alrorio.adisyon.Activity.Activity_Ayarlar;
import tr.net.alrorio.adisyon.R;

public class Fragment_DBEksik extends DialogFragment {
    FragmentManager manager;
   TextView txtmesaj,txtbaslik;
    /**
     * The empty defaults are overwritten in onCreateView; a missing argument key leaves null here
     * instead.
     */
    String mesajtext="";
    String basliktext="";
    Button btniptal,btntamam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        View v =inflater.inflate(R.layout.fragment_dbeksik,null);

        manager=getFragmentManager();
        // getArguments() must not be null, so the dialog has to be created with an arguments
        // bundle.
        mesajtext=getArguments().getString("name1");
        basliktext=getArguments().getString("name");


        txtmesaj=v.findViewById(R.id.txtmesaj);
        txtbaslik=v.findViewById(R.id.txtbaslik);
        btniptal=v.findViewById(R.id.btniptal);
        btntamam=v.findViewById(R.id.btntamam);
        txtmesaj.setText(mesajtext);
        txtbaslik.setText(basliktext);

        btniptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without the tag "dbEksik" the lookup returns null and the dialog stays open.
                Fragment_DBEksik fragment_dbEksik=(Fragment_DBEksik)manager.findFragmentByTag("dbEksik");
                FragmentTransaction ft=manager.beginTransaction();
                if(fragment_dbEksik!=null){
                    ft.detach(fragment_dbEksik);
                    ft.commit();
                }

            }
        });

        btntamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), Activity_Ayarlar.class);
                // The string extra "data" with value "1" is sent along to Activity_Ayarlar.
                intent.putExtra("data","1");
                // If Activity_Ayarlar is already in the task, the activities above it are cleared
                // rather than a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Detaching happens after startActivity, so the dialog is removed even though a
                // new screen is already opening.
                Fragment_DBEksik fragment_dbEksik=(Fragment_DBEksik)manager.findFragmentByTag("dbEksik");
                FragmentTransaction ft=manager.beginTransaction();
                if(fragment_dbEksik!=null){
                    ft.detach(fragment_dbEksik);
                    ft.commit();
                }
            }
        });


        return v;
    }
}
