/*
 * Shows a connection-lost dialog whose title comes from the "name" argument and whose icon is
 * picked by comparing that title with two exact texts. The dialog stays open until its button is
 * pressed, which looks the fragment up under the tag "baglantikoptu" and detaches it.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tr.net.alrorio.adisyon.R;

public class Fragment_BaglantiKoptu extends DialogFragment{
    FragmentManager manager;
    String basliktext;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches are ignored, so the button is the only way out.
        setCancelable(false);
        View v =inflater.inflate(R.layout.fragment_baglantikoptu,null);

        manager=getFragmentManager();
        // The caller must put a non-null "name" string into the arguments, because it is compared
        // with equals just below.
        basliktext=getArguments().getString("name");

        TextView txtbaslik=v.findViewById(R.id.txtbaslik);
        Button btntamam=v.findViewById(R.id.btntamam);
        ImageView imgr1logo=v.findViewById(R.id.imgr1logo);

        // Only an exact text match changes the icon; any other title keeps the image set in the
        // layout.
        if(basliktext.equals("Wifi Bağlantısı Yok...")){
            imgr1logo.setImageResource(R.drawable.wifi);
        }
        else if(basliktext.equals("Ağa Ulaşılamıyor Tekrar Deneyin...")){
            imgr1logo.setImageResource(R.drawable.server);

        }

        txtbaslik.setText(basliktext);

        btntamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog must have been shown with the tag "baglantikoptu"; under any other
                // tag the lookup gives null and pressing the button does nothing.
                Fragment_BaglantiKoptu fragment_baglantiKoptu=(Fragment_BaglantiKoptu)manager.findFragmentByTag("baglantikoptu");
                FragmentTransaction ft=manager.beginTransaction();
                if(fragment_baglantiKoptu!=null){
                    // Detach removes the dialog's view while the fragment itself stays registered
                    // with the manager.
                    ft.detach(fragment_baglantiKoptu);
                    ft.commit();
                }
            }
        });

        return v;
    }
}
