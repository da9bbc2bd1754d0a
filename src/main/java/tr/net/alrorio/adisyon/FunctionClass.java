package tr.net.alrorio.adisyon;

import android.widget.Spinner;

public class FunctionClass {

    /**
     * Position of the spinner entry whose text equals the given value (case ignored), or 0 when
     * none does.
     */
    public static int getIndex(Spinner spinner, String deger) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(deger)) {
                return i;
            }
        }
        return 0;
    }
}
