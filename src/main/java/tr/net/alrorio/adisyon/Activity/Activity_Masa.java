/*
 * Shows one tab per venue that has at least one table, with a ViewPager that follows the tab
 * strip. onCreate loads the venues from the local database and links the pager and tabs to each
 * other. It then builds the tabs and restores the tab saved in SaveSetting.secilenMekanTab. It
 * also sets SaveSetting.KatmanYuklemeSirasi from where "Tümü" sits in the layer list. The back key
 * opens an exit dialog instead of closing the screen.
 */
package tr.net.alrorio.adisyon.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Adapter.Masa_FragAdapter;
import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Mekanlar;
import tr.net.alrorio.adisyon.Fragment.Fragment_Cikis;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

/**
 * Masaların bulunduğu activity sınıfı
 */
public class Activity_Masa extends AppCompatActivity {

    /**
     * Static, so it holds the pager of the most recently created instance of this activity.
     */
    public static ViewPager Tab;
    TabLayout Tablayout;
    ArrayList<Get_Mekanlar> mekanList;
    Database database;
    String MekanAdi;
    /**
     * Indexes 0 to 3 are read in order until one is "Tümü", so the array needs four entries unless
     * an earlier entry matches.
     */
    String[] Katman;
    int MekanID;
    Fragment_Cikis fragment_cikis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_masa);


        database = new Database(this);

        mekanList = database.Get_Mekan();

        //MEKAN İÇİN TabLayout
        Tab = findViewById(R.id.viewpager);
        Tablayout = findViewById(R.id.tabs);

        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept.
        Tab.setOffscreenPageLimit(0);
        // This listener and the one below link the two views both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        Tab.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(Tablayout));
        Tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Tablayout.setTabTextColors(Color.argb(90, 255, 255, 255), Color.WHITE);
        Tablayout.setSelectedTabIndicatorHeight(10);
        //MEKAN İÇİN TabLayout

        //Tab olusturan fonksiyon
        dinamikTab();

        // Runs after dinamikTab, which resets the pager to page 0, so the saved venue tab is the
        // one shown.
        Tab.setCurrentItem(SaveSetting.secilenMekanTab);


        /*ÇEVRE Seçili gelmesi için kontrol*/
        Katman = database.Get_Katman();
        // The first position holding "Tümü" wins; for example ["Salon", "Tümü", ...] gives 1, and
        // no match gives 4.
        if (Katman[0].equalsIgnoreCase("Tümü")) {
            SaveSetting.KatmanYuklemeSirasi = 0;
        } else if (Katman[1].equalsIgnoreCase("Tümü")) {
            SaveSetting.KatmanYuklemeSirasi = 1;
        } else if (Katman[2].equalsIgnoreCase("Tümü")) {
            SaveSetting.KatmanYuklemeSirasi = 2;
        } else if (Katman[3].equalsIgnoreCase("Tümü")) {
            SaveSetting.KatmanYuklemeSirasi = 3;
        } else {
            SaveSetting.KatmanYuklemeSirasi = 4;
        }
        /*ÇEVRE Seçili gelmesi için kontrol*/
    }


    /**
     * Dinamik olarak tabloan özelleştiren fonksiyon
     */
    private void dinamikTab() {
        // Venues with zero tables are skipped, so a tab position can differ from the mekanList
        // index; the tab tag carries the venue id instead.
        for (int i = 0; i < mekanList.size(); i++) {
            MekanAdi = mekanList.get(i).getA_adi().toString();
            MekanID = mekanList.get(i).getA_id();
            int masasayisi = database.get_MasaSayisi(MekanID);
            if (masasayisi != 0) {
                Tablayout.addTab(Tablayout.newTab().setText(MekanAdi));
                // The tag is the id as text, for example MekanID 7 becomes "7".
                Tablayout.getTabAt(Tablayout.getTabCount() - 1).setTag("" + MekanID);
            }
        }

        // Must come after the loop, because the adapter's page count is the number of tabs added.
        Masa_FragAdapter adapter = new Masa_FragAdapter(getSupportFragmentManager(),
                Tablayout.getTabCount());
        Tab.setAdapter(adapter);
        Tab.setCurrentItem(0);

    }


    @Override
    public void onBackPressed() {
        // A new dialog instance is created and shown on each back press.
        fragment_cikis = new Fragment_Cikis();
        fragment_cikis.show(getFragmentManager(), "wsCikis");
    }
}
