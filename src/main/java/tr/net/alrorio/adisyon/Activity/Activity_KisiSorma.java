/*
 * Collects the number of guests at a table through an on-screen digit pad, then opens the order
 * screen. The system keyboard is suppressed, so digit buttons go through rakam to Kisisayisi,
 * which appends the digit, and onclick handles confirm and single-character delete. On confirm the
 * count is stored in the shared SaveSetting.MasadakiKisisayisi before Activity_Siparis starts. The
 * exit button instead shows a progress dialog and hands a table query for the branch and place to
 * MyAsyncTask.
 */
package tr.net.alrorio.adisyon.Activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tr.net.alrorio.adisyon.Fragment.Fragment_WSDialog;
import tr.net.alrorio.adisyon.MyAsyncTask;
import tr.net.alrorio.adisyon.OnSingleClickListener;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_KisiSorma extends AppCompatActivity {

    Button btncikis, btnsil;
    EditText edtkisisayisi;

    FragmentManager manager;
    Fragment_WSDialog fragment_wsDialog;
    String S_MekanMasa = "";
    String[] WebservisBilgi;
    int SUBEID;
    int MEKANID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kisisorma);

        btncikis = findViewById(R.id.btncikis);
        edtkisisayisi = findViewById(R.id.edtkisisayisi);
        btnsil = findViewById(R.id.btnsil);
        manager = getFragmentManager();
        WebservisBilgi = Activity_Splash.database.Get_Ayarlar();
        // SUBEID is the second entry of the settings array from the splash screen's database;
        // parseInt throws if that entry is not numeric.
        this.SUBEID = Integer.parseInt(WebservisBilgi[1].toString());
        // TYPE_NULL keeps the soft keyboard from opening, so the field changes only through the
        // digit and delete buttons.
        edtkisisayisi.setInputType(InputType.TYPE_NULL);

        /** Sil butonuna uzun basınca editi temizler**/
        btnsil.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                edtkisisayisi.setText("");
                return false;
            }
        });

        //region Masalara geri dön butonu

        btncikis.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                fragment_wsDialog = new Fragment_WSDialog();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Masalara Geri D\u00f6n\u00fcl\u00fcyor...");
                fragment_wsDialog.setArguments(bundle);
                fragment_wsDialog.show(getFragmentManager(), "wsDialog");

                // MEKANID is read from the first entry of the shared table list, so that list must
                // hold at least one table or get(0) throws.
                MEKANID = Integer.parseInt(SaveSetting.masaList.get(0).getA_mkid());

                // Lists this branch's tables in the chosen place, leaving out merged ones and
                // ordering by table code; isnull turns a null a_adsbas into 0.
                S_MekanMasa = "SELECT M.a_id, M.a_durum ,isnull((M.a_adsbas),0) FROM  tbl_001_men_masa As M INNER JOIN tbl_001_sube As S ON M.a_sube = S.a_id " +
                        "WHERE M.a_durum <> 'BIRLESIK'  AND S.a_id = " + SUBEID + "  AND " +
                        "M.a_yerid=" + MEKANID +
                        " ORDER BY M.a_kod";

                // The shared counter is reset to 0 before the async task is started.
                SaveSetting.sayac = 0;
                new MyAsyncTask(SUBEID,MEKANID,Activity_KisiSorma.this).execute(S_MekanMasa);
            }
        });

        //endregion


    }

    // button rakam hepsinin tek fonksiyonu

    public void rakam(View view) {

        // The digit appended is the clicked button's own label, so one handler serves every digit
        // button.
        Button TiklananButon = (Button) view;
        String GelenChar = TiklananButon.getText().toString();
        Kisisayisi(GelenChar);

    }

    public void Kisisayisi(String rakam) {

        // Blocks a leading zero: on an empty field pressing 0 appends nothing, so pressing 0 then
        // 5 gives "5".
        if (edtkisisayisi.getText().length() == 0 && "0".equals(rakam)) {

            rakam = "";
        }
        edtkisisayisi.setText(edtkisisayisi.getText().toString() + rakam);
        // Moves the cursor back to the end after each change.
        edtkisisayisi.setSelection(edtkisisayisi.getText().length());
    }

    public void onclick(View view) {

        switch (view.getId()) {

            case R.id.btnonayla:
                if (!(edtkisisayisi.getText().length() == 0) && !("0".equals(edtkisisayisi.getText().toString())) ) {

                    SaveSetting.MasadakiKisisayisi = Integer.parseInt(edtkisisayisi.getText().toString());
                    Intent intent = new Intent(getApplicationContext(), Activity_Siparis.class);
                    // With CLEAR_TOP, an Activity_Siparis already on the back stack is brought
                    // forward and the activities above it are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SaveSetting.secilenTabsiparis = 0;
                    startActivity(intent);

                }
                else
                    Toast.makeText(getApplicationContext(),"" + getResources().getString(R.string.kisisayisigir), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnsil:
                int cursorPos = edtkisisayisi.getText().length();
                if (cursorPos > 0) {
                    // Removes only the last character; the length check leaves an empty field
                    // untouched.
                    edtkisisayisi.getText().delete(cursorPos - 1, cursorPos);
                }
                edtkisisayisi.setSelection(edtkisisayisi.getText().length());
                break;
        }

    }
}
