/*
 * Holds an id and a name together with two further ints, a_id1 and a_id2, as a mutable holder
 * whose setters store values unchecked.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Group3 {
    int a_id1;
    int a_id2;
    int a_id;
    String a_adi;

    /**
     * Argument order is a_id1, a_id2, a_id, a_adi. All three ints share a type, so a swapped pair
     * compiles and silently stores the wrong ids.
     */
    public Get_Group3(int a_id1, int a_id2, int a_id, String a_adi) {
        this.a_id1 = a_id1;
        this.a_id2 = a_id2;
        this.a_id = a_id;
        this.a_adi = a_adi;
    }

    public Get_Group3() {
    }

    public int getA_id1() {
        return a_id1;
    }

    public void setA_id1(int a_id1) {
        this.a_id1 = a_id1;
    }

    public int getA_id2() {
        return a_id2;
    }

    public void setA_id2(int a_id2) {
        this.a_id2 = a_id2;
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
