/*
 * Shows one grid that first lists the categories fetched through Retrofit, and after a tap lists
 * that category's wallpapers. Taps arrive as messages on mHandler, and Retrofit also delivers its
 * callbacks through mHandler, so every field here is read and written on the main thread. A null
 * mCategory means the category list is showing. Otherwise a message whose what is 1 opens the
 * wallpaper's URL, and any other message offers a purchase. A purchase goes through
 * BillingService, is recorded in PurchaseHelper, and then unlocks the adapter's items.
 */
package com.ralrefen.android.wallpapers;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.widget.*;

import com.ralrefen.android.wallpapers.adapters.*;
import com.ralrefen.android.wallpapers.adapters.CategoryGridViewAdapter.Item;
import com.ralrefen.android.wallpapers.models.*;
import com.ralrefen.android.wallpapers.services.*;
import com.ralrefen.android.wallpapers.utils.*;

import java.util.*;
import java.util.function.Consumer;

import retrofit2.*;
import retrofit2.converter.gson.*;

/** Categories, their wallpapers, a free one's image, a locked one's purchase. */
public class MainActivity extends Activity {

	/**
	 * A single main-looper handler does two jobs: it is the callback for the adapter's tap
	 * messages and the executor for Retrofit's callbacks.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper(), this::onTap);
	private CategoryService mService;
	private PurchaseHelper mPurchaseHelper;
	private GridView mGrid;
	private CategoryGridViewAdapter mAdapter;
	private List<Category> mCategories;
	private Category mCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posting callbacks through mHandler keeps response handling on the UI thread, where the
		// grid may be changed.
		mService = new Retrofit.Builder().baseUrl(getString(R.string.api_base_url))
				.addConverterFactory(GsonConverterFactory.create()).callbackExecutor(mHandler::post)
				.build().create(CategoryService.class);
		mPurchaseHelper = new PurchaseHelper(this);
		setContentView(mGrid = new GridView(this));
		load(mService.listCategories(), categories -> {
			mCategories = categories;
			showCategories();
		});
	}

	@Override
	public void onBackPressed() {
		// While wallpapers are showing, back returns to the categories instead of finishing the
		// activity.
		if (mCategory != null) {
			showCategories();
		} else {
			super.onBackPressed();
		}
	}

	private boolean onTap(Message msg) {
		Item item = (Item) msg.obj;
		if (mCategory == null) {
			// The item id is the category's index in mCategories, as showCategories assigns it.
			Category category = mCategories.get((int) item.id);
			load(mService.getImagesForCategory(category.catid), wallpapers -> {
				// mCategory is set only once the images arrive, so after a failed request the
				// category list stays active.
				mCategory = category;
				boolean purchased = mPurchaseHelper.isCategoryPurchased(category.catid);
				List<Item> items = new ArrayList<Item>();
				for (Wallpaper w : wallpapers) {
					// Unless the category is purchased, only the first numfree items are free:
					// with numfree 1, item 0 sees size 0 and is free, while item 1 sees size 1 and
					// is locked.
					items.add(new Item(w.id, w.title, w.image_url, purchased || items.size() < category.numfree));
				}
				setItems(items);
			});
		} else if (msg.what == 1) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
		} else {
			new AlertDialog.Builder(this).setTitle(item.name).setPositiveButton(R.string.buy_category, this::buy)
					.setNeutralButton(R.string.buy_all, this::buy).show();
		}
		return true;
	}

	private void buy(DialogInterface dialog, int which) {
		// Both dialog buttons call this method; the neutral one buys every category under the
		// product id "allcats".
		boolean all = which == DialogInterface.BUTTON_NEUTRAL;
		if (!BillingService.purchase(all ? "allcats" : mCategory.catid)) {
			Toast.makeText(this, R.string.not_paid, Toast.LENGTH_LONG).show();
			return;
		}
		if (all) {
			mPurchaseHelper.setAllPurchased();
		} else {
			mPurchaseHelper.setCategoryPurchased(mCategory.catid);
		}
		// Only the current adapter is unlocked here; lists built later read the purchase state
		// from PurchaseHelper.
		mAdapter.setPurchased();
		mAdapter.notifyDataSetChanged();
	}

	private void showCategories() {
		mCategory = null;
		List<Item> items = new ArrayList<Item>();
		for (Category c : mCategories) {
			// Category cells are never locked, and each one's id is its list position.
			items.add(new Item(items.size(), c.label, c.image, true));
		}
		setItems(items);
	}

	private void setItems(List<Item> items) {
		// Each view gets a new adapter, and mAdapter keeps a reference to it so that buy can
		// unlock it.
		mGrid.setAdapter(mAdapter = new CategoryGridViewAdapter(this, items, mHandler));
	}

	private <T> void load(Call<List<T>> call, Consumer<List<T>> show) {
		call.enqueue(new Callback<List<T>>() {
			@Override
			public void onResponse(Call<List<T>> call, Response<List<T>> response) {
				// Non-2xx replies reach onFailure as an HttpException, so the toast reads, for
				// example, "HTTP 404 Not Found".
				if (response.isSuccessful()) {
					show.accept(response.body());
				} else {
					onFailure(call, new HttpException(response));
				}
			}

			@Override
			public void onFailure(Call<List<T>> call, Throwable t) {
				Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
