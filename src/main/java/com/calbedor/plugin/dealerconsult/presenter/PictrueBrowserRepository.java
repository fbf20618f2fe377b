/*
 * Saves a cached image to the SD card save directory as a JPEG, and adds a file path to the
 * MediaStore images table. saveBitmap2SDCard finds the cached copy of a URL, decodes it, picks a
 * free file name from the URL, writes the JPEG and recycles the bitmap. Its returned file's path
 * can be passed to insertImageToContentProvider, which inserts one gallery row with a fixed title
 * and JPEG MIME type. The two methods share no state, and neither calls the other.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @category 图片浏览页面的数据层，负责把缓存中的图片保存到磁盘并插入多媒体相册
 */
public class PictrueBrowserRepository {

    /**
     * Decodes the cached copy of imageUrl and writes it as a JPEG into the SD card save directory.
     * Returns the new file, or null when the image is not in the cache, cannot be decoded, or the
     * write fails or throws.
     */
    public File saveBitmap2SDCard(String imageUrl) {
        Bitmap bmp = null;
        File returnFile = null;
        // Only an image already in the picture cache can be saved. The URL is not downloaded here,
        // so a cache miss ends with null at the bottom of the method.
        File file = AHPictureHelper.getInstance().getFromCache(imageUrl);
        if (file != null && file.exists()) {
            bmp = AHBitmapFactory.decodeFile(file.getAbsolutePath());
        }

        if (bmp != null) {
            String fileName = null;
            // 去掉url中的查询参数，取最后一段作为文件名
            if (imageUrl.contains("?")) {
                String imgUrl = imageUrl.substring(0, imageUrl.indexOf("?"));
                fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            } else {
                fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            }
            // Name clash handling adds the loop index in front of the current name. If b.jpg
            // exists, the name becomes 0_b.jpg. If that also exists, it becomes 1_0_b.jpg, so the
            // prefixes stack up.
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                File tempFile = new File(DiskUtil.SaveDir.getSDCARD(), fileName);
                if (!tempFile.exists()) {
                    returnFile = tempFile;
                    break;
                } else {
                    fileName = i + "_" + fileName;
                }
            }

            try {
                FileOutputStream fos = new FileOutputStream(returnFile);
                // Quality 100 is the top JPEG quality. The stream is always closed; a failed
                // compress returns no file.
                try {
                    if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                    } else {
                        returnFile = null;
                    }
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                returnFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                returnFile = null;
            }

            // The bitmap is recycled on success and on failure alike, so it must not be used after
            // this call.
            bmp.recycle();
            return returnFile;
        }

        return null;
    }
    
    /**
     * 
     * 插入图片到多媒体相册
     * 
     * @param cxt Context
     * @param filepath 文件路径
     */
    public void insertImageToContentProvider(Context cxt, String filepath) {
        // A missing file still gets a row, with DATE_TAKEN and SIZE set to 0. Exceptions from the
        // insert are printed and swallowed, and a null resolver skips the insert, so the caller
        // never learns whether the row was added.
        File file = new File(filepath);
        Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The initial capacity 7 matches the seven columns put below.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, "示例图库");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "示例图库");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.exists() ? file.lastModified() : 0);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, filepath);
        values.put(MediaStore.Images.ImageColumns.SIZE, file.exists() ? file.length() : 0);
        try {
            ContentResolver resolver = cxt.getContentResolver();
            if (resolver != null) {
                resolver.insert(STORAGE_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
