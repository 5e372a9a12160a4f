/*
 * Sends form-encoded POST requests to a fixed API base and reports the outcome to an ApiListener.
 * A request builds its URL from the given name plus query parameters. start hands the URL to a
 * RequestTask on a new thread, and its run calls the static post through one lazily built
 * HttpClient that all requests share. The result comes back through a ResponseHandler created in
 * start, so callbacks arrive on the thread that called start.
 */
package com.miridor.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class ApiRequest {
	/**
	 * 请求返回之后的回调
	 */
	private ApiListener listener = null;
	private String url = null;
	private ArrayList params = null; // 未使用
	private ResponseHandler handler = null;
	private RequestTask task = null;

	private static String extension = "php";
	/**
	 * Shared by every request thread; only getHttpClient assigns it, and only while it is still
	 * null.
	 */
	private static HttpClient httpClient;

	/**
	 * 获取http请求的对象，使用HttpClient.
	 */
	private static synchronized HttpClient getHttpClient() {
		// Synchronized on the class so two threads starting at once cannot each build a client;
		// the thread-safe connection manager lets the concurrent task threads share it.
		if (httpClient == null) {
			BasicHttpParams params = new BasicHttpParams();

			// Connection timeout of 10 seconds, socket timeout of 30 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Separate from the connect timeout: this is the longest wait, 10 seconds, for a free
			// connection from the manager's pool.
			ConnManagerParams.setTimeout(params, 10000);
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			// ssl
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params,
					schemeRegistry);

			httpClient = new DefaultHttpClient(manager, params);
		}

		return httpClient;
	}

	/**
	 * Returns the body as a UTF-8 string, or null for a non-200 status, a missing body, or an
	 * encoding, protocol or I/O failure. Other runtime exceptions propagate, and RequestTask turns
	 * them into an error message.
	 */
	static String post(String url, List nvps) {
		Log.d("RequestMgrLog", "Request Start: " + url);

		// log request
		String logStr = "[Request]\n" + url + "\n";
		logStr += "[Post Parameters]\n";
		for (int i = 0; i < nvps.size(); i++) {
			NameValuePair nvp = (NameValuePair) nvps.get(i);
			logStr += (nvp.getName() + " = " + nvp.getValue() + "\n");
		}

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			HttpPost httpPost = new HttpPost(url);

			httpPost.setEntity(entity);

			HttpResponse response = getHttpClient().execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("RequestMgrLog", url + " Wrong status code: " + statusCode);
				if (response.getEntity() != null) {
					// Reading out the body lets the connection go back to the shared pool.
					response.getEntity().consumeContent(); // 释放连接
				}
				return null;
			}

			HttpEntity resEntity = response.getEntity();

			String charset = "UTF-8";
			String listResults = (resEntity == null) ? null : EntityUtils.toString(resEntity,
					charset);

			// log response
			logStr += listResults != null ? ("[Response]\n" + listResults + "\n") : "null\n";
			Log.d("RequestMgrLog", logStr);

			return listResults;
		} catch (UnsupportedEncodingException e) {
			Log.d("RequestMgrLog", String.valueOf(e));
		} catch (ClientProtocolException e) {
			Log.d("RequestMgrLog", String.valueOf(e));
		} catch (IOException e) {
			Log.d("RequestMgrLog", String.valueOf(e));
		}

		return null;
	}

	/**
	 * @param m
	 *            API method
	 */
	public ApiRequest(String m) {
		// The URL is the fixed base, the given name and the extension, so the name "login" gives a
		// URL ending in "/andmsg/login.php".
		url = "http://api.example/andmsg/" + m + "." + extension;
	}

	/**
	 * 把参数name=value添加到url里面，第一个参数前加"?"，其余的加"&".
	 * 
	 * @param name
	 * 
	 * @param value
	 */
	public void addParam(String name, String value) {
		// Values are appended as given, so any escaping is the caller's job. Example:
		// addParam("a","1") then addParam("b","2") leaves "...login.php?a=1&b=2".
		if (!url.contains("?")) {
			url = url + "?";
		} else {
			url = url + "&";
		}
		url = url + name + "=" + value;
	}

	/**
	 * 在子线程中运行请求，结果交给ApiListener，总是返回true
	 */
	public boolean start(ApiListener l) {
		// Each call builds a new handler and task. An earlier thread still delivers to its own
		// handler. The handler is constructed on the calling thread, which therefore needs a
		// Looper.
		listener = l;

		handler = new ResponseHandler(listener);
		task = new RequestTask(handler);

		task.setUrl(url);
		if (params != null) {
			for (BasicNameValuePair nvp : (ArrayList<BasicNameValuePair>) params) {
				task.addParam(nvp);
			}

		}
		Thread t = new Thread(task);
		t.start();

		return true;
	}

}
