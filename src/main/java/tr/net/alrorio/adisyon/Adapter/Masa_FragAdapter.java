/*
 * Supplies a pager with a fixed number of pages. Each page is a new Masa_Fragment whose arguments
 * hold its zero-based page index under the key "position", and the page count set in the
 * constructor never changes.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import tr.net.alrorio.adisyon.Fragment.Masa_Fragment;

public class Masa_FragAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    public Masa_FragAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a fresh fragment and argument bundle, so nothing is cached here;
        // FragmentStatePagerAdapter keeps or restores fragments as pages scroll.
        Bundle b = new Bundle();
        Log.d("mesaj", "id: " + position);
        b.putInt("position", position);
        Fragment masa_Fragment = Masa_Fragment.newInstance();
        masa_Fragment.setArguments(b);
        return masa_Fragment;
    }


    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
