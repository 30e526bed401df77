/*
 * Binds category items to grid cells, showing each item's picture, name and, for items that are
 * not free, a lock icon. The constructor copies the items into the adapter's own list, and getView
 * fills and recycles cells. A click on a cell becomes a Message sent to the supplied Handler.
 * setPurchased makes every item free, which changes both the lock icon and the message code on
 * later binds and clicks.
 */
package com.ralrefen.android.wallpapers.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.android.wallpapers.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    private final Handler mClickHandler;

    public CategoryGridViewAdapter(Context context, List<Item> items, Handler clickHandler) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen, though the Item objects themselves are shared.
        mItems.addAll(items);
        mClickHandler = clickHandler;
    }

    public int getCount() {
        return mItems.size();
    }

    public Item getItem(int i) {
        return mItems.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Marks every item free, but cells already on screen only change when they are bound again.
     */
    public void setPurchased() {
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            item.isFree = true;
            mItems.set(i, item);
        }
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        View v = view;
        if (v == null) {
            v = mInflater.inflate(R.layout.grid_item_cat, viewGroup, false);
            // Child views are cached as tags keyed by their own ids, so recycled cells skip the
            // lookup.
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.text, v.findViewById(R.id.text));
            v.setTag(R.id.lock_icon, v.findViewById(R.id.lock_icon));
        }

        ImageView picture = (ImageView) v.getTag(R.id.picture);
        TextView name = (TextView) v.getTag(R.id.text);
        ImageView lock = (ImageView) v.getTag(R.id.lock_icon);

        Item item = getItem(position);
        Picasso picasso = Picasso.with(mContext);

        if (mItems.get(position).url.length() > 0) {
            picasso.load(mItems.get(position).url + "=s350").into(picture);
        } else {
            // Cancelling stops an earlier load for a recycled cell from filling it after it is
            // cleared.
            picasso.cancelRequest(picture);
            picture.setImageDrawable(null);
        }

        name.setText(item.name);

        if (item.isFree) {
            lock.setVisibility(View.GONE);
        } else {
            lock.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every call because a recycled cell may now show a different
        // position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewWallpaper(position);
            }
        });

        return v;
    }

    private void viewWallpaper(final int position) {

        // Sends the clicked Item as obj, with what set to 1 if it is free and 0 if it is locked.
        Message msg = Message.obtain();
        msg.obj = mItems.get(position);
        if (mItems.get(position).isFree) {
            msg.what = 1;
        } else {
            // show the view to purchase the item
            msg.what = 0;
        }
        mClickHandler.sendMessage(msg);
    }

    public static class Item {
        public final long id;
        public final String name;
        public final String url;
        public boolean isFree = false;

        public Item(long id, String name, String url, boolean isFree) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.isFree = isFree;
        }
    }

}
