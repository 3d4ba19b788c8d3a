/*
 * Turns an image that still carries the one-pixel nine-patch border into a drawable that Android
 * can stretch. decodeBitmap decodes the stream. buildNinePatchChunk then scans the top and left
 * border lines for stretch divisions and the bottom and right lines for padding, and packs them
 * into a little-endian byte chunk. If the platform accepts that chunk, the border is cropped off
 * and the chunk is stored in the bitmap by reflection. loadDrawable reads the padding back from
 * fixed chunk offsets to build a NinePatchDrawable, or falls back to a BitmapDrawable when no
 * chunk is attached.
 */
package mobi.zendanix.integrate.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtil {
	/**
	 * Written into byte 0 of every chunk header.
	 */
	private static final int CHUNK_VERSION = 1;

	/**
	 * A bitmap whose border was not accepted as a nine-patch comes back from decodeBitmap without
	 * a chunk and is wrapped as a plain BitmapDrawable.
	 */
	public static Drawable loadDrawable(InputStream is) throws Exception {
		Bitmap bm = decodeBitmap(is);
		if (bm.getNinePatchChunk() == null)
			return new BitmapDrawable(bm);
		Rect padding = new Rect();
		applyPadding(bm.getNinePatchChunk(), padding);
		return new NinePatchDrawable(bm, bm.getNinePatchChunk(), padding, null);
	}

	/**
	 * The chunk must be built from the uncropped bitmap, because it reads the border pixels that
	 * the crop removes; a stream that cannot be decoded fails inside buildNinePatchChunk and the
	 * exception propagates.
	 */
	public static Bitmap decodeBitmap(InputStream in) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		byte[] chunk = buildNinePatchChunk(bitmap);
		if (NinePatch.isNinePatchChunk(chunk)) {
			// Drops one pixel on each side, so a 102x52 source becomes 100x50; the bordered
			// original is recycled once the copy exists.
			Bitmap result = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
			bitmap.recycle();
			// Stores the chunk in the bitmap's private field so that loadDrawable finds it through
			// getNinePatchChunk.
			Field f = result.getClass().getDeclaredField("mNinePatchChunk");
			f.setAccessible(true);
			f.set(result, chunk);
			return result;
		}
		return bitmap;
	}

	/**
	 * Reads four little-endian ints at offsets 12, 16, 20 and 24 as left, right, top and bottom,
	 * in the same order that fillPaddingFromPixels writes them.
	 */
	public static void applyPadding(byte[] chunk, Rect paddingRect) {
		paddingRect.left = readIntAt(chunk, 12);
		paddingRect.right = readIntAt(chunk, 16);
		paddingRect.top = readIntAt(chunk, 20);
		paddingRect.bottom = readIntAt(chunk, 24);
	}

	/**
	 * Layout: a 32-byte header, then xPointCount ints of x division points, then yPointCount ints
	 * of y points, then colorNum ints that are each 1; the header counts are stored as single
	 * bytes.
	 */
	public static byte[] buildNinePatchChunk(Bitmap bitmap) throws IOException {
		// 记录伸展区域
		int xPointCount = 0, yPointCount = 0;
		int i = 0;
		int len = 0;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		ByteArrayOutputStream chunkBuff = new ByteArrayOutputStream();
		// 1 byte_wasDivied + 1 byte_numX + 1 byte_numY + 1 byte_numColor + 8
		// byte_offset + 5 * int_paddingPart = 32 byte
		for (i = 0; i < 32; i++) {
			chunkBuff.write(0);
		}

		int[] pixels = new int[width - 2];
		// Reads the top row from x=1 to width-2, skipping both corner pixels.
		bitmap.getPixels(pixels, 0, width, 1, 0, width - 2, 1);
		boolean firstColorIsBlack = pixels[0] == Color.BLACK;
		boolean lastColorIsBlack = pixels[pixels.length - 1] == Color.BLACK;
		// Starting from 0 means the first non-zero pixel counts as a change; for example an
		// interior row [0,0,B,B,B,0] records points 2 and 5, giving xPointCount 2.
		int tmpLastColor = 0;
		for (i = 0, len = pixels.length; i < len; i++) {
			if (tmpLastColor != pixels[i]) {
				xPointCount++;
				writeInt(chunkBuff, i);
				tmpLastColor = pixels[i];
			}
		}
		// A stretch that runs to the end is closed at the row length; for [0,B,B] the point 3 is
		// added after 1.
		if (lastColorIsBlack) {
			xPointCount++;
			writeInt(chunkBuff, pixels.length);
		}
		// Regions along x are points plus one, less one for each end that a stretch touches; for
		// example [B,B,0,0] records points 0 and 2, so xDiv = 3 - 1 = 2.
		int xDiv = xPointCount + 1;
		if (firstColorIsBlack) {
			xDiv--;
		}
		if (lastColorIsBlack) {
			xDiv--;
		}

		pixels = new int[height - 2];
		// With stride 1 and width 1, this reads column x=0 from row 1 to height-2.
		bitmap.getPixels(pixels, 0, 1, 0, 1, 1, height - 2);
		firstColorIsBlack = pixels[0] == Color.BLACK;
		lastColorIsBlack = pixels[pixels.length - 1] == Color.BLACK;
		tmpLastColor = 0;
		for (i = 0, len = pixels.length; i < len; i++) {
			if (tmpLastColor != pixels[i]) {
				yPointCount++;
				writeInt(chunkBuff, i);
				tmpLastColor = pixels[i];
			}
		}

		if (lastColorIsBlack) {
			yPointCount++;
			writeInt(chunkBuff, pixels.length);
		}
		int yDiv = yPointCount + 1;
		if (firstColorIsBlack) {
			yDiv--;
		}
		if (lastColorIsBlack) {
			yDiv--;
		}

		// One entry for each cell of the xDiv by yDiv grid, so a 3 by 3 grid writes nine ints.
		int colorNum = xDiv * yDiv;// 颜色数量
		for (i = 0; i < colorNum; i++) {
			writeInt(chunkBuff, 1);
		}

		byte[] chunk = chunkBuff.toByteArray();
		chunk[0] = CHUNK_VERSION;
		chunk[1] = (byte) xPointCount;
		chunk[2] = (byte) yPointCount;
		chunk[3] = (byte) colorNum;

		// Fills header bytes 12 to 27, which applyPadding reads back later.
		fillPaddingFromPixels(bitmap, chunk);

		return chunk;
	}

	/**
	 * Left and top padding are the index of the first black pixel; right and bottom padding are
	 * the distance from the last black pixel to the end. With an interior length of 10 and black
	 * at 2 through 7, the result is left 2 and right 10-7-1 = 2; a line with no black leaves its
	 * zeros.
	 */
	private static void fillPaddingFromPixels(Bitmap bm, byte[] data) {

		int[] pixels = new int[bm.getWidth() - 2];
		// Bottom row (y = height-1), corners excluded.
		bm.getPixels(pixels, 0, pixels.length, 1, bm.getHeight() - 1, pixels.length, 1);
		for (int i = 0; i < pixels.length; i++) {
			if (Color.BLACK == pixels[i]) {
				writeIntAt(data, 12, i);
				break;
			}
		}
		for (int i = pixels.length - 1; i >= 0; i--) {
			if (Color.BLACK == pixels[i]) {
				writeIntAt(data, 16, pixels.length - i - 1);
				break;
			}
		}

		pixels = new int[bm.getHeight() - 2];
		// Right column (x = width-1), corners excluded.
		bm.getPixels(pixels, 0, 1, bm.getWidth() - 1, 1, 1, pixels.length);
		for (int i = 0; i < pixels.length; i++) {
			if (Color.BLACK == pixels[i]) {
				writeIntAt(data, 20, i);
				break;
			}
		}
		for (int i = pixels.length - 1; i >= 0; i--) {
			if (Color.BLACK == pixels[i]) {
				writeIntAt(data, 24, pixels.length - i - 1);
				break;
			}
		}
	}

	/**
	 * Writes the low byte first; OutputStream.write keeps only the low eight bits of each value,
	 * so the sign from the top shift is harmless.
	 */
	private static void writeInt(OutputStream out, int v) throws IOException {
		out.write(0x000000FF & v);
		out.write((0x0000FF00 & v) >> 8);
		out.write((0x00FF0000 & v) >> 16);
		out.write((0xFF000000 & v) >> 24);
	}

	/**
	 * Same little-endian order as writeInt, but it overwrites bytes already in place in the array.
	 */
	private static void writeIntAt(byte[] b, int offset, int v) {
		b[offset] = (byte) v;
		b[offset + 1] = (byte) (v >> 8);
		b[offset + 2] = (byte) (v >> 16);
		b[offset + 3] = (byte) (v >> 24);
	}

	/**
	 * The masks undo the sign extension of each byte before the four parts are combined.
	 */
	private static int readIntAt(byte[] bs, int from) {
		int b1 = bs[from] & 0x000000FF;
		int b2 = (bs[from + 1] << 8) & 0x0000FF00;
		int b3 = (bs[from + 2] << 16) & 0x00FF0000;
		int b4 = (bs[from + 3] << 24) & 0xFF000000;
		return (b4 | b3 | b2 | b1);
	}
}
