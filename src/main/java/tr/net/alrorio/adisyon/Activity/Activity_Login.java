/*
 * Runs a password login screen: the password is typed only through on-screen buttons and checked
 * against the local Database, and on a match settings, layer names, sizes and the user's
 * permissions are copied into static SaveSetting fields. A chain of SOAP calls then runs one query
 * at a time through MyAsyncTask, in the order S_vardiyaDURUM, optionally S_vardiya, then
 * S_tumMasalar, then S_kulllaniciyetkileri. Each step is started from onPostExecute of the step
 * before. The shared field parametre records which query a task sent, and both onPostExecute and
 * the retry path compare it with the S_ fields to pick what runs next. SaveSetting.sayac counts
 * retries and is reset before each new step, while the wait dialog tagged wsDialog stays up until
 * the chain opens Activity_Masa or shows an error dialog.
 */
package tr.net.alrorio.adisyon.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_BaglantiKoptu;
import tr.net.alrorio.adisyon.Fragment.Fragment_DBEksik;
import tr.net.alrorio.adisyon.Fragment.Fragment_Hatali;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Login  extends AppCompatActivity {
    public static Button btnenter;
    Button btnsil;
    EditText edtsifre;
    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog;
    Fragment_Hatali fragment_hatali;
    Fragment_DBEksik fragmentDbEksik;
    Fragment_BaglantiKoptu fragment_baglantiKoptu;
    TextView txtversiyon;
    /**
     * Branch id parsed from index 1 of the stored settings in onCreate.
     */
    int SUBEID;
    String NAME_SPACE="";
    String URL="";
    String SOAP_ACTION="";
    String METHODNAME="";
    String[] WebServisBilgileri;
    int[] KullaniciBilgileri;
    String[] Kullanici_YETKI;
    /**
     * Query text of the most recently started MyAsyncTask, written in doInBackground and read
     * later to tell which step a result or failure belongs to.
     */
    String parametre = "";
    String ResponseParam = "";
    Database database;
    String[] BoyutBilgisi;
    String EksikTablolar = "";
    String[] Katman;

    /**
     * These query fields stay empty until their step builds them, so a compare against a real
     * query text cannot match a step that has not been reached yet.
     */
    String S_tumMasalar = "";
    String S_vardiya = "";
    String S_vardiyaDURUM = "";
    String S_kulllaniciyetkileri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        manager = getFragmentManager();
        database = new Database(this);
        NAME_SPACE = getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = getResources().getString(R.string.METHODNAME);
        btnenter = findViewById(R.id.btnenter);
        edtsifre = findViewById(R.id.edtsifre);
        btnsil=findViewById(R.id.btnsil);
        txtversiyon=findViewById(R.id.txtversiyon);

        String version = null; //versionName
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            txtversiyon.setText("Ver. "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Katman needs at least four entries, because the login path reads indices 0 to 3.
        Katman = database.Get_Katman();
        WebServisBilgileri = database.Get_Ayarlar();
        // Index 0 holds the web service address and index 1 the branch id. A non-numeric id makes
        // parseInt throw here, during onCreate.
        URL = WebServisBilgileri[0].toString();
        SUBEID =  Integer.parseInt(WebServisBilgileri[1].toString());

        // With no key listener and an OnKeyListener that consumes every key, hardware and soft
        // keyboard input is blocked, so the password can only be built through rakam and onclick.
        edtsifre.setKeyListener(null);
        edtsifre.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Long press empties the field. Returning false leaves the event unconsumed.
        btnsil.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                edtsifre.setText("");
                return false;
            }
        });
        btnenter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (edtsifre.getText().length() != 0) {

                    // Index 0 equal to 1 marks a matching password, and index 1 is the user id
                    // stored later in SaveSetting.KullaniciID.
                    KullaniciBilgileri = database.userControl(edtsifre.getText().toString());

                    if (KullaniciBilgileri[0] == 1) {

                        // An empty string means no required tables are missing. Any other text is
                        // listed in the Fragment_DBEksik dialog instead of logging in.
                        EksikTablolar = database.databasekontrol();

                        if (EksikTablolar.equalsIgnoreCase("")) {
                            fragment_wsDialog = new Fragment_WSDialog();
                            Bundle args = new Bundle();
                            args.putString("name", "Giriş Yapılıyor Lütfen Bekleyiniz...");
                            args.putString("name1", "");
                            fragment_wsDialog.setArguments(args);
                            // The wait dialog stays open through the whole SOAP chain and is only
                            // detached at its end or on an error.
                            fragment_wsDialog.show(getFragmentManager(), "wsDialog");

                            // Each layer name is looked up in its own table, tbl_grup1 to
                            // tbl_grup4. A non-numeric id makes parseInt throw and stops the
                            // login.
                            SaveSetting.BASLANGICID1 = Integer.parseInt(database.Get_KatmanID(Katman[0], "tbl_grup1"));
                            SaveSetting.BASLANGICID2 = Integer.parseInt(database.Get_KatmanID(Katman[1], "tbl_grup2"));
                            SaveSetting.BASLANGICID3 = Integer.parseInt(database.Get_KatmanID(Katman[2], "tbl_grup3"));
                            SaveSetting.BASLANGICID4 = Integer.parseInt(database.Get_KatmanID(Katman[3], "tbl_grup4"));
                            SaveSetting.BirinciDegerTEXT = Katman[0];
                            SaveSetting.IkinciDegerTEXT = Katman[1];
                            SaveSetting.UcuncuDegerTEXT = Katman[2];
                            SaveSetting.DorduncuDegerTEXT = Katman[3];
                            SaveSetting.MenuSiralamasi = database.Get_MenuSiralama();
                            BoyutBilgisi = database.Get_Boyut();
                            SaveSetting.masaboyut = Integer.parseInt(BoyutBilgisi[0]);
                            SaveSetting.urunboyut = Integer.parseInt(BoyutBilgisi[1]);
                            SaveSetting.KullaniciID = KullaniciBilgileri[1];


                            // The result must have at least seven entries, read in the order
                            // IPTAL, TUTKAP, URUKAP, ADIYAZ, MUTYAZ, BEDELSIZ, IKRAM.
                            Kullanici_YETKI =database.yeklikontrol(SaveSetting.KullaniciID);

                            SaveSetting.yetki_IPTAL=Kullanici_YETKI[0].toString();
                            SaveSetting.yetki_TUTKAP=Kullanici_YETKI[1].toString();
                            SaveSetting.yetki_URUKAP=Kullanici_YETKI[2].toString();
                            SaveSetting.yetki_ADIYAZ=Kullanici_YETKI[3].toString();
                            SaveSetting.yetki_MUTYAZ=Kullanici_YETKI[4].toString();
                            SaveSetting.yetki_BEDELSIZ=Kullanici_YETKI[5].toString();
                            SaveSetting.yetki_IKRAM=Kullanici_YETKI[6].toString();

                            // Settings are read again so that SaveSetting.SUBEID, which is built
                            // into the S_tumMasalar query, holds the current branch id.
                            WebServisBilgileri = database.Get_Ayarlar();
                            SaveSetting.SUBEID = Integer.parseInt(WebServisBilgileri[1].toString());
                            Log.d("sizee", "onSingleClick: " + SaveSetting.UrundetayList.size());
                            // The retry counter starts at zero before the first call of the chain.
                            SaveSetting.sayac = 0;


                            // First query of the chain. Its result decides whether S_vardiya is
                            // checked before the tables are loaded.
                            S_vardiyaDURUM = "select a_vardiya from tbl_001_men_tanim";
                            new MyAsyncTask().execute(S_vardiyaDURUM);
                        } else {
                            fragmentDbEksik = new Fragment_DBEksik();
                            Bundle args = new Bundle();
                            args.putString("name", "Aşağıdaki Veriler Alınamadı Lütfen Ayarları Kontrol Ediniz..");
                            args.putString("name1",  database.databasekontrol()+"");
                            fragmentDbEksik.setArguments(args);
                            fragmentDbEksik.show(getFragmentManager(), "dbEksik");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.yanlissifre), Toast.LENGTH_SHORT).show();
                        edtsifre.setText("");
                    }
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.bossifre), Toast.LENGTH_SHORT).show();
            }});
    }
    /**
     * Click handler dispatched by view id for the delete and settings buttons.
     */
    public void onclick(View v) {

        switch (v.getId()) {

            case R.id.btnsil:
                int length = edtsifre.getText().length();
                if (length > 0) {
                    // The length check keeps delete from running on an empty field. The cursor is
                    // then moved back to the end.
                    edtsifre.getText().delete(length - 1, length);
                }
                edtsifre.setSelection(edtsifre.getText().length());
                break;

            // The typed text is passed to Activity_Ayarlar as the "data" extra, or an empty string
            // if nothing was typed.
            case R.id.btnayarlar:
                String degerdurum = "";
                if (edtsifre.getText().length() != 0) {
                     degerdurum = edtsifre.getText().toString();
                }

                Intent activity_indirme = new Intent(getApplicationContext(), Activity_Ayarlar.class);
                activity_indirme.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity_indirme.putExtra("data", degerdurum);
                startActivity(activity_indirme);

                break;


        }
    }
    /**
     * Appends one character and keeps the cursor at the end, so later deletes remove the last
     * character.
     */
    public void sifre(String e) {
        edtsifre.setText(edtsifre.getText().toString() + e);
        edtsifre.setSelection(edtsifre.getText().length());
    }
    /**
     * The pressed button's label is used as the character to append.
     */
    public void rakam(View v) {
        Button btnrakam = (Button) v;
        sifre(btnrakam.getText().toString());
    }

    /**
     * The back button is ignored, so this screen cannot be left with back.
     */
    @Override
    public void onBackPressed() {
        // Burası devre dışı bırakılıyor
    }

    /**
     * Sends one query per instance to the SOAP service. Each instance is executed once, so a retry
     * or the next step always creates a new task.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... Komut) {

            // The request carries two string properties, "sq" holding the query text and
            // "TabloName" fixed to "d", in a SOAP 1.1 envelope with dotNet encoding.
            SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);
            PropertyInfo sql = new PropertyInfo();
            sql.setName("sq");
            sql.setType(String.class);
            sql.setValue(Komut[0].toString());
            // parametre is set on the background thread before the call. onPostExecute and the
            // retry runnable use it to recognise the query.
            parametre = sql.getValue().toString();
            System.out.println("params" + parametre);
            request.addProperty(sql);
            PropertyInfo tablo = new PropertyInfo();
            tablo.setName("TabloName");
            tablo.setType(String.class);
            tablo.setValue("d");
            request.addProperty(tablo);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            // The HTTP call times out after 3000 ms.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 3000);

            // Cleared so that a failed call returns an empty string instead of an earlier
            // response.
            ResponseParam = "";
            try {
                Log.e("KSOAP-CALL", "Call Ready");
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                // The response is expected to be one primitive string. Any other response type
                // throws here and goes through the same catch as a network failure.
                SoapPrimitive resultsString = (SoapPrimitive) soapEnvelope.getResponse();
                ResponseParam = resultsString.toString();
            } catch (Exception e) {
                // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a failed
                // call never reaches the result parsing below.
                cancel(false);
                // Posted to the UI thread because starting a new AsyncTask and showing fragments
                // are done from the main thread here.
                runOnUiThread(new Runnable() { @Override public void run() {
                // Example: the first failure runs with sayac 0 and retries, the second runs with
                // sayac 1 and retries again, and the third, at sayac 2, shows the connection
                // dialog. So a query is tried at most three times before the chain stops.
                if (SaveSetting.sayac < 2) {
                    if(parametre.equalsIgnoreCase(S_tumMasalar)){
                        new MyAsyncTask().execute(S_tumMasalar);
                    }else if(parametre.equalsIgnoreCase(S_kulllaniciyetkileri)){
                       new MyAsyncTask().execute(S_kulllaniciyetkileri);
                    }else if(parametre.equalsIgnoreCase(S_vardiya)){
                        new MyAsyncTask().execute(S_vardiya);
                    }else if(parametre.equalsIgnoreCase(S_vardiyaDURUM)){
                        new MyAsyncTask().execute(S_vardiyaDURUM);
                    }
                    Log.e("KSOAP-CALL", "Call unsuccesful");
                    SaveSetting.sayac++;
                }
                else {
                    // The wait dialog is detached before the connection error dialog is shown, so
                    // the two are not stacked.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ftrans = manager.beginTransaction();

                    if (fragment_wsDialog != null) {
                        ftrans.detach(fragment_wsDialog);
                        ftrans.commit();
                    }
                    fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                    Bundle args = new Bundle();
                    args.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                    fragment_baglantiKoptu.setArguments(args);
                    fragment_baglantiKoptu.show(getFragmentManager(), "baglantikoptu");
                    Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);
                }
                }});
            }
            return ResponseParam;
        }
        @Override
        protected void onPostExecute(String response) {
            String[] gelendeger = response.split("\\r?\\n");
            if (parametre.equals(S_vardiyaDURUM)) {
                // Only the last row survives the loop, so with several rows the decision rests on
                // the final one.
                if (gelendeger.length > 1) {
                    String[] value = new String[1];
                    for (int i = 1; i < gelendeger.length; i++) {
                        value = gelendeger[i].toString().split(String.valueOf('\t'));
                    }
                    // Example: a response of two lines whose second line is "0" goes straight to
                    // loading tables. Any other value checks the current user's S_vardiya first.
                    if (value[0].equals("0")) {
                        S_tumMasalar = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN " +
                                "tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SaveSetting.SUBEID + "  ORDER BY M.a_kod";
                        SaveSetting.sayac = 0;
                        new MyAsyncTask().execute(S_tumMasalar);
                    }else {
                        // Counts rows with a_durum 'A' for this user, grouped by a_id, so each
                        // result row is a count and an id.
                        S_vardiya = "SELECT COUNT(a_durum) ,a_id  FROM tbl_001_vardiya WHERE a_durum ='A' AND a_uid= " + SaveSetting.KullaniciID + " GROUP BY a_id ";
                        SaveSetting.sayac = 0;
                        new MyAsyncTask().execute(S_vardiya);
                    }
                }
            } else if (parametre.equals(S_vardiya)) {
                Log.d("deneme", "geldivardiya" + response);
                if (gelendeger.length > 1) {
                    String[] value = new String[2];
                    for (int i = 1; i < gelendeger.length; i++) {
                        value = gelendeger[i].toString().split(String.valueOf('\t'));
                    }
                    // Example: a last row of "1\t42" sets VardiyaID to 42 and continues to the
                    // tables. A count other than 1 shows the Fragment_Hatali dialog.
                    if (Integer.parseInt(value[0].toString()) == 1) {
                        SaveSetting.VardiyaID = Integer.parseInt(value[1].toString());
                        S_tumMasalar = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN " +
                                "tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SaveSetting.SUBEID + "  ORDER BY M.a_kod";
                        SaveSetting.sayac = 0;
                        new MyAsyncTask().execute(S_tumMasalar);

                    } else {
                        fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                        FragmentTransaction ftrans = manager.beginTransaction();

                        if (fragment_wsDialog != null) {
                            ftrans.detach(fragment_wsDialog);
                            ftrans.commit();
                        }
                        fragment_hatali = new Fragment_Hatali();
                        Bundle args = new Bundle();
                        args.putString("name", "Aktif Vardiyanız Bulunmamaktadır...");
                        fragment_hatali.setArguments(args);
                        fragment_hatali.show(getFragmentManager(), "wsHatali");
                    }
                } else {
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ftrans = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ftrans.detach(fragment_wsDialog);
                        ftrans.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle args = new Bundle();
                    args.putString("name", "Aktif Vardiyanız Bulunmamaktadır...");
                    fragment_hatali.setArguments(args);
                    fragment_hatali.show(getFragmentManager(), "wsHatali");
                }
            } else if (parametre.equalsIgnoreCase(S_tumMasalar)) {
                Log.d("kontrol", "if başlangıç");
                // Only a result with data rows continues the chain to the permission query.
                if (gelendeger.length > 1) {
                    List<Get_Masalar> masalarList = new ArrayList<>();
                    // One instance is refilled for every row. get(i-1) returns the entry just
                    // added, so MASAGUNCEL receives that row's values before the next row
                    // overwrites them.
                    Get_Masalar MASALAR = new Get_Masalar();
                    for (int i = 1; i < gelendeger.length; i++) {
                        // Expects three tab-separated columns: a numeric id, a status text and a
                        // numeric value for a_adsbas.
                        String[] value = gelendeger[i].toString().split(String.valueOf('\t'));
                        MASALAR.setA_id(Integer.parseInt((value[0].toString())));
                        MASALAR.setA_durum(value[1].toString());
                        MASALAR.setA_adsbas(Integer.parseInt(value[2].toString()));
                        masalarList.add(MASALAR);
                        database.MASAGUNCEL(masalarList.get(i-1).getA_id(), masalarList.get(i-1).getA_durum(), masalarList.get(i-1).getA_adsbas());
                    }
                    // Each permission column is returned as 'Hayır' when it is empty or NULL, so
                    // the local table always gets text rather than blanks or nulls.
                    S_kulllaniciyetkileri = "SELECT isnull(a_userid,'Hayır')  AS USERID, " +
                            "(SELECT CASE WHEN a_iptal ='' THEN 'Hayır' ELSE ISNULL((a_iptal),'Hayır')   END)  AS IPTAL, " +
                            "(SELECT CASE WHEN a_tutkap ='' THEN 'Hayır' ELSE ISNULL((a_tutkap),'Hayır')   END)  AS TUTARKAPAT, " +
                            "(SELECT CASE WHEN a_urukap ='' THEN 'Hayır' ELSE ISNULL((a_urukap),'Hayır')   END)  AS URUNKAPAT, " +
                            "(SELECT CASE WHEN a_adiyaz ='' THEN 'Hayır' ELSE ISNULL((a_adiyaz),'Hayır')   END)  AS ADISYONYAZ," +
                            "(SELECT CASE WHEN a_mutyaz ='' THEN 'Hayır' ELSE ISNULL((a_mutyaz),'Hayır')   END)  AS MUTFAKYAZDIR, " +
                            "(SELECT CASE WHEN a_bedelsiz ='' THEN 'Hayır' ELSE ISNULL((a_bedelsiz),'Hayır')   END)  AS BEDELSIZ, " +
                            "(SELECT CASE WHEN a_ikram ='' THEN 'Hayır' ELSE ISNULL((a_ikram),'Hayır')   END)  AS IKRAM " +
                            " from tbl_001_men_yetki_user";
                    SaveSetting.sayac = 0;
                    new MyAsyncTask().execute(S_kulllaniciyetkileri);
                }
                Log.d("kontrol", "if bitiş");
            } else if (parametre.equals(S_kulllaniciyetkileri)) {
                if(gelendeger.length>1) {
                    // The local permission table is emptied first and then refilled, so it mirrors
                    // the server rows instead of adding duplicates.
                    database.DeleteTable("tbl_user_yetki");
                    for (int i = 1; i < gelendeger.length; i++) {
                        String[] value = gelendeger[i].toString().split(String.valueOf('\t'));
                        // Eight columns per row. The first must be numeric because it is parsed as
                        // the user id.
                        database.addUSERYETKI(Integer.parseInt(value[0].toString()), value[1].toString(), value[2].toString(), value[3].toString(), value[4].toString(), value[5].toString(), value[6].toString(), value[7].toString());
                    }
                    SaveSetting.sayac = 0;
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ftrans = manager.beginTransaction();

                    if (fragment_wsDialog != null) {
                        ftrans.detach(fragment_wsDialog);
                        ftrans.commit();
                    }
                    // End of a successful chain. The table screen opens with sayac already reset
                    // and the wait dialog detached.
                    Intent activity_indirme = new Intent(getApplicationContext(), Activity_Masa.class);
                    activity_indirme.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(activity_indirme);

                }else if(gelendeger.length==1){
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ftrans = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ftrans.detach(fragment_wsDialog);
                        ftrans.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle args = new Bundle();
                    args.putString("name","Kullanıcı Yetki Tanımları Hatalı...");
                    fragment_hatali.setArguments(args);
                    fragment_hatali.show(getFragmentManager(), "wsHatali");
                }
            }
        }
    }
}
