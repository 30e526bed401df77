/*
 * Robolectric tests that drive MainActivity against the local ApiServer, which is started once per
 * class, by tapping grid cells and checking each cell's text, picture and lock. Real network
 * replies land off the test thread, so settle sleeps and then runs the main looper after every
 * action. start() resets billing and builds a fresh activity; some tests call it a second time to
 * check that a purchase outlives the activity.
 */
package com.ralrefen.android.wallpapers;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.ralrefen.android.wallpapers.models.Category;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity mActivity;
	private GridView mGrid;

	@BeforeClass
	public static void startApiServer() throws Exception {
		ApiServer.main(null);
	}

	@Before
	public void start() {
		// paid is static and persists between tests, so it is reset here.
		BillingService.paid = false;
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The grid is private, so reflection fetches it.
		mGrid = ReflectionHelpers.getField(mActivity, "mGrid");
		settle();
	}

	@Test
	public void startsOnTheCategories() {
		assertEquals("Sea side pictured", cell(1));
	}

	@Test
	public void aCategoryShowsItsWallpapers() {
		tap(1); // "sea side": URL-encoded, numfree 1, "Untitled" has no url
		assertEquals("Waves pictured", cell(0));
		assertEquals("Untitled locked", cell(1));
		mActivity.onBackPressed();
		settle();
		assertEquals("Sea side pictured", cell(1));
	}

	@Test
	public void aFreeWallpaperShowsItsImage() {
		tap(1);
		tap(0);
		assertEquals("http://localhost:8765/blue.png", Shadows.shadowOf(mActivity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCategoryUnlocksOnlyWhenPaid() {
		tap(0);
		buy(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not paid", ShadowToast.getTextOfLatestToast());
		assertEquals("Forest pictured locked", cell(0));
		BillingService.paid = true;
		buy(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Forest pictured", cell(0));
		// A new activity must still show Forest unlocked, which proves the purchase was stored and
		// not only applied to the adapter.
		start();
		tap(0);
		assertEquals("Forest pictured", cell(0));
	}

	@Test
	public void allCategoriesUnlock() {
		tap(0);
		BillingService.paid = true;
		buy(AlertDialog.BUTTON_NEUTRAL);
		start();
		tap(1);
		assertEquals("Untitled", cell(1));
	}

	@Test
	public void anUnknownCategoryIsTold() {
		// Changing the catid makes the images request return 404. The activity stays on the
		// categories, so tap(1) then opens "sea side".
		ReflectionHelpers.<List<Category>>getField(mActivity, "mCategories").get(0).catid = "unknown";
		tap(0);
		assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
		tap(1);
		assertEquals("Waves pictured", cell(0));
	}

	private void tap(int position) {
		mGrid.getChildAt(position).performClick();
		settle();
	}

	private void buy(int button) {
		// This relies on cell 0 of the open category being locked, so that the tap opens the
		// purchase dialog rather than an image.
		tap(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	private static void settle() {
		// Eight rounds of a 50 ms real sleep followed by idling the main looper: about 400 ms of
		// waiting for responses and image loads.
		for (int i = 0; i < 8; i++) {
			LockSupport.parkNanos(50_000_000);
			ShadowLooper.idleMainLooper(250);
		}
	}

	// A cell's text, and whether its picture and lock show.
	private String cell(int position) {
		View cell = mGrid.getChildAt(position);
		return ((TextView) cell.findViewById(R.id.text)).getText()
				+ (((ImageView) cell.findViewById(R.id.picture)).getDrawable() != null ? " pictured" : "")
				+ (cell.findViewById(R.id.lock_icon).isShown() ? " locked" : "");
	}
}
