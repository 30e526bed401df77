/*
 * Plain data holder for one image and its Category, as the service returns it.
 */
package com.ralrefen.android.wallpapers.models;

public class Wallpaper {

    public long id;
    public String title;
    public String image_url;
    public Category cat;
}
