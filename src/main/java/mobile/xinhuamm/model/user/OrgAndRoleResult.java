/*
 * The reply's own data field shadows the parent's private one. getData returns this typed field,
 * while setData still writes the parent's field, which this getData never reads.
 */
package mobile.xinhuamm.model.user;

import java.util.Map;

import mobile.xinhuamm.model.BaseResponse;

/**
 * The organisations known to the server, by id.
 */
public class OrgAndRoleResult extends BaseResponse {

	private OrgAndRole data;

	@Override
	public OrgAndRole getData() {
		return data;
	}

	public static class OrgAndRole {
		private Map<Long, String> orgMap;

		public Map<Long, String> getOrgMap() {
			return orgMap;
		}
	}
}
