/*
 * Lists bill numbers with their notes and, when a row is tapped, loads that bill's order lines
 * from a SOAP service that takes SQL text and answers with text. A tap either opens a confirmation
 * dialog, when the bill tab's number field is empty, or starts MyAsyncTask with a bill query built
 * from the row's table and bill ids. MyAsyncTask posts the query and retries on failure. Its
 * onPostExecute tells the bill query from the table-status query by comparing the sent text with
 * the stored sorgum and S_MekanMasa fields. Found rows go into SaveSetting and open
 * Activity_Siparis; no rows start a table-status refresh that ends in Activity_Masa.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Database.Get_AdisyonNo;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_BaglantiKoptu;
import tr.net.alrorio.adisyon.Fragment.Fragment_Uyari;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class AdisyonNoAdapter extends RecyclerView.Adapter<AdisyonNoAdapter.ItemHolder> {

    LayoutInflater inflater;
    ArrayList<Get_AdisyonNo> adisyonNo;
    Context context;

    FragmentManager manager;

    Fragment_WSDialog fragment_wsDialog;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;

    /**
     * Service settings are filled in onCreateViewHolder; parametre holds the query text of the
     * most recently sent request and ResponseParam its raw reply.
     */
    String NAME_SPACE = "", URL = "", SOAP_ACTION = "", METHODNAME = "", ResponseParam = "", parametre = "";
    int SUBEID;
    String sorgum ="", S_MekanMasa="";
    /**
     * sayac counts retries of the current request; AdisyonNO and masaid keep the last tapped row's
     * ids for use after the asynchronous reply.
     */
    int MEKANid, AdisyonNO, masaid, sayac = 0;

    public AdisyonNoAdapter(ArrayList<Get_AdisyonNo> adisyonNo, Context context) {
        this.adisyonNo = adisyonNo;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AdisyonNoAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cokluadisyon_line, parent, false);

        // Casting context to Activity fails for any other Context; the fragment manager fetched
        // here serves every dialog this adapter shows.
        manager = ((Activity) context).getFragmentManager();

        NAME_SPACE = context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = context.getResources().getString(R.string.METHODNAME);

        // The first settings entry is the service address and the second the branch id, which must
        // parse as an integer or parseInt throws; both are reread for every new holder.
        String[] ayar = Activity_Splash.database.Get_Ayarlar();
        URL = ayar[0].toString();
        SUBEID = Integer.parseInt(ayar[1].toString());
        return new AdisyonNoAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Concatenating with an empty string turns the values into text, and a null note shows as
        // the word null.
        holder.txtadiNo.setText("" + adisyonNo.get(position).getAdisyonNo());
        holder.txtadiNot.setText("" + adisyonNo.get(position).getAdisyonNot());

        // A new listener replaces the holder's previous one on each bind; it uses the position
        // passed in at click time, not the bound one, so a recycled holder acts on its current
        // row.
        holder.setItemClickListener(new Rv_Click() {
            @Override
            public void onclick(View view, int position, boolean isLongClick) {
                // Long clicks reach this callback too but do nothing here.
                if (!isLongClick) {
                    AdisyonNO = adisyonNo.get(position).getAdisyonNo();
                    masaid = adisyonNo.get(position).getMasaId();

                    // When the bill tab's number field exists but is empty, the user is asked to
                    // confirm leaving instead of loading; the tapped bill and table ids are passed
                    // in the dialog arguments.
                    if (Tab_Adisyon.txtadisyonNo != null && Tab_Adisyon.txtadisyonNo.getText().equals("")) {
                        String mesaj = "Onaylanmamış adisyon var çıkmak istediğinize emin misiniz?";
                        Bundle bundle = new Bundle();
                        bundle.putString("mesaj", mesaj);
                        bundle.putInt("adsno", AdisyonNO);
                        bundle.putInt("masaid", masaid);

                        Fragment_Uyari fragment_uyari = new Fragment_Uyari();
                        fragment_uyari.setArguments(bundle);
                        fragment_uyari.show(manager, "Uyari");
                    } else {
                        // Columns are selected in the exact order onPostExecute reads them by
                        // index, 0 for a_mid up to 17 for a_kisi_sayisi, so adding or moving a
                        // column shifts every later index. For example table 7 and bill 120 give
                        // WHERE(M.a_mid=7) AND (M.a_master_id=120), ordered by a_sira.
                        sorgum = "" +
                                "SELECT   M.a_mid, M.a_sira,  M.a_sid,   M.a_yildiz,tbl_001_stok.a_kod,tbl_001_stok.a_adi, M.a_adet, M.a_porsiyon,  M.a_mik, M.a_brf, M.a_tut, M.a_tarih,  M.a_saat, M.a_userid, " +
                                " M.a_not, tbl_user.a_adi AS padi, M.a_master_id ,A.a_kisi_sayisi " +
                                "FROM tbl_001_men_adisyon As M INNER JOIN tbl_001_stok ON M.a_sid = tbl_001_stok.a_id " +
                                " INNER JOIN tbl_user ON M.a_userid = tbl_user.a_id  " +
                                "INNER JOIN tbl_001_men_adisyonmas As A ON M.a_master_id=A.a_id " +
                                "WHERE(M.a_mid=" + masaid + ") " +
                                " AND (M.a_master_id=" + AdisyonNO + ") ORDER BY M.a_sira";


                        Log.d("sorgu", "onclick: "+sorgum);
                        // Resetting the counter gives this request its own full set of retries.
                        sayac=0;
                        new MyAsyncTask().execute(sorgum);
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return adisyonNo.size();
    }

    /**
     * Forwards both taps and long taps of a row to the one Rv_Click set in onBindViewHolder,
     * telling them apart by the boolean flag.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView txtadiNo, txtadiNot;
        private Rv_Click Adisyon_Click;

        public ItemHolder(View itemView) {
            super(itemView);
            txtadiNo = itemView.findViewById(R.id.txtadisyonno);
            txtadiNot = itemView.findViewById(R.id.txtadisyonnot);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setItemClickListener(Rv_Click ic) {
            this.Adisyon_Click = ic;
        }

        @Override
        public void onClick(View v) {
            this.Adisyon_Click.onclick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            this.Adisyon_Click.onclick(v, getAdapterPosition(), true);
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }
    }


    /**
     * Sends one SQL text to the configured service method and hands the text reply to
     * onPostExecute, which may start another instance for a follow-up query.
     */
    public class MyAsyncTask extends AsyncTask<String,Void ,String> {

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(NAME_SPACE, METHODNAME);
            PropertyInfo prophat = new PropertyInfo();
            // The query goes in the sq parameter and is also copied to parametre, which both the
            // retry and the routing in onPostExecute read.
            prophat.setName("sq");
            prophat.setType(String.class);
            prophat.setValue(strings[0].toString());
            parametre = prophat.getValue().toString();
            soapObject.addProperty(prophat);

            PropertyInfo proptable = new PropertyInfo();
            proptable.setName("TabloName");
            proptable.setType(String.class);
            // TabloName is always sent with the fixed value d.
            proptable.setValue("d");
            soapObject.addProperty(proptable);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            // The second argument is the timeout in milliseconds, three seconds here.
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL, 3000);

            // Cleared first so a failed call returns an empty string rather than an older reply.
            ResponseParam = "";

            try {
                Log.e("KSOAP-CALL", "Call Ready");
                httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
                // The reply must be a single primitive value; any other shape makes the cast
                // throw, which the catch below handles like a network failure.
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
                ResponseParam = soapPrimitive.toString();

            } catch (Exception e) {
                // Cancelling means onPostExecute is not called for this task, so the empty reply
                // is never parsed; the retry or dialog is run on the UI thread because execute and
                // fragment calls belong there.
                cancel(false);
                ((Activity) context).runOnUiThread(new Runnable() { @Override public void run() {
                // retry the call up to two times before reporting a lost connection
                if (sayac < 2) {
                    // Tracing sayac: the first failure sees 0 and retries, leaving 1; the second
                    // sees 1 and retries, leaving 2; the third shows the dialog, so there are
                    // three attempts in all.
                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    new MyAsyncTask().execute(parametre.toString());
                    sayac++;

                } else {
                    // Any waiting dialog tagged wsDialog is detached before the lost-connection
                    // dialog is shown.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null) {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }

                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle bundle = new Bundle();
                    String name = "Ağa Ulaşılamıyor Tekrar Deneyin...";
                    bundle.putString("name", name);
                    fragment_baglantiKoptu.setArguments(bundle);
                    fragment_baglantiKoptu.show(((Activity)context).getFragmentManager(),"baglantikoptu");
                    Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);
                }
                }});
            }

            return ResponseParam;
        }

        @Override
        protected void onPostExecute(String s) {
            String[] ende = s.split("\\r?\\n");
            // The bill query is matched ignoring case, the table query exactly.
            if (parametre.equalsIgnoreCase(sorgum)) {//adisyonsorgusu ise
                if (ende.length > 1) {//adisyon var ise
                    // The previous local order list is emptied and a fresh web list built, so
                    // lines of an earlier bill do not mix with this one.
                    if (SaveSetting.adisyonList != null)
                        SaveSetting.adisyonList.clear();

                    SaveSetting.webAdisyonList = new ArrayList<>();
                    System.out.println("içerik: " + s);
                    for (int gelensiparis = 1; gelensiparis < ende.length; gelensiparis++) {

                        String e = ende[gelensiparis].toString();
                        Get_Adisyon nesne = new Get_Adisyon();
                        // Fields are tab separated; a row with fewer than 18 fields, or text in a
                        // numeric column, throws here.
                        String[] beril = e.split(String.valueOf('\t'));

                        nesne.setA_mid(Integer.parseInt(beril[0].toString()));
                        nesne.setA_sira(Integer.parseInt(beril[1].toString()));
                        nesne.setA_sid(Integer.parseInt(beril[2].toString()));
                        nesne.setA_yildiz(beril[3].toString());

                        nesne.setA_kod(beril[4].toString());
                        nesne.setA_adi(beril[5].toString());
                        nesne.setA_adet(Integer.parseInt(beril[6].toString()));

                        nesne.setA_porsiyon(Float.parseFloat(beril[7].toString()));
                        nesne.setA_miktar(Float.parseFloat(beril[8].toString()));

                        nesne.setA_brf(Float.parseFloat(beril[9].toString()));
                        nesne.setA_tut(Float.parseFloat(beril[10].toString()));

                        nesne.setA_tarih(beril[11].toString());
                        nesne.setA_saat(beril[12].toString());

                        nesne.setA_userid(Integer.parseInt(beril[13].toString()));
                        nesne.setA_not(beril[14].toString());
                        nesne.setUser_a_adi(beril[15].toString());

                        nesne.setA_durum("kapalı");
                        nesne.setA_ADSNO(Integer.parseInt(beril[16].toString()));


                        // Each row overwrites this, so the last row's guest count remains; every
                        // row belongs to the same bill through the join.
                        SaveSetting.MasadakiKisisayisi=Integer.parseInt(beril[17].toString());

                        SaveSetting.webAdisyonList.add(nesne);
                    }


                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null) {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }

                    Intent intent = new Intent(context, Activity_Siparis.class);
                    // CLEAR_TOP closes any screens above an Activity_Siparis already in the task
                    // instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Tab 1 and the bill number are passed through SaveSetting rather than the
                    // intent.
                    SaveSetting.secilenTabsiparis = 1;
                    SaveSetting.adisyonNo = AdisyonNO;
                    context.startActivity(intent);
                } else if (ende.length <= 1) {//adisyon yok ise yani belranan mastan gelen toplam sipariş adeti 0 ise..

                    // With no rows the waiting dialog is replaced by one saying the app is
                    // returning to tables, and table statuses are reloaded.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null) {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }

                    fragment_wsDialog = new Fragment_WSDialog();
                    Bundle bundle = new Bundle();
                    String name = "Masalara Geri Dönülüyor...";
                    bundle.putString("name", name);
                    fragment_wsDialog.setArguments(bundle);
                    fragment_wsDialog.show(manager, "wsDialog");

                    // The venue id comes from the first cached table, so SaveSetting.masaList must
                    // hold at least one entry with a numeric a_mkid.
                    MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                    // Tables with status BIRLESIK are left out, and isnull turns a missing
                    // a_adsbas into 0 so the third column parses; branch 3 and venue 5 select
                    // S.a_id=3 and M.a_yerid=5, ordered by code.
                    S_MekanMasa = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id =" +
                            "" + SUBEID + "  AND M.a_yerid=" + MEKANid + " ORDER BY M.a_kod";

                    // On reply this request is routed to the branch below because parametre then
                    // equals S_MekanMasa.
                    sayac=0;
                    new MyAsyncTask().execute(S_MekanMasa);
                }
            } else if (parametre.equals(S_MekanMasa)) {
                Log.d("parametre", "sorgum: "+s);

                ArrayList<Get_Masalar> masalar;

                // Each row gives id, status and a_adsbas, and is written to the local database
                // through MASAGUNCEL before the table screen opens; with no rows nothing happens
                // here.
                if (ende.length > 1) {
                    masalar = new ArrayList<>();
                    Get_Masalar masa=new Get_Masalar();
                    for (int adsbas = 1; adsbas < ende.length; adsbas++) {
                        String e = ende[adsbas].toString();
                        String[] beril = e.split(String.valueOf('\t'));
                        masa.setA_id(Integer.parseInt(beril[0].toString()));
                        masa.setA_durum(beril[1].toString());
                        masa.setA_adsbas(Integer.parseInt(beril[2].toString()));
                        masalar.add(masa);

                        Activity_Splash.database.MASAGUNCEL(masalar.get(adsbas-1).getA_id(),masalar.get(adsbas-1).getA_durum(),masalar.get(adsbas-1).getA_adsbas());
                    }

                    // The table screen is started first and the waiting dialog detached
                    // afterwards.
                    Intent intent = new Intent(context, Activity_Masa.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }
                }
            }
        }
    }


}
