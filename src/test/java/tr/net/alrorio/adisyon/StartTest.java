package tr.net.alrorio.adisyon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tr.net.alrorio.adisyon.Activity.Activity_Login;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheLoginScreenWithItsVersion() {
        Activity_Login login = start();
        assertText("Ver. 1.0", view(login, R.id.txtversiyon));
        assertEquals("Text", SaveSetting.YazdirmaTur);
    }
}
