/*
 * Describes one live session as the server returns it, with most values kept as strings. Two
 * getters compute their values instead of returning fields. getStateString maps the numeric state
 * through LiveState, and getStarttimeString formats starttime through timeFormatString. As a
 * result, the values stored by setStateString and setStarttimeString are not what those getters
 * return.
 */
package mobile.xinhuamm.model.locale;

import java.sql.Date;
import java.text.SimpleDateFormat;

import mobile.xinhuamm.model.LiveState;

/**
 * Description : 现场对象
 */
public class Locale {

    private String id;
    private String topic;
    private String cover;
    private String numofpartake;
    /**
     * Numeric state code, which getStateString turns into a display name through
     * LiveState.fromInt.
     */
    private int state;
    /**
     * Start time kept as a string of epoch milliseconds, as timeFormatString expects. A
     * non-numeric value makes formatting throw NumberFormatException.
     */
    private String starttime;
    private String stateString;
    private String type;
    private String liveStreamUrl;
    private String remark;

    private String playStreamUrl;
    private String starttimeString;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNumofpartake() {
        return numofpartake;
    }

    public void setNumofpartake(String numofpartake) {
        this.numofpartake = numofpartake;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateString() {
        return LiveState.fromInt(this.state).getName();
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    public void setLiveStreamUrl(String liveStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlayStreamUrl() {
        return playStreamUrl;
    }

    public void setPlayStreamUrl(String playStreamUrl) {
        this.playStreamUrl = playStreamUrl;
    }


    /**
     * Formats starttime with the default pattern. It returns an empty string when starttime is
     * null, empty or the text "null".
     */
    public String getStarttimeString() {
        return timeFormatString(starttime, null);
    }

    public void setStarttimeString(String starttimeString) {
        this.starttimeString = starttimeString;
    }

    /**
     * Parses time as epoch milliseconds and formats it in the default time zone. It uses the
     * format argument, or "yyyy-MM-dd HH:mm" when format is null or empty. For example, time "0"
     * in a UTC zone with no format gives "1970-01-01 00:00". A value that Long.valueOf cannot
     * parse throws NumberFormatException.
     */
    public static String timeFormatString(String time, String format) {
        // The literal string "null" is treated like a missing value and gives an empty result
        // instead of a parse error.
        if (null == time || time.isEmpty() || time.equals("null"))
            return "";
        SimpleDateFormat sdf;
        if (null == format || format.isEmpty())
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        else
            sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(time)));
    }
}
