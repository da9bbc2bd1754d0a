/*
 * Drives the order screen from a new or a loaded bill: walking the menu groups, adding lines,
 * editing one in the detail screen, swiping one away, confirming the order and starting another
 * bill on a full table. Tests reach the screens through static views of Tab_Menu, Tab_Adisyon and
 * Activity_Siparis, and they read the unconfirmed lines from SaveSetting.adisyonList. Confirmation
 * is checked from the service side: table colours, rows counted with sql and the text that printed
 * returns. The tests named for printer mode log in with loginAs("1234", 1) and expect a kitchen
 * ticket; text mode expects none.
 */
package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Deque;

import tr.net.alrorio.adisyon.Activity.Activity_Detay;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;

/** Jobs 7 to 10: menu, order lines, confirming the order, new bill. */
public class SiparisTest extends AppTest {

    @Test
    public void menuWalksDownAndUpTheGroupLevels() {
        newOrder(loginAs("1234"), "Masa 1", "2");
        // The top level is expected to mix the groups İçecekler and Yemekler with the product Su,
        // which a later test adds directly from this level.
        assertEquals(Arrays.asList("İçecekler", "Yemekler", "Su"), items(Tab_Menu.rvMenu, R.id.txtmenuad));
        menu("Yemekler");
        // txtyol shows the groups entered, joined by "/".
        assertText("Yemekler", Tab_Menu.txtyol);
        assertEquals(Arrays.asList("Izgaralar", "Mercimek Çorbası"), items(Tab_Menu.rvMenu, R.id.txtmenuad));
        menu("Izgaralar");
        assertText("Yemekler/Izgaralar", Tab_Menu.txtyol);
        assertEquals(Arrays.asList("Adana Kebap", "Köfte"), items(Tab_Menu.rvMenu, R.id.txtmenuad));
        // ustgrup goes up one level, while birincigrup, used below, jumps straight back to the top
        // from any depth.
        Tab_Menu.ustgrup.performClick();
        assertEquals(Arrays.asList("Izgaralar", "Mercimek Çorbası"), items(Tab_Menu.rvMenu, R.id.txtmenuad));
        menu("Izgaralar");
        Tab_Menu.birincigrup.performClick();
        assertEquals(Arrays.asList("İçecekler", "Yemekler", "Su"), items(Tab_Menu.rvMenu, R.id.txtmenuad));
    }

    @Test
    public void tappingAProductAddsAnUnconfirmedLineWithItsAmounts() {
        newOrder(loginAs("1234"), "Masa 1", "2");
        menu("Yemekler");
        menu("Izgaralar");
        // Index 1 and index 2 are expected to mean a count of 2 and a portion of 1.5, so the
        // amount is 2 x 1.5 = 3.0, and the total of 750.0 means a unit price of 250 for Adana
        // Kebap.
        Tab_Menu.spnmiktar.setSelection(1);
        Tab_Menu.spnporsiyon.setSelection(2);
        menu("Adana Kebap");
        Get_Adisyon line = SaveSetting.adisyonList.get(0);
        assertEquals(2, line.getA_adet(), 0);
        assertEquals(1.5f, line.getA_porsiyon(), 0);
        assertEquals(3.0f, line.getA_miktar(), 0);
        assertEquals(750.0f, line.getA_tut(), 0);
        // The tab title counts the lines, after two leading spaces.
        assertText("  ADİSYON (1)", Activity_Siparis.tabContentadisyon);
        assertText("750.0", Tab_Adisyon.txttoplamtutar);
        // Once the product is added, both spinners are expected back at 1 and 1.0.
        assertEquals("1", Tab_Menu.spnmiktar.getSelectedItem());
        assertEquals("1.0", Tab_Menu.spnporsiyon.getSelectedItem());

        // an item sold by the piece keeps portion 1
        Tab_Menu.birincigrup.performClick();
        Tab_Menu.spnporsiyon.setSelection(2);
        menu("Su");
        assertEquals(1.0f, SaveSetting.adisyonList.get(1).getA_porsiyon(), 0);
        assertText("  ADİSYON (2)", Activity_Siparis.tabContentadisyon);
        // one swipe helper watches the list, however many products were tapped
        assertEquals(1, Tab_Adisyon.rvAdisyon.getItemDecorationCount());

        // cikis leaves for the tables without confirming the lines.
        tap(Tab_Menu.cikis);
        open(Activity_Masa.class);
    }

