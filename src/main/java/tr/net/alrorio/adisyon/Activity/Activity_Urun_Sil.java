/*
 * Removes some or all of one ordered item from a table's bill through a SOAP web service. onCreate
 * loads the service endpoint and the cancellation reasons, shows the item passed in the launching
 * intent, and the delete button checks the reason and amount before starting a chain of
 * MyAsyncTask requests. Each request sends one query or command string, and onPostExecute works
 * out which step answered by comparing the sent string with the stored query fields, then starts
 * the next step. The chain counts the bill's rows, sends the delete command, then reloads the bill
 * into the order screen, or reloads the venue's tables when the bill is empty. SaveSetting.sayac
 * holds the shared retry count and is reset to 0 before each new step.
 */
package tr.net.alrorio.adisyon.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Adapter.AdisyonAdapter;
import tr.net.alrorio.adisyon.Adapter.NedenAdapter;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_BaglantiKoptu;
import tr.net.alrorio.adisyon.Fragment.Fragment_Hatali;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Urun_Sil extends AppCompatActivity
{
   /**
    * Dialog shown under the tag "wsDialog" while requests run; each end of the chain looks it up
    * by that tag and detaches it.
    */
   Fragment_WSDialog fragment_wsDialog;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;
    FragmentManager manager;

    /**
     * Endpoint values are empty until onCreate fills them from string resources and the settings
     * table.
     */
    String NAME_SPACE = ""   ;
    String   URL =""    ;
    String  SOAP_ACTION = "" ;
    String  METHODNAME = ""   ;
    String ResponseParam   = "" ;
    /**
     * Query or command sent by the most recent request; onPostExecute compares it with
     * S_masaDURUM, S_MekanMasa, S_MASADANSIL and S_AdisyonIcerik to tell which step the reply
     * belongs to.
     */
    String parametre ;
    Bundle bundle ;

    float  sfiyat  ;
    float  miktar  ;
    float  porsiyon  ;

    String urunadi  ;
    int SUBEID ;
    /**
     * Venue id, taken from the first entry of SaveSetting.masaList just before the table list is
     * requested.
     */
    int MEKANID ;
    int masaID  ;
    int  sira  ;
    int  urunID  ;
    String  PDA   ;
    int  PerID  ;
    int  ADSno  ;
    /**
     * Amount left after the deletion, sent as KALAN; with miktar 3 and 1 entered it is 2.
     */
    float  kalanTutar  ;
    String Silmeneden       ;
    /**
     * Running totals for the bill screen; they start at 0 and are only ever added to.
     */
    float toplamTUTAR=0 ;
int urunsayisi=0;


    Spinner spiptalneden  ;
    EditText edtmiktar        ;
    Button btnsil ;
    TextView  txtmiktar,txtfiyat, txturunadi  ;
    Database database   ;
    String[] WebservisBilgileri ;
    NedenAdapter  nedenAdapter ;
    /**
     * The four request strings that make up the chain; each is built just before it is sent so
     * onPostExecute can match the reply against it.
     */
    String  S_masaDURUM = ""  ;
    String  S_MekanMasa = "" ;
    String  S_MASADANSIL = "" ;
    String  S_AdisyonIcerik = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urun_sil);
        manager = getFragmentManager()     ;
        database = new Database(this)     ;
        NAME_SPACE = getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = getResources().getString(R.string.METHODNAME);

        // Settings row: index 0 is the service URL and index 1 the branch id, which must parse as
        // an integer or onCreate throws.
        WebservisBilgileri = database.Get_Ayarlar();// veritabanından alınan ayarlar
        URL = WebservisBilgileri[0].toString();
        SUBEID = Integer.parseInt(WebservisBilgileri[1].toString())  ;
        // The reason list lives in SaveSetting so the spinner adapter and the click handler, which
        // looks a reason up by spinner position, read the same list.
        SaveSetting.IptalNeden = database.Get_popup()     ;
        spiptalneden = findViewById(R.id.spneden)    ;
        edtmiktar = findViewById(R.id.edtmiktar)          ;
        txtfiyat = findViewById(R.id.txturunfiyat)      ;
        txtmiktar = findViewById(R.id.txturunmiktar)   ;
        txturunadi = findViewById(R.id.txturunadi)     ;
        btnsil = findViewById(R.id.btnsil)        ;

        nedenAdapter = new NedenAdapter(this, SaveSetting.IptalNeden)    ;
        spiptalneden.setAdapter(nedenAdapter)           ;

        // The caller must supply urunadi, sfiyat and miktar here, and masaid, sira, urunid, perID,
        // adsno and porsiyon, which are read when the button is pressed.
        bundle = getIntent().getExtras()      ;
        urunadi = bundle.getString("urunadi")  ;
        sfiyat = bundle.getFloat("sfiyat")  ;
        miktar = bundle.getFloat("miktar")  ;

        edtmiktar.setText(""+miktar)         ;   //// miktar girilen texte yerleştirilir
        txturunadi.setText(urunadi)         ;   //// urun adı
        txtmiktar.setText(""+miktar)         ;  //// txtmiktar
        txtfiyat.setText(""+sfiyat)         ;   //// sfiyat


        // Places the cursor after the prefilled amount so the user can edit it straight away.
        edtmiktar.setSelection (edtmiktar.getText().length())  ;

        btnsil.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v)
            { masaID = bundle.getInt("masaid")         ;
                sira= bundle.getInt("sira")         ;
                urunID  = bundle.getInt("urunid")  ;
                PDA = SaveSetting.macadres  ;
                PerID = bundle.getInt("perID")  ;
                ADSno = bundle.getInt("adsno")  ;
                porsiyon =  bundle.getFloat("porsiyon")  ;
                // Takes the reason name from the shared list at the spinner's selected position.
                Silmeneden = SaveSetting.IptalNeden.get(spiptalneden.getSelectedItemPosition()).getA_adi().toString()  ;
                // boş miktar aşağıda uyarı ile karşılanır
                kalanTutar = miktarYok() ? miktar : miktar - Float.parseFloat(edtmiktar.getText().toString())  ;
                // Delete command in KEY=value form; it carries the full amount as MIKTAR and the
                // amount left as KALAN, and is only sent once the bill count shows rows.
                S_MASADANSIL = "MASADANSIL  MASA="+masaID+" SIRA="+sira+" URUN="+urunID+" PDA="+PDA+" GARSON="+PerID+" MIKTAR="+miktar+" ADS_NO="+ADSno+" NEDEN="+Silmeneden+" KALAN="+kalanTutar+" PORSI="+porsiyon+"" ;

                // Position 0 of the reason list counts as "no reason chosen" and blocks the
                // deletion.
                if (spiptalneden.getSelectedItemPosition() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Lütfen Neden Belirtiniz" ,
                            Toast.LENGTH_SHORT).show();

                }

                else if (miktarYok())
                {
                    Toast.makeText(getApplicationContext(), ""+ getResources().getString(R.string.urunsilmiktar) ,
                            Toast.LENGTH_SHORT).show();
                }

                else if (!miktarYok())
                {

                    // Deleting more than is on the bill is refused; an amount equal to miktar is
                    // allowed and leaves KALAN at 0.
                    if (Float.parseFloat(edtmiktar.getText().toString())>miktar)
                    {
                        Toast.makeText(getApplicationContext(), ""+ getResources().getString(R.string.urunsilmiktarhata) ,
                                Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        // Shows the "Ürün Siliniyor..." dialog before the first request; later
                        // steps and error paths detach it by its "wsDialog" tag.
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "Ürün Siliniyor...");
                        fragment_wsDialog.setArguments(bundle);
                        fragment_wsDialog.show(getFragmentManager(), "wsDialog");

                        // Resets the shared retry counter so the first request of the chain gets
                        // its full number of retries.
                        SaveSetting.sayac = 0  ;
                        // First step: counts this bill's rows to see whether the bill is still
                        // open before deleting.
                        S_masaDURUM = "SELECT  COUNT(a_master_id) from tbl_001_men_adisyon where a_master_id= " +ADSno  ;                         //masa durum için
                        new MyAsyncTask().execute  (S_masaDURUM);
                    }
                }
            }
        });
    }

    /**
     * Sends one string to the SOAP method and hands the text reply to onPostExecute, which may
     * start the next request.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);


            PropertyInfo propertyInfo = new PropertyInfo();
            // The query or command travels in the "sq" property; a second property, TabloName, is
            // always sent with the value "d".
            propertyInfo.setName("sq");   // name of property

            propertyInfo.setType(String.class);
            propertyInfo.setValue(params[0].toString());

            // Stored in the shared field so a retry can resend it and onPostExecute can tell which
            // step answered.
            parametre = propertyInfo.getValue().toString()  ;
            request.addProperty(propertyInfo);


            PropertyInfo arrPropertyInfo = new PropertyInfo();

            arrPropertyInfo.setName("TabloName");

            arrPropertyInfo.setType(String.class);
            arrPropertyInfo.setValue("d");
            request.addProperty(arrPropertyInfo);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Sets ksoap2 to .NET-style serialization for the request envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Gives the HTTP transport a 3000 ms timeout.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,3000);



            // Cleared first so a failed call does not return the previous reply.
            ResponseParam = "" ;
            try {
                Log.e("KSOAP-CALL", "Call Ready");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is expected to be a primitive; any other type throws and falls into
                // the retry path below.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

                ResponseParam = sa.toString();
            }
            catch (Exception e)
            {
                // Cancelling the task means AsyncTask skips onPostExecute, so a failed call never
                // reaches the reply handling.
                cancel(false);
                // The retry runs on the UI thread because AsyncTask.execute must be called there.
                runOnUiThread(new Runnable() { @Override public void run() {
                // With sayac starting at 0, two failures each start a retry (sayac 1, then 2) and
                // the third failure shows the connection-lost dialog, giving up to three attempts.
                if (SaveSetting.sayac<2)
                {
                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    new MyAsyncTask().execute(parametre);
                    SaveSetting.sayac++;
                }
                else
                {
                    Log.e("KSOAP-CALL", "Call canceled");
                    // On final failure the progress dialog is removed and Fragment_BaglantiKoptu
                    // asks the user to try again.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null)
                    {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }
                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle bundle = new Bundle();
                    bundle.putString("name",  "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(bundle);
                    fragment_baglantiKoptu.show(getFragmentManager(),"baglantikoptu");

                }
                }});
            }

            // Returns the reply text; on failure the task is already cancelled, so this value goes
            // unused.
            return ResponseParam;
        }


        // yanıt, gönderilen sorguya göre işlenir
        @Override
        protected void onPostExecute(String s)
        {
            int i;


            String[] satirlar=  s.split("\\r?\\n");
            String[] sutunlar={};
            String degerlerAyiklanmis = "" ;





            if (parametre.equals(S_masaDURUM))  //// "SELECT  COUNT(a_master_id) from tbl_001_men_adisyon where a_master_id= "

            {

                // A reply with only one line has no data row, and the chain stops here with the
                // dialog still shown.
                if ( satirlar.length>1)  ///  yanıtta veri satırı varsa
                {

                    // Only the last data row's columns survive the loop; for the count query there
                    // is one row, whose first column is the count.
                    for (i = 1; i < satirlar.length; i++)
                    {
                        degerlerAyiklanmis = satirlar[i].toString()  ;
                        sutunlar  = degerlerAyiklanmis.split(String.valueOf('\t'))   ;

                    }

                    // A positive count means the bill still has rows, so the delete command is
                    // sent next.
                    if (Integer.parseInt(sutunlar[0].toString())>0 )// masa satırları dolu ise

                    {

                        SaveSetting.sayac = 0  ;
                        new MyAsyncTask().execute(S_MASADANSIL)   ;                                      /////////////////////////////   MASA DOLU İŞLEM TAMAM İSE
                    }
                    else    // masa satırları boş ise
                    {
                        // The bill has no rows, so a new "wsDialog" dialog says the table was
                        // closed and the venue's tables are reloaded.
                        fragment_wsDialog = new Fragment_WSDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "Masa Kapatılmış , Mekana geri yönlendiriliyorsunuz...");
                        fragment_wsDialog.setArguments(bundle);
                        fragment_wsDialog.show(getFragmentManager(), "wsDialog");

                        // Venue id comes from the first entry of SaveSetting.masaList, which must
                        // not be empty here.
                        MEKANID =  Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid() )  ;
                        S_MekanMasa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SUBEID +"  AND M.a_yerid="+ MEKANID +" ORDER BY M.a_kod";  // masa response için
                        SaveSetting.sayac = 0  ;
                        // Requests every table of this branch and venue except those in the
                        // 'BIRLESIK' state, in table-code order; a null a_adsbas comes back as 0.
                        new Activity_Urun_Sil.MyAsyncTask().execute  (S_MekanMasa)   ;                                         /////////////////////////////   MASA BOŞ İŞLEM TAMAM İSE
                    }
                }

            }
            else if (parametre.equals(S_MekanMasa))  ///   mekan masaları response ise
            {
                if ( satirlar.length>1)
                {

                    // Each row gives a table id, state and a_adsbas, which are parsed as integer,
                    // string and integer.
                    ArrayList<Get_Masalar> mekanList = new ArrayList<>();
                    Get_Masalar get_masalar = new Get_Masalar();
                    for (i = 1; i < satirlar.length; i++)
                    {
                        degerlerAyiklanmis = satirlar[i].toString()  ;
                        sutunlar  = degerlerAyiklanmis.split(String.valueOf('\t'))   ;

                        get_masalar.setA_id(Integer.parseInt(sutunlar[0].toString()));
                        get_masalar.setA_durum(sutunlar[1].toString());
                        get_masalar.setA_adsbas(Integer.parseInt(sutunlar[2].toString()));                 //   a_adsbas
                        mekanList.add(get_masalar)  ;
                        Database database  = Activity_Splash.database     ;
                        // Each table is written to the local database as soon as its row is
                        // parsed.
                        database.MASAGUNCEL(  mekanList.get(i-1).getA_id(),mekanList.get(i-1).getA_durum(),mekanList.get(i-1).getA_adsbas()  );
                    }

                    // After the update the dialog is detached and the table screen is opened;
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing Activity_Masa instance in the
                    // back stack instead of stacking a new one.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null)
                    {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }

                    Intent intent1 = new Intent(getApplicationContext(), Activity_Masa.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);

                }
            }
            else if (parametre.equals(S_MASADANSIL))  //// "MASADANSIL  MASA=... SIRA=... URUN=..."
            {

                 // The command reply is compared with "True" ignoring case; any other text,
                 // including an empty one, counts as failure.
                 if (s.equalsIgnoreCase("True"))  //// response doğru ise
                {

                    // On success the bill's lines for this table and bill number are read again in
                    // sira order, with product code and name, user name and the bill's guest
                    // count.
                    S_AdisyonIcerik = "SELECT   M.a_mid, M.a_sira,  M.a_sid,   M.a_yildiz,tbl_001_stok.a_kod,tbl_001_stok.a_adi, M.a_adet, M.a_porsiyon,  M.a_mik, M.a_brf, M.a_tut, M.a_tarih,  M.a_saat, M.a_userid,  M.a_not, tbl_user.a_adi AS padi, M.a_master_id ,A.a_kisi_sayisi FROM tbl_001_men_adisyon As M INNER JOIN tbl_001_stok ON M.a_sid = tbl_001_stok.a_id  INNER JOIN tbl_user ON M.a_userid = tbl_user.a_id  INNER JOIN tbl_001_men_adisyonmas As A ON M.a_master_id=A.a_id WHERE(M.a_mid="+ masaID +")  AND (M.a_master_id="+ ADSno +") ORDER BY M.a_sira" ;
                    SaveSetting.sayac = 0  ;
                    new MyAsyncTask().execute(S_AdisyonIcerik)   ;


                }
                else
                {
                    // On failure the progress dialog is detached and Fragment_Hatali shows the
                    // "Ürün Silinemedi" message.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null)
                    {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }
                    Fragment_Hatali fragment_hatali = new Fragment_Hatali();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "Ürün Silinemedi Sonra Tekrar deneyin...");
                    fragment_hatali.setArguments(bundle);
                    fragment_hatali.show(getFragmentManager(), "wsHatali");
                }
            }

            else if (parametre.equals(S_AdisyonIcerik))  ///   Masa içeriği response ise
            {
                if (satirlar.length>1)
                {

                    // The web bill list is emptied so the reloaded rows replace it.
                    SaveSetting.webAdisyonList.clear();
                    for (i = 1; i < satirlar.length; i++)
                    {
                        degerlerAyiklanmis = satirlar[i].toString()  ;
                        Get_Adisyon adisyon = new Get_Adisyon();

                        sutunlar  = degerlerAyiklanmis.split(String.valueOf('\t'))   ;

                        // Columns map by position to the SELECT order: 0 table, 1 line order, 2
                        // product id, through 16 bill number and 17 guest count.
                        adisyon.setA_mid(Integer.parseInt(sutunlar[0].toString()));

                        adisyon.setA_sira(Integer.parseInt(sutunlar[1].toString()));
                        adisyon.setA_sid(Integer.parseInt(sutunlar[2].toString()));
                        adisyon.setA_yildiz(sutunlar[3].toString());
                        adisyon.setA_kod(sutunlar[4].toString());
                        adisyon.setA_adi(sutunlar[5].toString());
                        adisyon.setA_adet(Integer.parseInt(sutunlar[6].toString()));
                        adisyon.setA_porsiyon(Float.parseFloat(sutunlar[7].toString()));


                        adisyon.setA_miktar(Float.parseFloat(sutunlar[8].toString()));
                        adisyon.setA_brf(Float.parseFloat(sutunlar[9].toString()));
                        adisyon.setA_tut(Float.parseFloat(sutunlar[10].toString()));
                        adisyon.setA_tarih(sutunlar[11].toString());
                        adisyon.setA_saat(sutunlar[12].toString());
                        adisyon.setA_userid(Integer.parseInt(sutunlar[13].toString()));
                        adisyon.setA_not(sutunlar[14].toString());
                        adisyon.setUser_a_adi(sutunlar[15].toString());
                        // Every line loaded from the service is marked "kapalı".
                        adisyon.setA_durum("kapalı");
                        adisyon.setA_ADSNO(Integer.parseInt(sutunlar[16].toString()));
                        // Set once per row, so the guest count from the last row is the one kept.
                        SaveSetting.MasadakiKisisayisi=Integer.parseInt(sutunlar[17].toString())           ;



                        SaveSetting.webAdisyonList.add(adisyon)  ;

                        System.out.println(SaveSetting.webAdisyonList.size());

                    }

                    /////////////// adiyonlar bir diziye aktarılıyor //////////

                    AdisyonAdapter adapter = new AdisyonAdapter(getApplicationContext(), SaveSetting.adisyonList,SaveSetting.webAdisyonList)      ;  //// adapter
                    // The bill list on the Tab_Adisyon screen is rebound to an adapter over both
                    // the local and the web line lists, shown in one column.
                    Tab_Adisyon.rvAdisyon.setAdapter(adapter);                                                                                                      // bağlanma  recyclewievele
                    GridLayoutManager MasaList_GridLayoutManager = new GridLayoutManager(getApplicationContext(),1) ;     //// tek sütunlu liste
                    Tab_Adisyon.rvAdisyon.setLayoutManager(MasaList_GridLayoutManager)                                                                 ;


                    // Totals add amount and piece count from both lists; with a local line of 10
                    // for 1 piece and a web line of 25 for 2 pieces, the total is 35 and the piece
                    // count 3.
                    for (int x=0; x< SaveSetting.adisyonList.size(); x++)

                    {

                        toplamTUTAR = toplamTUTAR + SaveSetting.adisyonList.get(x).getA_tut()  ;
                        urunsayisi = urunsayisi + SaveSetting.adisyonList.get(x).getA_adet()  ;


                    }


                    for (int x=0; x< SaveSetting.webAdisyonList.size(); x++)

                    {

                        toplamTUTAR = toplamTUTAR + SaveSetting.webAdisyonList.get(x).getA_tut();
                        urunsayisi = urunsayisi + SaveSetting.webAdisyonList.get(x).getA_adet()  ;
                    }

                    Tab_Adisyon.txttoplamtutar.setText(""+toplamTUTAR)   ;
                    Tab_Adisyon.txttoplam.setText(""+toplamTUTAR); ;
                    // The line count, 2 in that example, is shown first and the piece count
                    // follows in brackets, giving "2 ( 3 )".
                    int ürünsayisi_ = SaveSetting.webAdisyonList.size()+SaveSetting.adisyonList.size() ;
                    Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml( "<font  color=#000000> <normal>"+ ürünsayisi_+ "</normal> </font>" +"<font  color=#000000> <b>    ( </b>   </font>"+"<font  color=#000000> <b>  <i> <normal>"+urunsayisi+"</normal> </i> </b> </font>"+"<font  color=#000000> <b>   ) </b> </font>"));

                    ////////////////////////////////  Sipariş Tab Dolduruluyor /////////////////////////////////////////////////////////////////////////////

                    SaveSetting.secilenTabsiparis = 1   ;
                    // The dialog is detached, then the order screen is brought back with tab 1
                    // selected through SaveSetting.secilenTabsiparis.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (fragment_wsDialog != null)
                    {
                        transaction.detach(fragment_wsDialog);
                        transaction.commit();
                    }

                    Intent intent1 = new Intent(getApplicationContext(), Activity_Siparis.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);


                }

                else                  //// adisyon boş ise mekan masaları yenilenir
                {

                    // An empty bill after deletion sends the chain to reload the venue's tables,
                    // and the table screen opens from there; the already shown dialog is detached
                    // in that branch.
                    MEKANID =  Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid() )  ;
                    S_MekanMasa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SUBEID +"  AND M.a_yerid="+ MEKANID +" ORDER BY M.a_kod";  // masa response için
                    SaveSetting.sayac = 0   ;
                    new Activity_Urun_Sil.MyAsyncTask().execute(S_MekanMasa)   ;

                }

            }
        }
    }

    // An empty field or a lone "." is no amount to delete.
    private boolean miktarYok()
    {
        // Returns true whenever the text does not parse as a float, so the click handler can check
        // this before any parse that would throw.
        try
        {
            Float.parseFloat(edtmiktar.getText().toString());
            return false;
        }
        catch (NumberFormatException e)
        {
            return true;
        }
    }

    /**
     * Only the view with id btncikis is handled; it goes back to the order screen with tab 1
     * selected, as a successful deletion does.
     */
    public void tikla (View v)
    {
        if (v.getId() == R.id.btncikis)
        {
            SaveSetting.secilenTabsiparis=1;
            Intent intent1 = new Intent(getApplicationContext(), Activity_Siparis.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
    }

}
