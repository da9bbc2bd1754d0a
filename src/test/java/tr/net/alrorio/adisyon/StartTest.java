/*
 * Checks app start: the splash screen reaching the login screen with its version text and text
 * print mode, and a start over a database left at version 1 that holds only an early settings
 * table.
 */
package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tr.net.alrorio.adisyon.Activity.Activity_Login;
import tr.net.alrorio.adisyon.Database.Database;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheLoginScreenWithItsVersion() {
        Activity_Login login = start();
        assertText("Ver. 1.0", view(login, R.id.txtversiyon));
        assertEquals("Text", SaveSetting.YazdirmaTur);
    }

    @Test
    public void anInstallWithTheFirstDatabaseVersionStillStarts() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(Database.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE tbl_ayarlar(a_id INTEGER PRIMARY KEY AUTOINCREMENT,a_subeid nvarchar(50))");
        // Version 1 marks the file as the first database version, which the app must still accept
        // when it starts.
        old.setVersion(1);
        old.close();
        Activity_Login login = start();
        assertText("Ver. 1.0", view(login, R.id.txtversiyon));
    }
}
