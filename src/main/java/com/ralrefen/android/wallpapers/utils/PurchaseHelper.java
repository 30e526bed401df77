/*
 * Records purchases in private SharedPreferences as the string purchased, stored under a category
 * id or under the allcats key, which unlocks every category. One Editor is created in the
 * constructor and reused by both setters.
 */
package com.ralrefen.android.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrefen.android.wallpapers.Consts;

/**
 * PurchaseHelper
 *
 * Helper class to deal with managing in app purchases.
 *
 */

public class PurchaseHelper {

    private Context mContext;
    private SharedPreferences mSharedPrefs;
    private SharedPreferences.Editor mSharedPrefsEditor;

    public PurchaseHelper(Context ctx) {
        mContext = ctx;

        mSharedPrefs = mContext.getSharedPreferences(Consts.sharedPrefsName, Context.MODE_PRIVATE);
        mSharedPrefsEditor = mSharedPrefs.edit();
    }

    public boolean isCategoryPurchased(final String catid) {
        boolean purchased = false;
        if (mSharedPrefs.getString(catid, "").equals("purchased")) {
            purchased = true;
        }
        // The allcats entry makes every category count as purchased, whatever its own entry holds.
        if (mSharedPrefs.getString("allcats", "").equals("purchased")) {
            purchased = true;
        }
        return purchased;
    }

    public void setCategoryPurchased(final String catid) {
        mSharedPrefsEditor.putString(catid, "purchased");
        // apply writes to disk in the background, but reads through mSharedPrefs see the new value
        // at once.
        mSharedPrefsEditor.apply();
    }

    public void setAllPurchased() {
        mSharedPrefsEditor.putString("allcats", "purchased");
        mSharedPrefsEditor.apply();
    }

}
