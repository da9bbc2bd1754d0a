/*
 * Shows a menu as a grid of groups and stock items from the local Database, and lets the user step
 * down and back up through up to four group layers before reaching items. SaveSetting.suankideger
 * holds the current level, from 1 (top groups) to 5 (items only). Each Yukle_ method sets it while
 * loading, Get_Ustmenu reads it to rebuild the parent level, and birincigrup jumps straight to
 * level 1. The IDs and names of the chosen groups are read from static SaveSetting fields. The
 * exit button sends a table query over SOAP in MyAsyncTask, retries on failure, writes the
 * returned rows into the local database and returns to Activity_Masa.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Adapter.Group1Adapter;
import tr.net.alrorio.adisyon.Adapter.Group2Adapter;
import tr.net.alrorio.adisyon.Adapter.Group3Adapter;
import tr.net.alrorio.adisyon.Adapter.Group4Adapter;
import tr.net.alrorio.adisyon.Adapter.Group5Adapter;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Group1;
import tr.net.alrorio.adisyon.Database.Get_Group2;
import tr.net.alrorio.adisyon.Database.Get_Group3;
import tr.net.alrorio.adisyon.Database.Get_Group4;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Database.Get_Stok;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Tab_Menu extends Fragment implements View.OnClickListener {

    /**
     * Static, so code outside this fragment can reach these views; each onCreateView overwrites
     * them with the views of the newest inflated layout.
     */
    public static RecyclerView rvMenu;
    public static Spinner spnporsiyon, spnmiktar;
    public static TextView txtsiparisalindi, txtyol;
    public static ImageView birincigrup, ustgrup, cikis;
    /**
     * Layer names from the local database; indexes 0 to 3 are read, so the array must hold at
     * least four entries.
     */
    String[] Katman;
    ArrayList<Get_Group1> grup1List;
    ArrayList<Get_Group2> grup2List;
    ArrayList<Get_Group3> grup3List;
    ArrayList<Get_Group4> grup4List;
    ArrayList<Get_Stok> stokList;
    TextView txtmasaisim;
    Database database;

    //Web Servis Ayarları
    String NAME_SPACE = "", URL = "", SOAP_ACTION = "", METHODNAME = "", ResponseParam = "", parametre = "", sorgum = "";
    /**
     * sayac counts SOAP retries for the exit request and is reset to 0 before each first attempt;
     * MEKANid and SUBE filter the table query.
     */
    int MEKANid, SUBE, sayac=0;
    //Dialog Fragment
    Fragment_WSDialog fragment_wsDialog;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;
    /**
     * This is the platform FragmentManager, not the support one, because the progress dialog is
     * shown through getActivity().getFragmentManager(); finding it again by tag only works in that
     * same manager.
     */
    FragmentManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_menu, container, false);

        // The SOAP namespace, action and method come from string resources, while the endpoint URL
        // comes from the stored settings read below.
        NAME_SPACE = getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = getResources().getString(R.string.METHODNAME);

        //get fragment manager
        manager = getActivity().getFragmentManager();


        // Ayarlar[0] is used as the service URL and Ayarlar[1] as the branch id; a non-numeric
        // branch value makes parseInt throw, and the view is never returned.
        String[] Ayarlar = Activity_Splash.database.Get_Ayarlar();
        Katman = Activity_Splash.database.Get_Katman();

        URL = Ayarlar[0].toString();
        SUBE = Integer.parseInt(Ayarlar[1].toString());


        rvMenu = view.findViewById(R.id.rvMenu);
        txtsiparisalindi = view.findViewById(R.id.txtsiparis);
        spnporsiyon = view.findViewById(R.id.spnporsiyon);
        spnmiktar = view.findViewById(R.id.spnmiktar);
        txtmasaisim = view.findViewById(R.id.txtmasaisim);
        txtyol = view.findViewById(R.id.txtyol);

        birincigrup = view.findViewById(R.id.birincigrup);
        ustgrup = view.findViewById(R.id.ustgrup);
        cikis = view.findViewById(R.id.cikis);


        //Set event to image button
        birincigrup.setOnClickListener(this);
        ustgrup.setOnClickListener(this);

        Log.d("KatmanYuklemeSirasi", SaveSetting.KatmanYuklemeSirasi + "");

        // Must run after txtyol is bound, since loading writes the path into it, and before any
        // click, since it creates the database that onClick and Get_Ustmenu use.
        Get_Menu();


        // Needs at least one entry in SaveSetting.masaList; the first entry's name is shown here,
        // and its location id is used later by the exit query.
        txtmasaisim.setText(SaveSetting.masaList.get(0).getA_adi());

        // Index 1 is the second portion entry, so the spinner needs at least two items; both
        // navigation clicks restore the same defaults.
        spnporsiyon.setSelection(1);

        spnmiktar.setSelection(0);

        // Both navigation buttons start disabled whatever level was loaded; in this class, only
        // Get_Ustmenu moving up to level 3 or 2 enables them again.
        birincigrup.setEnabled(false);
        ustgrup.setEnabled(false);

        cikis.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //show dialog fragment
                fragment_wsDialog = new Fragment_WSDialog();
                Bundle args = new Bundle();
                args.putString("name", "Masalara Geri Dönülüyor...");
                fragment_wsDialog.setArguments(args);
                fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");


                // The location id from the first masaList entry and the branch SUBE limit the
                // query to rows not marked BIRLESIK; isnull turns a missing a_adsbas into 0, so
                // the third column is never empty when it is parsed.
                MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());


                sorgum = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0)" +
                        "FROM  tbl_001_men_masa As M INNER JOIN " +
                        "tbl_001_sube As S ON M.a_sube = S.a_id " +
                        "WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                // Resetting the counter gives each exit press one first attempt plus up to two
                // retries.
                sayac = 0;
                new MyAsyncTask().execute(sorgum);

            }
        });



        return view;
    }

    /**
     * Creates the Database instance that all later reloads use, then loads the starting level.
     */
    public void Get_Menu() {
        database = new Database(getActivity());
        txtyol.setText(getResources().getString(R.string.anagrup));

        menuYukle();

    }

    /**
     * KatmanYuklemeSirasi picks the starting level: 0 shows top groups, 1 to 3 open below the
     * BASLANGICID start groups, and 4 shows items only. For 1 to 3, the start IDs are copied into
     * birincidegerID and the others so Get_Ustmenu can rebuild the parents later. Any other value
     * loads nothing.
     */
    public void menuYukle() {

        switch (SaveSetting.KatmanYuklemeSirasi) {
            case 0:
                Yukle_0Sifir();

                break;

            case 1:
                Yukle_1Bir(SaveSetting.BASLANGICID1);
                SaveSetting.birincidegerID = SaveSetting.BASLANGICID1;
                break;

            case 2:
                Yukle_2Iki(SaveSetting.BASLANGICID1, SaveSetting.BASLANGICID2);

                SaveSetting.birincidegerID = SaveSetting.BASLANGICID1;
                SaveSetting.ikincidegerID = SaveSetting.BASLANGICID2;
                break;

            case 3:
                Yukle_3Uc(SaveSetting.BASLANGICID1, SaveSetting.BASLANGICID2, SaveSetting.BASLANGICID3);

                SaveSetting.birincidegerID = SaveSetting.BASLANGICID1;
                SaveSetting.ikincidegerID = SaveSetting.BASLANGICID2;
                SaveSetting.ucuncudegerID = SaveSetting.BASLANGICID3;
                break;

            case 4:
                Yukle_4Dort();
                break;

            default:
                break;
        }

    }

    /**
     * Level 5 shows only stock items, filtered by all four layer names, so Group5Adapter gets no
     * group list.
     */
    private void Yukle_4Dort() {
        SaveSetting.suankideger = 5;

        stokList = database.Get_Stok(Katman[0].toString(), Katman[1].toString(), Katman[2].toString(), Katman[3].toString(), SaveSetting.MenuSiralamasi);
        txtyol.setText(Katman[0].toString() + "/" + Katman[1].toString() + "/" + Katman[2].toString() + "/" + Katman[3].toString());

        Group5Adapter adapter = new Group5Adapter(getActivity(), stokList);

        rvMenu.setAdapter(adapter);
        GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
        rvMenu.setLayoutManager(LayoutManager);
    }

    /**
     * Level 4 shows the fourth-layer groups under the three given IDs, plus items filtered by the
     * three chosen names held in SaveSetting.
     */
    private void Yukle_3Uc(int birincidegerID, int ikincidegerID, int ucuncudegerID) {
        SaveSetting.suankideger = 4;

        txtyol.setText(Katman[0].toString() + "/" + Katman[1].toString() + "/" + Katman[2].toString());
        grup4List = database.Get_Group4(birincidegerID, ikincidegerID, ucuncudegerID, Katman[3].toString(), SaveSetting.MenuSiralamasi);

        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, SaveSetting.UcuncuDegerTEXT, "", SaveSetting.MenuSiralamasi);

        Group4Adapter adapter = new Group4Adapter(getActivity(), grup4List, stokList);
        rvMenu.setAdapter(adapter);
        GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
        rvMenu.setLayoutManager(LayoutManager);
    }

    /**
     * Level 3 shows the third-layer groups under the first two IDs, plus items filtered by the two
     * chosen names held in SaveSetting.
     */
    private void Yukle_2Iki(int birincidegerID, int ikincidegerID) {
        SaveSetting.suankideger = 3;

        txtyol.setText(Katman[0].toString() + "/" + Katman[1].toString());
        grup3List = database.Get_Group3(birincidegerID, ikincidegerID, Katman[2].toString(), SaveSetting.MenuSiralamasi);
        stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, "", "", SaveSetting.MenuSiralamasi);
        Group3Adapter adapter = new Group3Adapter(getActivity(), grup3List, stokList);
        rvMenu.setAdapter(adapter);
        GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
        rvMenu.setLayoutManager(LayoutManager);
    }

    /**
     * Level 2 shows the second-layer groups under birincidegerID; unlike the deeper levels, its
     * item filter uses the layer name Katman[0] rather than a name from SaveSetting.
     */
    private void Yukle_1Bir(int birincidegerID) {
        SaveSetting.suankideger = 2;

        txtyol.setText(Katman[0].toString());
        grup2List = database.Get_Group2(birincidegerID, Katman[1].toString(), SaveSetting.MenuSiralamasi);
        stokList = database.Get_Stok(Katman[0].toString(), "", "", "", SaveSetting.MenuSiralamasi);
        Group2Adapter adapter = new Group2Adapter(getActivity(), grup2List, stokList);
        rvMenu.setAdapter(adapter);
        GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
        rvMenu.setLayoutManager(LayoutManager);
    }

    /**
     * Level 1 shows the top groups for layer Katman[0], plus items queried with four empty
     * filters.
     */
    private void Yukle_0Sifir() {
        SaveSetting.suankideger = 1;

        grup1List = database.Get_Group1(Katman[0].toString(), SaveSetting.MenuSiralamasi);
        txtyol.setText("Ana Gruplar");
        stokList = database.Get_Stok("", "", "", "", SaveSetting.MenuSiralamasi);
        Group1Adapter adapter = new Group1Adapter(getActivity(), grup1List, stokList);
        rvMenu.setAdapter(adapter);
        GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
        rvMenu.setLayoutManager(LayoutManager);
    }

    /**
     * Steps one level up by reading suankideger and rebuilding the parent from the IDs and names
     * saved in SaveSetting. For example, at level 4 with names A and B chosen, the path becomes
     * A/B, suankideger becomes 3, and the third-layer groups under birincidegerID and
     * ikincidegerID are listed. Levels 2 and 1 both end on the top groups; any other value changes
     * nothing.
     */
    public void Get_Ustmenu() {
        switch (SaveSetting.suankideger) {
            case 5:
                // Going from items back to level 4 leaves the button states unchanged.
                SaveSetting.suankideger = 4;

                txtyol.setText(SaveSetting.BirinciDegerTEXT + "/" + SaveSetting.IkinciDegerTEXT + "/" + SaveSetting.UcuncuDegerTEXT);
                stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, SaveSetting.UcuncuDegerTEXT, "", SaveSetting.MenuSiralamasi);
                // Uses the Get_Group4 overload without a layer name, unlike Yukle_3Uc.
                grup4List = database.Get_Group4(SaveSetting.birincidegerID, SaveSetting.ikincidegerID, SaveSetting.ucuncudegerID, SaveSetting.MenuSiralamasi);

                Group4Adapter adapter4 = new Group4Adapter(getActivity(), grup4List, stokList);
                rvMenu.setAdapter(adapter4);
                GridLayoutManager LayoutManager4 = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManager4);
                break;
            case 4:
                // Levels 3 and 2 still have a parent above them, so both navigation buttons are
                // enabled.
                ustgrup.setEnabled(true);
                birincigrup.setEnabled(true);
                SaveSetting.suankideger = 3;
                txtyol.setText(SaveSetting.BirinciDegerTEXT + "/" + SaveSetting.IkinciDegerTEXT);

                grup3List = database.Get_Group3(SaveSetting.birincidegerID, SaveSetting.ikincidegerID, SaveSetting.MenuSiralamasi);
                stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, SaveSetting.IkinciDegerTEXT, "", "", SaveSetting.MenuSiralamasi);
                Group3Adapter adapter3 = new Group3Adapter(getActivity(), grup3List, stokList);
                rvMenu.setAdapter(adapter3);
                GridLayoutManager LayoutManager3 = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManager3);
                break;
            case 3:
                ustgrup.setEnabled(true);
                birincigrup.setEnabled(true);
                SaveSetting.suankideger = 2;
                txtyol.setText(SaveSetting.BirinciDegerTEXT);

                grup2List = database.Get_Group2(SaveSetting.birincidegerID, SaveSetting.MenuSiralamasi);
                stokList = database.Get_Stok(SaveSetting.BirinciDegerTEXT, "", "", "", SaveSetting.MenuSiralamasi);
                Group2Adapter adapter2 = new Group2Adapter(getActivity(), grup2List, stokList);
                rvMenu.setAdapter(adapter2);
                GridLayoutManager LayoutManager2 = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManager2);
                break;

            case 2:
                SaveSetting.suankideger = 1;
                // The top level has nothing above it, so both buttons are disabled; the top groups
                // are queried with Tümü here, not with Katman[0] as on the first load.
                ustgrup.setEnabled(false);
                birincigrup.setEnabled(false);
                txtyol.setText("Ana Gruplar");

                grup1List = database.Get_Group1("Tümü", SaveSetting.MenuSiralamasi);
                stokList = database.Get_Stok("", "", "", "", SaveSetting.MenuSiralamasi);

                Group1Adapter adapter = new Group1Adapter(getActivity(), grup1List, stokList);
                rvMenu.setAdapter(adapter);
                GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManager);
                break;

            case 1:
                // Pressing up at the top reloads the same top level.
                SaveSetting.suankideger = 1;

                ustgrup.setEnabled(false);
                birincigrup.setEnabled(false);
                txtyol.setText("Ana Gruplar");
                grup1List = database.Get_Group1("Tümü", SaveSetting.MenuSiralamasi);
                stokList = database.Get_Stok("", "", "", "", SaveSetting.MenuSiralamasi);
                Group1Adapter adapterX = new Group1Adapter(getActivity(), grup1List, stokList);
                rvMenu.setAdapter(adapterX);
                GridLayoutManager LayoutManagerX = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManagerX);
                break;
        }
    }

    /**
     * birincigrup does the same reload as Get_Ustmenu from level 2, jumping to the top from any
     * depth. Both buttons then set the portion spinner to index 1 and the quantity spinner to
     * index 0, and clear txtsiparisalindi.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birincigrup:
                SaveSetting.suankideger = 1;
                ustgrup.setEnabled(false);
                birincigrup.setEnabled(false);
                txtyol.setText("Ana Gruplar");
                grup1List = database.Get_Group1("Tümü", SaveSetting.MenuSiralamasi);
                stokList = database.Get_Stok("", "", "", "", SaveSetting.MenuSiralamasi);
                Group1Adapter adapter = new Group1Adapter(getActivity(), grup1List, stokList);
                rvMenu.setAdapter(adapter);
                GridLayoutManager LayoutManager = new GridLayoutManager(getActivity(), SaveSetting.urunboyut);
                rvMenu.setLayoutManager(LayoutManager);
                spnporsiyon.setSelection(1);
                spnmiktar.setSelection(0);
                txtsiparisalindi.setText("");
                break;

            case R.id.ustgrup:
                Get_Ustmenu();
                spnporsiyon.setSelection(1);
                spnmiktar.setSelection(0);
                txtsiparisalindi.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Sends one SQL string to the SOAP service off the UI thread and returns the raw response
     * text. A failed call cancels the task, so onPostExecute does not run for it, and the catch
     * block handles any retry.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String aVoid) {

            // The response is read as lines; the first line is skipped, and each later line is one
            // tab-separated row of id, status and a_adsbas.
            String[] s = aVoid.split("\\r?\\n");

            // With one line or fewer, nothing happens here: the progress dialog stays open and the
            // screen is not left.
            if (s.length > 1) {
                ArrayList<Get_Masalar> liste = new ArrayList<Get_Masalar>();
                // One Get_Masalar instance is refilled and appended for every row; MASAGUNCEL
                // reads it right away, so each row reaches the local database before the next row
                // overwrites it.
                Get_Masalar masa = new Get_Masalar();
                for (int i = 1; i < s.length; i++) {
                    String[] s2 = s[i].toString().split(String.valueOf('\t')); // satırı sekmelerden ayırır
                    masa.setA_id(Integer.parseInt(s2[0].toString()));
                    masa.setA_durum(s2[1].toString());
                    masa.setA_adsbas(Integer.parseInt(s2[2].toString()));
                    liste.add(masa);
                    Activity_Splash.database.MASAGUNCEL(liste.get(i - 1).getA_id(), liste.get(i - 1).getA_durum(), liste.get(i - 1).getA_adsbas());
                }

                // Found by the tag used when the exit handler showed it, then detached before the
                // screen is left.
                fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                FragmentTransaction ft = manager.beginTransaction();
                if (fragment_wsDialog != null) {
                    ft.detach(fragment_wsDialog);
                    ft.commit();
                }

                Intent geri = new Intent(getActivity(), Activity_Masa.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Activity_Masa in
                // the task.
                geri.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(geri);
            }
        }

        @Override
        protected String doInBackground(String... params) {


            // The request carries the SQL text as sq and a fixed TabloName value; parametre keeps
            // the SQL so a retry can resend it.
            final SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);
            PropertyInfo SQLsorgu = new PropertyInfo();
            SQLsorgu.setName("sq");
            SQLsorgu.setType(String.class);
            SQLsorgu.setValue(params[0].toString());
            parametre = SQLsorgu.getValue().toString();
            request.addProperty(SQLsorgu);


            PropertyInfo TabloAdi = new PropertyInfo();
            TabloAdi.setName("TabloName");
            TabloAdi.setType(String.class);
            TabloAdi.setValue("d");
            request.addProperty(TabloAdi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);


            // Setting dotNet to true makes ksoap2 write the envelope in the form that .NET
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // Cleared before each call, so a failed call returns an empty string.
            ResponseParam = "";
            try {
                Log.e("KSOAP-CALL", "Call Ready");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                ResponseParam = response.toString();

            } catch (Exception exception) {
                // cancel(false) keeps onPostExecute from receiving this result. The retry or the
                // error dialog is started on the UI thread, because AsyncTask.execute and fragment
                // transactions belong there.
                cancel(false);
                getActivity().runOnUiThread(new Runnable() { @Override public void run() {
                // Trace: the first attempt fails with sayac 0, so a retry starts and sayac becomes
                // 1; the second fails, so a retry starts and sayac becomes 2; the third fails, and
                // the else branch runs. That makes three attempts in all.
                if (sayac < 2) {

                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    new MyAsyncTask().execute(parametre);
                    sayac++;
                } else {

                    //destroy fragment from dialog
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }



                    //Show Baglanti koptu
                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle args = new Bundle();
                    args.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(args);
                    fragment_baglantiKoptu.show(getActivity().getFragmentManager(), "baglantikoptu");


                    Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);
                }
                }});
            }


            return ResponseParam;
        }
    }
}
