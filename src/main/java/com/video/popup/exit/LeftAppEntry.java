/*
 * One left-catalog app: icon URL, name, package, each defaulting empty.
 */
package com.video.popup.exit;

public final class LeftAppEntry {
	public String icon = "";
	public String name = "";
	public String packageName = "";
}
