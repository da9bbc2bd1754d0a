/*
 * Shows the current table's order ticket and drives its server actions: confirming new items,
 * printing the ticket, closing the bill and going back to the table list. onCreateView reads local
 * settings and the shared lists in SaveSetting, fills the header views, calls Get_Adisyon to build
 * the item list and totals, and wires four buttons. Server work runs through MyAsyncTask, which
 * sends one SQL text or command string per SOAP call. Its onPostExecute picks the next step by
 * comparing the string just sent with the query fields, so each result starts the next task in the
 * chain. Some paths instead hand off to the ADS_* task classes, or start Activity_Masa or
 * Activity_Tutar_Kapat.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Activity.Activity_Tutar_Kapat;
import tr.net.alrorio.adisyon.Adapter.AdisyonAdapter;
import tr.net.alrorio.adisyon.Adapter.AdisyonTouchHelper;
import tr.net.alrorio.adisyon.AsyncTask.ADS_ADISYONYAZDIR;
import tr.net.alrorio.adisyon.AsyncTask.ADS_MASAYAISLE;
import tr.net.alrorio.adisyon.AsyncTask.ADS_MUTFAKYAZDIR;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

/**
 * The views declared static are held at class level, so each call to onCreateView replaces them
 * with the views of the newest layout.
 */
