/*
 * Hosts the order screen as two fixed pages that cannot be swiped: the menu at position 0 and the
 * bill at position 1. Each tab header is a custom view with an icon and text. The pager and tabs
 * are linked both ways. The page saved in SaveSetting.secilenTabsiparis is restored on start, and
 * each later tab selection is written back there. The bill header starts as "ADİSYON (0)" and is
 * kept in a static field. The tables of the venue in SaveSetting.secilenMekanID are loaded into
 * masaList, and back presses are ignored.
 */
package tr.net.alrorio.adisyon.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tr.net.alrorio.adisyon.Database.Database;
import tr.net.alrorio.adisyon.Database.Get_Masalar;
import tr.net.alrorio.adisyon.Fragment.CustomViewPager;
import tr.net.alrorio.adisyon.Fragment.Tab_Adisyon;
import tr.net.alrorio.adisyon.Fragment.Tab_Menu;
import tr.net.alrorio.adisyon.R;
import tr.net.alrorio.adisyon.SaveSetting;

/**
 * Siparişler ve adisyonlarin bulunduğu Activity sınıfı
 */
public class Activity_Siparis extends AppCompatActivity {

    CustomViewPager ViewPagerObj;
    private DinamikTab DinamikTab;
    TabLayout tabLayout;
    /**
     * Static, so it points at the bill tab header of the most recently created instance.
     */
    public static TextView tabContentadisyon;
    ArrayList<Get_Masalar> masaList;
    Database database;
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siparis);

        database = new Database(this);

        ViewPagerObj = findViewById(R.id.container);

        tabLayout = findViewById(R.id.tabs);

        masaList = database.Get_Masa(SaveSetting.secilenMekanID);

        bundle = new Bundle();

        DinamikTab = new DinamikTab(getSupportFragmentManager());

        /*Viewpager i kaydırmayı iptal eder.*/
        ViewPagerObj.setSwipeable(false);
        /*Viewpager i kaydırmayı iptal eder.*/

        ViewPagerObj.setAdapter(DinamikTab);
        // Swiping is off, so in practice this listener only keeps the tab indicator in step when
        // the page is changed from code.
        ViewPagerObj.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tapping a tab moves the pager to the same position.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(ViewPagerObj));
        // Restores the page last chosen on this screen or set by another screen before opening it.
        ViewPagerObj.setCurrentItem(SaveSetting.secilenTabsiparis);

        tabLayout.setTabTextColors(Color.argb(90, 255, 255, 255), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(10);

        /*Tab sayfaları için customize edilmiş textler yukleniyor.*/
        LinearLayout custom_tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_menutab, null);
        TextView tabContent = custom_tab.findViewById(R.id.tabContent);
        tabContent.setText("  Menü");
        tabContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu, 0, 0, 0);
        // No tab is added in this class, so positions 0 and 1 must already exist in the inflated
        // strip or getTabAt returns null; the TextView itself, not its LinearLayout parent,
        // becomes the custom view.
        tabLayout.getTabAt(0).setCustomView(tabContent);

        custom_tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_adisyontab, null);
        tabContentadisyon = custom_tab.findViewById(R.id.tabContent);
        tabContentadisyon.setText("  ADİSYON (0)");
        tabContentadisyon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list, 0, 0, 0);
        // The count in this header starts at 0 here; the static field is what other code would use
        // to change it.
        tabLayout.getTabAt(1).setCustomView(tabContentadisyon);
        /*Tab sayfaları için customize edilmiş textler yukleniyor.*/


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SaveSetting.secilenTabsiparis = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    public class DinamikTab extends FragmentPagerAdapter {

        public DinamikTab(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount is 2, so only positions 0 and 1 are ever requested; the null return is not
            // reached.
            switch (i) {
                case 0:
                    return new Tab_Menu();
                case 1:
                    return new Tab_Adisyon();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;

        }
    }

    /**
     * Empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


}
