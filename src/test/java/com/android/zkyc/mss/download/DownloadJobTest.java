/*
 * Exercises chapter downloads end to end against the backend. It covers choosing chapters,
 * downloading through DownloadService, reading offline, pause-all and start-all, and deleting
 * chapters and whole works. Robolectric only records startService calls, so runService and deliver
 * hand each queued intent to one DownloadService held in the service field. waitForStatus3 repeats
 * that until the chapter's stored row reaches status 3. Tests that start from storage seed it with
 * stored and file as the screens would, and book reads the server's bytes for comparison.
 */
package com.android.zkyc.mss.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Pick chapters, download them, read one offline, resume, delete chapters and works. */
@RunWith(AppTestRunner.class)
public class DownloadJobTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built on the first delivery and reused, so every intent in a test reaches the same service
	 * instance. JUnit makes a new test object per method, so each test starts with none.
	 */
	private ServiceController<DownloadService> service;

	@Test
	public void pickDownloadAndReadOffline() throws Exception {
		// Wi-Fi is up before the home screen loads.
		network(true);
		TabsActivity tabs = AppHost.tabs();
		final GridView grid = (GridView) tabs.findViewById(R.id.gv_home_good_recom);
		Wait.until("home lists", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		ComicDetailActivity detail = started(tabs, ComicDetailActivity.class);
		// Waits until the backend has recorded a request under "5" from the detail screen, then
		// idles so its answer is shown before the chapter tab is tapped.
		Wait.until("detail (5)", () -> Backend.lastParams("5") != null);
		ShadowLooper.idleMainLooper();
		detail.findViewById(R.id.tv_detail_chapter).performClick();
		ShadowLooper.idleMainLooper();
		// Tapping the download button starts the chapter picker; started builds it from that
		// intent.
		detail.findViewById(R.id.btn_loader_layout).performClick();

		ChoseDownComicActivity picker = started(detail, ChoseDownComicActivity.class);
		final ListView chapters = (ListView) picker.findViewById(R.id.lv_chapterlist);
		Wait.until("chapters (74)", () -> chapters.getAdapter() != null);
		chapters.performItemClick(null, 0, 0);
		// the app's folder on the card is gone (removed by the user): the download makes it again
		FileManager.deleteRecursive(new File(FileManager.rootDir));
		picker.findViewById(R.id.btn_sure_down).performClick();

		DownloadInfoActivity info = started(picker, DownloadInfoActivity.class);
		// The picker's confirm started DownloadInfoActivity; the download itself runs only as
		// waitForStatus3 delivers the service intents.
		waitForStatus3("10101");
		DownloadFileInfo stored = new SqliteFileInfoDao(app).queryByOpusId("101").get(0);
		// The saved file, found through the path and name in the stored row, must equal the
		// server's bytes for chapter 10101.
		assertArrayEquals(book("10101"), Files.readAllBytes(new File(stored.getSavePath(), stored.getFileName()).toPath()));
		final ListView rows = (ListView) info.findViewById(R.id.lvFile);
		Wait.until("row shows 下载完成 (ACTION_FINISH)", () -> "下载完成".equals(
				((TextView) rows.getChildAt(0).findViewById(R.id.download_finished)).getText().toString()));

		network(false);
		// With the network gone, tapping the finished row opens the reader from the local file.
		rows.performItemClick(null, 0, 0);
		ComicPlayActivity reader = started(info, ComicPlayActivity.class);
		final TextView pages = (TextView) reader.findViewById(R.id.text_pagenum);
		Wait.until("book opened", () -> "1/3".equals(pages.getText().toString()));
		// No request under "6" was recorded, so the pages came from the download, not the server.
		assertNull("chapter content (6) requested", Backend.lastParams("6"));
	}

	@Test
	public void startAllResumesThePausedAndWaitingChaptersFromTheirStoredProgress() throws Exception {
		// The paused chapter has stored half the book's length as progress; for an odd length the
		// division rounds down.
		byte[] book = book("10101");
		int half = book.length / 2;
		DownloadFileInfo paused = stored("101", "10101", book.length, half, 0);
		// Chapters with status 1 and 3 sit beside the paused status 0 one; status 3 gets no thread
		// row in stored.
		stored("101", "10102", 0, 0, 1);
		stored("101", "10103", 0, 0, 3);
		// An empty file: any bytes the download writes start from its stored offset, and the gap
		// before it reads as zeros.
		File file = file(paused, 0);

		DownloadInfoActivity info = Robolectric.buildActivity(DownloadInfoActivity.class,
				new Intent().putExtra("opusinfo", new OpusInfo("101", "101", "", 0, 0))).setup().get();
		// Pause-all sends ACTION_STOP once for each chapter not at status 3, 10101 and 10102, and
		// nothing for 10103.
		info.findViewById(R.id.all_pause_start).performClick(); // 全部暂停
		assertEquals("ACTION_STOP", shadowOf(app).getNextStartedService().getAction());
		assertEquals("ACTION_STOP", shadowOf(app).getNextStartedService().getAction());
		ReflectionHelpers.setStaticField(DownloadInfoActivity.class, "lastClickTime", 0L); // not a double tap
		info.findViewById(R.id.all_pause_start).performClick(); // 全部开始
		// Start-all sends one start intent per unfinished chapter, 10101 then 10102, and none for
		// the finished 10103.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("10101", ((DownloadFileInfo) start.getSerializableExtra("fileInfo")).getId());
		assertEquals("10102", ((DownloadFileInfo) shadowOf(app).getNextStartedService().getSerializableExtra("fileInfo")).getId());
		assertNull(shadowOf(app).peekNextStartedService());
		// Only the first start is delivered. The second was consumed by the assertion above, so
		// waitForStatus3 runs chapter 10101 alone.
		deliver(start);
		waitForStatus3("10101");
		byte[] got = Files.readAllBytes(file.toPath());
		// Zeros below the half prove the service resumed at the stored progress instead of
		// starting over.
		assertArrayEquals(new byte[half], Arrays.copyOf(got, half));
		assertArrayEquals(Arrays.copyOfRange(book, half, book.length), Arrays.copyOfRange(got, half, book.length));
		// A finished chapter keeps no thread range.
		assertTrue(new DownloadFileStoreImpl(app).queryThreads(paused.getUrl()).isEmpty());
	}

	@Test
	public void pickerLeavesOutAChapterAlreadyDownloaded() throws Exception {
		// Chapter 10101 is stored at status 3, so of work 101's chapters the picker lists only the
		// other one.
		stored("101", "10101", 1, 1, 3);
		ChoseDownComicActivity picker = Robolectric.buildActivity(ChoseDownComicActivity.class,
				new Intent().putExtra("opus_id", "101").putExtra("opus_name", "Cat Detective")).setup().get();
		final ListView chapters = (ListView) picker.findViewById(R.id.lv_chapterlist);
		Wait.until("chapters (74)", () -> chapters.getAdapter() != null);
		assertEquals(1, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 0, 0);
		picker.findViewById(R.id.btn_sure_down).performClick();
		// The confirm button passes the chosen chapters to the next screen as a list extra named
		// "datalist".
		DownloadFileInfo picked = (DownloadFileInfo) ((List<?>) shadowOf(picker).getNextStartedActivity()
				.getSerializableExtra("datalist")).get(0);
		assertEquals("10102", picked.getId());
	}

	@Test
	public void selectAllAfterAFailedLoadSelectsNothing() throws Exception {
		final ChoseDownComicActivity picker = Robolectric.buildActivity(ChoseDownComicActivity.class,
				new Intent().putExtra("opus_id", "999").putExtra("opus_name", "None")).setup().get();
		final TextView tip = (TextView) picker.findViewById(R.id.tv_load_tishi);
		Wait.until("load failed (74)", () -> picker.getString(R.string.netstate1).equals(tip.getText().toString()));
		// The menu button still reads "全选" (select all) after a tap, so select-all did nothing on
		// the empty list.
		picker.findViewById(com.minolio.mss.R.id.btn_option_menu).performClick();
		assertEquals("全选", ((TextView) picker.findViewById(com.minolio.mss.R.id.btn_option_menu)).getText().toString());
	}

	@Test
	public void deleteRemovesChaptersAndWorksWithTheirRowsAndFiles() throws Exception {
		// Two chapters of work 101, one paused and one done, and one finished chapter of work 103,
		// each with a one-byte file.
		File paused = file(stored("101", "10101", 2, 1, 0), 1);
		File done = file(stored("101", "10102", 1, 1, 3), 1);
		file(stored("103", "10301", 1, 1, 3), 1);
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_download).performClick();
		DownloadActivity downloads = started(tabs, DownloadActivity.class);
		GridView works = (GridView) downloads.findViewById(R.id.download_gv);
		// Two works although stored saved work 101 twice, once per chapter.
		assertEquals(2, works.getAdapter().getCount());

		works.performItemClick(null, 0, 0);
		DownloadInfoActivity info = started(downloads, DownloadInfoActivity.class);
		ListView rows = (ListView) info.findViewById(R.id.lvFile);
		// The option menu button turns on delete mode, which shows each row's delete check.
		info.findViewById(com.minolio.mss.R.id.btn_option_menu).performClick();
		rows.getChildAt(0).findViewById(R.id.delete_check).performClick();
		info.findViewById(R.id.download_info_delete).performClick();
		assertFalse(paused.exists());
		// Deleting the paused chapter removes its file, its row and its thread range; only 10102
		// is left for work 101.
		assertEquals(1, new SqliteFileInfoDao(app).queryByOpusId("101").size());
		assertTrue(new DownloadFileStoreImpl(app).queryThreads(url("10101")).isEmpty());
		rows.performItemClick(null, 0, 0);
		// The list now holds only 10102, and tapping row 0 opens it.
		assertEquals("10102", shadowOf(info).getNextStartedActivity().getStringExtra("chapter_id"));

		downloads.findViewById(com.minolio.mss.R.id.btn_option_menu).performClick();
		works.getChildAt(0).findViewById(R.id.opus_delete_check).performClick();
		downloads.findViewById(R.id.download_delete).performClick();
		assertFalse(done.exists());
		// Deleting the whole work removes its remaining file and chapter rows; only work 103
		// remains.
		assertTrue(new SqliteFileInfoDao(app).queryByOpusId("101").isEmpty());
		assertEquals(1, new OpusDatabaseDao(app).getOpusList().size());
		works.performItemClick(null, 0, 0);
		assertEquals("103", ((OpusInfo) shadowOf(downloads).getNextStartedActivity().getSerializableExtra("opusinfo")).getOpusId());
	}

	@Test
	public void readerOpeningDownloadDbFirstLeavesItsTablesInPlace() {
		network(true);
		Robolectric.buildActivity(ComicPlayActivity.class,
				new Intent().putExtra("opus_id", "101").putExtra("chapter_id", "10101")).setup();
		// Opening the reader first must not break the download store: a query on its chapter table
		// returns an empty list.
		assertTrue(new SqliteFileInfoDao(app).queryByOpusId("101").isEmpty());
	}

	/** Stores a chapter as the download screens store it: its row, its thread's range while unfinished, its work. */
	private DownloadFileInfo stored(String opus, String id, int length, int finished, int status) {
		// The file is named after the chapter and saved in the download folder under the work's
		// id.
		DownloadFileInfo info = new DownloadFileInfo(opus, id, id, 1, url(id), id + ".macf",
				FileManager.getDownloadDir() + opus + "/", length, finished, status, 0, 0, 0);
		new SqliteFileInfoDao(app).insert(info);
		// Only unfinished chapters get a single thread covering bytes 0 to length − 1 with its
		// stored progress; length 2 and finished 1 give range 0–1 with one byte done.
		if (status != 3) {
			new DownloadFileStoreImpl(app).insert(new ThreadInfo("0", url(id), 0, length - 1, finished));
		}
		// Saves the work once for each chapter stored; the delete test still counts two works for
		// three chapters.
		new OpusDatabaseDao(app).saveOpus(new OpusInfo(opus, opus, "", 0, 0));
		return info;
	}

	private static File file(DownloadFileInfo info, int size) throws Exception {
		File file = new File(info.getSavePath(), info.getFileName());
		// The download folder may be missing in a fresh test, so its parent directories are
		// created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	private static String url(String chapterId) {
		// The server address is read from the maqi.server property on each call, so it follows any
		// change PagingTest makes.
		return System.getProperty("maqi.server") + "/books/" + chapterId + ".macf";
	}

	private static byte[] book(String chapterId) throws Exception {
		URLConnection conn = new URL(url(chapterId)).openConnection();
		// The array is sized from the reported content length, and readFully throws EOFException
		// if fewer bytes arrive.
		byte[] book = new byte[conn.getContentLength()];
		try (DataInputStream in = new DataInputStream(conn.getInputStream())) {
			in.readFully(book);
		}
		return book;
	}

	/** Runs the download service until the chapter's stored status is 3. */
	private void waitForStatus3(final String id) throws Exception {
		final SqliteFileInfoDao store = new SqliteFileInfoDao(app);
		// Each poll first delivers pending service intents, then reads work 101's rows. It is
		// false while the chapter has no row or another status.
		Wait.until("status 3 stored", () -> {
			runService();
			for (DownloadFileInfo info : store.queryByOpusId("101")) {
				if (info.getId().equals(id)) {
					return info.getStatus() == 3;
				}
			}
			return false;
		});
	}

	/** Delivers the app's startService calls to one DownloadService, as the host does. */
	private void runService() {
		Intent intent;
		// Drains every startService intent queued so far, including ones the service itself queues
		// while handling earlier ones.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			deliver(intent);
		}
	}

	private void deliver(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class).create();
		}
		// startCommand runs onStartCommand with flags 0 and start id 0.
		service.withIntent(intent).startCommand(0, 0);
	}

	private static <T extends Activity> T started(Activity from, Class<T> next) {
		// Asserts the next started activity is of the expected class, then creates, starts and
		// resumes it with that same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** The connectivity broadcast a device sends when Wi-Fi comes or goes. */
	private void network(boolean up) {
		// A null active network is what the app sees while Wi-Fi is down.
		NetworkInfo wifi = null;
		if (up) {
			wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
					0, true, NetworkInfo.State.CONNECTED);
			// Sets the type name so getTypeName also reports "WIFI".
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		}
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idles so receivers registered by the app handle the broadcast before the test goes on.
		ShadowLooper.idleMainLooper();
	}
}
