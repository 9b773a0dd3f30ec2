/*
 * Request body filled only through setters, with no getters. id and startTime are primitives, so
 * if never set they are sent as 0, not as missing.
 */
package mobile.xinhuamm.model.live;

/**
 * Request body for changing one of the user's live events; unset fields stay as they are.
 */
public class UpdateLocaleParam {

	private long id;
	private String topic;
	private String remark;
	private String cover;
	private long startTime;

	public void setId(long id) {
		this.id = id;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
