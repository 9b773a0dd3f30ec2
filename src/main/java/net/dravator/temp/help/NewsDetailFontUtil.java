/*
 * Steps the news-detail text size up and down between 1 and 4, starting from the stored
 * preference, and reports each new size, and each turn at an end, to a listener. Set the listener
 * before calling font(), because every step calls it.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 转换文字大小的帮助类
 */
public class NewsDetailFontUtil {
    private final int MOEEBIGSIZE = 4;
    private final int BIGSIZE = 3;
    private final int NORMALSIZE = 2;
    private final int SMALLSIZE = 1;
    /**
     * Holds 1..4 once stepping begins; a 0 from preferences means unset and becomes 2.
     */
    private int fontSize = 0;

    /**
     * Direction of the next step; it flips, and fontChange reports it, whenever an end is reached.
     */
    private boolean add = true;

    private IFontSizeListener fontSizeListener;

    public NewsDetailFontUtil(Context mContext) {
        fontSize = SharedPreferencesDao.getFontSize(mContext);
        if (fontSize == 0) {
            fontSize = NORMALSIZE;
        }
    }

    public void font() {

        // Example starting at 2 going up: 3, then 4, where add turns false; the next calls give 3,
        // 2, then 1, where add turns true again.
        if (add) {
            if (fontSize < MOEEBIGSIZE) {
                fontSize++;
                if (fontSize == MOEEBIGSIZE) {
                    add = !add;
                    fontSizeListener.fontChange(add);
                }
            } else {
                // Reached only when the size is already 4 or more while add is true, such as a
                // stored 4: the direction turns and the size steps down to 3.
                add = !add;
                fontSizeListener.fontChange(add);
                fontSize--;
            }
            fontSizeListener.setFontSize(fontSize);
        }
        else {
            if (fontSize > SMALLSIZE) {
                fontSize--;
                if (fontSize == SMALLSIZE) {
                    add = !add;
                    fontSizeListener.fontChange(add);
                }
                fontSizeListener.setFontSize(fontSize);
            }
        }
    }

    public void setFontSizeListener(IFontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public interface IFontSizeListener {
        // 改变文字大小监听
        public void setFontSize(int fontSize);

        // 到最大或者最小改变监听
        public void fontChange(boolean falg);
    }
}
