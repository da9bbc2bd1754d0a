/*
 * Callback contract handing urunid, urunfiyat, fiyat_id and yeni_adet to whichever class
 * implements it.
 */
package tr.net.alrorio.adisyon.Fragment;

public interface FragmentPassData {
    void sendData(String urunid,String urunfiyat,int fiyat_id,int yeni_adet);
}
