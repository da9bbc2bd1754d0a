/*
 * Sends one query or command string to a SOAP web service in the background and, back on the UI
 * thread, acts on the text that returns, which is made of lines split into tab-separated columns.
 * Each of the three constructors prepares a different set of request strings. The branch
 * constructor builds the settings download queries, the branch-and-place constructor builds the
 * table status refresh, and the payment constructor builds the table close command and its
 * pre-check. onPostExecute picks its branch by comparing the sent string, kept in sorgu, with
 * those fields. It then writes rows to the local Database and usually starts a fresh task for the
 * next step, so the download runs as a chain from users to cancel reasons and ends on the login
 * screen, while the payment steps end on the table screen. The shared counter SaveSetting.sayac
 * limits retries after a failed call, and most success branches set it back to 0.
 */
package tr.net.alrorio.adisyon;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tr.net.alrorio.adisyon.Activity.Activity_Ayarlar;
import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.Fragment_BaglantiKoptu;
import tr.net.alrorio.adisyon.Fragment.Fragment_DBEksik;
import tr.net.alrorio.adisyon.Fragment.Fragment_Hatali;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;

/**
 * The AsyncTask parameter is the request text, the progress value is the index of the reply line
 * being reported, and the result is the raw reply. An AsyncTask instance can be executed only
 * once, so each step of a chain and each retry creates a new instance.
 */
public class MyAsyncTask extends AsyncTask<String, Integer, String> {

    /**
     * Request texts: the download queries are filled only by the branch constructor, m_masa by the
     * branch-and-place constructor and ykapat by the payment constructor, and anything a
     * constructor does not set stays empty. onPostExecute and the retry code compare the sent text
     * against these fields, so a text only matches in a task built by the same constructor with
     * the same ids.
     */
    String tumMasalar = "", kullanicilar = "", stoklar = "", yetkiler = "",
            tanimlar = "", grup1 = "", grup2 = "", grup3 = "", grup4 = "",
            masalar = "", mekanlar = "", iptalneden = "", m_masa = "",ykapat = "";
    /**
     * Set only by the payment constructor; its reply decides whether the close command is sent.
     */
    String masaDURUM = "";
    String vardiya = "", vardiyaDURUM = "";
    /**
     * NAME_SPACE, SOAP_ACTION and METHODNAME come from string resources, and URL comes from the
     * first stored setting.
     */
    String NAME_SPACE = "", URL = "", SOAP_ACTION = "", METHODNAME = "";
    /**
     * ResponseParam holds the raw reply. sorgu holds the text this task sent; it is set in
     * doInBackground before the call and is read by onProgressUpdate, onPostExecute and the
     * failure handler to tell which request this was.
     */
    String ResponseParam = "", sorgu = "";
    /**
     * count is the number of reply lines after the first. It is set before any progress is
     * published, so every progress message carries the total.
     */
    int count = 0, subeID, mekanID;
    Context context;
    Database database;
    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog = null;
    Fragment_DBEksik fragmentDbEksik = null;
    Fragment_BaglantiKoptu fragment_baglantiKoptu = null;
    /**
     * Payment values, copied into the ykapat command and passed unchanged to the task that sends
     * it or retries it.
     */
    int userID,masaID;
    String PDA;
    int kasaID;
    float ntutar;
    int bankaID;
    float btutar;
    int adsNO,varID;
    Fragment_Hatali fragment_hatali;

    String Urundetay;

    /**
     * Prepares a table status refresh for one branch and one place; execute it with m_masa. The
     * context must be an Activity, because it is cast to get the fragment manager here and later
     * to show dialogs and start activities; any other Context throws ClassCastException.
     */
    public MyAsyncTask(int subeID, int mekanID, Context context) {
        this.subeID = subeID;
        this.mekanID = mekanID;
        this.context = context;
        database = new Database(context);
        manager = ((Activity) context).getFragmentManager();
        fragment_wsDialog = new Fragment_WSDialog();
        fragmentDbEksik = new Fragment_DBEksik();
        fragment_baglantiKoptu = new Fragment_BaglantiKoptu();


        NAME_SPACE = context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = context.getResources().getString(R.string.METHODNAME);

        String[] son = database.Get_Ayarlar();
        URL = son[0];

        // Lists the non-merged tables of the branch in the given place, ordered by code. A missing
        // a_adsbas comes back as 0, so onPostExecute can parse the third column as an int.
        m_masa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + subeID + "  AND M.a_yerid="+mekanID+" ORDER BY M.a_kod";

    }
    /**
     * Holds what is needed to close a table with a payment. Within this class, ykapat is sent only
     * after a masaDURUM reply shows a count above zero, and retries rebuild the task from these
     * same values.
     */
    public MyAsyncTask(int userID, int masaID, String PDA, int kasaID, float ntutar, int bankaID, float btutar, int adsNO,int varID, Context context) {
        this.userID = userID;
        this.masaID = masaID;
        this.PDA = PDA;
        this.kasaID= kasaID;
        this.ntutar  = ntutar;
        this.bankaID = bankaID;
        this.btutar= btutar;
        this.adsNO = adsNO;
        this.varID = varID;
        this.context = context;

        database = new Database(context);
        manager = ((Activity) context).getFragmentManager();

        NAME_SPACE = context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = context.getResources().getString(R.string.METHODNAME);

        String[] son = database.Get_Ayarlar();
        URL = son[0].toString();

        // Example: userID 3, masaID 7, PDA "P1", kasaID 1, ntutar 50.0, bankaID 2, btutar 0.0,
        // adsNO 120 and varID 4 give "YKAPAT PER=3 MASA=7 PDA=P1 KID=1 KTUTAR=50.0 BID=2 BTUT=0.0
        // ADSNO=120 VARID=4". The floats print with a decimal point.
        ykapat = "YKAPAT PER="+userID+" MASA="+masaID+" PDA="+PDA+" KID="+kasaID+" KTUTAR="+ntutar+" BID="+bankaID+" BTUT="+btutar+" ADSNO="+adsNO+" VARID="+varID;
        Log.d("ykapat", ""+ykapat);
        // Counts the adisyon rows whose master id is adsNO. A count of 0 makes onPostExecute treat
        // the table as already closed and skip the payment.
        masaDURUM = "SELECT  COUNT(a_master_id) from tbl_001_men_adisyon where a_master_id= "+adsNO;
        Log.d("sad", "MyAsyncTask: "+ykapat);

        manager = ((Activity) context).getFragmentManager();
        fragment_wsDialog = new Fragment_WSDialog();
        fragmentDbEksik = new Fragment_DBEksik();
        fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
    }

