// Stand-in for the time selector library's org.feezu.liuli.timeselector.Utils.TextUtil (not
// served from Maven Central): the one string helper the app calls.
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
