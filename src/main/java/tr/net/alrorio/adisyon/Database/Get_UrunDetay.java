/*
 * Pairs an int s_id with a String note as a mutable holder; the id field and its accessors use the
 * s_ prefix rather than a_.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_UrunDetay {
    int s_id;
    String a_not;

    public Get_UrunDetay(int s_id, String a_not) {
        this.s_id = s_id;
        this.a_not = a_not;
    }

    public Get_UrunDetay() {
    }

    public int getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public String getA_not() {
        return a_not;
    }

    public void setA_not(String a_not) {
        this.a_not = a_not;
    }
}
