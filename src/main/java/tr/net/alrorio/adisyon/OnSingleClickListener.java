/*
 * Suppresses repeated clicks: onClick records each click's uptime and calls onSingleClick only if
 * more than 1000 ms have passed since the previous click, whether or not that click was passed on.
 * onClick is final, so subclasses cannot bypass this check.
 */
package tr.net.alrorio.adisyon;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
 
    private static final long MIN_CLICK_INTERVAL=1000;
    private long mLastClickTime;
 
    public abstract void onSingleClick(View v);
 
    @Override
    public final void onClick(View v) {
 
        long currentClickTime =  SystemClock.uptimeMillis();

        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        
        if(elapsedTime <= MIN_CLICK_INTERVAL){
            return;
        }
        
        onSingleClick(v);
        
    }
    
}