    /**
     * Prepares the settings download. The sube argument is not read, and fragment_hatali is
     * created only in this constructor.
     */
    public MyAsyncTask(int sube, Context context) {
        this.context = context;
        database = new Database(context);
        manager = ((Activity) context).getFragmentManager();
        fragment_wsDialog = new Fragment_WSDialog();
        fragmentDbEksik = new Fragment_DBEksik();
        fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
        fragment_hatali = new Fragment_Hatali();

        NAME_SPACE = context.getResources().getString(R.string.NAME_SPACE);
        SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION);
        METHODNAME = context.getResources().getString(R.string.METHODNAME);

        // the branch id is taken from the stored settings, not from the argument
        String[] son = database.Get_Ayarlar();
        URL = son[0].toString();
        // Integer.parseInt throws NumberFormatException if the stored branch id is not a number,
        // so the task fails to build before any request is made.
        subeID = Integer.parseInt(son[1].toString());

        tumMasalar = "SELECT M.a_id, M.a_durum,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = "
                + subeID + "  ORDER BY M.a_kod";

        // Lists the users linked to the branch. A missing cash desk or bank id becomes -1, so
        // columns 4 and 5 parse as int. The column order must match the indices used in the
        // kullanicilar branch of onPostExecute.
        kullanicilar = "SELECT KULLANICI.a_id, KULLANICI.a_kod, KULLANICI.a_adi, KULLANICI.a_sifre,isnull((KULLANICI.a_kasaid),-1) as kasaid , isnull((KULLANICI.a_bankaid),-1) as bankaid FROM tbl_user AS KULLANICI INNER JOIN tbl_001_men_sube_user AS SKULLANICI ON KULLANICI.a_id = SKULLANICI.a_uid WHERE SKULLANICI.a_sid = "
                + subeID
                + " GROUP BY KULLANICI.a_id, KULLANICI.a_kod, KULLANICI.a_adi, KULLANICI.a_sifre,KULLANICI.a_kasaid,KULLANICI.a_bankaid";
        // Lists active finished products (a_tur 'MAMUL') served by a kitchen of this branch; the
        // GROUP BY folds duplicates when a product belongs to several kitchens. The 14 columns map
        // to cols[0] through cols[13] in onPostExecute, where columns 6, 7, 8 and 13 are parsed as
        // float.
        stoklar = "SELECT S.a_id, S.a_kod,  S.a_adi,S.a_birim, S.a_barkod, S.a_okod, S.a_sisk, S.a_sakdvor,S.a_sfiyat, S.a_grup1, S.a_grup2,  S.a_grup3, S.a_grup4, S.a_kalan "
                + "FROM tbl_001_stok AS S INNER JOIN tbl_001_men_urunmutfak ON S.a_id =tbl_001_men_urunmutfak.a_sid INNER JOIN tbl_001_men_mutfak ON tbl_001_men_urunmutfak.a_mid = tbl_001_men_mutfak.a_id "
                + "WHERE S.a_akpas = 'Aktif' AND tbl_001_men_mutfak.a_sube = "
                + subeID
                + " "
                + " AND S.a_tur = 'MAMUL' GROUP BY S.a_id, S.a_kod, S.a_adi, S.a_birim, S.a_barkod, S.a_okod, S.a_sisk, S.a_sakdvor, S.a_sfiyat, S.a_grup1, S.a_grup2, S.a_grup3, S.a_grup4, S.a_kalan";
        // Returns eight columns per row: the user id and seven permission flags. Each flag that is
        // empty or null comes back as 'Hayır', so those seven stored values are not blank.
        yetkiler = "select isnull(a_userid,'Hayır')  AS USERID, (SELECT CASE WHEN a_iptal =''  THEN 'Hayır' ELSE ISNULL((a_iptal),'Hayır')   END)  AS IPTAL, "
                + "(SELECT CASE WHEN a_tutkap ='' THEN 'Hayır' ELSE ISNULL((a_tutkap),'Hayır')   END)  AS TUTARKAPAT, "
                + "(SELECT CASE WHEN a_urukap ='' THEN 'Hayır' ELSE ISNULL((a_urukap),'Hayır')   END)  AS URUNKAPAT, "
                + "(SELECT CASE WHEN a_adiyaz ='' THEN 'Hayır' ELSE ISNULL((a_adiyaz),'Hayır')   END)  AS ADISYONYAZ,"
                + "(SELECT CASE WHEN a_mutyaz ='' THEN 'Hayır' ELSE ISNULL((a_mutyaz),'Hayır')   END)  AS MUTFAKYAZDIR, "
                + "(SELECT CASE WHEN a_bedelsiz ='' THEN 'Hayır' ELSE ISNULL((a_bedelsiz),'Hayır')   END)  AS BEDELSIZ, "
                + "(SELECT CASE WHEN a_ikram ='' THEN 'Hayır' ELSE ISNULL((a_ikram),'Hayır')   END)  AS IKRAM  from tbl_001_men_yetki_user";

