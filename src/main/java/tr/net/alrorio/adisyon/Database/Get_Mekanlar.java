/*
 * Holds an int id, a String code and name, and an int a_sira as a mutable holder. The
 * four-argument constructor sets them in declaration order, and the empty one leaves the ints 0
 * and the Strings null.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Mekanlar {
    int a_id;
    String a_kod;
    String a_adi;
    int a_sira;

    public Get_Mekanlar(int a_id, String a_kod, String a_adi, int a_sira) {
        this.a_id = a_id;
        this.a_kod = a_kod;
        this.a_adi = a_adi;
        this.a_sira = a_sira;
    }

    public Get_Mekanlar() {
    }

    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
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

    public int getA_sira() {
        return a_sira;
    }

    public void setA_sira(int a_sira) {
        this.a_sira = a_sira;
    }
}
