/*
 * Covers the way from the launcher to the tables screen: the login keypad, the settings screen
 * reached by typing the service code on it, and the download that fills the local database before
 * a PIN is accepted. Every test starts at the splash activity and follows screens in the order the
 * app starts them, since open() fails when a different activity comes next. Failure cases either
 * stop the service outright or, with holdCalls, break a single background call to check that it is
 * retried.
 */
package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Deque;

import tr.net.alrorio.adisyon.Activity.Activity_Ayarlar;
import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Database.Database;

/** Jobs 2 to 4: log in, settings, download data. */
public class LoginTest extends AppTest {

    @Test
    public void downloadShowsItsProgressThenLoginOpensTheTablesScreen() {
        Activity_Ayarlar settings = settings(start());
        tap(view(settings, R.id.imganaverilerial));
        // The progress dialog is checked while the download runs, so this waits on its title
        // rather than on the end of the download.
        await(() -> dialogText(R.id.txtbaslik).equals("Stoklar Aktarılıyor..."));
        Activity_Login login = open(Activity_Login.class);
        type(login, "1234");
        tap(view(login, R.id.btnenter));
        Activity_Masa masa = open(Activity_Masa.class);
        // One tab per downloaded place; the rights and shift id are those of the user with PIN
        // 1234.
        assertEquals(2, ((android.support.design.widget.TabLayout) view(masa, R.id.tabs)).getTabCount());
        assertEquals("Evet", SaveSetting.yetki_IPTAL);
        assertEquals(1, SaveSetting.VardiyaID);
    }

    @Test
    public void pinIsTypedOnTheKeypadAndRefusedWhenEmptyOrUnknown() {
        Activity_Login login = download(start());
        EditText pin = view(login, R.id.edtsifre);
        tap(view(login, R.id.btnenter));
        assertEquals(login.getString(R.string.bossifre), toast());

        // btnsil drops the last digit (998 becomes 99), and a long press clears the field.
        type(login, "998");
        tap(view(login, R.id.btnsil));
        assertText("99", pin);
        view(login, R.id.btnsil).performLongClick();
        assertText("", pin);

        // An unknown PIN is refused and the field is emptied for a new try.
        type(login, "9999");
        tap(view(login, R.id.btnenter));
        assertEquals(login.getString(R.string.yanlissifre), toast());
        assertText("", pin);
    }

    @Test
    public void userWithoutAnOpenShiftIsStopped() {
        Activity_Login login = download(start());
        type(login, "2222");
        tap(view(login, R.id.btnenter));
        awaitDialog(R.id.txtmesaj, "Aktif Vardiyanız Bulunmamaktadır...");
    }

    @Test
    public void unreachableServiceEndsInConnectionLost() throws Exception {
        Activity_Login login = download(start());
        // Stopped after the download, so the local data is in place and the failure comes from
        // login's own calls.
        service.stop();
        type(login, "1234");
        tap(view(login, R.id.btnenter));
        awaitDialog(R.id.txtbaslik, "Ağa Ulaşılamıyor Tekrar Deneyin...");
    }

    @Test
    public void aLoginQueryThatFailsOnceIsRetriedWithoutAnError() throws Exception {
        Activity_Login login = download(start());
        type(login, "1234");
        // Held after typing, so only the enter tap's calls are counted; the fourth, the rights
        // query, fails once.
        Deque<Runnable> calls = holdCalls();
        tap(view(login, R.id.btnenter));
        next(calls); // shift check on
        next(calls); // the user's shift
        next(calls); // table states
        failNext(calls); // rights
        drain(calls);
        open(Activity_Masa.class);
        // Success means the tables screen opened and no rights error dialog is showing.
        assertNotEquals("Kullanıcı Yetki Tanımları Hatalı...", dialogText(R.id.txtmesaj));
    }

    @Test
    public void aDownloadStepThatFailsOnceIsRetriedWithoutAnError() throws Exception {
        Activity_Ayarlar settings = settings(start());
        Deque<Runnable> calls = holdCalls();
        tap(view(settings, R.id.imganaverilerial));
        next(calls); // users
        failNext(calls); // tables
        drain(calls);
        open(Activity_Login.class);
        assertNotEquals("Masa Tanımları Hatalı...", dialogText(R.id.txtmesaj));
        assertNoOtherScreen();
    }