        // Returns the person count question, the four default product group names and the menu
        // sort order. An empty group setting comes back as 'Tümü', the same name onPostExecute
        // gives the -1 row it inserts first in each group table.
        tanimlar = "select a_kisisay AS kisiSor, ( "
                + " SELECT CASE WHEN a_sgrup1 <> '' THEN a_sgrup1 WHEN a_sgrup1 = ''  THEN 'Tümü'  ELSE ISNULL((SELECT a_adi FROM tbl_001_stoktur  WHERE a_adi = a_sgrup1 ), 'null') END   ) AS grup1Adi, "
                + "(  SELECT CASE WHEN a_sgrup2 <> '' THEN a_sgrup2 WHEN a_sgrup2 = ''  THEN 'Tümü'  ELSE ISNULL((SELECT a_adi FROM tbl_001_stoktur1 WHERE a_adi = a_sgrup2 ), 'null') END   ) AS grup2Adi,  "
                + " ( SELECT CASE WHEN a_sgrup3 <> '' THEN a_sgrup3 WHEN a_sgrup3 = ''  THEN 'Tümü'   ELSE ISNULL((SELECT a_adi FROM tbl_001_stoktur2 WHERE a_adi = a_sgrup3 ), 'null') END   ) AS grup3Adi,"
                + " ( SELECT CASE WHEN a_sgrup4 <> '' THEN a_sgrup4 WHEN a_sgrup4 = ''  THEN 'Tümü'   ELSE ISNULL((SELECT a_adi FROM tbl_001_stoktur3 WHERE a_adi = a_sgrup4 ), 'null') END   ) AS grup4Adi, "
                + " a_menusirala AS SIRALAMA  FROM tbl_001_men_tanim AS MENTANIM";

        // Lists first-level groups with at least one active MAMUL product in a kitchen of this
        // branch, skipping groups whose a_uyar is 'Evet' and groups with blank names. Rows are
        // ordered by code with the columns id, name and code.
        grup1 = "SELECT  T.a_id, T.a_adi,T.a_kod FROM tbl_001_stoktur AS T INNER JOIN tbl_001_stok AS S ON T.a_adi = S.a_grup1 "
                + "INNER JOIN tbl_001_men_urunmutfak ON S.a_id =tbl_001_men_urunmutfak.a_sid INNER JOIN tbl_001_men_mutfak ON tbl_001_men_urunmutfak.a_mid = tbl_001_men_mutfak.a_id "
                + "WHERE (T.a_uyar <> 'Evet') AND tbl_001_men_mutfak.a_sube = "
                + subeID
                + " "
                + "AND (S.a_akpas = 'Aktif') AND (S.a_tur = 'MAMUL') GROUP BY T.a_id, T.a_adi,T.a_kod  HAVING (T.a_adi <> '') AND (COUNT(S.a_grup1) > 0)  ORDER BY T.a_kod";
        // Second-level groups, filtered the same way, with the parent id a_gid first, so each row
        // has four columns.
        grup2 = "SELECT  T.a_gid, T.a_id, T.a_adi,T.a_kod "
                + "FROM tbl_001_stoktur1 AS T INNER JOIN  tbl_001_stok AS S ON T.a_adi = S.a_grup2 INNER JOIN tbl_001_men_urunmutfak ON S.a_id = tbl_001_men_urunmutfak.a_sid INNER JOIN tbl_001_men_mutfak ON tbl_001_men_urunmutfak.a_mid = tbl_001_men_mutfak.a_id "
                + "WHERE (S.a_akpas = 'Aktif') AND tbl_001_men_mutfak.a_sube = "
                + subeID
                + " "
                + " AND (S.a_tur = 'MAMUL') GROUP BY T.a_gid, T.a_id,T.a_kod, T.a_adi HAVING (T.a_adi <> '') AND (COUNT(S.a_grup2) > 0) ORDER BY T.a_kod";
        // Third-level groups with two parent id columns before id, name and code, so each row has
        // five columns.
        grup3 = "SELECT  T.a_gid, T.a_gid1, T.a_id, T.a_adi,T.a_kod  FROM tbl_001_stoktur2 AS T INNER JOIN tbl_001_stok AS S ON T.a_adi = S.a_grup3 INNER JOIN tbl_001_men_urunmutfak ON S.a_id = tbl_001_men_urunmutfak.a_sid INNER JOIN tbl_001_men_mutfak ON tbl_001_men_urunmutfak.a_mid = tbl_001_men_mutfak.a_id "
                + " WHERE (S.a_akpas = 'Aktif') AND tbl_001_men_mutfak.a_sube = "
                + subeID
                + " AND (S.a_tur = 'MAMUL') "
                + " GROUP BY T.a_gid, T.a_gid1, T.a_id, T.a_adi ,T.a_kod HAVING (T.a_adi <> '') AND (COUNT(S.a_grup3) > 0) ORDER BY T.a_kod";
        // Fourth-level groups with three parent id columns, so each row has six columns, matching
        // the six arguments of addGrup4.
        grup4 = "SELECT  T.a_gid, T.a_gid1, T.a_gid2, T.a_id, T.a_adi,T.a_kod FROM tbl_001_stoktur3 AS T INNER JOIN tbl_001_stok AS S ON T.a_adi = S.a_grup4 "
                + "INNER JOIN tbl_001_men_urunmutfak ON S.a_id = tbl_001_men_urunmutfak.a_sid INNER JOIN tbl_001_men_mutfak ON tbl_001_men_urunmutfak.a_mid = tbl_001_men_mutfak.a_id "
                + "WHERE (S.a_akpas = 'Aktif')  "
                + "AND (tbl_001_men_mutfak.a_sube ="
                + subeID
                + " "
                + "AND (S.a_tur = 'MAMUL') ) GROUP BY T.a_gid, T.a_gid1, T.a_gid2, T.a_id, T.a_adi,T.a_kod HAVING (T.a_adi <> '') AND (COUNT(S.a_grup4) > 0) ORDER BY T.a_kod";
        // Lists the tables of the branch whose a_x, a_y, a_w and a_h are all non-zero, in six
        // columns; a missing a_adsbas comes back as 0.
        masalar = "SELECT tbl_001_men_masa.a_id, tbl_001_men_masa.a_yerid, tbl_001_men_masa.a_kod, tbl_001_men_masa.a_adi,  tbl_001_men_masa.a_durum,isnull((tbl_001_men_masa.a_adsbas),0) "
                + "FROM tbl_001_men_masa INNER JOIN tbl_001_sube ON tbl_001_men_masa.a_sube = tbl_001_sube.a_id WHERE tbl_001_sube.a_id = " + subeID + " and tbl_001_men_masa.a_x <> 0 and tbl_001_men_masa.a_y<>0  and tbl_001_men_masa.a_w<>0  and tbl_001_men_masa.a_h<>0";
        // Lists the places of the branch that contain at least one table with non-zero a_x and
        // a_y, ordered by a_sira and then by name.
        mekanlar = "SELECT MEKAN.a_id,MEKAN.a_kod,MEKAN.a_adi,MEKAN.a_sira FROM tbl_001_men_masayer AS MEKAN ,tbl_001_men_masa AS MASA WHERE MEKAN.a_sube=" + subeID + " AND MASA.a_yerid=MEKAN.a_id AND MASA.a_x<>0 " +
                "AND MASA.a_y <> 0  GROUP BY MEKAN.a_id,MEKAN.a_kod,MEKAN.a_adi,MEKAN.a_sira HAVING COUNT(MASA.a_adi) >0 ORDER BY MEKAN.a_sira,MEKAN.a_adi";

