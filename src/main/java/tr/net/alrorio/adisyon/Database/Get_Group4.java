/*
 * Holds an id and a name together with three further ints, a_id1 to a_id3, as a mutable holder
 * with plain accessors.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Group4 {
    int a_id1;
    int a_id2;
    int a_id3;
    int a_id;
    String a_adi;

    /**
     * The fourth int argument is named a_id4 but is stored in a_id, so getA_id returns it; for
     * example, new Get_Group4(1, 2, 3, 4, name) gives getA_id() == 4.
     */
    public Get_Group4(int a_id1, int a_id2, int a_id3, int a_id4, String a_adi) {
        this.a_id1 = a_id1;
        this.a_id2 = a_id2;
        this.a_id3 = a_id3;
        this.a_id = a_id4;
        this.a_adi = a_adi;
    }

    public Get_Group4() {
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

    public int getA_id3() {
        return a_id3;
    }

    public void setA_id3(int a_id3) {
        this.a_id3 = a_id3;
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