    @Test
    public void branchWithoutTablesStopsTheDownloadAndLoginListsTheMissingTables() {
        Activity_Ayarlar settings = settings(start());
        ((EditText) view(settings, R.id.edtsubeid)).setText("");
        tap(view(settings, R.id.imganaverilerial));
        assertEquals("Lütfen Şube Giriniz...", toast());
        ((EditText) view(settings, R.id.edtsubeid)).setText("2");
        tap(view(settings, R.id.imganaverilerial));
        awaitDialog(R.id.txtmesaj, "Masa Tanımları Hatalı...");

        // Saves what was downloaded and returns to login, now with only part of the data.
        settings.kaydet(null);
        Activity_Login login = open(Activity_Login.class);
        type(login, "1234");
        tap(view(login, R.id.btnenter));
        await(() -> !dialogText(R.id.txtmesaj).isEmpty());
        String missing = dialogText(R.id.txtmesaj);
        // Login names each kind of data still missing: tables and stock for branch 2, while the
        // users did arrive.
        assertTrue(missing, missing.contains("Masa Tanımları") && missing.contains("Stok Bilgileri"));
        assertFalse(missing, missing.contains("Kullanıcı Bilgileri"));
        // Confirming that dialog sends the user on to the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btntamam).performClick();
        open(Activity_Ayarlar.class);
    }

    @Test
    public void downloadTakesThePlacesOfTheChosenBranch() {
        Activity_Ayarlar settings = settings(start());
        ((EditText) view(settings, R.id.edtsubeid)).setText("3");
        tap(view(settings, R.id.imganaverilerial));
        awaitDialog(R.id.txtmesaj, "Stok Tanımları Hatalı...");
        // Branch 3 stops at stock, yet the places step before it has already stored that branch's
        // single place.
        java.util.List<tr.net.alrorio.adisyon.Database.Get_Mekanlar> places = new Database(settings).Get_Mekan();
        assertEquals(1, places.size());
        assertEquals("Teras", places.get(0).getA_adi());
    }

    @Test
    public void settingsKeepTheChosenPrintModeAndSizes() {
        Activity_Login login = start();
        tap(view(login, R.id.btnayarlar));
        Activity_Ayarlar settings = open(Activity_Ayarlar.class);
        // Without the service code the server and branch fields stay disabled, while print mode
        // and sizes can still be saved.
        assertFalse(view(settings, R.id.edtsunucu).isEnabled());
        assertFalse(view(settings, R.id.edtsubeid).isEnabled());
        ((Spinner) view(settings, R.id.spyazdirmaturu)).setSelection(1);
        ((Spinner) view(settings, R.id.spmasaboyut)).setSelection(0);
        ((Spinner) view(settings, R.id.spnurunboyut)).setSelection(1);
        press(settings, "Kaydet");
        open(Activity_Login.class);

        // Reopened with the code, the saved choices come back, checked by their displayed texts.
        settings = settings(start());
        assertTrue(view(settings, R.id.edtsunucu).isEnabled());
        assertEquals("Yazıcı", ((Spinner) view(settings, R.id.spyazdirmaturu)).getSelectedItem());
        assertEquals("Küçük", ((Spinner) view(settings, R.id.spmasaboyut)).getSelectedItem());
        assertEquals("Orta", ((Spinner) view(settings, R.id.spnurunboyut)).getSelectedItem());

        tap(view(settings, R.id.imganaverilerial));
        login = open(Activity_Login.class);
        type(login, "1234");
        tap(view(login, R.id.btnenter));
        Activity_Masa masa = open(Activity_Masa.class);
        RecyclerView tables = (RecyclerView) table(masa, 0, "Masa 1").getParent();
        // The size saved at position 0, Küçük, lays the tables out in four columns.
        assertEquals(4, ((GridLayoutManager) tables.getLayoutManager()).getSpanCount());
        // The print mode is copied into SaveSetting once the user logs in.
        assertEquals("Yazıcı", SaveSetting.YazdirmaTur);
    }
}
