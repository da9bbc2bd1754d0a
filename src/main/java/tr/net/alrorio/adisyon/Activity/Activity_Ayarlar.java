/*
 * Settings screen that reads the stored settings from Database, fills the size, print-type, font
 * and language spinners and the server and branch fields, and writes the user's choices back. Font
 * and language are written through ayarlarUPDATE as soon as their spinner reports a selection,
 * while sizes and print type are written only by the image click or by kaydet. The image click
 * also saves server and branch, re-reads the settings, shows Fragment_WSDialog and starts
 * MyAsyncTask with a users query for that branch. kaydet saves only sizes and print type and
 * returns to Activity_Login.
 */
package tr.net.alrorio.adisyon.Activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Adapter.FontAdapter;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Font;
import tr.net.alrorio.adisyon.Fragment.FragmentPassData;
import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.FunctionClass;
import tr.net.alrorio.adisyon.MyAsyncTask;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Ayarlar extends AppCompatActivity {

    Spinner spyazitipi, spdil, spmasaboyut, spurunboyut, spyazdirmaturu;
    Database database;
    /**
     * Array returned by Get_Ayarlar; this class reads index 1 as the branch id and parses it to
     * int, and reads index 2 as the server text shown in edtsunucu.
     */
    String[] WebservisBilgi;
    ImageView anaverial;
    EditText edtsunucu, edtsubeid;
    int SUBEID;
    String S_kullanicilar = "";

    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog;

    private ArrayList<Get_Font> fontList;
    FontAdapter fontAdapter;

    /**
     * Static so code outside this activity can reach the wait dialog; it points at the
     * Fragment_WSDialog created by the most recent image click.
     */
    public static FragmentPassData fragmentPassData;
    String BoyutBilgisi[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);

        database = new Database(this);
        manager = getFragmentManager();

        WebservisBilgi = database.Get_Ayarlar();
        // Index 1 must be an integer string, or parseInt throws and the screen fails to open.
        SUBEID = Integer.parseInt(WebservisBilgi[1]);

        spyazitipi = findViewById(R.id.spyazitipi);
        spurunboyut = findViewById(R.id.spnurunboyut);
        spmasaboyut = findViewById(R.id.spmasaboyut);
        spyazdirmaturu = findViewById(R.id.spyazdirmaturu);
        spdil = findViewById(R.id.spdil);
        edtsunucu = findViewById(R.id.edtsunucu);
        edtsubeid = findViewById(R.id.edtsubeid);
        anaverial = findViewById(R.id.imganaverilerial);

        // Language and font are shown but cannot be edited here; their listeners below can still
        // run for the spinner's own initial selection.
        spdil.setEnabled(false);

        spyazitipi.setEnabled(false);

        spyazdirmaturu.setSelection(FunctionClass.getIndex(spyazdirmaturu, SaveSetting.YazdirmaTur));



        // Index 0 holds the table size code and index 1 the product size code; codes "4", "3" and
        // "2" select positions 0, 1 and 2, so a stored "3" selects position 1, and any other code
        // leaves the spinner on its default position.
        BoyutBilgisi = database.Get_Boyut();

        switch (BoyutBilgisi[0].toString()) {
            case "4":
                spmasaboyut.setSelection(0);
                break;
            case "3":
                spmasaboyut.setSelection(1);
                break;
            case "2":
                spmasaboyut.setSelection(2);
                break;
        }

        switch (BoyutBilgisi[1]) {
            case "4":
                spurunboyut.setSelection(0);
                break;
            case "3":
                spurunboyut.setSelection(1);
                break;
            case "2":
                spurunboyut.setSelection(2);
                break;
        }

        // Sunucu ve şube alanları yalnızca servis koduyla açıldığında düzenlenebilir
        if (getIntent().getStringExtra("data").equals("08500000000")) {

            edtsunucu.setEnabled(true);
            edtsubeid.setEnabled(true);

        } else {

            edtsunucu.setEnabled(false);
            edtsubeid.setEnabled(false);
        }


        // Must run before the adapter is built, because it creates fontList.
        FontListesi();


        fontAdapter = new FontAdapter(this, fontList);

        spyazitipi.setAdapter(fontAdapter);

        spyazitipi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter's items are the Get_Font objects in fontList, so the cast holds; the
                // font's name is stored as a_yazitipi.
                Get_Font fontModelClass = (Get_Font) adapterView.getItemAtPosition(i);
                String fontadi = fontModelClass.getFontName();
                database.ayarlarUPDATE("a_yazitipi", fontadi);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spdil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the selected entry's text, not its position, as a_dil.
                database.ayarlarUPDATE("a_dil", adapterView.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String url = WebservisBilgi[2].toString();
        String subeid = WebservisBilgi[1].toString();


        edtsunucu.setText(url);
        edtsubeid.setText(subeid);

        // Puts the cursor after the prefilled text in both fields.
        edtsunucu.setSelection(edtsunucu.getText().length());
        edtsubeid.setSelection(edtsubeid.getText().length());


        anaverial.setOnClickListener(
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        String url = "http://" + edtsunucu.getText().toString() + "/service.asmx?op=SQL_WEB_Komut";
                        String subeid = edtsubeid.getText().toString();
                        // The parse only validates the branch text; empty or non-numeric input
                        // shows a toast and returns before any setting is written.
                        try {
                            Integer.parseInt(subeid);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "Lütfen Şube Giriniz...", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        database.ayarlarUPDATE("a_sunucu", url);
                        database.ayarlarUPDATE("a_sunucuURL", edtsunucu.getText().toString());
                        database.ayarlarUPDATE("a_subeid", subeid);

                        // Maps the selected label back to its stored code, the reverse of the
                        // switch in onCreate: Küçük becomes 4, Orta 3 and Büyük 2. The round trip
                        // holds only if spinner position 0 is labelled Küçük, and a label other
                        // than these three writes nothing.
                        switch (spmasaboyut.getSelectedItem().toString()) {
                            case "Küçük":
                                database.ayarlarUPDATE("a_mboyut", "4");
                                break;
                            case "Orta":
                                database.ayarlarUPDATE("a_mboyut", "3");
                                break;
                            case "Büyük":
                                database.ayarlarUPDATE("a_mboyut", "2");
                                break;
                        }

                        switch (spurunboyut.getSelectedItem().toString()) {
                            case "Küçük":
                                database.ayarlarUPDATE("a_uboyut", "4");
                                break;
                            case "Orta":
                                database.ayarlarUPDATE("a_uboyut", "3");
                                break;
                            case "Büyük":
                                database.ayarlarUPDATE("a_uboyut", "2");
                                break;
                        }

                        // Re-read after the writes so that SUBEID is the branch just saved, not
                        // the one loaded in onCreate.
                        WebservisBilgi = database.Get_Ayarlar();
                        SUBEID = Integer.parseInt(WebservisBilgi[1].toString());
                        // Built from the branch just saved, as MyAsyncTask builds its own users query.
                        S_kullanicilar = "SELECT KULLANICI.a_id, KULLANICI.a_kod, KULLANICI.a_adi, KULLANICI.a_sifre,isnull((KULLANICI.a_kasaid),-1) as kasaid , isnull" +
                                "((KULLANICI.a_bankaid),-1) as bankaid FROM tbl_user AS KULLANICI INNER JOIN tbl_001_men_sube_user AS SKULLANICI ON " +
                                "KULLANICI.a_id = SKULLANICI.a_uid WHERE SKULLANICI.a_sid = "+SUBEID+" GROUP BY KULLANICI.a_id, KULLANICI.a_kod, KULLANICI.a_adi, KULLANICI.a_sifre,KULLANICI.a_kasaid,KULLANICI.a_bankaid";


                        // The dialog's arguments carry the text it shows while the load runs.
                        fragment_wsDialog = new Fragment_WSDialog();

                        Bundle args = new Bundle();
                        args.putString("name", "Ağa Ulaşılmaya Çalışılınıyor..");
                        args.putString("name1", "  ");
                        fragment_wsDialog.setArguments(args);
                        fragmentPassData = fragment_wsDialog;

                        fragment_wsDialog.show(getFragmentManager(), "wsDialog");

                        // Activity_Splash.sharedPref must already be set. The print type is stored
                        // under yazdirmatur with a synchronous commit and also copied into
                        // SaveSetting.YazdirmaTur for the running session.
                        SharedPreferences.Editor editor = Activity_Splash.sharedPref.edit();
                        editor.putString("yazdirmatur", spyazdirmaturu.getSelectedItem().toString());
                        editor.commit();

                        SaveSetting.YazdirmaTur = spyazdirmaturu.getSelectedItem().toString();

                        // The shared counter is set to zero before the task starts; the task is
                        // given the branch id and this activity, and the users query as its
                        // argument.
                        SaveSetting.sayac = 0;
                        new MyAsyncTask(SUBEID, Activity_Ayarlar.this).execute(S_kullanicilar);

                    }
                }
        );

    }

    /**
     * Creates a new list on each call, one Get_Font per entry of R.array.font, so calling it again
     * does not add duplicates.
     */
    public void FontListesi() {
        String[] fontListArray = getResources().getStringArray(R.array.font);
        fontList = new ArrayList<>();
        for (int i = 0; i < fontListArray.length; i++) {
            fontList.add(new Get_Font(fontListArray[i]));

        }

    }

    /**
     * Takes a View so it can be bound as a click handler. Unlike the image click, it saves no
     * server or branch and starts no load. Because of CLEAR_TOP, if an Activity_Login is already
     * in the back stack, the activities above it are closed.
     */
    public void kaydet(View v) {


        switch (spmasaboyut.getSelectedItem().toString()) {
            case "Küçük":
                database.ayarlarUPDATE("a_mboyut", "4");
                break;
            case "Orta":
                database.ayarlarUPDATE("a_mboyut", "3");
                break;
            case "Büyük":
                database.ayarlarUPDATE("a_mboyut", "2");
                break;
        }

        switch (spurunboyut.getSelectedItem().toString()) {
            case "Küçük":
                database.ayarlarUPDATE("a_uboyut", "4");
                break;
            case "Orta":
                database.ayarlarUPDATE("a_uboyut", "3");
                break;
            case "Büyük":
                database.ayarlarUPDATE("a_uboyut", "2");
                break;
        }

        SharedPreferences.Editor editor = Activity_Splash.sharedPref.edit();
        editor.putString("yazdirmatur", spyazdirmaturu.getSelectedItem().toString());
        editor.commit();

        SaveSetting.YazdirmaTur = spyazdirmaturu.getSelectedItem().toString();

        Intent intent = new Intent(getApplicationContext(), Activity_Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
