/*
 * Defines one app-wide constant, the string "purchases" named sharedPrefsName.
 */
package com.ralrefen.android.wallpapers;

public class Consts {

	public static final String sharedPrefsName = "purchases";
}
