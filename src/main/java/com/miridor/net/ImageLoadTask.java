/*
 * Downloads one image in the background for an ImageLoader, scales it down while decoding, caches
 * it and reports it through the loader's callback. The constructor copies the cache settings from
 * the loader. doInBackground fetches, decodes and stores the image, and onPostExecute passes the
 * result to deliverResult.
 */
package com.miridor.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoadTask extends AsyncTask<String, Void, Drawable>  {
	final ImageLoader loader;
	private final String cacheKey;
	private final File cacheFile;
	private final int cacheLevel;
	
	public ImageLoadTask(ImageLoader loader) {
		this.loader = loader;
		// a later load() on the same loader changes these, so the task keeps its own
		cacheKey = loader.cacheKey;
		cacheFile = loader.cacheFile;
		cacheLevel = loader.cacheLevel;
	}
	
	/**
	 * Returns null for an invalid URL, a missing or undecodable body, cancellation, or a caught
	 * failure; a non-null result is already cached at the copied level.
	 */
	protected Drawable loadBitmap(String... urls) {
		Drawable result = null;
		try {
			String url = urls[0];
			Log.d("ImageLoader", "Load from remote server: " + url);
			HttpGet httpRequest = null;
			try {
				httpRequest = new HttpGet(url);
			} catch (IllegalArgumentException e) {
				httpRequest = null;
			}
			if (httpRequest == null) {
				return result;
			}
			HttpClient client = new DefaultHttpClient();
			Bitmap bitmap = null;
			try {
				HttpResponse response = client.execute(httpRequest);
				InputStream is = response.getEntity().getContent();
				if (is != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[128];
					int hasRead = 0;
					// Cancellation is checked after each 128-byte read, so a cancelled task stops
					// downloading early.
					while ((hasRead = is.read(buffer)) != -1) {
						if (isCancelled()) {
							break;
						}
						baos.write(buffer, 0, hasRead);
					}
					if (!isCancelled()) {
						byte[] bpic = baos.toByteArray();
						// 计算原始图的宽高
						BitmapFactory.Options options = new BitmapFactory.Options();
						// This decode only fills in outWidth and outHeight and allocates no
						// pixels, so the sample size is known before the real decode.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(bpic, 0, bpic.length, options);
						// Calculate inSampleSize
						options.inSampleSize = ImageLoader.calculateInSampleSize(options, loader.width,
								loader.height);
						// Decode bitmap with inSampleSize set
						options.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeByteArray(bpic, 0, bpic.length, options);
					} else {
						return result;
					}
				}
			} finally {
				// 关闭连接和响应流；取消时不再读完剩余内容
				client.getConnectionManager().shutdown();
			}
			if (bitmap == null) {
				return result;
			}
			result = new BitmapDrawable(loader.context.getResources(), bitmap);
			// Level 1 or more keeps a soft reference in the shared memory cache. Level 2 or more
			// also writes a lossless PNG to the copied file, which ImageLoader reads on later
			// loads.
			if (cacheLevel >= 1) {
				ImageLoader.memoryCache.put(cacheKey, new SoftReference(result));
			}
			if (cacheLevel >= 2) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(cacheFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					Log.d("ImageLoader", String.valueOf(e));
				} finally {
					if (out != null) {
						// An IOException from close is caught below and still returns the result
						// that was already built.
						out.close();
					}
				}
			}
		} catch (MalformedURLException e) {
			Log.d("ImageLoader", String.valueOf(e));
		} catch (IOException e) {
			Log.d("ImageLoader", String.valueOf(e));
		} catch (RuntimeException e) {
			Log.d("ImageLoader", String.valueOf(e));
		}
		return result;
	}

	protected void deliverResult(Drawable result) {
		// The callback is read from the loader at this point, so it is the one set by the most
		// recent load() call.
		if (!isCancelled()) {
			if (result != null) {
				loader.callback.onLoaded(result);
			} else {
				loader.callback.onFailure();
			}
		}
		super.onPostExecute(result);
	}


	@Override
	protected Drawable doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Drawable result) {
		deliverResult(result);		
	}
}
