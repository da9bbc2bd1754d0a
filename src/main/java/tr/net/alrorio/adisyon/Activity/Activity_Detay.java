/*
 * Edits the order line at index SaveSetting.SecilenMenu of SaveSetting.adisyonList. onCreate fills
 * the name, quantity, note and portion from that entry and lists SaveSetting.UrundetayList in a
 * three-column grid. onclik either cancels, or replaces the entry with a rebuilt Get_Adisyon and
 * redraws Tab_Adisyon's list and totals through that class's static views. Both buttons set
 * secilenTabsiparis to 1 and return to Activity_Siparis with CLEAR_TOP.
 */
package tr.net.alrorio.adisyon.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tr.net.alrorio.adisyon.Adapter.AdisyonAdapter;
import tr.net.alrorio.adisyon.Adapter.UrunDetayAdapter;
import tr.net.alrorio.adisyon.Database.Get_Adisyon;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

public class Activity_Detay extends AppCompatActivity {

    EditText edtadet;
    Spinner spporsiyon;
    /**
     * Static so other classes can reach the note field; it holds the view from the latest
     * onCreate.
     */
    public static EditText edtdetay;
    TextView txturunadi;
    Context context = this;
    /**
     * Sums filled during a save; they start at 0 for each new instance of this activity.
     */
    float toplam = 0.0f;
    int urunsayisi = 0;
    RecyclerView urundetay;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detay);

        edtadet = findViewById(R.id.edtadet);
        spporsiyon = findViewById(R.id.spporsiyon);
        edtdetay = findViewById(R.id.edtdetay);
        txturunadi = findViewById(R.id.texturunadi);
        urundetay = findViewById(R.id.urundetay);

        edtdetay.setSelection(edtdetay.getText().length());

        UrunDetayAdapter adapter = new UrunDetayAdapter(SaveSetting.UrundetayList, getApplicationContext());
        urundetay.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        urundetay.setLayoutManager(gridLayoutManager);

        txturunadi.setText(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_adi());
        edtadet.setText(String.valueOf(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_adet()));
        edtdetay.setText(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_not());


        // String.valueOf on the float gives text such as "0.5" or "1.0", so a portion of 1.5
        // selects position 2; any other value leaves the spinner on its default item.
        switch (String.valueOf(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_porsiyon())) {
            case "0.5":
                spporsiyon.setSelection(0);
                break;
            case "1.0":
                spporsiyon.setSelection(1);
                break;
            case "1.5":
                spporsiyon.setSelection(2);
                break;
            case "2.0":
                spporsiyon.setSelection(3);
                break;
        }

        edtdetay.setSelection(edtdetay.getText().length());
        edtadet.setSelection(edtadet.getText().length());
    }

    /**
     * Chooses the action by view id, so one handler serves both buttons; any other id does
     * nothing.
     */
    public void onclik(View v) {

        switch (v.getId()) {

            case R.id.btniptal:
                SaveSetting.secilenTabsiparis = 1;
                Intent iptal = new Intent(getApplicationContext(), Activity_Siparis.class);
                iptal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iptal);
                break;

            case R.id.btnkaydet:
                int adet;
                // An empty or non-numeric quantity shows a toast and leaves the screen open
                // without changing the list.
                try {
                    adet = Integer.parseInt(edtadet.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Lütfen Adet Giriniz...", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The portion is parsed from the selected label, so every spinner label must be
                // numeric text.
                float porsiyon = Float.parseFloat(spporsiyon.getSelectedItem().toString());

                // Worked example: quantity 3 at portion 1.5 gives miktar 4.5, and with a unit
                // price of 20 the line total set below is 90.
                float miktar = adet * porsiyon;

                float birimfiyat = SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_brf();

                // A new entry is built instead of editing the old one in place. Code, table, date,
                // time, branch, status and unit price are copied from the old entry, the name
                // comes from the label, and a_aparatif is set to "1".
                Get_Adisyon getAdisyonS = new Get_Adisyon();
                getAdisyonS.setA_kod(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_kod());
                getAdisyonS.setA_mid(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_mid());
                getAdisyonS.setA_tarih(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_tarih());
                getAdisyonS.setA_saat(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_saat());
                getAdisyonS.setA_adi(txturunadi.getText().toString());
                getAdisyonS.setA_sid(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_sid());
                getAdisyonS.setA_adet(adet);
                getAdisyonS.setA_porsiyon(porsiyon);
                getAdisyonS.setA_miktar(miktar);
                getAdisyonS.setA_brf(birimfiyat);
                getAdisyonS.setA_tut(birimfiyat * miktar);
                getAdisyonS.setA_not(edtdetay.getText().toString());
                getAdisyonS.setA_aparatif("1");
                getAdisyonS.setA_durum(SaveSetting.adisyonList.get(SaveSetting.SecilenMenu).getA_durum());
                SaveSetting.adisyonList.set(SaveSetting.SecilenMenu, getAdisyonS);

                // Tab_Adisyon's static recycler view must already exist; a new adapter over both
                // the local and the web lists replaces its old adapter.
                AdisyonAdapter adapter = new AdisyonAdapter(context, SaveSetting.adisyonList, SaveSetting.webAdisyonList);
                tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.rvAdisyon.setAdapter(adapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
                tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.rvAdisyon.setLayoutManager(gridLayoutManager);

                // Ürün toplamlarını tekrar al sonra güncelle =================
                for (int i = 0; i < SaveSetting.adisyonList.size(); i++) {
                    // The totals cover both lists: each line's tut is added to toplam, and its
                    // adet, not its miktar, is added to urunsayisi.
                    toplam += SaveSetting.adisyonList.get(i).getA_tut();
                    urunsayisi += SaveSetting.adisyonList.get(i).getA_adet();
                }
                for (int i = 0; i < SaveSetting.webAdisyonList.size(); i++) {
                    toplam += SaveSetting.webAdisyonList.get(i).getA_tut();
                    urunsayisi += SaveSetting.webAdisyonList.get(i).getA_adet();
                }

                tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.txttoplamtutar.setText("" + toplam);
                tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.txttoplam.setText("" + toplam);

                // Example: 2 local and 3 web lines whose quantities add up to 7 are shown as 5 ( 7
                // ), with the line count first and the quantity sum in brackets.
                int toplamAdisyon = SaveSetting.webAdisyonList.size() + SaveSetting.adisyonList.size();

                tr.net.alrorio.adisyon.Fragment.Tab_Adisyon.txticeriksayisi.setText(Html.fromHtml(
                        "<font  color=#000000> <normal>" + toplamAdisyon + "</normal> </font>" +
                                "<font  color=#000000> <b>    ( </b>   </font>" +
                                "<font  color=#000000> <b>  <i> <normal>" + urunsayisi + "</normal> </i> </b> </font>" +
                                "<font  color=#000000> <b>   ) </b> </font>"));

                // Sets the same tab index as the cancel path before returning.
                SaveSetting.secilenTabsiparis = 1;
                Intent home = new Intent(getApplicationContext(), Activity_Siparis.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);

                break;
        }

    }
}
