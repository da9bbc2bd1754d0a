/*
 * Mutable holder for six values: an int id, four Strings and an int a_adsbas. ADS_MUTFAKYAZDIR
 * builds entries with the empty constructor and sets only a_id, a_durum and a_adsbas, so a_mkid,
 * a_kod and a_adi stay null on those objects.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Masalar {
    int a_id;
    String a_mkid;
    String a_kod;
    String a_adi;
    String a_durum;
    int a_adsbas;

    /**
     * The six arguments follow field declaration order, and a_mkid is a String although a_id is an
     * int.
     */
    public Get_Masalar(int a_id, String a_mkid, String a_kod, String a_adi,String a_durum,int a_adsbas) {
        this.a_id = a_id;
        this.a_mkid = a_mkid;
        this.a_kod = a_kod;
        this.a_adi = a_adi;
        this.a_durum=a_durum;
        this.a_adsbas=a_adsbas;
    }

    public int getA_adsbas() {
        return a_adsbas;
    }

    public void setA_adsbas(int a_adsbas) {
        this.a_adsbas = a_adsbas;
    }

    public String getA_durum() {
        return a_durum;
    }

    public void setA_durum(String a_durum) {
        this.a_durum = a_durum;
    }

    public Get_Masalar() {
    }

    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
    }

    public String getA_mkid() {
        return a_mkid;
    }

    public void setA_mkid(String a_mkid) {
        this.a_mkid = a_mkid;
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
}
