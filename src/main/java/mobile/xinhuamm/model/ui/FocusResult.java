/*
 * Mirrors a response that uses capitalised public field names. Data holds three lists: recommended
 * columns, rolling items and focus items. All three item types share Id, Template, Title,
 * DisplayMode and Link.
 */
package mobile.xinhuamm.model.ui;

import java.util.List;

public class FocusResult {
    public FocusData Data;
    /**
     * Carries a SubTitle in addition to every field of FocusItem.
     */
    public static class RecommendedColumn {
        public long Id;
        public String Template;
        public String Title;
        public String Img;
        public String DisplayMode;
        public String Link;
        public String SubTitle;
    }
    /**
     * Same fields as FocusItem except that it has no Img.
     */
    public static class RollingItem {
        public long Id;
        public String Template;
        public String Title;
        public String DisplayMode;
        public String Link;
    }
    public static class FocusItem {
        public long Id;
        public String Template;
        public String Title;
        public String Img;
        public String DisplayMode;
        public String Link;
    }

    public static class FocusData {
        public List<RecommendedColumn> RecommendedColumns;
        public List<RollingItem> Rolling;
        public List<FocusItem> Focus;
    }

}
