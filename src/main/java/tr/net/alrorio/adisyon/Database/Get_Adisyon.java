/*
 * Holds one record of nineteen fields as a plain mutable bean. One constructor sets every field in
 * declaration order, the no-argument one leaves them at Java defaults, and each field has a
 * matching getter and setter that neither checks nor converts values.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Adisyon {
    /**
     * Fields are package-private, so classes in the Database package can read and write them
     * directly, bypassing the setters.
     */
    int a_mid;
    int a_sira;
    int a_sid;
    String a_yildiz;
    String a_kod;
    String a_adi;
    int a_adet;
    /**
     * These four amounts are float, so sums or products built from them carry single-precision
     * rounding; for example, 0.1f is held as about 0.100000001.
     */
    float a_porsiyon;
    float a_miktar;
    float a_brf;
    float a_tut;
    /**
     * Date and time are kept as separate Strings, so no format and no ordering between them is
     * enforced.
     */
    String a_tarih;
    String a_saat;
    int a_userid;
    String a_not;
    /**
     * This is the only field whose name does not start with a_; its accessors are getUser_a_adi
     * and setUser_a_adi.
     */
    String User_a_adi;
    String a_durum;
    String a_aparatif;
    int a_ADSNO;

    /**
     * Arguments are positional and many share a type (nine Strings, six ints, four floats).
     * Swapping two neighbours such as a_tarih and a_saat compiles without error and silently
     * stores each value in the wrong field.
     */
    public Get_Adisyon(int a_mid,
                       int a_sira,
                       int a_sid, String a_yildiz,
                       String a_kod,
                       String a_adi,
                       int a_adet,
                       float a_porsiyon,
                       float a_miktar,
                       float a_brf,
                       float a_tut,
                       String a_tarih,
                       String a_saat, int a_userid, String a_not, String User_a_adi, String a_durum, String a_aparatif, int a_ADSNO) {
        this.a_mid = a_mid;
        this.a_sira = a_sira;
        this.a_sid = a_sid;
        this.a_yildiz = a_yildiz;
        this.a_kod = a_kod;
        this.a_adi = a_adi;
        this.a_adet = a_adet;
        this.a_porsiyon = a_porsiyon;
        this.a_miktar = a_miktar;
        this.a_brf = a_brf;
        this.a_tut = a_tut;
        this.a_tarih = a_tarih;
        this.a_saat = a_saat;
        this.a_userid = a_userid;
        this.a_not = a_not;
        this.User_a_adi = User_a_adi;
        this.a_durum = a_durum;
        this.a_aparatif = a_aparatif;
        this.a_ADSNO = a_ADSNO;
    }

    /**
     * Leaves ints and floats at zero and Strings null; callers then fill the fields through the
     * setters.
     */
    public Get_Adisyon() {
    }

    public int getA_mid() {
        return a_mid;
    }

    public void setA_mid(int a_mid) {
        this.a_mid = a_mid;
    }

    public int getA_sira() {
        return a_sira;
    }

    public void setA_sira(int a_sira) {
        this.a_sira = a_sira;
    }

    public int getA_sid() {
        return a_sid;
    }

    public void setA_sid(int a_sid) {
        this.a_sid = a_sid;
    }

    public String getA_yildiz() {
        return a_yildiz;
    }

    public void setA_yildiz(String a_yildiz) {
        this.a_yildiz = a_yildiz;
    }

    public String getA_kod() {
        return a_kod;
    }

    public void setA_kod(String a_kod) {
        this.a_kod = a_kod;
    }

    public String getA_adi() {
        return a_adi;
    }

    public void setA_adi(String a_adi) {
        this.a_adi = a_adi;
    }

    public int getA_adet() {
        return a_adet;
    }

    public void setA_adet(int a_adet) {
        this.a_adet = a_adet;
    }

    public float getA_porsiyon() {
        return a_porsiyon;
    }

    public void setA_porsiyon(float a_porsiyon) {
        this.a_porsiyon = a_porsiyon;
    }

    public float getA_miktar() {
        return a_miktar;
    }

    public void setA_miktar(float a_miktar) {
        this.a_miktar = a_miktar;
    }

    public float getA_brf() {
        return a_brf;
    }

    public void setA_brf(float a_brf) {
        this.a_brf = a_brf;
    }

    public float getA_tut() {
        return a_tut;
    }

    public void setA_tut(float a_tut) {
        this.a_tut = a_tut;
    }

    public String getA_tarih() {
        return a_tarih;
    }

    public void setA_tarih(String a_tarih) {
        this.a_tarih = a_tarih;
    }

    public String getA_saat() {
        return a_saat;
    }

    public void setA_saat(String a_saat) {
        this.a_saat = a_saat;
    }

    public int getA_userid() {
        return a_userid;
    }

    public void setA_userid(int a_userid) {
        this.a_userid = a_userid;
    }

    public String getA_not() {
        return a_not;
    }

    public void setA_not(String a_not) {
        this.a_not = a_not;
    }

    public String getUser_a_adi() {
        return User_a_adi;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this qualifier.
     */
    public void setUser_a_adi(String user_a_adi) {
        User_a_adi = user_a_adi;
    }

    public String getA_durum() {
        return a_durum;
    }

    public void setA_durum(String a_durum) {
        this.a_durum = a_durum;
    }

    public String getA_aparatif() {
        return a_aparatif;
    }

    public void setA_aparatif(String a_aparatif) {
        this.a_aparatif = a_aparatif;
    }

    public int getA_ADSNO() {
        return a_ADSNO;
    }

    public void setA_ADSNO(int a_ADSNO) {
        this.a_ADSNO = a_ADSNO;
    }
}