public class Tab_Adisyon extends Fragment {
    public static ImageView btntutarkapat, btnadisyonyazdir, btnyeniadisyon, btnonaycikis;
    public static TextView txtadisyonNo;
    TextView txtmasaadi, txtkisisayisi, txtarrow;
    public static TextView txttoplamtutar, txttoplam, txtporsiyon, txticeriksayisi;
    /**
     * toplam and urunsayisi are rebuilt from zero on each Get_Adisyon call and feed the total and
     * count views.
     */
    float toplam = 0;
    int urunsayisi = 0;
    /**
     * These query texts double as dispatch keys: onPostExecute tests the string just sent against
     * them in a fixed order, and the first equal one wins, so while a chain runs each must hold a
     * text different from the others.
     */
    String sorgu = "", sorgum = "", sorguSil = "", odenen = "", veri = "", adsYazdir = "", masaDURUM = "",masaDURUM1="",masaDURUM2="", M_masa = "";
    String NAME_SPACE = "", URL = "", SOAP_ACTION = "", METHODNAME = "";
    /**
     * parametre holds the string most recently sent by any MyAsyncTask, and ResponseParam holds
     * the raw reply text of the last call.
     */
    String ResponseParam = "", parametre = "";
    /**
     * sayac counts failed attempts for the current request; callers set it to 0 before starting a
     * new step so that each step gets its own retries.
     */
    int sayac = 0, SUBE, MEKANid;
    RelativeLayout rladisyonsec;
    /**
     * Ticket number as text, "0" when no number is shown; it goes into the count queries and the
     * print call.
     */
    String adsnoo;
    String a_pda, a_saat, a_tarih, a_not, a_yildiz, PDASORGU;
    /**
     * Row fields are overwritten for each item while an INSERT is built, so after the loop they
     * hold the last item's values, which later steps read.
     */
    float a_mik,a_adet, a_tut, a_brf,a_porsiyon;
    /**
     * PDA_MAX is the a_sira number given to the next inserted row.
     */
    int a_sid,a_sira, a_userid, a_mid, a_master_id, a_kisisay, PDA_MAX;
    public static RecyclerView rvAdisyon;
    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_adisyon, container, false);
        // The SOAP namespace, action and method name come from resources, while the endpoint URL
        // and branch id are the first two entries of the local settings; parseInt throws if the
        // branch entry is not numeric.
        NAME_SPACE = getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = getResources().getString(R.string.METHODNAME);
        manager = getActivity().getFragmentManager();
        String[] datas = Activity_Splash.database.Get_Ayarlar();
        URL = datas[0];
        SUBE = Integer.parseInt(datas[1]);
        txtmasaadi = view.findViewById(R.id.txtmasaadi);
        txttoplamtutar = view.findViewById(R.id.txttoplamtutar);
        txttoplam = view.findViewById(R.id.txttoplam);
        rvAdisyon = view.findViewById(R.id.rv_Adisyon);
        btnonaycikis = view.findViewById(R.id.btnonaylacikis);
        btntutarkapat = view.findViewById(R.id.btntutarkapat);
        btnyeniadisyon = view.findViewById(R.id.btnyeniadisyon);
        btnadisyonyazdir = view.findViewById(R.id.btnadisyonyazdir);
        txtporsiyon = view.findViewById(R.id.txtporsiyon);
        txtadisyonNo = view.findViewById(R.id.txtadisyonno);
        txticeriksayisi = view.findViewById(R.id.txticeriksayisi);
        txtkisisayisi = view.findViewById(R.id.txtkisisayisi);
        txtarrow = view.findViewById(R.id.txtarrow);
        rladisyonsec = view.findViewById(R.id.rladisyonno);

        // The arrow is shown only when more than one ticket number exists, and the same test at
        // the click handler opens the ticket picker only in that case.
        if (SaveSetting.getAdisyonNo.size() <= 1) {
            txtarrow.setVisibility(View.INVISIBLE);
        } else {
            txtarrow.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the guest count into text for setText.
        txtkisisayisi.setText(SaveSetting.MasadakiKisisayisi + "");
        // The arrow text is drawn with an icon font loaded from the app assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
        txtarrow.setTypeface(font);

        rladisyonsec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SaveSetting.getAdisyonNo.size() > 1) {
                    Fragment_AdisyonNo fragment_adisyonNo = new Fragment_AdisyonNo();
                    fragment_adisyonNo.show(manager, "adisyonNo");
                }
            }
        });

        // The first entry of masaList is the current table; this throws if the list is empty.
        txtmasaadi.setText(SaveSetting.masaList.get(0).getA_adi());
        // Ticket number precedence: SaveSetting.adisyonNo when non-zero, otherwise the ticket
        // number of the first server item, otherwise the field stays empty.
        if (SaveSetting.adisyonNo != 0) {
            txtadisyonNo.setText(SaveSetting.adisyonNo + "");
        } else if (SaveSetting.webAdisyonList.size() != 0) {
            txtadisyonNo.setText(SaveSetting.webAdisyonList.get(0).getA_ADSNO() + "");
        }

        // An empty ticket field becomes "0", which the count-result branches treat as having no
        // ticket to check.
        if (txtadisyonNo.getText().length() == 0) {
            adsnoo = "0";
        } else {
            adsnoo = txtadisyonNo.getText().toString();
        }

        // The list and totals are built before the buttons are wired, so txttoplamtutar already
        // holds the total that the close path later parses.
        Get_Adisyon();

        btntutarkapat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing the bill is refused while unconfirmed local items remain, and the toast
                // shows how many there are.
                if (SaveSetting.adisyonList.size() > 0) {
                    Toast.makeText(getActivity(), "Masada Adisyona Yazdırılmayan " + SaveSetting.adisyonList.size() + " Adet Ürün Var. " + "Masa Kapatılamaz.", Toast.LENGTH_SHORT).show();
                } else {
                    sayac = 0;
                    // Counts the server rows for this ticket; the reply goes to the masaDURUM
                    // branch, which either returns to the tables or goes on to the paid-amount
                    // query.
                    masaDURUM = "select  count(a_master_id) from tbl_001_men_adisyon where a_master_id= " + adsnoo;
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute(masaDURUM);
                }
            }
        });

        btnonaycikis.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // With unconfirmed items the button confirms them; with none it acts as exit back
                // to the table list.
                if (SaveSetting.adisyonList.size() > 0) {
                    // Numbering here always restarts at 1, whereas the PDASORGU branch continues
                    // from the server's highest a_sira for this device.
                    PDA_MAX = 1;
                    sorgu = "INSERT INTO tbl_001_men_pdasiparis (a_pda, a_sira, a_mid, a_sid, a_adet, a_porsiyon, a_mik, a_brf, a_tut, a_not," +
                            "a_tarih, a_saat, a_userid, a_yildiz , a_master_id, a_kisisay) VALUES ";
                    for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {

                        a_pda = SaveSetting.macadres;
                        a_sira = PDA_MAX;
                        a_mid = SaveSetting.adisyonList.get(i).getA_mid();
                        a_sid = SaveSetting.adisyonList.get(i).getA_sid();
                        a_mik = SaveSetting.adisyonList.get(i).getA_miktar();
                        a_adet = SaveSetting.adisyonList.get(i).getA_adet();
                        a_porsiyon = SaveSetting.adisyonList.get(i).getA_porsiyon();
                        a_brf = SaveSetting.adisyonList.get(i).getA_brf();
                        a_tut = SaveSetting.adisyonList.get(i).getA_tut();
                        a_not = SaveSetting.adisyonList.get(i).getA_not();
                        a_tarih = SaveSetting.adisyonList.get(i).getA_tarih();
                        a_saat = SaveSetting.adisyonList.get(i).getA_saat();
                        a_userid = SaveSetting.KullaniciID;
                        a_yildiz = "*";
                        a_kisisay = SaveSetting.MasadakiKisisayisi;

                        // Each row's master id comes from the ticket field and is 0 when the field
                        // is empty; parseInt throws on any other non-numeric text.
                        if (txtadisyonNo.getText().length() == 0) {
                            a_master_id = 0;
                        } else {
                            a_master_id = Integer.parseInt(txtadisyonNo.getText().toString());
                        }

                        // Text values pass through tirnakKacir before being quoted. For example, a
                        // note of "az 'tuzlu'" becomes 'az ''tuzlu''' in the VALUES list, while
                        // numbers are written bare.
                        sorgu += "(" + "'" + tirnakKacir(a_pda) + "'," + a_sira + "," + a_mid + "," + a_sid + "," + a_adet + "," + a_porsiyon + "," + a_mik + ","
                                + a_brf + "," + a_tut + ",'" + tirnakKacir(a_not) + "','" + tirnakKacir(a_tarih) + "','" + tirnakKacir(a_saat) + "'," + a_userid + ",'" + a_yildiz + "'," +
                                a_master_id + "," + a_kisisay + ") ";

                        // Rows are joined with " ," and no separator follows the last one, so
                        // three items give three tuples and two commas.
                        if (i != SaveSetting.adisyonList.size() - 1) {
                            sorgu += " ,";
                        }
                        PDA_MAX++;
                    }
                    // Venue id of the current table, parsed from text; used by both print tasks
                    // and by the table query.
                    MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());

                    // The print mode picks the task: "Text" sends the statement through
                    // ADS_MASAYAISLE, and any other value uses ADS_MUTFAKYAZDIR. Both receive
                    // a_mid and a_master_id from the last item of the loop.
                    if (SaveSetting.YazdirmaTur.equals("Text")) {
                        new ADS_MASAYAISLE(getActivity(), SaveSetting.macadres, sorgu, a_mid + "", a_master_id + "", SaveSetting._adsNot, SaveSetting.SUBEID + "", MEKANid + "").execute();
                    } else {
                        new ADS_MUTFAKYAZDIR(getActivity(), SaveSetting.SUBEID, SaveSetting.KullaniciID, 1, MEKANid, a_mid, a_master_id, a_kisisay, SaveSetting._adsNot, sorgu, SaveSetting.macadres).execute();
                    }
                    // The ticket note is cleared once it has been handed to the task, so it is not
                    // sent again with the next confirmation.
                    SaveSetting._adsNot = "";

                } else {
                    // A waiting dialog is shown under the tag "wsDialog", which the table-list
                    // branch and the error path look up to detach it.
                    fragment_wsDialog = new Fragment_WSDialog();
                    Bundle args = new Bundle();
                    args.putString("name", "Masalara Geri Dönülüyor...");
                    fragment_wsDialog.setArguments(args);
                    fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");
                    MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                    // The reply goes to the sorgum branch, which refreshes the local table states
                    // and opens Activity_Masa.
                    sorgum = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id =" +
                            SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                    sayac = 0;
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute(sorgum);
                }
            }
        });

        btnadisyonyazdir.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Printing needs no unconfirmed items and at least one server item; the third
                // condition is what remains once the first two have failed.
                if (SaveSetting.adisyonList.size() > 0) {

                    Toast.makeText(getActivity(), "Yazdırılmamış Ürün Var Adisyon Kapatılamaz...", Toast.LENGTH_SHORT).show();

                } else if (SaveSetting.webAdisyonList.size() == 0) {

                    Toast.makeText(getActivity(), "Yazdırılacak Ürün Bulunamadı...", Toast.LENGTH_SHORT).show();

                } else if (SaveSetting.adisyonList.size() == 0 && SaveSetting.webAdisyonList.size() > 0) {
                    sayac = 0;

                    // In "Text" mode the ticket is first checked to still exist on the server,
                    // through the masaDURUM2 branch; otherwise ADS_ADISYONYAZDIR handles printing
                    // directly.
                    if (SaveSetting.YazdirmaTur.equals("Text")) {

                        masaDURUM2 = "SELECT  COUNT(a_master_id) from tbl_001_men_adisyon where a_master_id= " + adsnoo;
                        MyAsyncTask myAsyncTask = new MyAsyncTask();
                        myAsyncTask.execute(masaDURUM2);

                    } else {

                        int a_masterid = SaveSetting.masaList.get(0).getA_id();
                        int MEKANID = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());

                        // adsnoo is "0" when no ticket number is shown, so parseLong gets 0 in
                        // that case.
                        new ADS_ADISYONYAZDIR(getActivity(), Long.parseLong(adsnoo), a_masterid, SaveSetting.SUBEID, MEKANID).execute();
                    }
                }
            }
        });

        btnyeniadisyon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // A new ticket may be opened only when no unconfirmed local items remain.
                if (SaveSetting.adisyonList.size() > 0 || txtadisyonNo.getText().equals("")) {

                    Toast.makeText(getActivity(), "Onaylanmamış veya boş adisyon varken yeni adisyon oluşturulamaz...", Toast.LENGTH_SHORT).show();

                } else {
                    Fragment_YeniAdisyon fragment_yeniAdisyon = new Fragment_YeniAdisyon();
                    fragment_yeniAdisyon.show(manager, "yeniAdisyon");
                }
            }
        });

        // The user's cash-box and bank ids come from the local user record; parseInt throws if
        // either is not numeric.
        String[] users = Activity_Splash.database.Get_User(SaveSetting.KullaniciID);
        SaveSetting.kasaID = Integer.parseInt(users[0].toString());
        SaveSetting.bankaID = Integer.parseInt(users[1].toString());

        // A -1 for either id disables the close-bill button, so its click handler cannot run.
        if (SaveSetting.kasaID == -1 || SaveSetting.bankaID == -1) {
            btntutarkapat.setEnabled(false);
        } else {
            btntutarkapat.setEnabled(true);
        }

        // The confirm button's icon follows the same test its click handler uses: exit when no
        // unconfirmed items remain, confirm otherwise.
        if (SaveSetting.adisyonList.size() == 0) {
            btnonaycikis.setBackgroundResource(R.drawable.btncikis);
        } else {
            btnonaycikis.setBackgroundResource(R.drawable.btnadsonayla);
        }

        return view;
    }

    // Doubles single quotes so the text can sit inside an SQL string literal
    private static String tirnakKacir(String metin) {
        // Null is returned unchanged, and string concatenation then writes the four letters null
        // between the quotes of the statement.
        return metin == null ? null : metin.replace("'", "''");
    }

    /**
     * Rebuilds the list from the unconfirmed local items and the items already on the server,
     * attaches swipe handling, and recomputes the totals and counts shown in the header.
     */
    public void Get_Adisyon() {
        // Resets the shared selected-item index, because the adapter is recreated here.
        SaveSetting.secilenTabsiparis = 0;
        toplam = 0.0f;
        urunsayisi = 0;
        AdisyonAdapter adapter = new AdisyonAdapter(getActivity(), SaveSetting.adisyonList, SaveSetting.webAdisyonList);
        rvAdisyon.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A one-column grid lays the rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvAdisyon.setLayoutManager(layoutManager);
        // The swipe helper wraps the new adapter, so swipes act on the lists this adapter was
        // built with.
        AdisyonTouchHelper swipe = new AdisyonTouchHelper(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipe);
        AdisyonTouchHelper.attach(itemTouchHelper, rvAdisyon);

        // Both lists add to the same sums: a_tut to the money total and a_adet to the quantity
        // count.
        for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
            toplam = toplam + SaveSetting.adisyonList.get(i).getA_tut();
            urunsayisi += SaveSetting.adisyonList.get(i).getA_adet();
        }
        for (int j = 0; j < SaveSetting.webAdisyonList.size(); j++) {
            toplam = toplam + SaveSetting.webAdisyonList.get(j).getA_tut();
            urunsayisi += SaveSetting.webAdisyonList.get(j).getA_adet();
        }
        txttoplamtutar.setText(toplam + "");
        txttoplam.setText(toplam + "");

        // Example: two local rows with quantities 1 and 3 plus one server row with quantity 2
        // display as "3 ( 6 )", meaning 3 rows and 6 pieces.
        int siparissayisi = SaveSetting.webAdisyonList.size() + SaveSetting.adisyonList.size();

        txticeriksayisi.setText(Html.fromHtml("<font  color=#000000> <normal>" + siparissayisi + "</normal> </font>" +
                "<font  color=#000000> <b>    ( </b>   </font><font  color=#000000> <b>  <i> <normal>" + urunsayisi + "</normal> </i> </b> </font>" +
                "<font  color=#000000> <b>   ) </b> </font>"));
    }

    /**
     * Runs one SOAP call per instance and chains the flow: each step's reply is parsed in
     * onPostExecute, which usually builds the next query, executes a new instance, and sometimes
     * shows or detaches the waiting dialog.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String sonuc) {

            // Replies are text with one row per line and tab-separated columns; every parsing loop
            // starts at index 1, so the first line is never read as data, and a reply of one line
            // leaves most branches without any action.
            String[] satirlar = sonuc.split("\\r?\\n");

            // Order of the tests matters, because a string equal to more than one field is handled
            // only by the first matching branch.
            if (parametre.equals(PDASORGU)) {

                // Only the last data row's first column is kept as PDA_MAX; a server maximum of 0
                // becomes 1, so numbering starts at 1 for a device with no rows.
                if (satirlar.length > 1) {
                    for (int i = 1; i < satirlar.length; i++) {
                        String[] veritipi = satirlar[i].split('\t' + "");
                        PDA_MAX = Integer.parseInt(veritipi[0]);
                    }
                    if (PDA_MAX == 0) {
                        PDA_MAX += 1;
                    }

                    // Builds the same multi-row INSERT as the confirm button, but a_sira continues
                    // from PDA_MAX, for example 5, 6, 7 when the server maximum was 4.
                    sorgu = "INSERT INTO tbl_001_men_pdasiparis (a_pda, a_sira, a_mid, a_sid, a_adet, a_porsiyon, a_mik, a_brf, a_tut, a_not," +
                            "a_tarih, a_saat, a_userid, a_yildiz , a_master_id, a_kisisay) VALUES ";
                    for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
                        a_pda = SaveSetting.macadres;
                        a_sira = PDA_MAX;
                        a_mid = SaveSetting.adisyonList.get(i).getA_mid();
                        a_sid = SaveSetting.adisyonList.get(i).getA_sid();
                        a_mik = SaveSetting.adisyonList.get(i).getA_miktar();
                        a_adet = SaveSetting.adisyonList.get(i).getA_adet();
                        a_porsiyon = SaveSetting.adisyonList.get(i).getA_porsiyon();
                        a_brf = SaveSetting.adisyonList.get(i).getA_brf();
                        a_tut = SaveSetting.adisyonList.get(i).getA_tut();
                        a_not = SaveSetting.adisyonList.get(i).getA_not();
                        a_tarih = SaveSetting.adisyonList.get(i).getA_tarih();
                        a_saat = SaveSetting.adisyonList.get(i).getA_saat();
                        a_userid = SaveSetting.KullaniciID;
                        a_yildiz = "*";
                        a_kisisay = SaveSetting.MasadakiKisisayisi;

                        if (txtadisyonNo.getText().length() == 0) {
                            a_master_id = 0;
                        } else {
                            a_master_id = Integer.parseInt(txtadisyonNo.getText().toString());
                        }

                        sorgu += "(" + "'" + tirnakKacir(a_pda) + "'," + a_sira + "," + a_mid + "," + a_sid + "," + a_adet + "," + a_porsiyon + "," + a_mik + ","
                                + a_brf + "," + a_tut + ",'" + tirnakKacir(a_not) + "','" + tirnakKacir(a_tarih) + "','" + tirnakKacir(a_saat) + "'," + a_userid + ",'" + a_yildiz + "'," +
                                a_master_id + "," + a_kisisay + ") ";

                        if (i != SaveSetting.adisyonList.size() - 1) {
                            sorgu += " ,";
                        }
                        PDA_MAX++;
                    }
                    // The device's existing order rows are deleted first; the sorguSil branch then
                    // sends the INSERT, so the new rows replace them instead of adding to them.
                    sayac = 0;
                    sorguSil = "DELETE FROM tbl_001_men_pdasiparis WHERE a_pda='" + tirnakKacir(a_pda) + "'";
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute(sorguSil);
                }
            } else if (parametre.equals(masaDURUM)) {

                // The count comes from the first column of the last data row.
                if (satirlar.length > 1) {
                    String[] veritipi = new String[1];
                    for (int i = 1; i < satirlar.length; i++) {
                        veritipi = satirlar[i].split('\t' + "");
                    }

                    // A count of zero for a non-zero ticket means the ticket no longer has rows on
                    // the server; the user is told so and sent back through the M_masa table
                    // query.
                    if (Integer.parseInt(veritipi[0]) <= 0 && !adsnoo.equals("0")) {
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle args = new Bundle();
                        args.putString("name", "Masa Kapatılmış , Mekana geri yönlendiriliyorsunuz...");
                        fragment_wsDialog.setArguments(args);
                        fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");
                        MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                        M_masa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = "
                                + SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                        SaveSetting.sayac = 0;
                        MyAsyncTask myAsyncTask = new MyAsyncTask();
                        myAsyncTask.execute(M_masa);
                    } else if (SaveSetting.yetki_TUTKAP.equalsIgnoreCase("Evet")) {
                        if (SaveSetting.webAdisyonList.size() == 0) {
                            Toast.makeText(getActivity(), "Kapatılacak Adisyon Bulunamadı.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The paid sum is looked up for this ticket and the table id of the
                            // first server item; isnull makes it 0 when nothing has been paid.
                            int masterid = Integer.parseInt(txtadisyonNo.getText().toString());
                            int masaid = SaveSetting.webAdisyonList.get(0).getA_mid();
                            odenen = "select isnull( sum (a_tutar),0) from tbl_001_men_masa_tahsil where a_master_id=" + masterid + " and a_masid= " + masaid;
                            sayac = 0;
                            MyAsyncTask myAsyncTask = new MyAsyncTask();
                            myAsyncTask.execute(odenen);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tutar Kapatma Yetkiniz Yoktur.", Toast.LENGTH_SHORT).show();
                    }
                }
            }  else if (parametre.equals(M_masa)) {

                // Each row gives a table's id, status and a_adsbas value, and is written to the
                // local database with MASAGUNCEL straight after it is parsed.
                if (satirlar.length > 1) {
                    ArrayList<Get_Masalar> masalar = new ArrayList<>();
                    Get_Masalar get_masalar = new Get_Masalar();
                    for (int i = 1; i < satirlar.length; i++) {
                        String[] veriTipi = satirlar[i].split('\t' + "");
                        get_masalar.setA_id(Integer.parseInt(veriTipi[0]));
                        get_masalar.setA_durum(veriTipi[1]);
                        get_masalar.setA_adsbas(Integer.parseInt(veriTipi[2]));
                        masalar.add(get_masalar);
                        Activity_Splash.database.MASAGUNCEL(masalar.get(i - 1).getA_id(), masalar.get(i - 1).getA_durum(),masalar.get(i - 1).getA_adsbas());
                    }
                    // The waiting dialog is found by tag and detached before leaving; no
                    // transaction is committed when none is found.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ft1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft1.detach(fragment_wsDialog);
                        ft1.commit();
                    }
                    Intent intent = new Intent(getActivity(), Activity_Masa.class);
                    // CLEAR_TOP brings an existing Activity_Masa to the front and clears the
                    // activities above it from the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else if (parametre.equals(masaDURUM1)) {

                if (satirlar.length > 1) {
                    String[] veritipi = new String[1];
                    for (int i = 1; i < satirlar.length; i++) {
                        veritipi = satirlar[i].split('\t' + "");
                    }

                    // Same closed-ticket test as the masaDURUM branch; if the ticket still exists,
                    // this path starts the sequence-number query that leads to delete, insert and
                    // MASAYAISLE.
                    if (Integer.parseInt(veritipi[0]) <= 0 && !adsnoo.equals("0")) {
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle args = new Bundle();
                        args.putString("name", "Masa Kapatılmış , Mekana geri yönlendiriliyorsunuz...");
                        fragment_wsDialog.setArguments(args);
                        fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");
                        MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                        M_masa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = "
                                + SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                        SaveSetting.sayac = 0;
                        MyAsyncTask myAsyncTask = new MyAsyncTask();
                        myAsyncTask.execute(M_masa);
                    } else {

                        sayac=0;
                        // The device address is escaped because it is quoted into the WHERE
                        // clause.
                        PDASORGU = "SELECT isnull(MAX(a_sira),0) AS EB FROM tbl_001_men_pdasiparis WHERE a_pda = '" + tirnakKacir(SaveSetting.macadres) + "'";
                        MyAsyncTask myAsyncTask1 = new MyAsyncTask();
                        myAsyncTask1.execute(PDASORGU);

                        // The dialog is shown after the task starts, but the reply is always
                        // delivered later on the UI thread, so onPostExecute finds it.
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle args = new Bundle();
                        args.putString("name", "Adisyon Yazdırılıyor...");
                        fragment_wsDialog.setArguments(args);
                        fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");
                    }
                }
            }
            else if (parametre.equals(masaDURUM2)) {

                if (satirlar.length > 1) {
                    String[] veritipi = new String[1];
                    for (int i = 1; i < satirlar.length; i++) {
                        veritipi = satirlar[i].split('\t' + "");
                    }

                    // Same closed-ticket test; if the ticket still exists, printing needs the
                    // "Evet" value for the print permission.
                    if (Integer.parseInt(veritipi[0]) <= 0 && !adsnoo.equals("0")) {
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle args = new Bundle();
                        args.putString("name", "Masa Kapatılmış , Mekana geri yönlendiriliyorsunuz...");
                        fragment_wsDialog.setArguments(args);
                        fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");
                        MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                        M_masa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = "
                                + SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                        SaveSetting.sayac = 0;
                        MyAsyncTask myAsyncTask = new MyAsyncTask();
                        myAsyncTask.execute(M_masa);
                    } else {
                        if (SaveSetting.yetki_ADIYAZ.equalsIgnoreCase("Evet")) {
                            a_mid = SaveSetting.webAdisyonList.get(0).getA_mid();
                            a_pda = SaveSetting.macadres;
                            a_userid = SaveSetting.KullaniciID;
                            a_master_id = Integer.parseInt(txtadisyonNo.getText().toString());
                            sayac = 0;
                            // A print command rather than SQL is sent through the same SOAP
                            // method, built from the first server item's table id, the device
                            // address, the user id and the ticket number.
                            adsYazdir = "ADISYON MASA=" + a_mid + " " + "PDA=" + a_pda + " " + "GARSON=" + a_userid + " " + "MASTER=" + a_master_id;
                            MyAsyncTask myAsyncTask = new MyAsyncTask();
                            myAsyncTask.execute(adsYazdir);

                            fragment_wsDialog = new Fragment_WSDialog();
                            Bundle args = new Bundle();
                            args.putString("name", "Adisyon Yazdırılıyor...");
                            fragment_wsDialog.setArguments(args);
                            fragment_wsDialog.show(getActivity().getFragmentManager(), "wsDialog");

                        } else {
                            Toast.makeText(getActivity(), "Adisyon Yazdırma Yetkiniz Yoktur.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            else if (parametre.equals(sorguSil)) {
                // After the old rows are deleted, the prepared INSERT in sorgu is sent.
                MyAsyncTask myAsyncTask = new MyAsyncTask();
                myAsyncTask.execute(sorgu);
            } else if (parametre.equals(sorgu)) {
                sayac = 0;
                // After the insert, the MASAYAISLE command names the first local item's table, the
                // device, the ticket and the note; the note is cleared once it is built.
                veri = "MASAYAISLE MASA=" + SaveSetting.adisyonList.get(0).getA_mid() + " PDA=" + a_pda + " " +
                        "ADS_NO=" + a_master_id + " ADS_NOT=" + SaveSetting._adsNot;
                SaveSetting._adsNot = "";
                MyAsyncTask myAsyncTask = new MyAsyncTask();
                myAsyncTask.execute(veri);
            } else if (parametre.equals(veri)) {
                // Only a reply of "True" in any letter case moves on to refreshing the table list;
                // any other reply ends the chain with no message.
                if (sonuc.equalsIgnoreCase("True")) {
                    sayac = 0;
                    MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                    sorgum = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id =" +
                            SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute(sorgum);
                }
            } else if (parametre.equals(sorgum)) {

                // Same table refresh as the M_masa branch, but the activity starts before the
                // waiting dialog is detached.
                if (satirlar.length > 1) {
                    ArrayList<Get_Masalar> masalar = new ArrayList<>();
                    Get_Masalar get_masalar = new Get_Masalar();
                    for (int i = 1; i < satirlar.length; i++) {
                        String[] veriTipi = satirlar[i].split('\t' + "");
                        get_masalar.setA_id(Integer.parseInt(veriTipi[0]));
                        get_masalar.setA_durum(veriTipi[1]);
                        get_masalar.setA_adsbas(Integer.parseInt(veriTipi[2]));
                        masalar.add(get_masalar);
                        Activity_Splash.database.MASAGUNCEL(masalar.get(i - 1).getA_id(), masalar.get(i - 1).getA_durum(),masalar.get(i - 1).getA_adsbas());
                    }
                    Intent intent = new Intent(getActivity(), Activity_Masa.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ft1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft1.detach(fragment_wsDialog);
                        ft1.commit();
                    }
                }
            } else if (parametre.equals(odenen)) {
                // The paid sum comes from the last data row and stays unchanged when the reply has
                // no data row.
                for (int i = 1; i < satirlar.length; i++) {
                    String[] veritipi = satirlar[i].split('\t' + "");
                    SaveSetting.ODENENTUTAR = Float.parseFloat(veritipi[0]);
                }
                // The ticket total is read back from the text Get_Adisyon wrote, so it matches the
                // amount on screen.
                SaveSetting.ADISYONTUTAR = Float.parseFloat(txttoplamtutar.getText().toString());
                Intent intent = new Intent(getActivity(), Activity_Tutar_Kapat.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (parametre.equals(adsYazdir)) {
                // After the print command, the table list is refreshed and the user goes back to
                // Activity_Masa.
                sayac = 0;
                MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                sorgum = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id =" +
                        SUBE + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";
                MyAsyncTask myAsyncTask = new MyAsyncTask();
                myAsyncTask.execute(sorgum);
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Sends the string as the "sq" parameter together with a fixed TabloName of "d" and
            // returns the reply text, or an empty string when the call fails.
            SoapObject Request = new SoapObject(NAME_SPACE, METHODNAME);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("sq");
            pi.setType(String.class);
            pi.setValue(strings[0]);
            // parametre is set before the call, so a failed call can be retried with the same
            // string and a reply can be matched to its branch.
            parametre = pi.getValue().toString();
            Request.addProperty(pi);

            PropertyInfo p1 = new PropertyInfo();
            p1.setName("TabloName");
            p1.setType(String.class);
            p1.setValue("d");
            Request.addProperty(p1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 format the request for a .NET-style web service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            // The transport waits at most 3000 ms for the server.
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL, 3000);

            // Cleared before the call, so a failed call returns an empty string.
            ResponseParam = "";

            try {

                Log.e("KSOAP-CALL", "Call Ready");
                httpTransportSE.call(SOAP_ACTION, envelope);
                // The reply is expected to be a single primitive; any other type throws a
                // ClassCastException, which the catch below handles like a network failure.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                ResponseParam = response.toString();

            } catch (Exception e) {
                // Cancelling keeps onPostExecute from running on the empty result, so a failed
                // step is handled only here.
                cancel(false);
                getActivity().runOnUiThread(new Runnable() { @Override public void run() {
                // AsyncTask instances must be started from the UI thread, so the retry is posted
                // there; with sayac at 0 and 1 the same string is sent again, giving up to two
                // retries before giving up.
                if (sayac < 2) {

                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    new MyAsyncTask().execute(parametre);
                    sayac++;

                } else {

                    // When retries are used up, the waiting dialog is detached and a
                    // connection-lost dialog asks the user to try again.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ft1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft1.detach(fragment_wsDialog);
                        ft1.commit();
                    }

                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle args = new Bundle();
                    args.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(args);
                    fragment_baglantiKoptu.show(getActivity().getFragmentManager(), "baglantikoptu");
                    Log.e("KSOAP-CALL", "Call canceled");
                }
                }});
            }
            // A successful call returns the server's text unchanged; onPostExecute does the
            // parsing.
            return ResponseParam;
        }
    }
}