    @Test
    public void detailEditsQuantityPortionAndQuickNotes() {
        newOrder(loginAs("1234"), "Masa 1", "2");
        menu("Yemekler");
        menu("Izgaralar");
        menu("Adana Kebap");
        items(Tab_Adisyon.rvAdisyon, R.id.txturunadi);
        Tab_Adisyon.rvAdisyon.getChildAt(0).performClick();
        Activity_Detay detay = open(Activity_Detay.class);
        RecyclerView notes = view(detay, R.id.urundetay);
        // Each quick note button appends its text with a trailing space, and a second tap on the
        // same button removes that text again, as the taps below check.
        assertEquals(Arrays.asList("Acılı ", "Az pişmiş "), items(notes, R.id.btndetay));
        notes.getChildAt(0).findViewById(R.id.btndetay).performClick();
        notes.getChildAt(1).findViewById(R.id.btndetay).performClick();
        assertText("Acılı Az pişmiş ", Activity_Detay.edtdetay);
        notes.getChildAt(0).findViewById(R.id.btndetay).performClick();
        assertText("Az pişmiş ", Activity_Detay.edtdetay);
        ((EditText) view(detay, R.id.edtadet)).setText("");
        // An empty count is refused with a toast and nothing is saved.
        press(detay, "Kaydet");
        assertEquals("Lütfen Adet Giriniz...", toast());
        ((EditText) view(detay, R.id.edtadet)).setText("3");
        ((Spinner) view(detay, R.id.spporsiyon)).setSelection(0);
        // Portion index 0 is expected to be 0.5, so a count of 3 gives an amount of 1.5, and at
        // the unit price of 250 that is 375.0.
        press(detay, "Kaydet");
        open(Activity_Siparis.class);
        Get_Adisyon line = SaveSetting.adisyonList.get(0);
        assertEquals(3, line.getA_adet(), 0);
        assertEquals(1.5f, line.getA_miktar(), 0);
        assertEquals(375.0f, line.getA_tut(), 0);
        assertEquals("Az pişmiş ", line.getA_not());
    }

    @Test
    public void swipingAnUnconfirmedLineDropsItAndUpdatesTotals() {
        newOrder(loginAs("1234"), "Masa 1", "2");
        menu("Su");
        menu("İçecekler");
        menu("Çay");
        items(Tab_Adisyon.rvAdisyon, R.id.txturunadi);
        // Su was added first, so swiping row 0 drops it and leaves only Çay, whose 10.0 becomes
        // the total.
        swipe(0);
        assertEquals(1, SaveSetting.adisyonList.size());
        assertEquals("Çay", SaveSetting.adisyonList.get(0).getA_adi());
        assertText("10.0", Tab_Adisyon.txttoplamtutar);
        assertText("  ADİSYON (1)", Activity_Siparis.tabContentadisyon);
        assertEquals("Menü Silindi.", toast());
    }

