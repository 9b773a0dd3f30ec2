/*
 * Keeps one static current-page index shared by every caller.
 */
package net.dravator.main.view;

public class ViewCfg {

    private static int curPage = 0;// 当前页

    public static int getCurPage() {
        return curPage;
    }

    public static void setCurPage(int curPage) {
        ViewCfg.curPage = curPage;
    }


}
