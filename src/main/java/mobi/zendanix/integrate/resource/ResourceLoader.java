/*
 * Reads files packaged under a fixed classpath prefix through the class loader and returns them as
 * raw streams, drawables, nine-patch drawables or bitmaps. Each loader joins the prefix to the
 * name and catches failures, including running out of memory. It logs the failure under
 * Constants.TAG and returns null instead of throwing.
 */
package mobi.zendanix.integrate.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.integrate.game.Constants;

public class ResourceLoader {
	/**
	 * Joined to names with no separator, so names must be relative and must not start with a
	 * slash.
	 */
	public static final String path = "assets/mobi/zendanix/integrate/res/";

	/**
	 * The caller owns the returned stream and must close it; a missing resource yields null from
	 * getResourceAsStream.
	 */
	public static InputStream openResourceStream(String resourceName) {
		final String resource = path + resourceName;
		try {
			return ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + resource);
		}

		return null;
	}

	/**
	 * A missing resource ends in the catch, when the null stream is used, and the method returns
	 * null.
	 */
	public static Drawable loadDrawable(final String resourceName) {
		Drawable res = null;
		final String resource = path + resourceName;
		try {
			InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
			res = BitmapDrawable.createFromStream(is, resource);
			is.close();
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + resource);
		}

		return res;
	}

	/**
	 * Same as loadDrawable.
	 */
	public static Drawable getDrawable(final String resourceName) {
		return loadDrawable(resourceName);
	}

	/**
	 * Decoding goes through NinePatchUtil, so images without an accepted nine-patch border still
	 * come back as plain BitmapDrawables.
	 */
	public static Drawable loadNinePatchDrawable(final String resourceName) {
		Drawable res = null;
		final String resource = path + resourceName;
		try {
			InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
			res = NinePatchUtil.loadDrawable(is);
			is.close();
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + resource);
		}

		return res;
	}

	/**
	 * Only IOException is caught here; a missing file gives a null stream, which decodeStream
	 * turns into a null bitmap, and the close is skipped.
	 */
	public static Bitmap loadBitmap(final String fileName) {
		Bitmap bitmap = null;
		String resource = path + fileName;
		try {
			InputStream inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
