/*
 * Pairs an int id with a String name as a mutable holder. The empty constructor leaves the id 0
 * and the name null, for later filling through the setters.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Group1 {
    int a_id;
    String a_adi;

    public Get_Group1(int a_id, String a_adi) {
        this.a_id = a_id;
        this.a_adi = a_adi;
    }

    public Get_Group1() {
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
