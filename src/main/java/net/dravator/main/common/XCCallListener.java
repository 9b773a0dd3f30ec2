/*
 * Two callbacks, reload() and report(title, lat), left to implementers.
 */
package net.dravator.main.common;

public interface XCCallListener {
	public void reload();
	public void report(String title, String lat);
}
