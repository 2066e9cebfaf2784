/*
 * Produces a small thumbnail image file in one folder on external storage and reports its path to
 * a DownloadLister. downloadWebIcon stores the context, listener and URL in shared fields and then
 * picks a path. An empty URL writes the launcher icon at once. A readable cached file for the URL
 * is reported at once. Otherwise a worker thread downloads the image, saves it, and posts the
 * result to a Handler that calls the listener. Both saving paths shrink the bitmap with
 * compressImage, which measures JPEG size, and then store it as PNG.
 */
package com.mirezo.sharetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Singleton that writes a small thumbnail file for sharing. A download keeps its own listener, URL
 * and file name, so a second call before the first finishes does not change what the first reports.
 */
public class ShareImageUtil {
	private static ShareImageUtil instance;
	public final static String TAG = "ShareImageUtil";

	/**
	 * Built once, when the singleton is created, and every file this class writes goes directly
	 * inside this folder.
	 */
	private final String rootFileName = Environment
			.getExternalStorageDirectory().toString() + "/jky/100赞/";
	/**
	 * Only iconImage sets this field; downloadIconImage uses a local of the same name instead.
	 */
	private String fileName;

	public interface DownloadLister {
		public void finish(String filePath);

		public void error();
	}

	public interface DownLoadFinishListener {
		public void finish(ArrayList<String> files);

		public void onError();

		public void onDownload(int progress);
	}

	private ArrayList<String> files = new ArrayList<String>();

	private DownloadLister onDownloadLister;

	private String imageUrl;
	private Context context;

	/**
	 * The second null check inside the lock keeps two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static ShareImageUtil getInstance() {
		if (instance == null) {
			synchronized (ShareImageUtil.class) {
				if (instance == null) {
					instance = new ShareImageUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call overwrites the shared context, listener and URL fields. TextUtils.isEmpty treats
	 * both null and "" as empty, so either one takes the launcher-icon path.
	 */
	public void downloadWebIcon(Context context, String imageUrl,
			DownloadLister onDownloadLister) {
		this.context = context;
		this.onDownloadLister = onDownloadLister;
		this.imageUrl = imageUrl;
		if (TextUtils.isEmpty(this.imageUrl)) {
			iconImage();
		} else {
			downloadIconImage();
		}
	}

	private void iconImage() {
		// R.string.app_name is an int, so the resource id's number, not the app's name text, goes
		// into the file name.
		fileName = rootFileName + "icon" + R.string.app_name + ".png";
		Bitmap icon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.ic_launcher);
		File folder = new File(rootFileName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File imgFile = new File(fileName);
		// If the empty file cannot be created, only error() is called and nothing is written.
		if (!imgFile.exists()) {
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				onDownloadLister.error();
				return;
			}
		}
		try {
			icon = compressImage(icon, 32);
			FileOutputStream fos = new FileOutputStream(imgFile);
			try {
				icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// Called on the caller's own thread, since this path never starts a worker.
			onDownloadLister.finish(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			onDownloadLister.error();
		}
	}

	private void downloadIconImage() {
		final String fileName = rootFileName + urlToFileName(imageUrl);
		final String imageUrl = this.imageUrl;
		final DownloadLister onDownloadLister = this.onDownloadLister;
		// A cache hit skips the network and calls finish synchronously, before downloadWebIcon
		// returns.
		if (imageIsExists(fileName)) {
			onDownloadLister.finish(fileName);
		} else {
			// A Handler built with no Looper binds to the calling thread's Looper, so
			// downloadWebIcon must be called on a thread that has one, such as the main thread.
			// Listener callbacks then run on that thread rather than on the worker.
			final Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Message 0 carries the saved path in obj. Message 1 means saveBitmap returned
					// false.
					switch (msg.what) {
					case 0:
						onDownloadLister.finish((String) msg.obj);
						break;
					case 1:
						onDownloadLister.error();
						break;
					}
				}

			};

			new Thread(new Runnable() {

				@Override
				public void run() {
					// A failed download gives null here. compressImage then substitutes the
					// launcher icon, saved under the icon's name so that the image is downloaded
					// again next time, and message 0 is still sent.
					Bitmap image = getBitmap(imageUrl);
					String path = image == null ? rootFileName + "icon"
							+ R.string.app_name + ".png" : fileName;
					image = compressImage(image, 32);
					boolean isSave = saveBitmap(path, image);
					if (isSave) {
						mHandler.obtainMessage(0, path).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(1);
					}
				}
			}).start();

		}
	}

	private boolean imageIsExists(String filePath) {
		boolean flag = true;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes only the header to get the size, so the check allocates no pixel memory.
				// BitmapFactory leaves outWidth and outHeight at -1 when it cannot decode the
				// file.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				// an undecodable cached file is removed so it gets downloaded again
				if (options.mCancel || options.outWidth == -1
						|| options.outHeight == -1) {
					file.delete();
					flag = false;
				}
			} else {
				flag = false;
			}
			return flag;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the text after the last '/' with "icon" and the whole URL's hash in front, so that
	 * ".../a/b.png" and ".../c/b.png" differ. With no '/', lastIndexOf gives -1 and the whole
	 * string is used.
	 */
	private String urlToFileName(String imageUrl) {
		int idx = imageUrl.lastIndexOf("/");
		String fileName = imageUrl.substring(idx + 1);
		// hashCode may be negative. toHexString prints the two's-complement form, so -1 becomes
		// "ffffffff" and no minus sign enters the name.
		return "icon" + Integer.toHexString(imageUrl.hashCode()) + fileName;
	}

	private String urlToFileImageName(String imageUrl) {
		int idx = imageUrl.lastIndexOf("/");
		String fileName = imageUrl.substring(idx + 1);
		return fileName;
	}

	/**
	 * size is a target in KB for a JPEG encoding at quality 85. The first scale is
	 * sqrt(target/actual) per side, because byte count grows roughly with area. For example, 128
	 * KB with size 32 gives sqrt(32768/131072) = 0.5, which halves the width and height. If the
	 * first encoding is already under target, zoom is above 1 and the image is enlarged.
	 */
	private Bitmap compressImage(Bitmap image, int size) {

		Bitmap result = null;
		// A null bitmap is replaced by the launcher icon, returned without scaling.
		if (image == null) {
			result = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		} else {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			float zoom = (float) Math.sqrt(size * 1024
					/ (float) baos.toByteArray().length);
			Matrix matrix = new Matrix();
			matrix.setScale(zoom, zoom);
			result = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
					image.getHeight(), matrix, true);
			baos.reset();
			result.compress(Bitmap.CompressFormat.JPEG, 85, baos);

			while (baos.toByteArray().length > size * 1024) {
				// setScale replaces the matrix rather than compounding it, so each pass shrinks
				// the current result by 10% per side, about 81% of its area.
				matrix.setScale(0.9f, 0.9f);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
						result.getHeight(), matrix, true);
				baos.reset();
				result.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			}
		}
		return result;
	}

	/**
	 * dirPath is the full file path, not a folder. An existing file is deleted first. The method
	 * returns false only when opening or writing the stream throws an IOException.
	 */
	private boolean saveBitmap(String dirPath, Bitmap bm) {
		File f = null;
		File folder = new File(rootFileName);
		try {
			if (!folder.exists()) {
				folder.mkdirs();
			}
			f = new File(dirPath);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when decodeStream cannot decode the data or an IOException occurs. A malformed
	 * URL counts as well, since MalformedURLException is an IOException.
	 */
	private Bitmap getBitmap(String urlpath) {
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}
