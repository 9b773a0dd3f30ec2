/*
 * Formats a title for display: a two-character title gets two spaces between its characters, null
 * or empty gives an empty string, and any other title is returned unchanged.
 */
package net.dravator.temp.help;

import android.text.TextUtils;

public class TitleTxtHelper {
    /**
     * 规范标题格式：如果是两个字，中间加两个空格
     * 
     * @param title
     * @return
     */
    public static String title(String title) {
        String newTitle = "";
        if (TextUtils.isEmpty(title)) {
            newTitle = "";
        }
        else if (title.length() == 2) {
            // For example "AB" becomes "A  B".
            newTitle = title.substring(0, 1) + "  " + title.substring(1);
        }
        else {
            newTitle = title;
        }
        return newTitle;
    }
}
