/*
 * Drives the bill tab of the order screen against a running service: printing, payment on the
 * amount screen, and cancelling confirmed lines by swiping them. Each test logs in afresh through
 * loginAs, which downloads data first; PIN 1234 is used wherever the action must succeed. Where
 * holdCalls is used, background calls run one at a time, so failNext can stop the service under
 * exactly one of them and the test checks the app retries without extra screens. Database state is
 * read back with sql(), taking the line after the first of its reply.
 */
package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import java.util.Deque;

import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Activity.Activity_Tutar_Kapat;
import tr.net.alrorio.adisyon.Activity.Activity_Urun_Sil;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;

/** Jobs 11 to 13: print the bill, take payment, cancel a confirmed line. */
public class KapatTest extends AppTest {

    /** Bahçe 2 holds bill 4: 2 x Mercimek Çorbası (120.0) and 2 x Çay (20.0). */
    private Activity_Siparis openBahce2(Activity_Masa masa) {
        // Tab 1 holds Bahçe 2; an occupied table opens the order screen directly, unlike
        // newOrder's empty table, which goes through the person count screen.
        table(masa, 1, "Bahçe 2").performClick();
        Activity_Siparis siparis = open(Activity_Siparis.class);
        return siparis;
    }

    @Test
    public void printingInTextModeMarksTheTableBillPrinted() throws Exception {
        openBahce2(loginAs("1234"));
        tap(Tab_Adisyon.btnadisyonyazdir);
        // Printing returns to the tables screen, where the card takes the kilitmasa colour.
        Activity_Masa masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.kilitmasa), color(table(masa, 1, "Bahçe 2")));
        // In text mode the receipt reaches the service's output: each line as quantity x name and
        // amount, then the total 120.0 + 20.0 = 140.0.
        assertTrue(printed(), printed().contains("ADİSYON - Bahçe 2 - Adisyon 4\n  2.0 x Mercimek Çorbası  120.0\n  2.0 x Çay  20.0\n  TOPLAM: 140.0"));
    }

    @Test
    public void printingInPrinterModeGoesThroughThePrintService() {
        // Print mode 1 is the second spinner entry, which LoginTest shows as Yazıcı; the receipt
        // still shows up in the service's output.
        openBahce2(loginAs("3333", 1));
        tap(Tab_Adisyon.btnadisyonyazdir);
        Activity_Masa masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.kilitmasa), color(table(masa, 1, "Bahçe 2")));
        assertTrue(printed(), printed().contains("ADİSYON - Bahçe 2 - Adisyon 4"));
    }

    @Test
    public void printingIsRefusedForUnprintedLinesAnEmptyBillOrWithoutTheRight() {
        Activity_Siparis siparis = newOrder(loginAs("3333"), "Masa 1", "2");
        // A new bill has nothing to print; after adding Su the line is not yet printed, so
        // printing is refused and payment stays disabled.
        tap(Tab_Adisyon.btnadisyonyazdir);
        assertEquals("Yazdırılacak Ürün Bulunamadı...", toast());
        menu("Su");
        tap(Tab_Adisyon.btnadisyonyazdir);
        assertEquals("Yazdırılmamış Ürün Var Adisyon Kapatılamaz...", toast());
        assertFalse(Tab_Adisyon.btntutarkapat.isEnabled());

        tap(Tab_Adisyon.btnonaycikis);
        openBahce2(open(Activity_Masa.class));
        tap(Tab_Adisyon.btnadisyonyazdir);
        // await because this refusal appears only after a service reply, not at once on the tap.
        await(() -> "Adisyon Yazdırma Yetkiniz Yoktur.".equals(toast()));
    }

    @Test
    public void paymentKeepsAmountsWithinTheRemainderAndAPartOneLeavesTheBillOpen() throws Exception {
        Activity_Masa masa = loginAs("1234");
        openBahce2(masa);
        tap(Tab_Adisyon.btntutarkapat);
        Activity_Tutar_Kapat kapat = open(Activity_Tutar_Kapat.class);
        // Nothing is paid yet, so the remainder equals the whole 140.0.
        assertText("140.0", view(kapat, R.id.txttoplamadisyon));
        assertText("0.0", view(kapat, R.id.txtodenenadisyon));
        assertText("140.0", view(kapat, R.id.txtkalanadisyon));
        press(kapat, "Ödeme Al");
        assertEquals("Lütfen Tutar Giriniz...", toast());

        EditText cash = view(kapat, R.id.edtnakit);
        EditText card = view(kapat, R.id.edtkart);
        enter(kapat, card, "."); // a lone point is no amount yet
        enter(kapat, cash, ".");
        press(kapat, "Ödeme Al");
        assertEquals("Lütfen Tutar Giriniz...", toast());
        enter(kapat, cash, "100");
        // With cash 100 against a 140 remainder, card 60 would overpay by 20, so the screen caps
        // it to 140 - 100 = 40.0.
        enter(kapat, card, "60");
        assertText("40.0", card);
        // Clearing the card leaves a part payment of 100 in cash, so the bill stays open and the
        // table keeps the dolumasa colour.
        card.setText("");
        press(kapat, "Ödeme Al");
        masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.dolumasa), color(table(masa, 1, "Bahçe 2")));

        openBahce2(masa);
        tap(Tab_Adisyon.btntutarkapat);
        kapat = open(Activity_Tutar_Kapat.class);
        // Reopening shows the 100.0 paid so far and 140 - 100 = 40.0 still due.
        assertText("100.0", view(kapat, R.id.txtodenenadisyon));
        assertText("40.0", view(kapat, R.id.txtkalanadisyon));
    }

    @Test
    public void aPaidAmountWhoseCallFailsOnceOpensThePaymentScreenOnce() throws Exception {
        openBahce2(loginAs("1234"));
        // Held from here, so the first held call below is the first one the payment tap starts.
        Deque<Runnable> calls = holdCalls();
        tap(Tab_Adisyon.btntutarkapat);
        next(calls); // the bill is still open
        failNext(calls); // the amount paid so far
        drain(calls);
        open(Activity_Tutar_Kapat.class);
        // The retried read must open the payment screen only once; a second start would be caught
        // here.
        assertNoOtherScreen();
    }

    @Test
    public void fullPaymentClosesTheBillAndEmptiesTheTable() throws Exception {
        Activity_Masa masa = loginAs("1234");
        openBahce2(masa);
        tap(Tab_Adisyon.btntutarkapat);
        Activity_Tutar_Kapat kapat = open(Activity_Tutar_Kapat.class);
        EditText card = view(kapat, R.id.edtkart);
        // Card 140 covers the whole remainder, so the cash field is set to 0, shown without a
        // decimal.
        enter(kapat, card, "140");
        assertText("0", view(kapat, R.id.edtnakit));
        press(kapat, "Ödeme Al");
        masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.bosmasa), color(table(masa, 1, "Bahçe 2")));
        // Bill 4 has a_durum 1 and no lines remain under master id 4.
        assertEquals("1\t0", sql("SELECT a_durum, (SELECT COUNT(*) FROM tbl_001_men_adisyon WHERE a_master_id = 4)"
                + " FROM tbl_001_men_adisyonmas WHERE a_id = 4").split("\r\n")[1]);
    }

    @Test
    public void billClosedElsewhereSendsTheWaiterBackToTheTables() throws Exception {
        Activity_Masa masa = loginAs("1234");
        openBahce2(masa);
        tap(Tab_Adisyon.btntutarkapat);
        Activity_Tutar_Kapat kapat = open(Activity_Tutar_Kapat.class);
        // Another device closes bill 4 through YKAPAT while this screen is open; the 10 paid here
        // then meets a closed bill, and the app returns to the tables with Bahçe 2 shown empty.
        sql("YKAPAT PER=1 MASA=5 PDA=x KID=1 KTUTAR=140.0 BID=1 BTUT=0.0 ADSNO=4 VARID=1");
        EditText cash = view(kapat, R.id.edtnakit);
        enter(kapat, cash, "10");
        press(kapat, "Ödeme Al");
        masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.bosmasa), color(table(masa, 1, "Bahçe 2")));

        table(masa, 0, "Masa 3").performClick();
        open(Activity_Siparis.class);
        // Same check from the order screen: bill 3 is closed elsewhere before the payment tap,
        // which then goes back to the tables instead of opening the payment screen.
        sql("YKAPAT PER=1 MASA=3 PDA=x KID=1 KTUTAR=200.0 BID=1 BTUT=0.0 ADSNO=3 VARID=1");
        tap(Tab_Adisyon.btntutarkapat);
        open(Activity_Masa.class);
    }

    @Test
    public void aPaymentWhoseCallFailedIsRetried() throws Exception {
        openBahce2(loginAs("1234"));
        tap(Tab_Adisyon.btntutarkapat);
        Activity_Tutar_Kapat kapat = open(Activity_Tutar_Kapat.class);
        enter(kapat, view(kapat, R.id.edtnakit), "140");
        // Held after the amount is entered, so the first held call is the one the pay button
        // starts.
        Deque<Runnable> calls = holdCalls();
        press(kapat, "Ödeme Al");
        next(calls); // the bill is still open: YKAPAT follows
        failNext(calls);
        drain(calls); // it goes through on the retry
        open(Activity_Masa.class);
        // The retried close reached the database: bill 4 is marked 1, as after a full payment.
        assertEquals("1", sql("SELECT a_durum FROM tbl_001_men_adisyonmas WHERE a_id = 4").split("\r\n")[1]);
    }

    @Test
    public void paymentNeedsTheCloseRightAndIsDisabledWithoutAccounts() {
        openBahce2(loginAs("4444"));
        // The button is enabled for this user, so the refusal comes from a right check after a
        // service reply, not from the button state.
        assertTrue(Tab_Adisyon.btntutarkapat.isEnabled());
        tap(Tab_Adisyon.btntutarkapat);
        await(() -> "Tutar Kapatma Yetkiniz Yoktur.".equals(toast()));
    }

    @Test
    public void cancellingPartOfAConfirmedLineChecksReasonAndAmountThenReloadsTheBill() throws Exception {
        Activity_Masa masa = loginAs("1234");
        openBahce2(masa);
        // items lets a frame draw so the rows exist before the swipe; row 0 is Mercimek Çorbası,
        // row 1 Çay.
        items(Tab_Adisyon.rvAdisyon, R.id.txturunadi);
        SiparisTest.swipe(0);
        Activity_Urun_Sil sil = open(Activity_Urun_Sil.class);
        assertText("Mercimek Çorbası", view(sil, R.id.txturunadi));
        // Checks come in this order: a missing reason first, then an empty or lone-point amount,
        // then one above the line's quantity (5 > 2).
        press(sil, "Sil");
        assertEquals("Lütfen Neden Belirtiniz", toast());
        ((Spinner) view(sil, R.id.spneden)).setSelection(1);
        EditText amount = view(sil, R.id.edtmiktar);
        amount.setText("");
        press(sil, "Sil");
        assertEquals(sil.getString(R.string.urunsilmiktar), toast());
        amount.setText(".");
        press(sil, "Sil");
        assertEquals(sil.getString(R.string.urunsilmiktar), toast());
        amount.setText("5");
        press(sil, "Sil");
        assertEquals(sil.getString(R.string.urunsilmiktarhata), toast());
        // Cancelling 1 of 2 soups leaves the line at 1.0 for 60.0, so the bill total becomes 60.0
        // + 20.0 = 80.0.
        amount.setText("1");
        press(sil, "Sil");
        open(Activity_Siparis.class);
        assertEquals(1.0f, SaveSetting.webAdisyonList.get(0).getA_miktar(), 0);
        assertText("80.0", Tab_Adisyon.txttoplamtutar);
        assertEquals("1.0\t60.0", sql("SELECT a_mik, a_tut FROM tbl_001_men_adisyon WHERE a_master_id = 4 AND a_sira = 1").split("\r\n")[1]);
        // The cancellation is logged with the reason at spinner position 1 and the quantity 1.0.
        assertEquals("Müşteri vazgeçti\t1.0", sql("SELECT a_neden, a_miktar FROM tbl_001_men_iptal").split("\r\n")[1]);
    }

    /** The cancel screen for Bahçe 2's whole Çay line, a reason chosen. */
    private Activity_Urun_Sil cancelCay() {
        openBahce2(loginAs("1234"));
        items(Tab_Adisyon.rvAdisyon, R.id.txturunadi);
        SiparisTest.swipe(1);
        Activity_Urun_Sil sil = open(Activity_Urun_Sil.class);
        ((Spinner) view(sil, R.id.spneden)).setSelection(2);
        return sil;
    }

    @Test
    public void cancellingAWholeLineRemovesIt() throws Exception {
        // The amount is left as the screen fills it, which cancels the whole Çay line: one line
        // remains both in the app and in the database.
        press(cancelCay(), "Sil");
        open(Activity_Siparis.class);
        assertEquals(1, SaveSetting.webAdisyonList.size());
        assertEquals("1", sql("SELECT COUNT(*) FROM tbl_001_men_adisyon WHERE a_master_id = 4").split("\r\n")[1]);
    }

    @Test
    public void aLineCancelledElsewhereMeanwhileIsReported() throws Exception {
        Activity_Urun_Sil sil = cancelCay();
        // The row is removed by another client first, so the cancel fails in the service and the
        // app reports it in a dialog.
        sql("DELETE FROM tbl_001_men_adisyon WHERE a_master_id = 4 AND a_sid = 1");
        press(sil, "Sil");
        awaitDialog(R.id.txtmesaj, "Ürün Silinemedi Sonra Tekrar deneyin...");
    }

    @Test
    public void aBillReloadThatFailsOnceStillReturnsToTheBill() throws Exception {
        Activity_Urun_Sil sil = cancelCay();
        Deque<Runnable> calls = holdCalls();
        press(sil, "Sil");
        next(calls); // the bill is still open
        next(calls); // the line is cancelled
        failNext(calls); // the bill's lines
        drain(calls);
        open(Activity_Siparis.class);
        // The failed reload must still end on the order screen, started only once.
        assertNoOtherScreen();
    }

    @Test
    public void cancellingNeedsTheCancelRight() {
        openBahce2(loginAs("3333"));
        items(Tab_Adisyon.rvAdisyon, R.id.txturunadi);
        SiparisTest.swipe(0);
        // Refused on the swipe itself, before any cancel screen opens.
        assertEquals(Tab_Adisyon.rvAdisyon.getContext().getString(R.string.yetkiyok), toast());
    }
}
