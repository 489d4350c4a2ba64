/*
 * Holds one palette entry: its ARGB color, its display name, and whether it is selected.
 */
package com.telmevio.adapter;

public final class ColorItem {
    boolean selected;
    public int color;
    public String name;


    public ColorItem(boolean selected1, int color1, String name1) {
        selected = selected1;
        this.color = color1;
        this.name = name1;
    }
}