    @Test
    public void confirmingInTextModeStoresANewBillAndFillsTheTable() throws Exception {
        Activity_Masa masa = loginAs("1234");
        newOrder(masa, "Masa 1", "2");
        menu("Yemekler");
        menu("Mercimek Çorbası");
        menu("Mercimek Çorbası");
        tap(Tab_Adisyon.btnonaycikis);
        masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.dolumasa), color(table(masa, 0, "Masa 1")));
        // The row reads two lines with a person count of 2, the count given to newOrder. Index 1
        // skips the header line that comes first in the answer.
        assertEquals("2\t2", sql("SELECT COUNT(*), MAX(A.a_kisi_sayisi) FROM tbl_001_men_adisyon L"
                + " INNER JOIN tbl_001_men_adisyonmas A ON L.a_master_id = A.a_id WHERE L.a_mid = 1").split("\r\n")[1]);
        // printed() is also passed as the failure message, so its text shows when a kitchen ticket
        // turns up in text mode.
        assertTrue(printed(), !printed().contains("MUTFAK"));
    }

    @Test
    public void confirmingInPrinterModeSendsAKitchenTicketUnderTheOpenBill() throws Exception {
        // The second argument 1 selects the printer mode that the test name refers to.
        Activity_Masa masa = loginAs("1234", 1);
        table(masa, 1, "Bahçe 2").performClick();
        open(Activity_Siparis.class);
        menu("Yemekler");
        menu("Izgaralar");
        menu("Köfte");
        tap(Tab_Adisyon.btnonaycikis);
        open(Activity_Masa.class);
        // Köfte joins the open bill 4 of Bahçe 2 instead of starting a new bill, so the ticket
        // names Adisyon 4 and the bill grows from two lines to three.
        assertTrue(printed(), printed().contains("MUTFAK FİŞİ - Bahçe 2 - Adisyon 4\n  1 x Köfte"));
        assertEquals("3", sql("SELECT COUNT(*) FROM tbl_001_men_adisyon WHERE a_master_id = 4").split("\r\n")[1]);
    }

    @Test
    public void aKitchenTicketAnsweredAfterTheWaiterLeftTheScreenStillReturnsToTheTables() {
        Activity_Masa masa = loginAs("1234", 1);
        table(masa, 1, "Bahçe 2").performClick();
        Activity_Siparis siparis = open(Activity_Siparis.class);
        menu("Su");
        // Calls are held so that the answer to the confirmation arrives only after the screen has
        // paused, saved its state and stopped.
        Deque<Runnable> calls = holdCalls();
        tap(Tab_Adisyon.btnonaycikis);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // These three calls take Activity_Siparis through the steps it goes through when the
        // waiter leaves it, before drain releases the answer.
        instrumentation.callActivityOnPause(siparis);
        instrumentation.callActivityOnSaveInstanceState(siparis, new Bundle());
        instrumentation.callActivityOnStop(siparis);
        drain(calls);
        open(Activity_Masa.class);
    }

    @Test
    public void confirmingWithNoNewLinesReturnsToTheTables() {
        Activity_Masa masa = loginAs("1234");
        table(masa, 1, "Bahçe 2").performClick();
        open(Activity_Siparis.class);
        // With no new lines, confirming only returns to the tables.
        tap(Tab_Adisyon.btnonaycikis);
        open(Activity_Masa.class);
    }

    @Test
    public void newBillOnAFullTableKeepsItsNoteAndPersonCount() throws Exception {
        Activity_Masa masa = loginAs("1234");
        table(masa, 1, "Bahçe 2").performClick();
        open(Activity_Siparis.class);
        tap(Tab_Adisyon.btnyeniadisyon);
        // The new-bill dialog is recognised by its note field, edtadsnot.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtadsnot) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a person count the dialog refuses and stays open, so the same dialog is filled
        // in below.
        tap(dialog.findViewById(R.id.btnonayla));
        assertEquals(masa.getString(R.string.kisisayisigir), toast());
        ((EditText) dialog.findViewById(R.id.edtadsnot)).setText("Pencere kenarı");
        ((EditText) dialog.findViewById(R.id.edtadskisisayi)).setText("3");
        tap(dialog.findViewById(R.id.btnonayla));
        open(Activity_Siparis.class);
        menu("Su");
        // Once the new bill holds an unconfirmed Su line, a second new bill is refused.
        tap(Tab_Adisyon.btnyeniadisyon);
        assertEquals("Onaylanmamış veya boş adisyon varken yeni adisyon oluşturulamaz...", toast());
        tap(Tab_Adisyon.btnonaycikis);
        open(Activity_Masa.class);
        // The query takes Bahçe 2 as table 5 and leaves out bill 4, so the only row expected is
        // the new bill with its note, 3 persons and the one Su line.
        assertEquals("Pencere kenarı\t3\t1", sql("SELECT A.a_not, A.a_kisi_sayisi, COUNT(*) FROM tbl_001_men_adisyonmas A"
                + " INNER JOIN tbl_001_men_adisyon L ON L.a_master_id = A.a_id WHERE A.a_mid = 5 AND A.a_id <> 4"
                + " GROUP BY A.a_not, A.a_kisi_sayisi").split("\r\n")[1]);
        // After confirmation, the stored bill note is expected to be empty again.
        assertEquals("", SaveSetting._adsNot);
    }

    @Test
    public void newBillIsRefusedWhileNoBillIsOpen() {
        newOrder(loginAs("1234"), "Masa 1", "2");
        tap(Tab_Adisyon.btnyeniadisyon);
        // A new order with no stored bill counts as unconfirmed or empty too, so the same refusal
        // toast appears.
        assertEquals("Onaylanmamış veya boş adisyon varken yeni adisyon oluşturulamaz...", toast());
    }

    /** A swipe on the bill list, as the list's touch helper reports it. */
    static void swipe(int position) {
        RecyclerView list = Tab_Adisyon.rvAdisyon;
        // The last item decoration is taken to be the ItemTouchHelper, which holds only while the
        // list carries a single helper, as tappingAProductAddsAnUnconfirmedLineWithItsAmounts
        // checks.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        // mCallback is a private field of the support library's ItemTouchHelper, so onSwiped is
        // called directly with LEFT, as for a finished swipe.
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        frame();
    }
}
