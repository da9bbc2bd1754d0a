/*
 * Carries an AdisyonNo and MasaId int pair plus an AdisyonNot String as a mutable holder. The
 * three-argument constructor sets all three, and the empty one leaves the ints at 0 and the note
 * null.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_AdisyonNo {
    int AdisyonNo;
    int MasaId;
    String AdisyonNot;

    public Get_AdisyonNo(int adisyonNo, int masaId,String adisyonNot) {
        AdisyonNo = adisyonNo;
        MasaId = masaId;
        AdisyonNot=adisyonNot;
    }

    public Get_AdisyonNo() {
    }

    public int getAdisyonNo() {
        return AdisyonNo;
    }

    public void setAdisyonNo(int adisyonNo) {
        AdisyonNo = adisyonNo;
    }

    public int getMasaId() {
        return MasaId;
    }

    public void setMasaId(int masaId) {
        MasaId = masaId;
    }

    public String getAdisyonNot() {
        return AdisyonNot;
    }

    public void setAdisyonNot(String adisyonNot) {
        AdisyonNot = adisyonNot;
    }
}
