/*
 * Holds process-wide state in public static fields that activities read and write directly: the
 * logged-in user and permissions, branch and shift, selected table and menu entry, print type, and
 * the order-line lists. Nothing here is synchronized or persisted, so each value lasts only while
 * the process runs, and each write replaces what every other screen sees.
 */
package tr.net.alrorio.adisyon;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Database.Get_AdisyonNo;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Database.Get_Popup;
import tr.net.alrorio.adisyon.Database.Get_UrunDetay;

public class SaveSetting {

    // Kullanıcı bilgisi ============================================================================
    public static int KullaniciID= 0;
    public static String yetki_TUTKAP;
    public static String yetki_URUKAP;
    public static String yetki_ADIYAZ;
    public static String yetki_MUTYAZ;
    public static String yetki_BEDELSIZ;
    public static String yetki_IKRAM;
    public static String yetki_IPTAL;

    // Müşteri bağımlı bilgileri ====================================================================
    public static int SUBEID = 0;
    public static int VardiyaID = 0;
    public static String macadres = "";
    public static String font = "AverageSans";
    public static String MenuSiralamasi = "";

    /**
     * Activity_Ayarlar resets sayac to 0 just before it starts MyAsyncTask.
     */
    public static int sayac = 0;

    //MASALAR =======================================================================================
    public static int MASAID=0;
    public static int MasadakiKisisayisi=1;
    public static float ADISYONTUTAR=0.00f;
    public static ArrayList<Get_Masalar> masaList;
    public static String _adsNot="";
    /**
     * A boxed Float that stays null until assigned, so unboxing it before then throws
     * NullPointerException.
     */
    public static Float ODENENTUTAR;

    //GENEL =========================================================================================
    public static int SecilenMenu=0;
    /**
     * Activity_Detay sets secilenTabsiparis to 1 before it returns to Activity_Siparis;
     * SecilenMenu, just above, is the adisyonList index that Activity_Detay edits, so it must be a
     * valid index when that screen opens.
     */
    public static int secilenTabsiparis=0;
    public static int secilenMekanID=2;
    public static int secilenMekanTab=0;
    public static int adisyonNo=0;
    public static int KatmanYuklemeSirasi=0;

    public static int TimeOut=100000;


    //YAZICI DEĞŞŞKENLERİ============================================================================
    public static String YazdirmaTur="";

    //LİSTELER ======================================================================================
    public static ArrayList<Get_Adisyon> adisyonList= new ArrayList<Get_Adisyon>();
    /**
     * masaList, getAdisyonNo and IptalNeden start as null, while adisyonList, webAdisyonList and
     * UrundetayList start as empty lists.
     */
    public static ArrayList<Get_AdisyonNo> getAdisyonNo;
    public static ArrayList<Get_Adisyon> webAdisyonList= new ArrayList<Get_Adisyon>();
    public static ArrayList<Get_Popup> IptalNeden;
    public static ArrayList<Get_UrunDetay> UrundetayList= new ArrayList<Get_UrunDetay>();

    //POPUP DETAYLARI===============================================================================
    public static String UcuncuDegerTEXT = "";
    public static int ucuncudegerID = 0;
    public static String IkinciDegerTEXT = "";
    public static int ikincidegerID = 0;
    public static String BirinciDegerTEXT = "";
    public static int birincidegerID = 0;
    public static String DorduncuDegerTEXT = "";
    public static int dorduncudegerID = 0;

    public static int suankideger = 1;

    /**
     * Only BASLANGICID4 has an explicit initializer, but all four are static ints and so start at
     * 0 anyway.
     */
    public static int BASLANGICID1,BASLANGICID2,BASLANGICID3,BASLANGICID4 = 0;

    public static int kasaID;
    public static int bankaID;

    public static int masaboyut=0;
    public static int urunboyut=0;

}
