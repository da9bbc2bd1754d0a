/*
 * Shows Get_Popup items in a spinner, using the same layout for the closed view and the drop-down
 * rows. Both paths go through initview, which reuses a recycled row when one is given and fills
 * its text from getA_adi.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Database.Get_Popup;
import tr.net.alrorio.adisyon.R;

public class NedenAdapter extends ArrayAdapter<Get_Popup> {

    Context context;

    public NedenAdapter(Context context, ArrayList<Get_Popup> arrayList) {
        // The layout resource id is 0 because initview inflates spinnerneden itself rather than
        // letting ArrayAdapter inflate a row.
        super(context,0, arrayList);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initview(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initview(position, convertView, parent);
    }

    public View initview(int position, View convertView, ViewGroup parent){
        // Inflation happens only when no recycled row is passed in. If the item at this position
        // is null, a reused row keeps whatever text it showed before.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinnerneden, parent, false);
        }
        TextView tvneden = convertView.findViewById(R.id.txtneden);
        Get_Popup currentNeden = getItem(position);


        if (currentNeden != null) {
            tvneden.setText(currentNeden.getA_adi());
        }
        return convertView;
    }
}
