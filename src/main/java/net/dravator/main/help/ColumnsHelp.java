/*
 * Persists the columns the user has chosen by saving each id in shared preferences, with the id as
 * both key and value; callers share one lazily created instance.
 */
package net.dravator.main.help;

import android.text.TextUtils;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

public class ColumnsHelp {
    private static ColumnsHelp columnsHelp;
    SharedPreferencesBase share = null;

    public ColumnsHelp() {
        share = SharedPreferencesBase.getInstance(UIApplication.getInstance());
    }

    public static ColumnsHelp getInstance() {
        if (columnsHelp == null) {
            columnsHelp = new ColumnsHelp();
        }
        return columnsHelp;
    }



    /**
     * Returns true only when the stored value equals the key, so an id that deleteColumn cleared
     * to an empty string reads as absent.
     */
    public boolean contains(String key) {
        String value = share.getStrParams(key);
        if (!TextUtils.isEmpty(value) && value.equals(key)) {
            return true;
        }
        return false;
    }

    public void putColumn( String key) {
        share.saveParams(key, key);
    }

    public void deleteColumn(String key) {
        share.saveParams(key, "");
    }
}
