/*
 * Holds an int id, an int a_kod and a String name as a mutable holder with unchecked accessors.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Popup {
    int a_id;
    /**
     * Unlike Get_Stok, Get_Masalar and Get_Mekanlar, which keep a_kod as a String, this a_kod is
     * an int, so a code with leading zeros or letters cannot be stored.
     */
    int a_kod;
    String a_adi;

    public Get_Popup(int a_id, int a_kod, String a_adi) {
        this.a_id = a_id;
        this.a_kod = a_kod;
        this.a_adi = a_adi;
    }

    public Get_Popup() {
    }

    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
    }

    public int getA_kod() {
        return a_kod;
    }

    public void setA_kod(int a_kod) {
        this.a_kod = a_kod;
    }

    public String getA_adi() {
        return a_adi;
    }

    public void setA_adi(String a_adi) {
        this.a_adi = a_adi;
    }
}
