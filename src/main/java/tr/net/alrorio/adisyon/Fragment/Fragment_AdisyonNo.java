/*
 * Shows a title-less dialog that lists the entries of SaveSetting.getAdisyonNo, each row bound by
 * AdisyonNoAdapter and laid out in a single-column grid.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import tr.net.alrorio.adisyon.Adapter.AdisyonNoAdapter;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Fragment_AdisyonNo extends DialogFragment {
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is attached, so it
        // comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v=inflater.inflate(R.layout.fragment_cokluadisyon,null);
        recyclerView=v.findViewById(R.id.rvadisyonno);
        AdisyonNoAdapter adisyonNoAdapter=new AdisyonNoAdapter(SaveSetting.getAdisyonNo,getActivity());
        recyclerView.setAdapter(adisyonNoAdapter);

        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager gridlayout=new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(gridlayout);

        return v;
    }
}
