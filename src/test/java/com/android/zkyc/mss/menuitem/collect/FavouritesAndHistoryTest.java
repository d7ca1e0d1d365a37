/*
 * Checks the drawer's favourites and reading-history pages after seeding both directly: favourites
 * through FavoriteRequest against the backend, and history as rows inserted into the local "mss"
 * database. page finds a child fragment of the screen's tab by class, and grid takes that page's
 * GridView. Favourites arrive through request 58 and are awaited; history is read locally and
 * asserted at once. The tests cover opening a detail screen, clearing one or all history entries,
 * dropping old history and removing a favourite.
 */
package com.android.zkyc.mss.menuitem.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.request.FavoriteRequest;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The drawer's favourites and reading history. */
@RunWith(AppTestRunner.class)
public class FavouritesAndHistoryTest {

	@Before
	public void signIn() throws Exception {
		// Each test starts signed in, so that favourite requests carry a user id and token.
		AppHost.signIn("13800000001");
	}

	@Test
	public void favouritesAndHistoryOpenTheDetailAndAHistoryEntryIsCleared() throws Exception {
		favourite(0, "101");
		read("102", daysAgo(0));
		MenuItemDetailActivity screen = openFromDrawer();
		final GridView favourites = grid(screen, CollectListFragment.class);
		Wait.until("favourites (58)", () -> favourites.getCount() == 1);
		// A null view at position 0 is enough for the click listener to open that item's detail.
		favourites.performItemClick(null, 0, 0);
		assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("opusid"));

		// tv_popular switches the screen to the history page.
		screen.findViewById(R.id.tv_popular).performClick();
		GridView history = grid(screen, HistoryFragment.class);
		assertEquals(1, history.getCount());
		history.performItemClick(null, 0, 0);
		assertEquals("102", shadowOf(screen).getNextStartedActivity().getStringExtra("opusid"));
		// A long click opens the clear dialog; clearing the item empties both the grid and the
		// table rows.
		history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_item).performClick();
		assertEquals(0, history.getCount());
		// The table still exists but holds no rows.
		assertEquals(0, new EasySqliteHelper(screen, "mss").select("tab_history").getCount());
	}

	@Test
	public void oldHistoryIsDroppedClearAllEmptiesItAndARemovedFavouriteLeavesTheList() throws Exception {
		// Adding 101 and 102 and then removing 101 leaves only 102.
		favourite(0, "101");
		favourite(0, "102");
		favourite(1, "101");
		// The history row read eight days ago is dropped from both the grid and the table, while
		// the one from six days ago stays.
		read("103", daysAgo(8));
		read("102", daysAgo(6));
		MenuItemDetailActivity screen = openFromDrawer();
		final GridView favourites = grid(screen, CollectListFragment.class);
		Wait.until("favourites (58)", () -> favourites.getCount() == 1);
		assertEquals("102", ((CollectListFragment) page(screen, CollectListFragment.class)).collects.get(0).opus_id);

		GridView history = grid(screen, HistoryFragment.class);
		assertEquals(1, history.getCount());
		EasySqliteHelper db = new EasySqliteHelper(screen, "mss");
		assertEquals(1, db.select("tab_history").getCount());
		history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_all).performClick();
		assertEquals(0, history.getCount());
		// Clearing everything drops the table itself, not just its rows.
		assertFalse(db.tabbleIsExist("tab_history"));
	}

	private static MenuItemDetailActivity openFromDrawer() {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_collect).performClick();
		return AppHost.next(tabs, MenuItemDetailActivity.class);
	}

	/**
	 * The frame holds a tab fragment whose child fragments are the pages; the first one of the
	 * given class is returned, and an AssertionError is thrown if none is attached.
	 */
	private static Fragment page(MenuItemDetailActivity screen, Class<?> kind) {
		Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.menu_item_frame);
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(kind.getSimpleName() + " not shown");
	}

	private static GridView grid(MenuItemDetailActivity screen, Class<?> kind) {
		// Both pages use the gv_collect id, so the lookup is scoped to the page's own view.
		return (GridView) page(screen, kind).getView().findViewById(R.id.gv_collect);
	}

	/** Adds (mode 0) or removes (mode 1) a favourite as the chapters tab does (30/53). */
	public static void favourite(int mode, String opusId) throws Exception {
		// A one-element array lets the handler set the flag that Wait polls.
		final boolean[] done = new boolean[1];
		FavoriteRequest request = new FavoriteRequest(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		}, mode);
		request.addParam("user_id", LoginState.userid);
		request.addParam("opus_id", opusId);
		request.addParam("token", LoginState.token);
		request.start();
		Wait.until("favourite " + mode, () -> done[0]);
	}

	/** A history row as the reader saves it on leaving a chapter. */
	private static void read(String opusId, String day) {
		EasySqliteHelper db = new EasySqliteHelper(RuntimeEnvironment.getApplication(), "mss");
		// Creating the table only if absent lets the first insert work on a fresh database.
		db.getWritableDatabase().execSQL("create table if not exists tab_history(bookid varchar,title varchar,"
				+ "img_hor_url varchar,charpterid varchar,watchtime varchar,charpternum varchar)");
		db.getWritableDatabase().execSQL("insert into tab_history values(?,?,?,?,?,?)",
				new Object[] { opusId, "Comic " + opusId, "img/cover/" + opusId + ".png", opusId + "01", day, "1" });
	}

	private static String daysAgo(int days) {
		// Formats now minus days×86400000 ms as yyyy-MM-dd in the default time zone; the long
		// literal keeps the product out of int range, which would overflow from 25 days on.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}
}
