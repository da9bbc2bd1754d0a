/*
 * Callback for a row click, where isLongClick tells a long press from a tap.
 */
package tr.net.alrorio.adisyon.Adapter;

import android.view.View;

public interface Rv_Click {
    void onclick(View v,int position,boolean isLongClick);
}
