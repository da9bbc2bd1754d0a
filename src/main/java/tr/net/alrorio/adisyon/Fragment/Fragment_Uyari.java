/*
 * Shows a warning dialog for an existing bill of a table and, on confirm, fetches that bill's
 * lines from a SOAP web service that runs the SQL text it is sent. The inner AsyncTask sends one
 * query, and its onPostExecute picks a branch by comparing that query with the outer fields sorgum
 * and S_MekanMasa, so those fields must hold the query text before the task runs. Bill lines fill
 * SaveSetting.webAdisyonList and open Activity_Siparis. A bill with no lines triggers a second
 * query that refreshes the local table statuses and opens Activity_Masa. Failed calls are retried
 * through the shared counter sayac before a connection-lost dialog appears.
 */
package tr.net.alrorio.adisyon.Fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Fragment_Uyari extends DialogFragment {

    TextView txtmesaj;
    Button btniptal, btntamam;
    String mesajtext = "";
    /**
     * Bill number and table id from the arguments. Both go into the bill-lines query, and adsno is
     * also stored as the selected bill when lines come back.
     */
    int adsno, masaid;
    FragmentManager manager;
    String NAME_SPACE;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;
    Fragment_WSDialog fragment_wsDialog;
    String METHODNAME;
    String parametre = "";
    String ResponseParam ="";
    /**
     * Retry counter shared by every task of this dialog. It is reset to 0 before each new query
     * and raised once per failed call, so a query gets at most three attempts.
     */
    int sayac;
    String SOAP_ACTION;
    int SUBEID;
    /**
     * Text of the bill-lines query. onPostExecute compares a task's own query with it to choose
     * the bill branch.
     */
    String sorgum ="";

    String URL;

    /**
     * Text of the table-status query, compared the same way to pick the table branch. It stays
     * empty until a bill comes back with no lines.
     */
    String S_MekanMasa = "";
    int MEKANid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Removes the title and makes the background transparent so only the layout's own shape
        // shows. setCancelable(false) keeps back presses and outside touches from closing it,
        // which leaves the two buttons as the only way out.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_uyari, null);

        NAME_SPACE = getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = getResources().getString(R.string.METHODNAME);
        // Local settings row: index 0 is the service URL and index 1 the branch id. parseInt
        // throws if the branch id is not a whole number.
        String ayarlar[] = Activity_Splash.database.Get_Ayarlar();
        URL = ayarlar[0].toString();
        SUBEID = Integer.parseInt(ayarlar[1].toString());

        // Kept for the click handlers and the task, which look up and detach dialogs by tag.
        manager = getFragmentManager();


        txtmesaj = view.findViewById(R.id.txtmesaj);
        btniptal = view.findViewById(R.id.btniptal);
        btntamam = view.findViewById(R.id.btntamam);

        // The caller must supply arguments; getInt gives 0 for a missing adsno or masaid.
        mesajtext = getArguments().getString("mesaj");
        adsno = getArguments().getInt("adsno");
        masaid = getArguments().getInt("masaid");

        btniptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this dialog and the one tagged adisyonNo in separate transactions. Each
                // is detached only when found, so a missing one is skipped.
                FragmentTransaction ft = manager.beginTransaction();

                Fragment_Uyari uyari = (Fragment_Uyari) manager.findFragmentByTag("Uyari");
                if (uyari != null) {
                    ft.detach(uyari);
                    ft.commit();
                }
                Fragment_AdisyonNo uyariapatma = (Fragment_AdisyonNo) manager.findFragmentByTag("adisyonNo");
                FragmentTransaction transaction = manager.beginTransaction();
                if (uyariapatma != null) {

                    transaction.detach(uyariapatma);
                    transaction.commit();
                }


            }
        });
        btntamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Selects 18 columns whose order the parsing in onPostExecute depends on. Adding
                // or moving a column means updating the Values indexes there.
                sorgum ="SELECT   M.a_mid, M.a_sira,  M.a_sid,   M.a_yildiz,tbl_001_stok.a_kod,tbl_001_stok.a_adi, M.a_adet, M.a_porsiyon,  M.a_mik, M.a_brf, M.a_tut, M.a_tarih,  M.a_saat, M.a_userid,  M.a_not, tbl_user.a_adi AS padi, M.a_master_id ,A.a_kisi_sayisi FROM tbl_001_men_adisyon As M INNER JOIN tbl_001_stok ON M.a_sid = tbl_001_stok.a_id  INNER JOIN tbl_user ON M.a_userid = tbl_user.a_id  INNER JOIN tbl_001_men_adisyonmas As A ON M.a_master_id=A.a_id WHERE(M.a_mid="+masaid+")  AND (M.a_master_id="+adsno+") ORDER BY M.a_sira";
                Log.d("sorgu", "onclick: "+sorgum);
                // Reset so this query gets its own full set of retries.
                sayac = 0;
                new MyAsyncTask().execute(sorgum);
            }
        });

        txtmesaj.setText(mesajtext);

        return view;
    }



    public class  MyAsyncTask extends AsyncTask<String, Void, String>{
        // Each task answers its own query, not one that a later task has sent.
        String parametre = "";


        @Override
        protected void onPostExecute(String icerik) {

            // Splits the reply into lines, accepting both CRLF and LF endings. The loops below
            // start at index 1, so a reply of a single line counts as no rows.
            String[] MESAJDizi = icerik.split("\\r?\\n");
            // Case-insensitive match against the bill query; the table query is matched exactly in
            // the else branch.
            if (parametre.equalsIgnoreCase(sorgum)){

                if (MESAJDizi.length > 1) {


                    // Empties the previous adisyonList, and a fresh webAdisyonList is then built
                    // for the order screen.
                    if (SaveSetting.adisyonList != null) {
                        SaveSetting.adisyonList.clear();
                    }

                    SaveSetting.webAdisyonList = new ArrayList<>();
                    System.out.println("içerik: "+icerik);


                    // Each line is one bill item, split on tab characters into 18 fields in the
                    // SELECT's column order. For example, a reply of three lines yields two
                    // Get_Adisyon entries.
                    for (int i = 1; i < MESAJDizi.length; i++) {

                        String str = MESAJDizi[i].toString();

                        Get_Adisyon adisyon = new Get_Adisyon();

                        String  Values[] = str.split(String.valueOf((char) 9));

                        adisyon.setA_mid(Integer.parseInt(Values[0].toString()));
                        adisyon.setA_sira(Integer.parseInt(Values[1].toString()));
                        adisyon.setA_sid(Integer.parseInt(Values[2].toString()));
                        adisyon.setA_yildiz(Values[3].toString());
                        adisyon.setA_kod(Values[4].toString());
                        adisyon.setA_adi(Values[5].toString());
                        adisyon.setA_adet(Integer.parseInt(Values[6].toString()));
                        adisyon.setA_porsiyon(Float.parseFloat(Values[7].toString()));
                        adisyon.setA_miktar(Float.parseFloat(Values[8].toString()));
                        adisyon.setA_brf(Float.parseFloat(Values[9].toString()));
                        adisyon.setA_tut(Float.parseFloat(Values[10].toString()));
                        adisyon.setA_tarih(Values[11].toString());
                        adisyon.setA_saat(Values[12].toString());
                        adisyon.setA_userid(Integer.parseInt(Values[13].toString()));
                        adisyon.setA_not(Values[14].toString());
                        adisyon.setUser_a_adi(Values[15].toString());
                        // Every loaded line gets the fixed status kapalı rather than a value from
                        // the reply.
                        adisyon.setA_durum("kapalı");
                        adisyon.setA_ADSNO(Integer.parseInt(Values[16].toString()));
                        // Every row comes from the same bill master, because the query filters on
                        // a_master_id = adsno. Overwriting the guest count per row therefore
                        // leaves that one value.
                        SaveSetting.MasadakiKisisayisi = Integer.parseInt(Values[17].toString());
                        SaveSetting.webAdisyonList.add(adisyon);

                    }
                    // The wait dialog is detached before the order screen opens. CLEAR_TOP removes
                    // any activities above an existing Activity_Siparis. Tab 1 and the bill number
                    // are the shared values set here, where Fragment_YeniAdisyon sets 0 and 0 for
                    // a new bill.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {

                        transaction1.detach(fragment_wsDialog);
                        transaction1.commit();

                    }
                    Intent intent = new Intent(getActivity(), Activity_Siparis.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SaveSetting.secilenTabsiparis = 1;
                    SaveSetting.adisyonNo = adsno;
                    startActivity(intent);

                } else {

                    // No lines: the old wait dialog is replaced by one announcing the return to
                    // the tables, and the table statuses are reloaded.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {

                        transaction1.detach(fragment_wsDialog);
                        transaction1.commit();

                    }
                    fragment_wsDialog = new Fragment_WSDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "Masalara Geri Dönülüyor...");
                    fragment_wsDialog.setArguments(bundle);

                    fragment_wsDialog.show(manager, "wsDialog");

                    // Takes the venue id from the first table in SaveSetting.masaList, which must
                    // be non-empty here. The query keeps tables of this branch and venue whose
                    // status is not BIRLESIK, and reads a null a_adsbas as 0.
                    MEKANid = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());


S_MekanMasa = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id ="+SUBEID+"  AND M.a_yerid="+MEKANid+" ORDER BY M.a_kod";
                    // Reset so the follow-up query starts with a full retry budget. This task then
                    // ends, and the new task's reply takes the branch below.
                    sayac = 0 ;
                    new MyAsyncTask().execute(S_MekanMasa);

                }

            }

            else if (parametre.equals(S_MekanMasa)){

                // Table-status reply: each line holds id, status and a_adsbas separated by tabs.
                // Each line is written to the local database through MASAGUNCEL before the tables
                // screen opens.
                Log.d("parametre", "sorgum: "+icerik);
                if (MESAJDizi.length > 1) {
                    ArrayList<Get_Masalar> MasaList = new ArrayList<Get_Masalar>();
                    // One Get_Masalar object is reused, and the list holds it once per row. So
                    // get(i - 1) returns the values just set for line i, and MASAGUNCEL receives
                    // the current row.
                    Get_Masalar masalar = new Get_Masalar();
                    for (int i = 1; i < MESAJDizi.length; i++) {

                        String str = MESAJDizi[i].toString();

                        String Values[] = str.split(String.valueOf((char) 9));
                        masalar.setA_id(Integer.parseInt(Values[0].toString()));
                        masalar.setA_durum(Values[1].toString());
                        masalar.setA_adsbas(Integer.parseInt(Values[2].toString()));
                        MasaList.add(masalar);
                        Activity_Splash.database.MASAGUNCEL(MasaList.get(i - 1).getA_id(), MasaList.get(i - 1).getA_durum(), MasaList.get(i - 1).getA_adsbas());
                    }


                    // The tables screen starts first, then the wait dialog is detached. When this
                    // reply has no rows, neither happens and the wait dialog stays shown.
                    Intent intent = new Intent(getActivity(), Activity_Masa.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction1 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {

                        transaction1.detach(fragment_wsDialog);
                        transaction1.commit();

                    }


                }



            }

        }

        @Override
        protected String doInBackground(String... Sorgu) {


            // The request carries two string properties: sq holds the SQL text and TabloName the
            // fixed value d.
            SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("sq");
            pi.setType(String.class);
            pi.setValue(Sorgu[0].toString());
            // Set before the network call so the retry path and onPostExecute both know which
            // query this task carried.
            parametre = pi.getValue().toString();
            request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("TabloName");
            pi1.setType(String.class);
            pi1.setValue("d");
            request.addProperty(pi1);


            //Now create SOAP Envelope & pass request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            ((SoapSerializationEnvelope) envelope).dotNet = true;
            // The dotNet flag makes ksoap2 encode the envelope for a .NET service. The transport
            // created next waits at most 3000 ms.
            envelope.setOutputSoapObject(request);


            //Call the WS
            HttpTransportSE ht = new HttpTransportSE(URL, 3000);

            ResponseParam = "";
            try {

                Log.e("KSOAP-CALL","Call Ready");
                // Blocks the background thread until a reply or the timeout. The reply is read as
                // a single SoapPrimitive, whose text is returned.
                ht.call(SOAP_ACTION, envelope);

                SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();

                ResponseParam = sp.toString();
            } catch (Exception e) {
                // With cancel(false), onPostExecute is not called for this task, so a failure
                // never reaches the branches above. Retry or error handling is posted to the UI
                // thread instead.
                cancel(false);
                getActivity().runOnUiThread(new Runnable() { @Override public void run() {
                // Since sayac is reset to 0 per query, values 0 and 1 start a new task for the
                // same query, giving at most two retries. At 2 the wait dialog is detached and the
                // connection-lost dialog is shown under the tag baglantikoptu.
                if (sayac < 2) {
                    Log.e("KSOAP-CALL", "Call unsuccesful");

                    new MyAsyncTask().execute(parametre);
                    sayac++;

                } else {


                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction3 = manager.beginTransaction();
                    if (fragment_wsDialog != null) {

                        transaction3.detach(fragment_wsDialog);
                        transaction3.commit();

                    }
                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(bundle);
                    fragment_baglantiKoptu.show(manager, "baglantikoptu");


                    Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);
                }
                }});
            }

            // Returns the reply text, or the empty string after a failure.
            return ResponseParam;        }
    }


}
