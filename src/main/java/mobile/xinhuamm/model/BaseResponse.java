/*
 * The common shape of the server replies, read through getters. isSucc compares "0" with status,
 * so a null or any other status counts as failure; for example, "1" gives false.
 */
package mobile.xinhuamm.model;

/**
 * A reply of the reporter server: {status, errCode, errMsg, tokenInvalid, data}. status "0" is
 * success. data is filled by the dao from the reply's "data" member; subclasses declare their
 * own typed data field instead.
 */
public class BaseResponse<T> {

	public static final String STATUS_SUCCESS = "0";

	private String status;
	private String errCode;
	private String errMsg;
	private boolean tokenInvalid;
	/**
	 * transient keeps data out of default field serialization. Subclasses such as OrgAndRoleResult
	 * override getData to return their own field.
	 */
	private transient T data;

	public boolean isSucc() {
		return STATUS_SUCCESS.equals(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * True when the server refused the log-in token (missing, wrong or expired).
	 */
	public boolean isTokenValidate() {
		return tokenInvalid;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// This goes through getData rather than the field, so a subclass that overrides getData
		// prints its typed data. The class name shows which reply type it was.
		return getClass().getSimpleName() + "{status=" + status + ", errCode=" + errCode
				+ ", errMsg=" + errMsg + ", tokenInvalid=" + tokenInvalid + ", data=" + getData() + "}";
	}
}
