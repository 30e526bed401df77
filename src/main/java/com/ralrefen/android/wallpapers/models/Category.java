/*
 * Plain data holder for one category, filled from the category service's responses.
 */
package com.ralrefen.android.wallpapers.models;

public class Category {

    public String label;
    public String catid;
    public String image;
    public int numfree;
}
