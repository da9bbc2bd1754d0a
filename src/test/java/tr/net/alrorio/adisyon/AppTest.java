package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import service.RestaurantService;
import tr.net.alrorio.adisyon.Activity.Activity_Ayarlar;
import tr.net.alrorio.adisyon.Activity.Activity_KisiSorma;
import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.Activity.Activity_Masa;
import tr.net.alrorio.adisyon.Activity.Activity_Siparis;
import tr.net.alrorio.adisyon.Activity.Activity_Splash;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.Fragment.Masa_Fragment;

/** Runs the app as a waiter does, from its launcher activity, against the service stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected RestaurantService service;
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void startService() throws Exception {
        // A new process: the app's static state from an earlier test is gone
        tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.txtadisyonNo = null;
        SaveSetting.secilenMekanTab = 0;
        SaveSetting.adisyonNo = 0;
        SaveSetting._adsNot = "";
        dalvik.system.CloseGuard.setEnabled(false);
        service = new RestaurantService(0, new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    /** What another device does on the service: any SQL, as the app sends it. */
    protected String sql(String sq) throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", "SQL_WEB_Komut");
        request.addProperty("sq", sq);
        request.addProperty("TabloName", "d");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("http://127.0.0.1:" + service.port() + "/service.asmx?op=SQL_WEB_Komut")
                .call("http://tempuri.org/SQL_WEB_Komut", envelope);
        return envelope.getResponse().toString();
    }

    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The app's start: the launcher activity hands over to the login screen. */
    protected Activity_Login start() {
        Robolectric.buildActivity(Activity_Splash.class).setup();
        return open(Activity_Login.class);
    }

    /** Waits for the app to start the given activity and brings it up with that intent. */
    protected <T extends Activity> T open(Class<T> type) {
        Intent intent = started(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frame();
        return activity;
    }

    protected Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && !next.getComponent().equals(new ComponentName(RuntimeEnvironment.getApplication(), type))) {
                fail("expected " + type.getSimpleName() + " but " + next.getComponent().getShortClassName() + " started");
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /** From here on each service call waits until the test lets it run. */
    protected static Deque<Runnable> holdCalls() {
        Deque<Runnable> calls = new ArrayDeque<>();
        ShadowPausedAsyncTask.overrideExecutor(calls::add);
        return calls;
    }

    protected static void next(Deque<Runnable> calls) {
        calls.removeFirst().run();
        frame();
    }

    /** The next held call meets a short network drop: the service is down while it runs. */
    protected void failNext(Deque<Runnable> calls) throws Exception {
        int port = service.port();
        service.stop();
        next(calls);
        service = new RestaurantService(port, new PrintStream(printed, true, "UTF-8"));
    }

    /** Runs the held calls and those they start. */
    protected static void drain(Deque<Runnable> calls) {
        while (!calls.isEmpty()) {
            next(calls);
        }
    }

    /** No screen was started beyond those the test opened. */
    protected static void assertNoOtherScreen() {
        frame();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lets the main looper and the service calls run until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap; the app's single-click guard ignores taps within a second of the last one. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button that shows the given text, as on the keypads. */
    protected static void press(Activity activity, String text) {
        Button button = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        tap(button);
    }

    protected static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            press(activity, String.valueOf(c));
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The text of the latest dialog's view with that id. */
    protected static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Waits until the latest dialog shows that text in the view with that id. */
    protected static void awaitDialog(int id, String expected) {
        try {
            await(() -> dialogText(id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, dialogText(id));
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The settings screen opened with the service code, its server pointed at the stand-in. */
    protected Activity_Ayarlar settings(Activity_Login login) {
        type(login, "08500000000");
        tap(view(login, R.id.btnayarlar));
        Activity_Ayarlar settings = open(Activity_Ayarlar.class);
        ((EditText) view(settings, R.id.edtsunucu)).setText("127.0.0.1:" + service.port());
        return settings;
    }

    /** The download, with the print mode at that place of its list; it returns to the login screen. */
    protected Activity_Login download(Activity_Login login, int printMode) {
        Activity_Ayarlar settings = settings(login);
        ((android.widget.Spinner) view(settings, R.id.spyazdirmaturu)).setSelection(printMode);
        tap(view(settings, R.id.imganaverilerial));
        return open(Activity_Login.class);
    }

    protected Activity_Login download(Activity_Login login) {
        return download(login, 0);
    }

    /** From the start: download, then log in with the PIN to the tables screen. */
    protected Activity_Masa loginAs(String pin, int printMode) {
        Activity_Login login = download(start(), printMode);
        type(login, pin);
        tap(view(login, R.id.btnenter));
        return open(Activity_Masa.class);
    }

    protected Activity_Masa loginAs(String pin) {
        return loginAs(pin, 0);
    }

    /** Types into a field that has the focus (Robolectric keeps the activity's focus apart from the view's). */
    protected static void enter(Activity activity, EditText field, String text) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Lets a frame draw, so that pagers and lists lay out their items. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The card of the named table on the given tab of the tables screen. */
    protected static View table(Activity_Masa masa, int tab, String name) {
        ((TabLayout) masa.findViewById(R.id.tabs)).getTabAt(tab).select();
        frame();
        for (Fragment f : masa.getSupportFragmentManager().getFragments()) {
            if (f instanceof Masa_Fragment && f.getArguments().getInt("position") == tab) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View card = rv.getChildAt(i);
                    if (((TextView) card.findViewById(R.id.txtmasaisim)).getText().toString().equals(name)) {
                        return card;
                    }
                }
            }
        }
        throw new AssertionError("no table " + name + " on tab " + tab);
    }

    /** Opens an empty table through the person count screen to the order screen. */
    protected Activity_Siparis newOrder(Activity_Masa masa, String name, String persons) {
        table(masa, 0, name).performClick();
        Activity_KisiSorma kisi = open(Activity_KisiSorma.class);
        type(kisi, persons);
        press(kisi, "Onayla");
        Activity_Siparis siparis = open(Activity_Siparis.class);
        return siparis;
    }

    /** The texts of a list's items, in order. */
    protected static List<String> items(RecyclerView list, int textId) {
        frame();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** Taps the menu card with that name. */
    protected static void menu(String name) {
        int i = items(Tab_Menu.rvMenu, R.id.txtmenuad).indexOf(name);
        if (i < 0) {
            throw new AssertionError("no " + name + " in " + items(Tab_Menu.rvMenu, R.id.txtmenuad));
        }
        Tab_Menu.rvMenu.getChildAt(i).performClick();
        frame();
    }

    protected static int color(View card) {
        return ((CardView) card).getCardBackgroundColor().getDefaultColor();
    }

    protected static void assertText(String expected, TextView view) {
        assertEquals(expected, view.getText().toString());
    }
}
