/*
 * Closes a bill by letting the user split the remaining amount between a card field and a cash
 * field, then starting MyAsyncTask with both amounts. onCreate reads the branch id from the
 * settings row and the user's cash-desk and bank ids from the user record. It takes the bill
 * number, table, user and device from SaveSetting, then shows the total, paid and remaining
 * amounts. Two text watchers stop each field from going above what remains after the other field.
 * They act only on the focused field, so text set in the other field does not trigger a second
 * round of changes there. The cancel button returns to the order screen on its bill tab.
 */
package tr.net.alrorio.adisyon.Activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.MyAsyncTask;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Tutar_Kapat extends AppCompatActivity {

    Button adskapat;
    EditText edtkart, edtnakit;
    TextView txtkalanadisyon, txtodenenadisyon, txttoplamadisyon;
    /**
     * toplamtutar is copied from SaveSetting.ADISYONTUTAR in onCreate; every "remaining" value
     * below is toplamtutar minus SaveSetting.ODENENTUTAR.
     */
    Float nakitTutar = 0.0f, bankaTutar = 0.0f, toplamtutar;
    String S_masaDURUM = "";
    int USERID, MASAID, SUBEID, ADSNO, kasaID, bankaID;
    String PDA;
    FragmentManager manager;
    Database database;
    /**
     * Index 1 of WebServisBilgileri is the branch id; indexes 0 and 1 of KullaniciOdeme are the
     * cash-desk and bank ids. All three must hold integer text, or parseInt throws and onCreate
     * fails.
     */
    String WebServisBilgileri[], KullaniciOdeme[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutar_kapat);
        database = new Database(this);
        manager = getFragmentManager();

        WebServisBilgileri = database.Get_Ayarlar();


        SUBEID = Integer.parseInt(WebServisBilgileri[1].toString());
        USERID = SaveSetting.KullaniciID;
        MASAID = SaveSetting.MASAID;
        PDA = SaveSetting.macadres;
        ADSNO = SaveSetting.adisyonNo;


        KullaniciOdeme = database.Get_User(USERID);
        kasaID = Integer.parseInt(KullaniciOdeme[0].toString());
        bankaID = Integer.parseInt(KullaniciOdeme[1].toString());
        // The bill number is joined into the text; for example, ADSNO 42 ends the query with
        // "a_master_id= 42". The query is later passed to MyAsyncTask.execute.
        S_masaDURUM = "SELECT  COUNT(a_master_id) from tbl_001_men_adisyon where a_master_id= " + ADSNO;


        edtkart = findViewById(R.id.edtkart);
        edtnakit = findViewById(R.id.edtnakit);

        txtkalanadisyon = findViewById(R.id.txtkalanadisyon);
        txtodenenadisyon = findViewById(R.id.txtodenenadisyon);

        txttoplamadisyon = findViewById(R.id.txttoplamadisyon);

        txtodenenadisyon.setText(SaveSetting.ODENENTUTAR + "");

        adskapat = findViewById(R.id.btnadskapat);

        toplamtutar = SaveSetting.ADISYONTUTAR;
        txttoplamadisyon.setText(SaveSetting.ADISYONTUTAR + "");
        // For example, a total of 100 with 30 already paid shows 70.0 as remaining.
        txtkalanadisyon.setText((SaveSetting.ADISYONTUTAR - SaveSetting.ODENENTUTAR) + "");

        edtkart.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                // The focus check makes the watcher skip text that the cash watcher writes into
                // this field.
                if (getCurrentFocus() == edtkart) {
                    if (edtkart.getText().length() > 0) {

                        // Remaining 70 with card 70 and cash empty fills cash with "0".
                        if ((toplamtutar - SaveSetting.ODENENTUTAR) == tutar(edtkart)) {
                            if (edtnakit.getText().length() == 0) {
                                edtnakit.setText("0");
                            }
                        } else if (((toplamtutar - SaveSetting.ODENENTUTAR) < tutar(edtkart))) {
                            if (edtnakit.getText().length() == 0) {
                                edtnakit.setText("0");
                                edtkart.setText((toplamtutar - SaveSetting.ODENENTUTAR) + "");
                                edtkart.setSelection(edtkart.getText().length());
                            }
                        }

                        if (edtnakit.getText().length() > 0) {
                            // Remaining 70 with cash 20 gives kalan 50, so a card entry of 60
                            // becomes "50.0". That setText runs this watcher again, but 50 is not
                            // above 50, so it stops there.
                            float kalan = (toplamtutar - SaveSetting.ODENENTUTAR) - tutar(edtnakit);

                            if (tutar(edtkart) > kalan) {
                                edtkart.setText(kalan + "");
                                // Puts the cursor back at the end after the text is replaced.
                                edtkart.setSelection(edtkart.getText().length());
                            }
                        }
                    }
                }
            }
        });

        edtnakit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {

                // Mirror of the card watcher with the two fields swapped.
                if (getCurrentFocus() == edtnakit) {
                    if (edtnakit.getText().length() > 0) {

                        if ((toplamtutar - SaveSetting.ODENENTUTAR) == tutar(edtnakit)) {
                            if (edtkart.getText().length() == 0) {
                                edtkart.setText("0");
                            }
                        } else if (((toplamtutar - SaveSetting.ODENENTUTAR) < tutar(edtnakit))) {
                            if (edtkart.getText().length() == 0) {
                                edtkart.setText("0");
                                edtnakit.setText((toplamtutar - SaveSetting.ODENENTUTAR) + "");
                                edtnakit.setSelection(edtnakit.getText().length());
                            }
                        }

                        if (edtkart.getText().length() > 0) {
                            float kalan = (toplamtutar - SaveSetting.ODENENTUTAR) - tutar(edtkart);

                            // Same clamp as the card side: cash can be at most the remaining
                            // amount minus the card entry.
                            if (tutar(edtnakit) > kalan) {
                                edtnakit.setText(kalan + "");
                                edtnakit.setSelection(edtnakit.getText().length());
                            }
                        }
                    }
                }
            }
        });

        adskapat.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Empty fields count as 0, so paying with only card or only cash works.
                if (edtnakit.getText().length() == 0) {
                    nakitTutar = 0.0f;
                } else {
                    nakitTutar = tutar(edtnakit);
                }
                if (edtkart.getText().length() == 0) {
                    bankaTutar = 0.0f;
                } else {
                    bankaTutar = tutar(edtkart);
                }
                // Both amounts at zero shows a prompt and sends nothing.
                if (nakitTutar == 0.0f && bankaTutar == 0.0f) {
                    Toast.makeText(getApplicationContext(), "Lütfen Tutar Giriniz...", Toast.LENGTH_SHORT).show();
                } else {
                    // SaveSetting.sayac is reset before each new close request.
                    SaveSetting.sayac = 0;
                    // The count query is the task argument; the amounts go in with the cash-desk
                    // and bank ids they belong to.
                    new MyAsyncTask(USERID, MASAID, PDA, kasaID, nakitTutar, bankaID, bankaTutar, ADSNO, SaveSetting.VardiyaID, Activity_Tutar_Kapat.this).execute(S_masaDURUM);
                }


            }
        });
    }

    // A lone "." is not a number yet; it counts as 0 like an empty field.
    private float tutar(EditText edt) {
        try {
            // Blank text also throws NumberFormatException here, so it also gives 0.
            return Float.parseFloat(edt.getText().toString());
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public void onclick(View view) {
        // Only btniptal is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.btniptal:
                // Position 1 is the bill tab, so Activity_Siparis opens on the bill.
                SaveSetting.secilenTabsiparis=1;
                Intent acIntent = new Intent(getApplicationContext(), Activity_Siparis.class);
                // With CLEAR_TOP, if Activity_Siparis is already in the task, the activities above
                // it, including this one, are finished.
                acIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(acIntent);
                break;
        }
    }

}
