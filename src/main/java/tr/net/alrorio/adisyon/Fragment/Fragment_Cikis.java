/*
 * Asks the user to confirm exit in a dialog that cannot be cancelled from outside. Both buttons
 * look the dialog up under the tag "wsCikis" and detach it. The confirming button then also starts
 * Activity_Login.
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

import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.R;

public class Fragment_Cikis extends DialogFragment {
    Button btnevet,btnhayir;
    TextView txtbaslik;
    FragmentManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        View v=inflater.inflate(R.layout.fragment_cikis,null);
        txtbaslik=v.findViewById(R.id.txtbaslik);
        btnevet=v.findViewById(R.id.btnevet);
        btnhayir =v.findViewById(R.id.btnhayir);
        // Kept in a field so both click listeners can reach the fragment manager later.
        manager=getFragmentManager();

        // The message comes from a string resource, so this dialog needs no arguments.
        txtbaslik.setText(R.string.txtdialogcikismessage);

        btnhayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the dialog was shown under a tag other than "wsCikis", the lookup is null and
                // the dialog stays on screen.
                Fragment_Cikis fragment_cikis=(Fragment_Cikis)manager.findFragmentByTag("wsCikis");
                FragmentTransaction ft=manager.beginTransaction();
                if(fragment_cikis!=null){
                    ft.detach(fragment_cikis);
                    ft.commit();
                }
            }
        });

        btnevet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Cikis fragment_cikis=(Fragment_Cikis)manager.findFragmentByTag("wsCikis");
                FragmentTransaction ft=manager.beginTransaction();
                if(fragment_cikis!=null){
                    ft.detach(fragment_cikis);
                    ft.commit();
                }
               // Activity_Login is started even when the tag lookup failed. No flags are set, so
               // it is pushed on top of the current task.
               Intent intent=new Intent(getActivity(), Activity_Login.class);
                startActivity(intent);



            }
        });


        return v;
    }
}
