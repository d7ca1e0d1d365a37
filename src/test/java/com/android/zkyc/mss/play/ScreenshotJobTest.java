/*
 * Takes a screenshot from the reader and drives the screenshot screen it opens. takeShot opens the
 * reader, taps its centre to show the menus and clicks the shot button. It then waits until the
 * reader has started another activity and builds ScreenShotActivity from that intent. The first
 * test checks the shot file, saves and shares the shot, adds a text bubble and a sticker with the
 * edit tools, backs out of the menus and saves the edited image. The second test taps an element
 * while the colour picker is open.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.mss.play.screenshot.ScreenShotActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sticker.BubbleTextView;
import com.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A screenshot from the reader's menu, cropped, saved, shared, then edited and saved again. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScreenshotJobTest {

	@Before
	public void fresh() {
		Reader.fresh();
	}

	@Test
	public void shotIsCroppedSharedEditedAndSaved() throws Exception {
		ScreenShotActivity shot = takeShot();
		// The shot is written as shotimg.jpg in the shot directory before the screen is used, so a
		// non-empty file there shows the capture reached disk.
		assertTrue(new File(FileManager.shotDir + "shotimg.jpg").length() > 0);
		Reader.draw(shot.findViewById(R.id.cropimage));

		shot.findViewById(R.id.save_shotimage).performClick();
		String saved = ShadowToast.getTextOfLatestToast();
		// The save toast's text is the saved file's path, so the test reads the path from it and
		// checks that it lies in the shot directory and the file is non-empty.
		assertTrue(saved, saved.startsWith(FileManager.shotDir) && new File(saved).length() > 0);
		shot.findViewById(R.id.share_shotimage).performClick();
		// The share dialog is shown through the main looper, so it is idled before getLatestDialog
		// can find it.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_share).performClick();
		ShadowLooper.idleMainLooper();
		// SENT keeps what was handed to the Weibo SDK, and its first entry must be a send-message
		// request.
		assertTrue(WeiboShareSDK.SENT.get(0) instanceof SendMessageToWeiboRequest);

		shot.findViewById(R.id.btn_graffitic).performClick();
		ShadowLooper.idleMainLooper();
		shot.findViewById(R.id.lay_dialog).performClick();
		GridView grid = (GridView) shot.findViewById(R.id.gv_edit_element);
		assertEquals(3, grid.getAdapter().getCount());
		// The first element, tapped while the dialog tab is open, adds a bubble whose text is then
		// set to Hi.
		grid.performItemClick(null, 0, 0);
		((EditText) shot.findViewById(R.id.bubble_edit)).setText("Hi");
		shot.findViewById(R.id.lay_element).performClick();
		// The same position tapped again after switching to the element tab adds a sticker, which
		// becomes the canvas's second child.
		grid.performItemClick(null, 0, 0);
		shot.findViewById(R.id.img_palette).performClick();
		GridView colours = (GridView) shot.findViewById(R.id.gv_color_pick);
		assertEquals(15, colours.getAdapter().getCount());
		// The drawn items sit in the first child of contain_layout, in the order they were added,
		// so index 0 is the bubble and index 1 is the sticker.
		ViewGroup canvas = (ViewGroup) ((ViewGroup) shot.findViewById(R.id.contain_layout)).getChildAt(0);
		assertEquals("Hi", ((BubbleTextView) canvas.getChildAt(0)).getmStr());
		assertTrue(canvas.getChildAt(1) instanceof StickerView);

		// back closes the open menus first; when the bottom menu has hidden, the tabs are reset
		shot.onBackPressed();
		assertTrue(!shot.isFinishing());
		// Wait runs the main looper until the element tab's text colour has returned to its reset
		// value.
		Wait.until("tabs reset (message 1)", () -> ((TextView) shot.findViewById(R.id.tv_element)).getCurrentTextColor() == 0xffeeedf2);
		shot.findViewById(R.id.img_save).performClick();
		// The second save's toast puts a fixed prefix before the path, and it is stripped off to
		// get the file.
		String edited = ShadowToast.getTextOfLatestToast().replace("图片保存至", "");
		assertTrue(edited, new File(edited).length() > 0);
	}

	@Test
	public void elementTappedWhileColourPickerIsOpenDoesNotCrash() throws Exception {
		ScreenShotActivity shot = takeShot();
		shot.findViewById(R.id.btn_graffitic).performClick();
		ShadowLooper.idleMainLooper();
		shot.findViewById(R.id.lay_element).performClick();
		shot.findViewById(R.id.img_palette).performClick();
		// the element grid stays shown under the colour picker
		GridView grid = (GridView) shot.findViewById(R.id.gv_edit_element);
		// Here the item click gets a real row view built by the adapter, not null as in the first
		// test.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(!shot.isFinishing());
	}

	/** Opens the reader and takes a shot from its menu. */
	private static ScreenShotActivity takeShot() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		Reader.tapCentre(reader.findViewById(R.id.readerView1));
		ShadowLooper.idleMainLooper();
		// the menus hide, and the end of their animation (message 1) takes the shot
		reader.findViewById(R.id.btn_shotscreen).performClick();
		// Clicking the shot button only hides the menus, and the activity starts later, so the
		// test polls the reader for a started activity.
		Wait.until("shot taken", () -> shadowOf(reader).peekNextStartedActivity() != null);
		ScreenShotActivity shot = AppHost.next(reader, ScreenShotActivity.class);
		// Idling lets the new screen finish the work it posted while starting, before the test
		// touches its views.
		ShadowLooper.idleMainLooper();
		return shot;
	}
}
