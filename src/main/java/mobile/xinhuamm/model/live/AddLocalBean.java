/*
 * Holds the fields of a live session to be created (type, cover, topic, remark, source, ip and
 * startTime) and is handed unchanged to LivePresenter.createLive, which passes it to the live data
 * source. Three constructors fill different subsets of the fields. Any field a constructor skips
 * keeps its Java default until a setter is called.
 */
package mobile.xinhuamm.model.live;

public class AddLocalBean {

    private int type;
    private String cover;
    private String topic;
    private String remark;
    private String source;
    private String ip;
    /**
     * Stays at 0 when the object is built through the constructor that takes a remark but no start
     * time.
     */
    private long startTime;

    public AddLocalBean() {

    }

    /**
     * Leaves remark null. Use the seven-argument constructor when both remark and startTime are
     * needed.
     */
    public AddLocalBean(int type, String cover, String topic, long startTime, String source, String ip) {
        this.type = type;
        this.cover = cover;
        this.topic = topic;
        this.startTime = startTime;
        this.source = source;
        this.ip = ip;
    }

    /**
     * Leaves startTime at 0.
     */
    public AddLocalBean(int type, String cover, String topic, String remark, String source, String ip) {
        this.type = type;
        this.cover = cover;
        this.topic = topic;
        this.remark = remark;
        this.source = source;
        this.ip = ip;
    }

    public AddLocalBean(int type, String cover, String topic, String remark, long startTime, String source, String ip) {
        this.type = type;
        this.cover = cover;
        this.topic = topic;
        this.remark = remark;
        this.startTime = startTime;
        this.source = source;
        this.ip = ip;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getTopic() {
        return topic;
    }

    public String getRemark() {
        return remark;
    }


    public long getStartTime() {
        return startTime;
    }

    public String getSource() {
        return source;
    }

    public String getIp() {
        return ip;
    }
}
