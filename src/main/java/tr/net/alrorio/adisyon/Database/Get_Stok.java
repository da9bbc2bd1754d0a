/*
 * Holds fourteen values for one stock record as a mutable bean: an int id, nine Strings and four
 * floats. They are set positionally by one constructor or individually by setters that do no
 * validation.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Stok {
    int a_id;
    String a_kod;
    String a_adi;
    String a_birim;
    String a_barkod;
    String a_okod;
    /**
     * These are stored as float, so values derived from them carry single-precision rounding; for
     * example, 0.1f is held as about 0.100000001.
     */
    float a_sisk;
    float a_sakdvor;
    float a_sfiyat;
    /**
     * The four group fields are Strings, whereas Get_Group1 to Get_Group4 store their ids as ints.
     */
    String a_grup1;
    String a_grup2;
    String a_grup3;
    String a_grup4;
    float a_miktar;

    /**
     * Arguments follow field declaration order, with a_miktar last after the four group Strings.
     * Because nine arguments are Strings, swapping two of them, such as a_kod and a_barkod,
     * compiles and silently stores each in the wrong field.
     */
    public Get_Stok(int a_id,
                    String a_kod,
                    String a_adi,
                    String a_birim,
                    String a_barkod,
                    String a_okod,
                    float a_sisk,
                    float a_sakdvor,
                    float a_sfiyat,
                    String a_grup1,
                    String a_grup2,
                    String a_grup3,
                    String a_grup4, float a_miktar) {
        this.a_id = a_id;
        this.a_kod = a_kod;
        this.a_adi = a_adi;
        this.a_birim = a_birim;
        this.a_barkod = a_barkod;
        this.a_okod = a_okod;
        this.a_sisk = a_sisk;
        this.a_sakdvor = a_sakdvor;
        this.a_sfiyat = a_sfiyat;
        this.a_grup1 = a_grup1;
        this.a_grup2 = a_grup2;
        this.a_grup3 = a_grup3;
        this.a_grup4 = a_grup4;
        this.a_miktar = a_miktar;
    }

    /**
     * Leaves the id and the floats at 0 and every String null until set.
     */
    public Get_Stok() {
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

    public String getA_birim() {
        return a_birim;
    }

    public void setA_birim(String a_birim) {
        this.a_birim = a_birim;
    }

    public String getA_barkod() {
        return a_barkod;
    }

    public void setA_barkod(String a_barkod) {
        this.a_barkod = a_barkod;
    }

    public String getA_okod() {
        return a_okod;
    }

    public void setA_okod(String a_okod) {
        this.a_okod = a_okod;
    }

    public float getA_sisk() {
        return a_sisk;
    }

    public void setA_sisk(float a_sisk) {
        this.a_sisk = a_sisk;
    }

    public float getA_sakdvor() {
        return a_sakdvor;
    }

    public void setA_sakdvor(float a_sakdvor) {
        this.a_sakdvor = a_sakdvor;
    }

    public float getA_sfiyat() {
        return a_sfiyat;
    }

    public void setA_sfiyat(float a_sfiyat) {
        this.a_sfiyat = a_sfiyat;
    }

    public String getA_grup1() {
        return a_grup1;
    }

    public void setA_grup1(String a_grup1) {
        this.a_grup1 = a_grup1;
    }

    public String getA_grup2() {
        return a_grup2;
    }

    public void setA_grup2(String a_grup2) {
        this.a_grup2 = a_grup2;
    }

    public String getA_grup3() {
        return a_grup3;
    }

    public void setA_grup3(String a_grup3) {
        this.a_grup3 = a_grup3;
    }

    public String getA_grup4() {
        return a_grup4;
    }

    public void setA_grup4(String a_grup4) {
        this.a_grup4 = a_grup4;
    }

    public float getA_miktar() {
        return a_miktar;
    }

    public void setA_miktar(float a_miktar) {
        this.a_miktar = a_miktar;
    }
}
