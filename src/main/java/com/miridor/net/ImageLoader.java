/*
 * Loads images in three steps: an in-memory map of soft references, then a PNG file in a fixed
 * external directory, then a background ImageLoadTask. Each load cancels the previous task and
 * overwrites the fields that the task copies. width and height feed both the cache key and the
 * decode sample size. cacheDir stays null until initCacheDir runs.
 */
package com.miridor.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	Context context;
	ImageCallback callback;
	String cacheKey;
	File cacheFile;
	private static File cacheDir;
	private ImageLoadTask loadTask;
	
	int width = 0;
	int height = 0;
	int cacheLevel = 0;

	private static boolean initialized = false;
	/**
	 * 缓存Drawable，缓存策略为SoftReference；加载任务在后台线程写入，所以是同步的Map
	 */
	static Map memoryCache = Collections.synchronizedMap(new HashMap());

	public static void initCacheDir() {
		if (!initialized) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "/AppBox/images");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			initialized = true;
		}
	}

	public ImageLoader() {
		super();
	}

	/**
	 * 计算取样的大小
	 * 
	 * @param options
	 * @param reqWidth
	 *            指定最终图要求的宽度
	 * @param reqHeight
	 *            指定最终图要求的高度
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Zero for either size means no scaling. Example: a 2000x1000 image requested at 500x500
		// gives round(1000/500)=2 and round(2000/500)=4, so 4. An image smaller than the request
		// can give 0.
		if (reqWidth == 0 || reqHeight == 0) {
			return 1;
		}

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Calculate ratios of height and width to requested height and
		// width
		final int heightRatio = Math.round((float) height / (float) reqHeight);
		final int widthRatio = Math.round((float) width / (float) reqWidth);

		// Choose the larger ratio as inSampleSize value
		inSampleSize = Math.max(heightRatio, widthRatio);

		return inSampleSize;
	}

	/**
	 * 本地缓存所在cacheDir下的绝对路径
	 * 
	 * @param url
	 */
	public String getCachePath(String url) {
		// This also sets cacheKey. The width and height are appended to the url before hashing, so
		// the same URL at another size is cached separately.
		cacheKey = Md5Util.md5(url + String.valueOf(width) + String.valueOf(height));
		return new File(cacheDir, cacheKey + ".png").getAbsolutePath();
	}

	public synchronized void load(Context context, String url, int cacheLevel, ImageCallback callback) {
		if (loadTask != null) {
			// Cancelling keeps an earlier task from delivering to the callback set below.
			loadTask.cancel(true);
		}
		this.context = context;
		cacheKey = Md5Util.md5(url + String.valueOf(width) + String.valueOf(height));
		this.cacheLevel = cacheLevel;
		this.callback = callback;

		SoftReference<Drawable> reference = (SoftReference<Drawable>) memoryCache.get(cacheKey);
		Drawable result = reference == null ? null : reference.get();
		if (result != null) {
			this.callback.onLoaded(result);
		} else {
			cacheFile = new File(cacheDir, cacheKey + ".png");
			// The file is read whatever the cacheLevel; a read error is ignored and leads to a
			// fresh download.
			if (cacheFile.exists()) {
				try {
					FileInputStream in = new FileInputStream(cacheFile);
					result = Drawable.createFromStream(in, null);
					in.close();
				} catch (IOException e) {
				}
			}
			if (result != null) {
				if (this.cacheLevel >= 1) {
					memoryCache.put(cacheKey, new SoftReference<Drawable>(result));
				}
				this.callback.onLoaded(result);
			} else {
				// 没有缓存文件，或缓存文件损坏，重新下载
				loadTask = new ImageLoadTask(this);
				loadTask.execute(url);
			}
		}
	}

}
