/*
 * Shows the tables of one venue in a grid. The venue is chosen by the position argument as an
 * index into the venues read from the local Database. Each table list goes into a Masa_Adapter
 * with the column count SaveSetting.masaboyut. The RecyclerView and SwipeRefreshLayout sit in
 * static fields, so the latest created view replaces them for every holder of the class.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Adapter.Masa_Adapter;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Database.Get_Mekanlar;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Masa_Fragment extends Fragment {

    Database database;
    String mekanKod = "";
    String mekanAdi = "";
    int mekanId = 0;
    public static RecyclerView rv_Masa;
    ArrayList<Get_Masalar> masaList;
    ArrayList<Get_Mekanlar> mekanList;
    int position;
    int[] mekanMasa;
    int logCount = 0;
    public static SwipeRefreshLayout swiper;

    /**
     * Sets no arguments. The caller must add an int position before the fragment's view is
     * created, because onCreateView reads it from getArguments.
     */
    public static Masa_Fragment newInstance() {

        return new Masa_Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_masa_frag, container, false);
        database = new Database(getActivity());



        mekanList = database.Get_Mekan();

        rv_Masa = view.findViewById(R.id.rv);
        swiper = view.findViewById(R.id.swiper);


        Log.d("111", "" + logCount);
        position = getArguments().getInt("position");
        // Each pass replaces the adapter and layout manager, so only venue index position stays
        // shown. For position 2, venues 0, 1 and 2 are loaded in turn, and venue 2's tables
        // remain. position must be below mekanList.size().
        for (int i = 0; i <= position; i++) {
            mekanId = mekanList.get(i).getA_id();
            mekanKod = mekanList.get(i).getA_kod();
            mekanAdi = mekanList.get(i).getA_adi();

            masaList = database.Get_Masa(mekanId);
            // Recreated on each pass, so after the loop only the entry at index position holds a
            // table count.
            mekanMasa = new int[mekanList.size()];
            mekanMasa[i] = database.get_MasaSayisi(mekanId);


            Masa_Adapter adapter = new Masa_Adapter(masaList, getActivity(), swiper);
            rv_Masa.setAdapter(adapter);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), SaveSetting.masaboyut);
            rv_Masa.setLayoutManager(manager);

        }

        return view;
    }




    /**
     * The lifecycle overrides from here on only call the superclass and add no behaviour.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
