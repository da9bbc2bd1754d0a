/*
 * Holds an id and a name plus a second int, a_id1. The constructor takes a_id1 first, then a_id,
 * then a_adi, and the empty constructor leaves the ints 0 and the name null.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Group2 {
    int a_id1;
    int a_id;
    String a_adi;

    public Get_Group2(int a_id1, int a_id, String a_adi) {
        this.a_id1 = a_id1;
        this.a_id = a_id;
        this.a_adi = a_adi;
    }

    public Get_Group2() {
    }

    public int getA_id1() {
        return a_id1;
    }

    public void setA_id1(int a_id1) {
        this.a_id1 = a_id1;
    }

    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
    }

    public String getA_adi() {
        return a_adi;
    }

    public void setA_adi(String a_adi) {
        this.a_adi = a_adi;
    }
}
