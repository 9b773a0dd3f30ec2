// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity (the shared item a share reports on).
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
