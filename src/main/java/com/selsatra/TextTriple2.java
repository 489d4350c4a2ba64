/*
 * Holder for an icon URL, app name and package name, all empty by default.
 */
package com.selsatra;

public final class TextTriple2 {

    public String iconUrl = "";
    public String appName = "";
    public String packageName = "";
}
