// Stand-in for the Getui push SDK's com.igexin.sdk.Tag (a tag the server can push to).
package com.igexin.sdk;

public class Tag {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
