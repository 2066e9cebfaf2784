/*
 * Robolectric tests that start ShareActivity with extras, have WeChatHost act as an installed
 * WeChat, and check the Intent it receives: the scene, the page fields and a JPEG thumbnail of at
 * most 32 KB. The thumbnails come from noisy PNG files written to the app cache. The tests also
 * check the copy kept under the cache folder: it is reused, it is fetched again when corrupt, the
 * launcher icon is the fallback, and a failed save shows the failure toast. setUp clears the
 * ShareImageUtil singleton so each test chooses its folder afresh.
 */
package com.mirezo.sharetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * This is the external-storage folder where the saved thumbnail copies are expected; the later
	 * tests read and corrupt files in it and block its creation.
	 */
	private final File cache = new File(Environment.getExternalStorageDirectory(), "jky/100赞");

	@Before
	public void setUp() throws Exception {
		// the singleton keeps the storage folder of the test that created it
		Field instance = ShareImageUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Each test starts with WeChat installed at the level that WXUtilTest shows is enough for
		// timeline shares.
		WeChatHost.install(0x21020001);
	}

	/**
	 * Shares a fixed page, title and description with the given scene flag and image URL, and
	 * returns what WeChat received, or null when the share failed.
	 */
	private static Intent share(int flag, String imageUrl) throws InterruptedException {
		Robolectric.buildActivity(ShareActivity.class, new Intent()
				.putExtra(ShareActivity.EXTRA_FLAG, flag)
				.putExtra(ShareActivity.EXTRA_URL, "https://example.com/page")
				.putExtra(ShareActivity.EXTRA_TITLE, "Title")
				.putExtra(ShareActivity.EXTRA_DESCRIPTION, "Description")
				.putExtra(ShareActivity.EXTRA_IMAGE_URL, imageUrl)).create();
		// The request can arrive after create() returns, so the helper polls for it instead of
		// reading it at once.
		return WeChatHost.awaitRequest();
	}

	/** A noisy picture whose JPEG is far above the 32 KB target. */
	private static String picture(String name) throws Exception {
		int[] pixels = new int[500 * 500];
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			// Sets the alpha byte to 0xff so that every pixel is opaque.
			pixels[i] = random.nextInt() | 0xff000000;
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(pixels, 500, 500, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.toURI().toString();
	}

	/**
	 * A thumbnail that is missing fails here with a NullPointerException, before the size check
	 * runs.
	 */
	private static Bitmap thumb(Intent sent) {
		byte[] data = sent.getByteArrayExtra(IWXAPI.EXTRA_THUMB);
		assertTrue(data.length <= 32 * 1024);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Tells the green-dominated icon apart by its centre pixel: red 60 with green 130 passes
	 * because 130 > 120, while red 70 with green 130 fails.
	 */
	private static boolean isLauncherIcon(Bitmap thumb) {
		int centre = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
		return Color.green(centre) > 2 * Color.red(centre);
	}

	@Test
	public void sharesPageToChatAndCachesThumbnail() throws Exception {
		String url = picture("page.png");
		Intent sent = share(0, url);
		assertEquals(IWXAPI.WECHAT_PACKAGE, sent.getPackage());
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
		assertEquals("https://example.com/page", sent.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL));
		assertEquals("Title", sent.getStringExtra(IWXAPI.EXTRA_TITLE));
		assertEquals("Description", sent.getStringExtra(IWXAPI.EXTRA_DESCRIPTION));
		// The thumbnail must be scaled below the 500-pixel source to fit within 32 KB.
		int width = thumb(sent).getWidth();
		assertTrue(width < 500);
		// The first file in the cache folder is taken as the page's copy, and it must match the
		// width that was sent.
		File cached = cache.listFiles()[0];
		assertEquals(width, BitmapFactory.decodeFile(cached.getPath()).getWidth());

		// a cached thumbnail that decodes is reused: no download, which would give the icon here
		new File(URI.create(url)).delete();
		assertEquals(width, thumb(share(0, url)).getWidth());

		// an undecodable one is downloaded again
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write("not a picture".getBytes());
		}
		// The source is written again so that the new download succeeds; the same seed gives the
		// same picture and so the same width.
		assertEquals(width, thumb(share(0, picture("page.png"))).getWidth());
		// The corrupt copy must have been replaced with one that decodes.
		assertNotNull(BitmapFactory.decodeFile(cached.getPath()));
	}

	@Test
	public void sharesPageToTimeline() throws Exception {
		Intent sent = share(1, picture("timeline.png"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
		assertNotNull(thumb(sent));
	}

	@Test
	public void thumbnailFallsBackToLauncherIcon() throws Exception {
		// The saved icon's name concatenates the int resource id of R.string.app_name, not the
		// name text.
		assertTrue(isLauncherIcon(thumb(share(0, null))));
		assertTrue(new File(cache, "icon" + R.string.app_name + ".png").exists());

		// ShareImageUtil's comment: a picture that cannot be read gives the unscaled icon
		File late = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
		Bitmap thumb = thumb(share(0, late.toURI().toString()));
		assertTrue(isLauncherIcon(thumb));
		// 48 is the width the test expects for the unscaled icon.
		assertEquals(48, thumb.getWidth());
		// and is not kept for the picture: once it can be read, it is shared
		assertTrue(thumb(share(0, picture("late.png"))).getWidth() > 48);
	}

	@Test
	public void failedSaveShowsToastAndSendsNothing() throws Exception {
		// These lines create a plain file at the jky path, so the cache folder beneath it cannot
		// be created and saving fails.
		cache.getParentFile().getParentFile().mkdirs();
		cache.getParentFile().createNewFile();
		// A null result means WeChat got no Intent; the failure toast is what ended the wait.
		assertNull(share(0, "file:/no/such/blocked.png"));
		assertEquals(WeChatHost.SHARE_FAILED, ShadowToast.getTextOfLatestToast());
	}
}
