/*
 * Shows a non-cancelable wait dialog whose title comes from the name argument and whose message
 * comes from name1. The message view is set only when name1 is non-empty, so the layout's own text
 * stays otherwise. While the dialog is open, sendData replaces both the title and the message.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tr.net.alrorio.adisyon.R;

public class Fragment_WSDialog extends DialogFragment implements FragmentPassData {
    TextView txtbaslik, txtmesaj;

    String textbaslik = "";
    String textmesaj = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_wsdialog, null);
        txtbaslik = view.findViewById(R.id.txtbaslik);
        txtmesaj = view.findViewById(R.id.txtmesaj);
        // getArguments must be non-null; a missing key keeps the empty default.
        if (getArguments().getString("name") != null) {

            textbaslik = getArguments().getString("name");


        }

        if (getArguments().getString("name1") != null) {

            textmesaj = getArguments().getString("name1");


        }

        txtbaslik.setText(textbaslik);
        if (!textmesaj.equalsIgnoreCase("")) {
            txtmesaj.setText(textmesaj);

        }
        return view;
    }

    @Override
    public void sendData(String baslik,String mesaj,int toplam,int mevcut) {
        // Formats progress; for example, message Loading with mevcut 3 and toplam 10 shows
        // "Loading 3/10". The views exist only after onCreateView, so this must be called after
        // that.
        txtmesaj.setText(mesaj + " " + mevcut + "/" + toplam);
        txtbaslik.setText(baslik);
    }
}