        // Three columns: id, code and name. The first two are parsed as int.
        iptalneden = "select a_id , a_kod, a_adi from tbl_001_men_iptal_neden";



        // Two columns: product id, parsed as int, and note text.
        Urundetay = "select a_sid,a_not from tbl_001_men_urundetay";
    }

    /**
     * Runs on the UI thread once per publishProgress call in doInBackground. It forwards a
     * message, a title, the total row count and the current line index to the static
     * Activity_Ayarlar.fragmentPassData, so that receiver must be set before a download starts.
     * Only the download queries are matched; m_masa, masaDURUM and ykapat send nothing. Example: a
     * users reply with 3 data lines produces sendData calls with (…, 3, 1), (…, 3, 2) and (…, 3,
     * 3).
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (sorgu.equals(kullanicilar)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Kullanıcılar Aktarılıyor...", "Kullanıcılar", count,
                    values[0]);
        } else if (sorgu.equals(mekanlar)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Mekanlar Aktarılıyor...", "Mekanlar", count, values[0]);
        } else if (sorgu.equals(masalar)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Masalar Aktarılıyor...", "Masalar", count, values[0]);
        } else if (sorgu.equals(grup1)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Gruplar Aktarılıyor...", "Grup1", count, values[0]);
        } else if (sorgu.equals(grup2)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Gruplar Aktarılıyor...", "Grup2", count, values[0]);
        } else if (sorgu.equals(grup3)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Gruplar Aktarılıyor...", "Grup3", count, values[0]);
        } else if (sorgu.equals(grup4)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Gruplar Aktarılıyor...", "Grup4", count, values[0]);
        } else if (sorgu.equals(stoklar)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Stoklar Aktarılıyor...", "Stoklar", count, values[0]);
        } else if (sorgu.equals(yetkiler)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Kullanıcı Yetkileri Aktarılıyor...",
                    "Kullanıcı Yetkileri", count, values[0]);
        } else if (sorgu.equals(tanimlar)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Tanımlar Aktarılıyor...", "Tanımlar", count, values[0]);
        } else if (sorgu.equals(iptalneden)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "İptal Nedenleri Aktarılıyor...", "İptal Nedenleri",
                    count, values[0]);
        } else if (sorgu.equals(Urundetay)) {
            Activity_Ayarlar.fragmentPassData.sendData(
                    "Ürün Detayları Aktarılıyor...", "Ürün Detayları", count,
                    values[0]);
        }
    }

    /**
     * Runs on the UI thread only if doInBackground finished without cancelling, so a failed call
     * never reaches it. The reply is split into lines and the first line is not stored, so
     * rows.length > 1 means at least one data line. Each data line is split on tabs into columns
     * whose order follows the query that was sent. The branches are tested in order and only the
     * first match runs.
     */
    @Override
    protected void onPostExecute(String result) {
        // Example: "h\tx\r\n1\tA\r\n2\tB" splits into three lines. An empty reply gives one empty
        // line, so rows.length is 1, not 0.
        String[] rows = result.split("\\r?\\n");


        // Payment pre-check: the reply to masaDURUM decides between sending the close command and
        // reloading the tables. A reply with no data line does nothing.
        if (sorgu.equals(masaDURUM)){
            if (rows.length > 1) {
                String[] cols = new String[1];
                // Only the last line's columns survive this loop. A COUNT without GROUP BY returns
                // one row, so cols[0] holds that count.
                for (int i = 1; i < rows.length; i++) {
                    cols = rows[i].toString().split(String.valueOf('\t'));
                }
                Log.d("verilerdeneme", "masadurum myasynctak : "+cols[0].toString());
                // A count above 0 means the adisyon still has rows, so the close command is sent
                // with the same payment values and a "taking payment" dialog is shown. sayac is
                // reset first so the new call gets its full retries.
                if (Integer.parseInt(cols[0].toString()) > 0) {
                    SaveSetting.sayac =0;
                    Log.d("ykapat", "onPostExecute: "+ykapat);
                    new MyAsyncTask(userID,masaID,PDA,kasaID,ntutar,bankaID,btutar,adsNO,varID,context).execute(ykapat);
                    fragment_wsDialog = new Fragment_WSDialog();
                    Bundle data = new Bundle();
                    data.putString("name","Ödeme Alınıyor...");
                    fragment_wsDialog.setArguments(data);
                    fragment_wsDialog.show(((Activity)context).getFragmentManager(), "wsDialog");
                } else {
                    // A count of 0 means the table is already closed, so a notice is shown and the
                    // tables of the selected place are reloaded instead of taking a payment.
                    fragment_wsDialog = new Fragment_WSDialog();
                    Bundle data = new Bundle();
                    data.putString("name","Masa Kapatılmış , Mekana geri yönlendiriliyorsunuz...");
                    fragment_wsDialog.setArguments(data);
                    fragment_wsDialog.show(((Activity)context).getFragmentManager(), "wsDialog");

                    mekanID = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                    SaveSetting.sayac = 0;
                    // The refresh uses SaveSetting.SUBEID and SaveSetting.secilenMekanID and runs
                    // with its own m_masa, so the text matches in its onPostExecute.
                    MyAsyncTask masalarTask = new MyAsyncTask(SaveSetting.SUBEID, SaveSetting.secilenMekanID, context);
                    masalarTask.execute(masalarTask.m_masa);
                }
            }


        } else
            if (sorgu.equalsIgnoreCase(ykapat)) {
                // The service answers the close command with the text True or False, compared
                // ignoring case. Any other reply changes nothing on screen.
                Log.d("cevap", ""+result);
                if (result.equalsIgnoreCase("True")){
                    SaveSetting.sayac = 0;
                    // The place id comes from the first entry of SaveSetting.masaList, so that
                    // list must not be empty. The rebuilt m_masa equals the text the new task
                    // builds from the same ids, which lets its onPostExecute match it and open the
                    // table screen.
                    mekanID = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());
                    subeID = SaveSetting.SUBEID;

                    m_masa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + subeID + "  AND M.a_yerid="+mekanID+" ORDER BY M.a_kod";

                    new MyAsyncTask(subeID, mekanID, context).execute(m_masa);
                }else if(result.equalsIgnoreCase("False")){
                    // The progress dialog is found by its tag and detached before the error dialog
                    // is shown. If no dialog has that tag, the transaction is begun but not
                    // committed.
                    fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Ödeme Alınamadı Sonra Tekrar deneyin...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            }else // KULLANICI TANIMLARI DÖNDÜ ************************KULLANICI TANIMLARI**************************************************************************
            if (sorgu.equalsIgnoreCase(kullanicilar)) {
                // The local users table is cleared only after a reply with data lines, so an empty
                // or error reply keeps the previous users.
                if (rows.length > 1) {
                    database.DeleteTable("tbl_user");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        // cols[4] and cols[5] always parse here because the query turns missing
                        // cash desk and bank ids into -1.
                        database.addUSER(Integer.parseInt(cols[0].toString()),
                                cols[1].toString(), cols[2].toString(), cols[3]
                                        .toString(), Integer.parseInt(cols[4]
                                        .toString()), Integer.parseInt(cols[5]
                                        .toString()));
                    }
                    // The next step is the tables. Resetting sayac at each successful step makes
                    // the retry limit apply per step, not to the whole download.
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(masalar);
                } else if (rows.length == 1 && !"".equalsIgnoreCase(rows[0].toString()) ) {
                    Log.d("sorgu", "" + rows.length);
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Kullanıcı Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else // MASA TANIMLARI DÖNDÜ ************************MASA TANIMLARI*******************************************************************************
            if (sorgu.equals(masalar)) {
                // Same pattern as users: the local table is replaced only when data lines arrive,
                // with six columns per line.
                if (rows.length > 1) {
                    database.DeleteTable("tbl_masa");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addMASA(Integer.parseInt(cols[0].toString()),
                                Integer.parseInt(cols[1].toString()), cols[2]
                                        .toString(), cols[3].toString(), cols[4]
                                        .toString(), Integer.parseInt(cols[5]
                                        .toString()));
                    }
                    SaveSetting.sayac = 0;
                    // The next step is the places.
                    new MyAsyncTask(subeID, context).execute(mekanlar);
                } else if (rows.length == 1) {
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Masa Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else // MEKAN TANIMLARI DÖNDÜ ************************MEKAN TANIMLARI*****************************************************************************
            if (sorgu.equals(mekanlar)) {
                if (rows.length > 1) {
                    // Each place line has four columns; the last, a_sira, is parsed as int.
                    database.DeleteTable("tbl_mekan");
                    for (int i = 1; i < rows.length; i++) {
                        System.out.println("mekanlar" + result);
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addMEKAN(Integer.parseInt(cols[0].toString()),
                                cols[1].toString(), cols[2].toString(), Integer
                                        .parseInt(cols[3].toString()));
                    }
                    SaveSetting.sayac = 0;
                    // The next step is the first group level.
                    new MyAsyncTask(subeID, context).execute(grup1);

                } else if (rows.length == 1) {
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Mekan Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else // GRUP1 DÖNDÜ***********************GRUP1****************************GRUP1***************************GRUP1*******************************
            if (sorgu.equals(grup1)) {
                // The 'Tümü' row with id -1 and code "-1" goes in before the server rows, so each
                // group table holds at least that row after this step.
                if (rows.length > 1) {
                    database.DeleteTable("tbl_grup1");
                    database.addGrup1(-1, "Tümü", "-1");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addGrup1(Integer.parseInt(cols[0].toString()),
                                cols[1].toString(), cols[2].toString());
                    }
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup2);
                } else if (rows.length == 1) {
                    database.DeleteTable("tbl_grup1");
                    database.addGrup1(-1, "Tümü", "-1");
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup2);
                }
            } else // GRUP2 DÖNDÜ***************************GRUP2***************************GRUP2*****************************GRUP2**********************
            if (sorgu.equals(grup2)) {
                if (rows.length > 1) {
                    database.DeleteTable("tbl_grup2");
                    // The 'Tümü' row of each level also gets -1 for every parent id column.
                    database.addGrup2(-1, -1, "Tümü", "-1");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addGrup2(Integer.parseInt(cols[0].toString()),
                                Integer.parseInt(cols[1].toString()), cols[2]
                                        .toString(), cols[3].toString());
                    }
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup3);
                } else if (rows.length == 1) {
                    database.DeleteTable("tbl_grup2");
                    database.addGrup2(-1, -1, "Tümü", "-1");
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup3);
                }
            } else // GRUP3 DÖNDÜ***************************GRUP3***************************GRUP3*****************************GRUP3**********************
            if (sorgu.equals(grup3)) {
                // The third level takes two parent ids, parsed from cols[0] and cols[1], followed
                // by id, name and code.
                if (rows.length > 1) {
                    database.DeleteTable("tbl_grup3 ");
                    database.addGrup3(-1, -1, -1, "Tümü", "-1");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addGrup3(Integer.parseInt(cols[0].toString()),
                                Integer.parseInt(cols[1].toString()), Integer
                                        .parseInt(cols[2].toString()), cols[3]
                                        .toString(), cols[4].toString());
                    }
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup4);
                } else if (rows.length == 1) {
                    database.DeleteTable("tbl_grup3");
                    database.addGrup3(-1, -1, -1, "Tümü", "-1");
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(grup4);
                }
            } else // GRUP4 DÖNDÜ*******************************GRUP4*******************************GRUP4*****************************GRUP4*****************
            if (sorgu.equals(grup4)) {
                // After the fourth level the chain moves to products.
                if (rows.length > 1) {
                    database.DeleteTable("tbl_grup4");
                    database.addGrup4(-1, -1, -1, -1, "Tümü", "-1");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        database.addGrup4(Integer.parseInt(cols[0].toString()),
                                Integer.parseInt(cols[1].toString()), Integer
                                        .parseInt(cols[2].toString()), Integer
                                        .parseInt(cols[3].toString()), cols[4]
                                        .toString(), cols[5].toString());
                    }
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(stoklar);
                } else if (rows.length == 1) {
                    database.DeleteTable("tbl_grup4");
                    database.addGrup4(-1, -1, -1, -1, "Tümü", "-1");
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(stoklar);
                }
            } else // STOKLAR DÖNDÜ*****************************STOKLAR**************************STOKLAR**********************STOKLAR*******************
            if (sorgu.equals(stoklar)) {
                if (rows.length > 1) {
                    database.DeleteTable("tbl_stok");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        // Fourteen columns per product line. Indices 6, 7, 8 and 13 are parsed as
                        // float, and any text that is not a number throws NumberFormatException
                        // here.
                        database.addSTOK(Integer.parseInt(cols[0].toString()),
                                cols[1].toString(), cols[2].toString(), cols[3]
                                        .toString(), cols[4].toString(),
                                cols[5].toString(), Float.parseFloat(cols[6]
                                        .toString()), Float.parseFloat(cols[7]
                                        .toString()), Float.parseFloat(cols[8]
                                        .toString()), cols[9].toString(),
                                cols[10].toString(), cols[11].toString(),
                                cols[12].toString(), Float.parseFloat(cols[13]
                                        .toString()));
                    }
                    SaveSetting.sayac = 0;
                    Log.d("tanımlar", "" + tanimlar);
                    // The next step is the user permissions.
                    new MyAsyncTask(subeID, context).execute(yetkiler);

                } else if (rows.length == 1) {
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Stok Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else // KULLANICI YETKİLERİ DÖNDÜ**********************YETKİLER***********************YETKİLER**********************YETKİLER************
            if (sorgu.equals(yetkiler)) {
                if (rows.length > 1) {
                    database.DeleteTable("tbl_user_yetki");
                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        // Eight columns: the user id parsed as int and seven flag texts.
                        database.addUSERYETKI(
                                Integer.parseInt(cols[0].toString()),
                                cols[1].toString(), cols[2].toString(), cols[3]
                                        .toString(), cols[4].toString(),
                                cols[5].toString(), cols[6].toString(), cols[7]
                                        .toString());
                    }
                    SaveSetting.sayac = 0;
                    Log.d("tanımlar", "" + tanimlar);
                    // The next step is the general settings.
                    new MyAsyncTask(subeID, context).execute(tanimlar);

                } else if (rows.length == 1) {
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Kullanıcı Yetki Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            } else // TANIMLAR DÖNDÜ************************TANIMLAR**************************TANIMLAR****************************TANIMLAR***************

            if (sorgu.equals(tanimlar)) {
                if (rows.length > 1) {
                    database.DeleteTable("men_tanim");


                    for (int i = 1; i < rows.length; i++) {
                        String[] cols = rows[i].toString().split(
                                String.valueOf('\t'));
                        // Every line is stored with id 1, with the person count question, four
                        // group names and sort order as text.
                        database.addTanim(1, cols[0].toString().toString(),
                                cols[1].toString(), cols[2].toString(),
                                cols[3].toString(), cols[4].toString(),
                                cols[5].toString());
                    }
                    SaveSetting.sayac = 0;
                    // The next step is the product notes.
                    new MyAsyncTask(subeID, context).execute(Urundetay);
                } else if (rows.length == 1) {
                    Log.d("deneme123", "onPostExecute: "+rows[0].toString());
                    fragment_wsDialog = (Fragment_WSDialog) manager
                            .findFragmentByTag("wsDialog");
                    FragmentTransaction ft = manager.beginTransaction();
                    if (fragment_wsDialog != null) {
                        ft.detach(fragment_wsDialog);
                        ft.commit();
                    }
                    fragment_hatali = new Fragment_Hatali();
                    Bundle data = new Bundle();
                    data.putString("name","Adisyon Genel Tanımları Hatalı...");
                    fragment_hatali.setArguments(data);
                    fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                }
            }else // ürün DÖNDÜ************************ürün**************************ürün****************************ürün***************
                if (sorgu.equals(Urundetay)) {

                    // Product notes are replaced only when data lines come back, and the chain
                    // moves on to cancel reasons either way. This step has no error dialog.
                    if (rows.length > 1) {
                        database.DeleteTable("men_urun_detay");

                        for (int i = 1; i < rows.length; i++) {
                            String[] cols = rows[i].toString().split(
                                    String.valueOf('\t'));
                            database.addUrunDETAY(Integer.parseInt(cols[0]), cols[1]
                                    .toString());
                        }
                    }
                    SaveSetting.sayac = 0;
                    new MyAsyncTask(subeID, context).execute(iptalneden);
                } else // İPTAL NEDENLERİ DÖNDÜ************************İPTAL NEDENLERİ**********************İPTAL NEDENLERİ*************************İPTAL NEDENLERİ**********************
                if (sorgu.equals(iptalneden)) {
                    // This is the last download step; success here ends the chain.
                    if (rows.length > 1) {

                        database.DeleteTable("men_iptal_neden");
                        // A placeholder reason with id 0 and code 0 is inserted before the server
                        // rows, so the cancel reason list has a first entry that prompts for a
                        // choice.
                        database.addIPTALNEDEN(0, 0, "Ürün İptal Nedeni Seçiniz...");

                        for (int i = 1; i < rows.length; i++) {
                            String[] cols = rows[i].toString().split(
                                    String.valueOf('\t'));
                            database.addIPTALNEDEN(
                                    Integer.parseInt(cols[0].toString()),
                                    Integer.parseInt(cols[1].toString()),
                                    cols[2].toString());
                        }
                        fragment_wsDialog = (Fragment_WSDialog) manager
                                .findFragmentByTag("wsDialog");
                        FragmentTransaction ft = manager.beginTransaction();
                        if (fragment_wsDialog != null) {
                            ft.detach(fragment_wsDialog);
                            ft.commit();
                        }

                        // The download is finished: the progress dialog is detached and the login
                        // screen starts with FLAG_ACTIVITY_CLEAR_TOP, which removes activities
                        // above an existing login instance in the task.
                        Intent i = new Intent(context, Activity_Login.class);
                        i.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        context.startActivity(i);
                    } else if (rows.length == 1) {
                        fragment_wsDialog = (Fragment_WSDialog) manager
                                .findFragmentByTag("wsDialog");
                        FragmentTransaction ft = manager.beginTransaction();
                        if (fragment_wsDialog != null) {
                            ft.detach(fragment_wsDialog);
                            ft.commit();
                        }
                        fragment_hatali = new Fragment_Hatali();
                        Bundle data = new Bundle();
                        data.putString("name","İptal Neden Tanımları Hatalı...");
                        fragment_hatali.setArguments(data);
                        fragment_hatali.show(((Activity) context).getFragmentManager(), "wsHatali");
                    }
                } else if (sorgu.equalsIgnoreCase(m_masa)) {
                    if (rows.length > 1) {
                        ArrayList<Get_Masalar> masalist = new ArrayList<>();
                        Get_Masalar mas = new Get_Masalar();
                        for (int i = 1; i < rows.length; i++) {
                            String[] cols = rows[i].toString().split(String.valueOf('\t'));
                            mas.setA_id(Integer.parseInt(cols[0].toString()));
                            mas.setA_durum(cols[1].toString());
                            mas.setA_adsbas(Integer.parseInt(cols[2].toString()));
                            masalist.add(mas);
                            Activity_Splash.database.MASAGUNCEL(masalist.get(i-1).getA_id(), masalist.get(i-1).getA_durum(),masalist.get(i-1).getA_adsbas());
                        }
                        fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                        FragmentTransaction ft = manager.beginTransaction();
                        if (fragment_wsDialog != null) {
                            ft.detach(fragment_wsDialog);
                            ft.commit();
                        }


                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing table screen and removes
                        // activities above it, such as the payment screen.
                        Intent i = new Intent(context, Activity_Masa.class);
                        i.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        context.startActivity(i);


                    }
                } else if (sorgu.equalsIgnoreCase(m_masa)) {
                    if (rows.length > 1) {
                        ArrayList<Get_Masalar> masalist = new ArrayList<>();
                        Get_Masalar mas = new Get_Masalar();
                        for (int i = 1; i < rows.length; i++) {
                            String[] cols = rows[i].toString().split(String.valueOf('\t'));
                            mas.setA_id(Integer.parseInt(cols[0].toString()));
                            mas.setA_durum(cols[1].toString());
                            mas.setA_adsbas(Integer.parseInt(cols[2].toString()));
                            masalist.add(mas);
                            Activity_Splash.database.MASAGUNCEL(masalist.get(i-1).getA_id(), masalist.get(i-1).getA_durum(),masalist.get(i-1).getA_adsbas());
                        }
                        fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                        FragmentTransaction ft = manager.beginTransaction();
                        if (fragment_wsDialog != null) {
                            ft.detach(fragment_wsDialog);
                            ft.commit();
                        }


                        Intent i = new Intent(context, Activity_Masa.class);
                        i.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        context.startActivity(i);


                    }
                }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs off the UI thread. It sends params[0] as the sq argument and the fixed text "d" as
     * TabloName to METHODNAME using SOAP 1.1, then returns the reply text; only the first
     * parameter is used. One progress step is published per data line with a 100 ms pause after
     * each, so a 50-line reply adds about 5 seconds before onPostExecute runs.
     */
    @Override
    protected String doInBackground(String... params) {

        SoapObject request = new SoapObject(NAME_SPACE, METHODNAME);

        PropertyInfo pi = new PropertyInfo();
        pi.setName("sq");
        pi.setType(String.class);
        pi.setValue(params[0]);
        // sorgu is set before the call so the failure handler, onProgressUpdate and onPostExecute
        // all know which request this was.
        sorgu = pi.getValue().toString();
        System.out.println("params" + sorgu);
        request.addProperty(pi);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("TabloName");
        pi2.setType(String.class);
        pi2.setValue("d");
        request.addProperty(pi2);

        SoapSerializationEnvelope envelope =
                new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // SaveSetting.TimeOut is passed to ksoap2 as the HTTP timeout in milliseconds.
        HttpTransportSE httpTransport = new HttpTransportSE(URL, SaveSetting.TimeOut);

        // Reset before the call so that a failed call returns an empty string.
        ResponseParam = "";
        try {
            Log.e("KSOAP-CALL", "Call Ready");

            httpTransport.call(SOAP_ACTION, envelope);
            // The reply must be a simple value. Any other response type throws ClassCastException,
            // which the catch below handles like a network failure.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            ResponseParam = response.toString();
            String[] rowCount = ResponseParam.split("\\r?\\n");
            // count is the line count minus the first line. For example, 4 lines give count 3 and
            // progress steps 1, 2 and 3; a one-line reply gives 0 and no progress.
            count = rowCount.length - 1;
            if (count > 0) {
                for (int i = 1; i <= rowCount.length - 1; i++) {
                    publishProgress(i);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            // cancel(false) marks the task cancelled, so AsyncTask calls onCancelled instead of
            // onPostExecute. The retry and the dialog run on the UI thread because they start
            // tasks and show fragments.
            cancel(false);
            ((Activity) context).runOnUiThread(new Runnable() { @Override public void run() {
            // Trace with sayac at 0: the first failure retries and sets it to 1, the second
            // retries and sets it to 2, and the third shows the connection-lost dialog. So one
            // request is sent at most three times unless a success resets the counter in between.
            if (SaveSetting.sayac < 2) {
                Log.e("KSOAP-CALL", "Call unsuccesful");

                // Each retry is built with the constructor that produced the failed text, so the
                // new task's fields equal that text and its onPostExecute finds the right branch.
                // A text not listed here starts no retry but still raises the counter.
                if (sorgu.equalsIgnoreCase(kullanicilar)) {
                    new MyAsyncTask(subeID, context).execute(kullanicilar);
                } else if (sorgu.equalsIgnoreCase(stoklar)) {
                    new MyAsyncTask(subeID, context).execute(stoklar);
                } else if (sorgu.equalsIgnoreCase(tanimlar)) {
                    new MyAsyncTask(subeID, context).execute(tanimlar);
                } else if (sorgu.equalsIgnoreCase(grup1)) {
                    new MyAsyncTask(subeID, context).execute(grup1);
                } else if (sorgu.equalsIgnoreCase(grup2)) {
                    new MyAsyncTask(subeID, context).execute(grup2);
                } else if (sorgu.equalsIgnoreCase(grup3)) {
                    new MyAsyncTask(subeID, context).execute(grup3);
                } else if (sorgu.equalsIgnoreCase(grup4)) {
                    new MyAsyncTask(subeID, context).execute(grup4);
                } else if (sorgu.equalsIgnoreCase(masalar)) {
                    new MyAsyncTask(subeID, context).execute(masalar);
                } else if (sorgu.equalsIgnoreCase(mekanlar)) {
                    new MyAsyncTask(subeID, context).execute(mekanlar);
                } else if (sorgu.equalsIgnoreCase(iptalneden)) {
                    new MyAsyncTask(subeID, context).execute(iptalneden);
                }else if (sorgu.equalsIgnoreCase(m_masa)) {
                    new MyAsyncTask(subeID, mekanID, context).execute(m_masa);
                }else if (sorgu.equalsIgnoreCase(ykapat)) {
                    new MyAsyncTask(userID,masaID,PDA,kasaID,ntutar,bankaID,btutar,adsNO,varID,context).execute(ykapat);
                }
                SaveSetting.sayac++;
            } else {
                // Once the retries are used up, the progress dialog is detached and a
                // connection-lost dialog is shown under the tag baglantikoptu.
                fragment_wsDialog = (Fragment_WSDialog) manager.findFragmentByTag("wsDialog");
                        FragmentTransaction ft = manager.beginTransaction();
                        if (fragment_wsDialog != null) {
                            ft.detach(fragment_wsDialog);
                            ft.commit();
                        }
                fragment_baglantiKoptu = new Fragment_BaglantiKoptu();
                Bundle data = new Bundle();
                data.putString("name", "Ağa Ulaşılamıyor Tekrar Deneyin...");
                fragment_baglantiKoptu.setArguments(data);
                fragment_baglantiKoptu.show(((Activity) context).getFragmentManager(), "baglantikoptu");
                Log.e("KSOAP-CALL", "Call canceled" + ResponseParam);


            }
            }});


        }

        if (sorgu.equals(tumMasalar)) {
            Log.d("kontrol", "return");
        }

        // Returns the raw reply, or an empty string after a failure. In the failure case
        // onPostExecute does not run because the task was cancelled.
        return ResponseParam;
    }
}
