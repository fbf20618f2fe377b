/*
 * Decodes local image files into Bitmaps and prepares them for publishing. setImagePathForPublish
 * hands the path to an ImageHandleRunnable on a worker thread. The runnable calls
 * getRawBitmapForPublishTopic, which decodes the file, turns it upright from the EXIF orientation
 * found by checkBitmapOrientation, shrinks it and writes a JPEG into the publish directory. The
 * runnable then checks the returned path with isFileExistByPath and reports to the listener.
 * Caught failures are logged and become a null or empty result rather than an exception.
 */
package com.calbedor.plugin.dealerconsult.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.calbedor.asm.concurrent.AHCustomExecutors;
import com.calbedor.commontools.android.BitmapUtils;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.utils.DiskUtil;
import com.miravex.autohome.logsystem.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class ImageHandleUtil {


	/**
	 * Returns null when the file is missing, cannot be read, or decoding runs out of memory; the
	 * finally block closes the stream however the try ends.
	 */
	public static Bitmap getRawBitmap(String imgUrl) {
		Bitmap bm = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		File file = new File(imgUrl);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			if (null != fs) {
				bm = AHBitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (null != fs) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	public static Bitmap rotate(int degrees, Bitmap bm) {
		Bitmap tem = bm;
		Bitmap bitmap = null;
		// Returns null, not the input, when no turn is needed or there is no bitmap, which is why
		// getRawBitmapForPublishTopic calls it only for a non-zero angle.
		if (degrees == 0 || bm == null) {
			return bitmap;
		} else {
			Matrix m = new Matrix();
			// Rotating about the center keeps the content in place; for 90 or 270 degrees the new
			// bitmap's width and height swap.
			m.setRotate(degrees, bm.getWidth() / 2f, (float) bm.getHeight() / 2); // 旋转degrees度
			try {
				bitmap = AHBitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);// 新生成图片
				if (null != tem) {
					// After a successful rotation the input bitmap is recycled, so the caller must
					// drop its reference and use only the returned one.
					tem.recycle();
				}
				if (bm != bitmap) {
					bm.recycle();//去掉旧的图片
					System.gc();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// If the new bitmap cannot be allocated, the original is returned unrotated; the
				// recycle calls above are not reached in that case.
				bitmap = tem;
			}
		}
		return bitmap;
	}

	/**
	 * Each call makes a new single-thread executor, shut down once its one task is done. The
	 * listener is called on that worker thread, not the main thread.
	 */
	public static void setImagePathForPublish(String imagePath, ImageCompressStatusListener listener) {
		ImageHandleRunnable imageHandleRunnable = new ImageHandleRunnable(imagePath, listener);
		ExecutorService executor = AHCustomExecutors.newSingleThreadScheduledExecutor();
		executor.submit(imageHandleRunnable);
		executor.shutdown();

	}

	/**
	 * Synchronized on the class, so concurrent publish tasks pass through this method one at a
	 * time; it returns the new file path, or "" on failure.
	 */
	public synchronized static String getRawBitmapForPublishTopic(String imgUrl) {
		Bitmap bm = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		File file = new File(imgUrl);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			if (null != fs) {
				bm = AHBitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
				// Reading EXIF can throw IOException; it is caught below and the method returns
				// "".
				int degrees = checkBitmapOrientation(imgUrl);
				if (degrees != 0) {
					bm = ImageHandleUtil.rotate(degrees, bm);
				}
				// A file already inside the publish directory is returned as is, and no rotated or
				// compressed copy is written; the finally block recycles the decoded bitmap.
				if (imgUrl.startsWith(DiskUtil.SaveDir.getSDCARDPublishPhoto() + "")) {
					return imgUrl;
				}
				// The temporary name comes from the MD5 of the source path, so one source always
				// maps to the same name before the rename below.
				String newPath = DiskUtil.SaveDir.getSDCARDPublishPhoto() + File.separator + MD5Util.md5(imgUrl) + ".jpgTemp";
				Bitmap bitmap = BitmapUtils.compressBySize(bm, Bitmap.CompressFormat.JPEG, 512000L, false);
				FileOutputStream bmpFile = new FileOutputStream(newPath);
				// This written file is the one renamed below; the stream is flushed and closed
				// before the rename.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bmpFile);
				bmpFile.flush();
				bmpFile.close();
				String[] split = newPath.split(".jpgTemp");
				// Inserts a nanoTime stamp before the extension so that each call yields a
				// distinct file, e.g. dir/h.jpgTemp becomes dir/h<nanoTime>.jpgTemp.
				String modifyPath = split[0].concat(String.valueOf(System.nanoTime())).concat(".jpgTemp");
				File f = new File(newPath);
				if (f.exists()) {
					File newFile = new File(modifyPath);
					// If the rename does not happen, the returned modifyPath names no file, and
					// ImageHandleRunnable's existence check then calls onFailure.
					f.renameTo(newFile);
				}
				if (!bm.isRecycled()) {
					bm.recycle();
					// bm is cleared so the finally block skips the bitmap already recycled here.
					bm = null;
				}

				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return modifyPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fs) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != bm && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		// The empty string signals failure; isFileExistByPath treats it as no file.
		return "";
	}

	public static boolean isFileExistByPath(String filePath){
		boolean flag = false;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// Only an existing regular file counts; a directory, an empty path or null give false.
			if (file.exists() && file.isFile()) {
				flag = true;
			} else {
				flag = false;
			}
		}else {
			flag = false;
		}
		return flag;
	}

	private static int checkBitmapOrientation(String url) throws IOException {
		int degree = 0;
		ExifInterface exifInterface = new ExifInterface(url);
		// A missing orientation tag reads as ORIENTATION_NORMAL and so gives 0.
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			// Flipped and transposed orientations also give 0, so such images are not turned.
			default:
				break;
		}
		return degree;
	}

	/**
	 * Runs one publish preparation and reports it through the listener, which may be null.
	 */
	private static class ImageHandleRunnable implements Runnable {

		private final ImageCompressStatusListener mListener;
		private final String mImagePath;

		public ImageHandleRunnable(String imagePath, ImageCompressStatusListener listener) {
			mImagePath = imagePath;
			mListener = listener;
		}

		@Override
		public void run() {
			try {
				String rawBitmapForPublishTopic = ImageHandleUtil.getRawBitmapForPublishTopic(mImagePath);
				// The returned path is checked on disk because a non-empty path may still name no
				// file.
				boolean isCompressSuccess = ImageHandleUtil.isFileExistByPath(rawBitmapForPublishTopic);
				if (isCompressSuccess) {
					if (null != mListener) {
						mListener.onSuccess(rawBitmapForPublishTopic);
					}
				} else {
					if (null != mListener) {
						mListener.onFailure();
					}
				}

			} catch (Exception e) {
				if (null != mListener) {
					mListener.onFailure();
				}
			}
		}
	}


	/**
	 * Callback for setImagePathForPublish; onSuccess receives the path of the written JPEG file.
	 */
	public interface ImageCompressStatusListener {
		void onSuccess(String compressPath);

		void onFailure();
	}

}
