/*
 * Shows the restaurant's tables as a grid of cards and drives what happens when a table is tapped
 * or the grid is pulled to refresh. Each action sends an SQL text through one SOAP web-service
 * method in MyAsyncTask. onPostExecute picks the next step by comparing the shared parametre field
 * with the query fields sorgum, sorgum1, sorgumAdisyonNO and sorgumAdisyonicerik. A tap runs a
 * chain of queries: the table's status, then its open bill headers, then the lines of a single
 * bill, and ends by opening Activity_Siparis. Results are handed to other screens through static
 * SaveSetting fields and the local database in Activity_Splash.database.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_KisiSorma;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Database.Get_AdisyonNo;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_AdisyonNo;
import tr.net.alrorio.adisyon.Fragment.Fragment_BaglantiKoptu;
import tr.net.alrorio.adisyon.Fragment.Fragment_Hatali;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.Fragment.Masa_Fragment;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

/**
 * Binds each Get_Masalar row to a card and owns the web-service settings that both refresh and
 * table clicks depend on.
 */
public class Masa_Adapter extends RecyclerView.Adapter<Masa_Adapter.rvHolder> {

    /**
     * Source list for the grid; it is replaced by a fresh read from the local database only inside
     * the copy of this adapter that refresh builds.
     */
    ArrayList<Get_Masalar> masaList;
    LayoutInflater inflater;
    private Context context;
    /**
     * Pull-to-refresh control owned by the hosting screen; its listener is reattached on every
     * bind so that pulling runs refresh.
     */
    SwipeRefreshLayout swiper;

    /**
     * Taken from the hosting Activity, so the Context passed in must be an Activity or the cast in
     * onCreateViewHolder fails.
     */
    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog;
    Fragment_Hatali fragment_hatali;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;

    /**
     * Web-service endpoint data, filled in onCreateViewHolder from string resources and the
     * settings table; a request sent before any holder exists would use these empty values.
     */
    String NAME_SPACE = "";
    String URL = "";
    String SOAP_ACTION = "";
    String METHODNAME = "";
    /**
     * Raw text returned by the last SOAP call, reset to empty before each call so a failed call
     * leaves nothing stale behind.
     */
    String ResponseParam = "";
    /**
     * The SQL text of the request in flight, set in doInBackground and read in onPostExecute to
     * tell which step the response belongs to; this only works while one request is outstanding at
     * a time.
     */
    String parametre = "";
    /**
     * sorgum is the grid refresh query, sorgum1 the status query for the tapped table.
     */
    String sorgum = "";
    String sorgum1 = "";
    /**
     * Retry counter for failed calls, set to zero before each new step of the chain so every step
     * gets its own retries.
     */
    int sayac = 0;

    /**
     * Branch id read from the settings table; refresh limits its query to tables of this branch.
     */
    int SUBE;
    /**
     * Venue id taken from the first row of masaList on every bind, which assumes all rows in the
     * list belong to the same venue.
     */
    int MEKANid;


    //Tıklanan masadaki adisyonun başlığının ID degeri
    String sorgumAdisyonNO;
    /**
     * Id of the single open bill whose lines are being fetched; it is copied into
     * SaveSetting.adisyonNo when the order screen opens.
     */
    int AdisyonNO;

    //AdisyondakiSıralar
    String sorgumAdisyonicerik;

    /**
     * Keeps the list without copying it, so changes the caller later makes to the list show up
     * here.
     */
    public Masa_Adapter(ArrayList<Get_Masalar> masaList, Context context, SwipeRefreshLayout swiper) {
        this.masaList = masaList;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.swiper = swiper;

    }

