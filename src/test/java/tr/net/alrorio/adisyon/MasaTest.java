/*
 * Drives the tables screen and the ways a table opens, each test starting from loginAs("1234") and
 * following the app from screen to screen with open(...). The tests check that tab names and table
 * colours follow the table states the service holds, and that back asks before returning to login.
 * They also check that an empty table goes through the person-count screen, that a table with one
 * open bill goes straight to the order screen, and that a table with two bills offers a list to
 * choose from. Several tests hold the app's service calls in a queue, make one fail, then release
 * the rest. They then expect the order screen once, with its lines loaded. Results are read partly
 * from static fields of Tab_Adisyon and SaveSetting once the order screen is open.
 */
package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Deque;

import tr.net.alrorio.adisyon.Activity.Activity_KisiSorma;
import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;

/** Jobs 5 and 6: the tables screen and opening a table. */
public class MasaTest extends AppTest {

    @Test
    public void tablesScreenShowsAPlacePerTabColouredByStateAndRefreshes() throws Exception {
        Activity_Masa masa = loginAs("1234");
        TabLayout tabs = view(masa, R.id.tabs);
        assertEquals("Salon", tabs.getTabAt(0).getText());
        assertEquals("Bahçe", tabs.getTabAt(1).getText());
        // The first tab's three tables are expected in three different colour resources, one per
        // table state: Masa 1 empty, Masa 2 full and Masa 3 locked.
        assertEquals(ContextCompat.getColor(masa, R.color.bosmasa), color(table(masa, 0, "Masa 1")));
        assertEquals(ContextCompat.getColor(masa, R.color.dolumasa), color(table(masa, 0, "Masa 2")));
        assertEquals(ContextCompat.getColor(masa, R.color.kilitmasa), color(table(masa, 0, "Masa 3")));

        // another waiter fills Masa 1; pulling down asks the service again
        sql("UPDATE tbl_001_men_masa SET a_durum = 'DOLU' WHERE a_id = 1");
        table(masa, 0, "Masa 1");
        SwipeRefreshLayout swiper = masa.findViewById(R.id.swiper);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, in place of a pull-down gesture, so this line depends on the
        // support library keeping that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swiper, "mListener").onRefresh();
        // After the refresh the tables screen is expected to come up again, so the colour check
        // uses the new instance that open returns rather than the old one.
        masa = open(Activity_Masa.class);
        assertEquals(ContextCompat.getColor(masa, R.color.dolumasa), color(table(masa, 0, "Masa 1")));
    }

