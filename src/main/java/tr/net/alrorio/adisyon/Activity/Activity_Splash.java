/*
 * Splash screen that reads the saved print type into SaveSetting.YazdirmaTur, using "Text" when
 * none is stored. The value comes from this activity's private preferences. After a one-second
 * pause on a background thread, it stores the wlan0 MAC address in SaveSetting.macadres and opens
 * the login screen. The database and preferences are kept in static fields.
 */
package tr.net.alrorio.adisyon.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Splash extends AppCompatActivity {

    public static SharedPreferences sharedPref;
    public static Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        database = new Database(this);

        sharedPref = getPreferences(Context.MODE_PRIVATE);

        SaveSetting.YazdirmaTur = sharedPref.getString("yazdirmatur", "Text");

        thread();
    }

    /**
     * 1 sn. beklettikten sonra Login sayfasından açan fonksiyon
     */
    private void thread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeping on a separate thread keeps the splash layout responsive during the
                    // pause.
                    sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on the background thread, so the network interface scan also stays off
                    // the main thread.
                    SaveSetting.macadres = getMacAddr();
                    Intent acIntent = new Intent(getApplicationContext(), Activity_Login.class);
                    acIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(acIntent);
                }
            }
        };
        thread.start();
    }

    /**
     * mac adresini getiren fonksiyon
     *
     * @return dönen mac adresi
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read; if there is none, the loop ends and ""
                // is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // toHexString does not pad, so bytes 0A and 1B give "a:" and "1b:".
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the trailing colon, turning "a:1b:" into "a:1b".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or when any exception was thrown during the scan.
        return "";
    }

}