    /**
     * Inflates the card layout and also reloads the SOAP namespace, action, method, URL and branch
     * on each call, so the settings are current by the time any card can be tapped.
     */
    @NonNull
    @Override
    public Masa_Adapter.rvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recyclermasalar, parent, false);
        NAME_SPACE = context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = context.getResources().getString(R.string.METHODNAME);
        manager = ((Activity) context).getFragmentManager();
        fragment_hatali = new Fragment_Hatali();
        rvHolder holder = new rvHolder(view);

        // Get_Ayarlar returns the service URL at index 0 and the branch id as text at index 1; a
        // non-numeric branch makes parseInt throw here.
        String[] ws = Activity_Splash.database.Get_Ayarlar();
        URL = ws[0].toString();
        SUBE = Integer.parseInt(ws[1].toString());
        return holder;
    }

    /**
     * Colours the card by table status and wires click and refresh handlers; it runs again for
     * every recycled view.
     */
    @Override
    public void onBindViewHolder(@NonNull rvHolder holder, int position) {

        // Only runs for a non-empty list, since RecyclerView never binds a position when
        // getItemCount is zero.
        MEKANid = Integer.parseInt(masaList.get(0).getA_mkid());
        holder.txtmasaisim.setText(masaList.get(position).getA_adi().toString());

        // An empty table hides the total, head count and person icon, and gives the name a
        // full-width, content-height layout.
        if (masaList.get(position).getA_durum().equalsIgnoreCase("boş")) {
            holder.cvmasa.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bosmasa));
            holder.imgperson.setVisibility(View.INVISIBLE);
            holder.txtkisisayisi.setVisibility(View.INVISIBLE);
            holder.txtmasatutar.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.txtmasaisim.setLayoutParams(layoutParams);
        } else if (masaList.get(position).getA_durum().equalsIgnoreCase("dolu")) {

            Log.d("renk", "" + masaList.get(position).getA_adsbas());

            // An occupied table is coloured by a_adsbas: 0 uses the occupied colour and 1 the
            // locked colour, while any other value leaves the card's colour as it was.
            if (masaList.get(position).getA_adsbas() == 0) {
                holder.cvmasa.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dolumasa));
            } else if (masaList.get(position).getA_adsbas() == 1) {
                holder.cvmasa.setCardBackgroundColor(ContextCompat.getColor(context, R.color.kilitmasa));
            }
        }


        // A short tap starts the table-open chain; long taps are received but ignored.
        holder.setItemClickListener(new Rv_Click() {
            @Override
            public void onclick(View view, int position, boolean isLongClick) {

                if (!isLongClick) {

                    masatikla(position);
                }
            }
        });
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Row count is simply the size of the list held by this adapter.
     */
    @Override
    public int getItemCount() {
        return masaList.size();
    }


    /**
     * Re-reads the status and a_adsbas flag of every table of this branch and venue except merged
     * ones, writes them to the local database, then rebuilds the grid.
     */
    public void refresh() {
        sayac = 0;
        // The third column turns a null a_adsbas into 0, so onPostExecute can always parse it as
        // an int.
        sorgum = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SUBE + "  AND M.a_yerid="+MEKANid+" ORDER BY M.a_kod";

        // The request runs in the background, so the progress dialog shown next appears while the
        // call is in flight; the swipe spinner is stopped at once because this dialog takes over
        // as the busy indicator.
        new MyAsyncTask().execute(sorgum);
        fragment_wsDialog = new Fragment_WSDialog();
        Bundle args = new Bundle();
        args.putString("name", "Masa Bilgileri Güncelleniyor...");
        fragment_wsDialog.setArguments(args);
        fragment_wsDialog.show(((Activity) context).getFragmentManager(), "wsDialog");
        swiper.setRefreshing(false);
    }


    /**
     * Starts the tap chain: it records the table in SaveSetting, asks the server for that table's
     * current status, and resets the bill lists the order screen will fill.
     */
    public void masatikla(int position) {
        SaveSetting.MASAID = masaList.get(position).getA_id();
        Log.d("renk", "" + masaList.get(position).getA_adsbas());
        // Only this one table is queried, by SaveSetting.MASAID, so that the branch chosen in
        // onPostExecute uses the server's status rather than the possibly stale local one.
        sorgum1 = "select a_id,a_durum ,isnull((a_adsbas),0) from tbl_001_men_masa where a_id=" + SaveSetting.MASAID;
        sayac = 0;
        new MyAsyncTask().execute(sorgum1);
        fragment_wsDialog = new Fragment_WSDialog();
        Bundle args = new Bundle();
        args.putString("name", "Masa Bilgileri Alınıyor...");
        fragment_wsDialog.setArguments(args);
        fragment_wsDialog.show(((Activity) context).getFragmentManager(), "wsDialog");
        // Both bill lists are cleared before the chain refills webAdisyonList, so lines from a
        // table opened earlier are not carried over.
        SaveSetting.adisyonList.clear();
        SaveSetting.webAdisyonList.clear();
        // SaveSetting.masaList becomes a one-element copy of the tapped row; later steps read the
        // table id from index 0 of it.
        SaveSetting.masaList = new ArrayList<>();
        Get_Masalar get_masalar = new Get_Masalar();
        get_masalar.setA_id(masaList.get(position).getA_id());
        get_masalar.setA_adi(masaList.get(position).getA_adi());
        get_masalar.setA_kod(masaList.get(position).getA_kod());
        get_masalar.setA_mkid(masaList.get(position).getA_mkid());
        get_masalar.setA_durum(masaList.get(position).getA_durum());

        SaveSetting.masaList.add(get_masalar);
        // Mekansira returns an int array whose index 1 is stored as the selected venue id,
        // together with the current tab, for when the user returns to the grid.
        int[] idnoSira = Activity_Splash.database.Mekansira(SaveSetting.masaList.get(0).getA_id());
        SaveSetting.secilenMekanTab = Activity_Masa.Tab.getCurrentItem();
        SaveSetting.secilenMekanID = idnoSira[1];
    }


    /**
     * Sends one SQL string to the web service and routes the tab-separated text response to the
     * step that sent it.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {


        /**
         * Runs only for calls that did not fail, because a failed call is cancelled in
         * doInBackground and AsyncTask then skips onPostExecute.
         */
        @Override
        protected void onPostExecute(String s) {

            // Each response line is a row, and fields within a row are separated by tab (char 9);
            // rows start at index 1 because every loop below skips the first line.
            String[] separated = s.split("\\r?\\n");
            if (parametre.equals(sorgum)){

                if (separated.length > 1) {
                    String[] sep;

                    ArrayList<Get_Masalar> masalarget = new ArrayList<>();
                    Get_Masalar get_masalar = new Get_Masalar();

                    // The same Get_Masalar object is reused and added on each pass, so the entry
                    // at i - 1 holds the row just parsed when MASAGUNCEL writes it to the local
                    // database.
                    for (int i = 1; i < separated.length; i++) {
                        sep = separated[i].toString().split(String.valueOf((char) 9));

                            get_masalar.setA_id(Integer.parseInt(sep[0].toString()));
                            get_masalar.setA_durum(sep[1].toString());
                            get_masalar.setA_adsbas(Integer.parseInt(sep[2].toString()));

                        masalarget.add(get_masalar);
                        Activity_Splash.database.MASAGUNCEL(masalarget.get(i - 1).getA_id(), masalarget.get(i - 1).getA_durum(),masalarget.get(i - 1).getA_adsbas());
                    }
                    // After the local rows are updated, the grid is rebuilt from the database with
                    // a new adapter and a GridLayoutManager whose column count comes from
                    // SaveSetting.masaboyut.
                    masaList = Activity_Splash.database.Get_Masa(MEKANid);
                    Masa_Adapter masa_adapter = new Masa_Adapter(masaList,context,swiper);
                    Masa_Fragment.rv_Masa.setAdapter(masa_adapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SaveSetting.masaboyut);
                    Masa_Fragment.rv_Masa.setLayoutManager(gridLayoutManager);
                    int[] idnoSira = Activity_Splash.database.MekanIDsira(Integer.parseInt(masaList.get(0).getA_mkid()));
                    SaveSetting.secilenMekanTab = Activity_Masa.Tab.getCurrentItem();
                    SaveSetting.secilenMekanID = idnoSira[1];
                    // Restarting Activity_Masa with FLAG_ACTIVITY_CLEAR_TOP closes any screens
                    // above it and rebuilds the grid screen from the stored tab and venue.
                    Intent intent = new Intent(context, Activity_Masa.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
            else if (parametre.equals(sorgum1)) {

                // A status row came back for the tapped table; its second field decides whether to
                // load the open bills or to start a new order.
                if (separated.length > 1) {

                    String[] a = null;
                    for (int i = 1; i < separated.length; i++) {

                        a = separated[i].toString().split(String.valueOf((char) 9));

                        // An occupied table moves on to loading its open bill headers; a fresh
                        // retry count starts for that step.
                        if (a[1].equalsIgnoreCase("DOLU")) {
                            int mid = SaveSetting.masaList.get(0).getA_id();
                            // Only bills with a_durum = 0 are returned, oldest id first, and an
                            // empty note is sent back as the text YOK so the field is never empty
                            // in the tab-split row.
                            sorgumAdisyonNO = "SELECT AdsMas.a_id,(SELECT CASE WHEN AdsMas.a_not='' THEN 'YOK' ELSE AdsMas.a_not END) FROM tbl_001_men_adisyonmas AS AdsMas INNER JOIN tbl_user ON AdsMas.a_userid = tbl_user.a_id  WHERE AdsMas.a_mid=" + mid + " AND AdsMas.a_durum=0 ORDER BY AdsMas.a_id ASC";
                            sayac = 0;
                            new MyAsyncTask().execute(sorgumAdisyonNO);
                        } else if (a[1].equalsIgnoreCase("BOŞ")) {
                            // An empty table starts with no bill: the bill number is reset to 0
                            // and the header list is emptied.
                            SaveSetting.getAdisyonNo = new ArrayList<>();
                            SaveSetting.adisyonNo = 0;
                            if (SaveSetting.getAdisyonNo != null) {
                                SaveSetting.getAdisyonNo.clear();
                            }
                            // When the first value from Get_Kisisay is "0", the head-count
                            // question is skipped and the order screen opens directly; otherwise
                            // Activity_KisiSorma asks first. Either way the order screen is set to
                            // open on tab 0.
                            if (Activity_Splash.database.Get_Kisisay()[0].equals("0")){
                                Intent intent = new Intent(context, Activity_Siparis.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SaveSetting.secilenTabsiparis = 0;
                                context.startActivity(intent);
                            }
                            else {
                                Intent intent = new Intent(context, Activity_KisiSorma.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SaveSetting.secilenTabsiparis = 0;
                                context.startActivity(intent);
                            }
                        }
                    }
                } else if (separated.length == 1 && !s.equalsIgnoreCase("")) {
                    // Only a first line came back, so the server has no row for this table id; the
                    // progress dialog is removed and the user is told to run a data transfer. An
                    // empty response is left out by the check on s.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    if (!(fragment_wsDialog == null)) {

                        fragmentTransaction.detach(fragment_wsDialog);
                        fragmentTransaction.commit();
                    }
                    Log.d("separared", separated.length + "");
                    fragment_hatali = new Fragment_Hatali();
                    Bundle args = new Bundle();
                    args.putString("name", "Masa Tanımları Güncel Değil, Lütfen Veri Aktarımı Yapın...");
                    fragment_hatali.setArguments(args);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else if (parametre.equals(sorgumAdisyonNO)) {
                // Builds the list of open bills for the table, holding each bill's id, the table
                // id and a shortened note.
                SaveSetting.getAdisyonNo = new ArrayList<>();
                String[] a = null;
                if (separated.length > 1) {
                    int mid = SaveSetting.masaList.get(0).getA_id();

                    for (int i = 1; i < separated.length; i++) {
                        a = separated[i].toString().split(String.valueOf((char) 9));
                        Get_AdisyonNo masaAdisyonList = new Get_AdisyonNo();
                        masaAdisyonList.setAdisyonNo(Integer.parseInt(a[0].toString()));
                        masaAdisyonList.setMasaId(mid);
                        if (a[1].toString().equalsIgnoreCase("YOK")) {
                            masaAdisyonList.setAdisyonNot("");
                        }
                        else {
                            // Notes of seven or more characters are cut to their first seven plus
                            // an ellipsis: for example, "Pencere kenarı" becomes "Pencere...", and
                            // a note of exactly seven characters still gets the ellipsis.
                            if (a[1].toString().length()>=7){
                                masaAdisyonList.setAdisyonNot(a[1].toString().substring(0,7)+"...");
                            }
                            else {
                                masaAdisyonList.setAdisyonNot(a[1].toString());
                            }
                        }
                        SaveSetting.getAdisyonNo.add(masaAdisyonList);
                    }
                    // With exactly one open bill, its lines are fetched straight away; with
                    // several, the user picks one in Fragment_AdisyonNo. When there are no rows,
                    // no further step runs.
                    if (SaveSetting.getAdisyonNo.size() == 1) {

                        AdisyonNO = SaveSetting.getAdisyonNo.get(0).getAdisyonNo();
                        // The lines are joined to the stock item, the user and the bill header, so
                        // each row also carries the item code and name, the user's name and the
                        // bill's head count.
                        sorgumAdisyonicerik = "SELECT   M.a_mid, M.a_sira,  M.a_sid,   M.a_yildiz,tbl_001_stok.a_kod,tbl_001_stok.a_adi, M.a_adet, M.a_porsiyon,  M.a_mik, M.a_brf, M.a_tut, M.a_tarih,  M.a_saat, M.a_userid,  M.a_not, tbl_user.a_adi AS padi, M.a_master_id ,A.a_kisi_sayisi FROM tbl_001_men_adisyon As M INNER JOIN tbl_001_stok ON M.a_sid = tbl_001_stok.a_id  INNER JOIN tbl_user ON M.a_userid = tbl_user.a_id  INNER JOIN tbl_001_men_adisyonmas As A ON M.a_master_id=A.a_id WHERE(M.a_mid=" + mid + ")  AND (M.a_master_id=" + AdisyonNO + ") ORDER BY M.a_sira";
                        sayac = 0;
                        new MyAsyncTask().execute(sorgumAdisyonicerik);
                    }
                    else if (SaveSetting.getAdisyonNo.size() > 1) {
                        fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        if (!(fragment_wsDialog == null)) {

                            fragmentTransaction.detach(fragment_wsDialog);
                            fragmentTransaction.commit();
                        }
                        // The picker reads the candidate bills from SaveSetting.getAdisyonNo,
                        // which was filled just above.
                        Fragment_AdisyonNo fragment_adisyonNo = new Fragment_AdisyonNo();
                        fragment_adisyonNo.show(manager, "adisyonNo");
                    }
                }
            }
            else if (parametre.equals(sorgumAdisyonicerik)) {

                // Each row must have 18 tab-separated fields in the order of the SELECT list; a
                // missing field or a non-numeric number throws while parsing.
                if (separated.length > 1) {
                    System.out.println("içerik: " + s);
                    for (int x = 1; x < separated.length; x++) {
                        String sub = separated[x].toString();
                        Get_Adisyon get_adisyon = new Get_Adisyon();
                        String a[] = sub.split(String.valueOf((char) 9));

                        get_adisyon.setA_mid(Integer.parseInt(a[0].toString()));
                        get_adisyon.setA_sira(Integer.parseInt(a[1].toString()));
                        get_adisyon.setA_sid(Integer.parseInt(a[2].toString()));
                        get_adisyon.setA_yildiz(a[3].toString());
                        get_adisyon.setA_kod(a[4].toString());
                        get_adisyon.setA_adi(a[5].toString());
                        get_adisyon.setA_adet(Integer.parseInt(a[6].toString()));
                        get_adisyon.setA_porsiyon(Float.parseFloat(a[7].toString()));
                        get_adisyon.setA_miktar(Float.parseFloat(a[8].toString()));
                        get_adisyon.setA_brf(Float.parseFloat(a[9].toString()));
                        get_adisyon.setA_tut(Float.parseFloat(a[10].toString()));
                        get_adisyon.setA_tarih(a[11].toString());
                        get_adisyon.setA_saat(a[12].toString());
                        get_adisyon.setA_userid(Integer.parseInt(a[13].toString()));
                        get_adisyon.setA_not(a[14].toString());
                        get_adisyon.setUser_a_adi(a[15].toString());
                        get_adisyon.setA_durum("kapalı");
                        // a_ADSNO takes the bill id from a_master_id, and the head count is
                        // overwritten on each row with the value from the same bill header.
                        get_adisyon.setA_ADSNO(Integer.parseInt(a[16].toString()));
                        SaveSetting.MasadakiKisisayisi = Integer.parseInt(a[17].toString());

                        SaveSetting.webAdisyonList.add(get_adisyon);

                    }

                    // The progress dialog is found by its tag and detached before the order screen
                    // opens, which is then set to tab 1 with the chosen bill number.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    if (!(fragment_wsDialog == null)) {

                        fragmentTransaction.detach(fragment_wsDialog);
                        fragmentTransaction.commit();
                    }

                    Intent intent = new Intent(context, Activity_Siparis.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SaveSetting.secilenTabsiparis = 1;
                    SaveSetting.adisyonNo = AdisyonNO;
                    context.startActivity(intent);
                } else {
                    // A bill with no lines still opens the order screen on tab 1 with the same
                    // bill number, just with an empty webAdisyonList.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    if (!(fragment_wsDialog == null)) {

                        fragmentTransaction.detach(fragment_wsDialog);
                        fragmentTransaction.commit();
                    }

                    Intent intent = new Intent(context, Activity_Siparis.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SaveSetting.secilenTabsiparis = 1;
                    SaveSetting.adisyonNo = AdisyonNO;
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Builds a .NET-style SOAP 1.1 request with the SQL as parameter sq and the fixed
         * TabloName value d, and returns the response text. On failure it returns an empty string,
         * which is never delivered because the task is cancelled.
         */
        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("sq");
            propertyInfo.setType(String.class);
            propertyInfo.setValue(strings[0].toString());
            // Storing the query here, before the call, is what lets onPostExecute and the retry
            // code know which step this response or failure belongs to.
            parametre = propertyInfo.getValue().toString();
            request.addProperty(propertyInfo);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("TabloName");
            propertyInfo1.setType(String.class);
            propertyInfo1.setValue("d");
            request.addProperty(propertyInfo1);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            // The transport is given a timeout of 3000 ms, so an unreachable server fails fast and
            // goes to the retry path.
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL,3000);

            ResponseParam = "";

            try {
                Log.e("KSOAP-CALL", "Call Ready");


                httpTransportSE.call(SOAP_ACTION, envelope);

                // The service is expected to return a single primitive string; any other response
                // type makes this cast throw and is handled like a network failure.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                ResponseParam = response.toString();

            } catch (Exception e) {
                // Cancelling stops onPostExecute from seeing the empty result; the retry or error
                // dialog runs on the UI thread because it creates tasks and shows dialogs.
                cancel(false);
                ((Activity) context).runOnUiThread(new Runnable() { @Override public void run() {
                // En fazla iki kez yeniden dene, sonra bağlantı hatası göster
                if (sayac<2){
                    // The retry resends the same SQL as a new task, so the response is routed
                    // through onPostExecute exactly as the first attempt would have been; with
                    // sayac starting at 0, a step is tried at most three times in total.
                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    new MyAsyncTask().execute(parametre);
                    sayac++;
                }else {

                    // Once the retries are used up, the progress dialog is removed and a
                    // connection-lost dialog asks the user to try again.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction fragmentTransaction= manager.beginTransaction();
                    if (!(fragment_wsDialog==null)){

                        fragmentTransaction.detach(fragment_wsDialog);
                        fragmentTransaction.commit();
                    }
                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle b = new Bundle();
                    b.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(b);
                    fragment_baglantiKoptu.show(((Activity) context).getFragmentManager(), "baglantikoptu");
                    Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);
                }
                }});
            }
            return ResponseParam;
        }
    }

    /**
     * Holds the card's views and passes taps to the Rv_Click set during bind, together with the
     * holder's current adapter position.
     */
    class rvHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private Rv_Click Masa_Click;
        public TextView txtmasaisim, txtmasatutar, txtkisisayisi;
        public ImageView imgperson;
        public CardView cvmasa;


        public rvHolder(View itemView) {


            super(itemView);
            txtmasaisim = itemView.findViewById(R.id.txtmasaisim);
            txtmasatutar = itemView.findViewById(R.id.txtmasatutar);
            txtkisisayisi = itemView.findViewById(R.id.txtkisi);
            imgperson = itemView.findViewById(R.id.imgperson);
            cvmasa = itemView.findViewById(R.id.cvMasa);
            // Total, head count and person icon start hidden; onBindViewHolder never shows them
            // again.
            txtkisisayisi.setVisibility(View.INVISIBLE);
            imgperson.setVisibility(View.INVISIBLE);
            txtmasatutar.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setItemClickListener(Rv_Click itemClickListener) {
            this.Masa_Click = itemClickListener;
        }

        /**
         * A short tap is reported with isLongClick false, which is the only case the bound
         * listener acts on.
         */
        @Override
        public void onClick(View view) {
            Masa_Click.onclick(view, getAdapterPosition(), false);

        }


        /**
         * Returning true consumes the long press, so no short click follows it and the table-open
         * chain does not start.
         */
        @Override
        public boolean onLongClick(View view) {
            Masa_Click.onclick(view, getAdapterPosition(), true);
            return true;
        }
    }
}