    @Test
    public void backAsksBeforeLeavingToTheLoginScreen() {
        Activity_Masa masa = loginAs("1234");
        masa.onBackPressed();
        // Back does not leave at once: a dialog whose txtbaslik view shows the exit message must
        // appear first.
        awaitDialog(R.id.txtbaslik, masa.getString(R.string.txtdialogcikismessage));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnhayir).performClick();
        // After "no" the test waits until dialogText gives an empty title, so that the second back
        // press can be seen raising the dialog again.
        await(() -> dialogText(R.id.txtbaslik).isEmpty());
        masa.onBackPressed();
        await(() -> !dialogText(R.id.txtbaslik).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnevet).performClick();
        // Only the "yes" button is expected to lead to the login screen.
        open(Activity_Login.class);
    }

    @Test
    public void emptyTableAsksThePersonCountThenOpensTheMenu() {
        Activity_Masa masa = loginAs("1234");
        table(masa, 0, "Masa 1").performClick();
        Activity_KisiSorma kisi = open(Activity_KisiSorma.class);
        EditText count = view(kisi, R.id.edtkisisayisi);
        // A leading 0 is expected to be refused, leaving the count field empty.
        type(kisi, "0");
        assertText("", count);
        press(kisi, "Onayla");
        // Confirming with no count gives the kisisayisigir string as a toast and stays on this
        // screen.
        assertEquals(kisi.getString(R.string.kisisayisigir), toast());
        type(kisi, "30");
        // Typing 30 and then pressing Sil must leave 3, which the assertion on
        // SaveSetting.MasadakiKisisayisi checks after confirming.
        press(kisi, "Sil");
        press(kisi, "Onayla");
        Activity_Siparis siparis = open(Activity_Siparis.class);
        assertEquals(3, SaveSetting.MasadakiKisisayisi);
        // A new order opens on tab 0 of the order screen, while a table with a loaded bill opens
        // on tab 1, as fullTableWithOneBillLoadsItsLines checks.
        assertEquals(0, ((TabLayout) view(siparis, R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void personCountScreenReturnsToTheTables() {
        Activity_Masa masa = loginAs("1234");
        table(masa, 0, "Masa 1").performClick();
        Activity_KisiSorma kisi = open(Activity_KisiSorma.class);
        // The exit button returns to the tables without opening an order.
        tap(view(kisi, R.id.btncikis));
        open(Activity_Masa.class);
    }

    @Test
    public void fullTableWithOneBillLoadsItsLines() {
        Activity_Masa masa = loginAs("1234");
        table(masa, 1, "Bahçe 2").performClick();
        open(Activity_Siparis.class);
        // txtadisyonNo is reached through the static Tab_Adisyon field, so its root view is used
        // to find the activity's tabs.
        assertEquals(1, ((TabLayout) Tab_Adisyon.txtadisyonNo.getRootView().findViewById(R.id.tabs)).getSelectedTabPosition());
        // Bahçe 2 is expected to hold bill 4, with two lines totalling 140.0.
        assertText("4", Tab_Adisyon.txtadisyonNo);
        assertEquals(2, SaveSetting.webAdisyonList.size());
        assertText("140.0", Tab_Adisyon.txttoplamtutar);
    }

    @Test
    public void billLinesWhoseCallFailsOnceOpenTheOrderScreenOnce() throws Exception {
        Activity_Masa masa = loginAs("1234");
        // From here the calls collect in this queue and are released by next, failNext and drain,
        // so the test picks which call fails.
        Deque<Runnable> calls = holdCalls();
        table(masa, 1, "Bahçe 2").performClick();
        next(calls); // table state
        next(calls); // its open bills
        failNext(calls); // the bill's lines
        // The lines are still expected to arrive after their first call failed, so the app has to
        // make that call again.
        drain(calls);
        open(Activity_Siparis.class);
        assertEquals(2, SaveSetting.webAdisyonList.size());
        // The test name asks for one order screen; assertNoOtherScreen is the check that the
        // repeated call did not open a second one.
        assertNoOtherScreen();
    }

    @Test
    public void tableWithTwoBillsLetsTheWaiterChooseOne() {
        Activity_Masa masa = loginAs("1234");
        table(masa, 0, "Masa 2").performClick();
        // With two open bills the app shows a dialog listing them instead of opening the order
        // screen.
        android.support.v7.widget.RecyclerView bills = awaitBills();
        assertEquals(2, bills.getAdapter().getItemCount());
        // The first bill's note is expected cut to seven characters followed by three dots.
        assertText("Doğum g...", bills.getChildAt(0).findViewById(R.id.txtadisyonnot));
        // The second entry is expected to be bill 2, which holds a single Çay line.
        bills.getChildAt(1).performClick();
        open(Activity_Siparis.class);
        assertText("2", Tab_Adisyon.txtadisyonNo);
        assertEquals(1, SaveSetting.webAdisyonList.size());
        assertEquals("Çay", SaveSetting.webAdisyonList.get(0).getA_adi());
    }

    @Test
    public void aChosenBillWhoseCallFailsOnceStillLoads() throws Exception {
        Activity_Masa masa = loginAs("1234");
        table(masa, 0, "Masa 2").performClick();
        android.support.v7.widget.RecyclerView bills = awaitBills();
        // Calls are held only after the list is shown, so the queue holds only the calls that the
        // choice makes.
        Deque<Runnable> calls = holdCalls();
        bills.getChildAt(1).performClick();
        failNext(calls);
        drain(calls);
        open(Activity_Siparis.class);
        assertText("2", Tab_Adisyon.txtadisyonNo);
        assertNoOtherScreen();
    }

    @Test
    public void choosingABillWhileAnUnconfirmedOneIsOpenAsksFirst() throws Exception {
        Activity_Masa masa = loginAs("1234");
        table(masa, 0, "Masa 1").performClick();
        Activity_KisiSorma kisi = open(Activity_KisiSorma.class);
        type(kisi, "2");
        press(kisi, "Onayla");
        open(Activity_Siparis.class);
        // Leaving this new order with nothing added still leaves it counted as unconfirmed, which
        // makes the later bill choice on Masa 2 ask first.
        tap(Tab_Adisyon.btnonaycikis);
        masa = open(Activity_Masa.class);
        table(masa, 0, "Masa 2").performClick();
        awaitBills().getChildAt(0).performClick();
        awaitDialog(R.id.txtmesaj, "Onaylanmamış adisyon var çıkmak istediğinize emin misiniz?");
        Deque<Runnable> calls = holdCalls();
        // Confirming the warning goes on to load the chosen first bill, bill 1, whose first line
        // call is made to fail.
        ShadowDialog.getLatestDialog().findViewById(R.id.btntamam).performClick();
        failNext(calls); // the bill's lines load on the retry
        drain(calls);
        open(Activity_Siparis.class);
        assertText("1", Tab_Adisyon.txtadisyonNo);
        assertEquals(2, SaveSetting.webAdisyonList.size());
        assertNoOtherScreen();
    }

    /**
     * Waits until the latest dialog holds the bill list, then calls frame before returning,
     * because callers read rows with getChildAt, which sees only laid-out children.
     */
    private static android.support.v7.widget.RecyclerView awaitBills() {
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvadisyonno) != null);
        frame();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvadisyonno);
    }
}
