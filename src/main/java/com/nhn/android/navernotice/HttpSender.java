/*
 * Runs HTTP GET and POST requests on its own HandlerThread and reports each outcome to a Listener.
 * Callers queue work through requestSendByGetMethod, which posts a Message to the worker's
 * Handler, and handleMessage picks doGet or doPost from msg.what. Both paths go through
 * openConnection, which sets timeouts, turns off caching and adds the optional User-Agent and
 * Referer headers. A 200 response hands the open input stream to onSuccess; any other code, an
 * IOException or a null connection leads to onFailure, and the stream is closed after the callback
 * returns. The cookie, referer and user agent are read on the worker thread when each request
 * runs, so a setter affects every request not yet processed.
 */
package com.nhn.android.navernotice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpSender {

	/**
	 * Used as msg.what for GET; any other what value is handled as a POST whose obj must be a
	 * String array holding the address and then the body.
	 */
	private static final int GET_METHOD = 0;

	/**
	 * Both timeouts are in milliseconds, so connecting and each read may each wait up to 10
	 * seconds.
	 */
	private static final int HTTP_CONNECT_TIMEOUT = 10000;
	private static final int HTTP_READ_TIMEOUT = 10000;
	private static final String HTTP_HEADER_USER_AGENT = "User-Agent";
	private static final String HTTP_HEADER_REFERER = "Referer";

	/**
	 * Sentinel meaning "leave the HandlerThread at its default priority"; the two-argument
	 * constructor passes it.
	 */
	private static final int INVALID_INT_VALUE = -1;

	private String cookie;
	private String referer;
	private String userAgent;
	
	private HandlerThread workerThread;
	private Handler threadHandler;
	String threadName;
	int threadPriority;
	Listener listener;

	/**
	 * The worker thread starts here, so every instance owns a running thread until quit is called.
	 */
	public HttpSender(int threadPriority, Listener listener, String threadName) {
		this.threadPriority = threadPriority;
		this.listener = listener;
		this.threadName = threadName;
		startThread();
	}
	
	public HttpSender(Listener listener, String threadName) {
		this(INVALID_INT_VALUE, listener, threadName);
	}

	/**
	 * start must come before getLooper, which waits for the looper of a started thread; the
	 * Handler is bound to that looper, so handleMessage runs on the worker and not on the caller's
	 * thread.
	 */
	private void startThread() {
		workerThread = new HandlerThread(threadName);
		if (threadPriority != INVALID_INT_VALUE)
			workerThread.setPriority(threadPriority);
		workerThread.start();

		threadHandler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == GET_METHOD) {
					doGet((String) msg.obj);
				} else {
					String[] param = (String[]) msg.obj;
					doPost(param[0], param[1]);
				}
			}
		};
	}

	public void requestSendByGetMethod(String url) {
		// Returns at once; the request runs later on the worker thread in the order it was queued.
		Message.obtain(threadHandler, GET_METHOD, url).sendToTarget();
	}
	
	/* package */ void doGet(String address) {
		// A null address is dropped without calling either listener method.
		if (address != null) {
			HttpURLConnection urlConnection = openConnection(address);
			if (urlConnection != null) {
				InputStream is = null;
				try {
					is = urlConnection.getInputStream();
					// HttpURLConnection throws from getInputStream for status codes of 400 and
					// above, so those reach onFailure through the catch rather than through
					// processResponse.
					processResponse(address, urlConnection.getResponseCode(), is);
				} catch (IOException e) {
					if (listener != null)
						listener.onFailure(address);
				} finally {
					// The stream is closed only after the listener returns, so onSuccess must read
					// it before returning.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (listener != null)
					listener.onFailure(address);
			}
		}
	}

	/* package */ void doPost(String address, String postMessage) {
		if (address != null) {
			HttpURLConnection urlConnection = openConnection(address);
			if (urlConnection != null) {
				InputStream is = null;
				try {
					// Request headers and streaming mode must be set before getOutputStream opens
					// the connection.
					setPostRequestHeader(urlConnection);
					urlConnection.setDoOutput(true);
					// With a null body nothing is written, but setDoOutput still makes the request
					// a POST.
					if (postMessage != null) {
						// The fixed length is the byte count, not the character count: a
						// one-character "é" encodes to 2 bytes in UTF-8 and is declared as 2.
						byte[] content = postMessage.getBytes("UTF-8");
						urlConnection.setFixedLengthStreamingMode(content.length);
						writePostContent(urlConnection.getOutputStream(), content);
					}
					is = urlConnection.getInputStream();
					processResponse(address, urlConnection.getResponseCode(), is);
				} catch (IOException e) {
					if (listener != null)
						listener.onFailure(address);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (listener != null)
					listener.onFailure(address);
			}
		}
	}

	private void setPostRequestHeader(HttpURLConnection urlConnection) {
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The cookie is sent only with POST requests; doGet never adds it.
		if (!TextUtils.isEmpty(cookie))
			urlConnection.setRequestProperty("Cookie", cookie);
	}
	
	/**
	 * Returns null when the URL is malformed or opening the connection throws, and the caller then
	 * reports onFailure.
	 */
	private HttpURLConnection openConnection(String address) {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(address);
			URLConnection conn = url.openConnection();
			urlConnection = (HttpURLConnection) conn;
			urlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(HTTP_READ_TIMEOUT);
			// setDefaultUseCaches changes the default for URLConnections created later, while
			// setUseCaches turns caching off for this one.
			urlConnection.setDefaultUseCaches(false);
			urlConnection.setUseCaches(false);
			if (userAgent != null)
				urlConnection.setRequestProperty(HTTP_HEADER_USER_AGENT, userAgent);
			if (referer != null)
				urlConnection.setRequestProperty(HTTP_HEADER_REFERER, referer);
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return urlConnection;
	}

	/**
	 * Closing the buffered stream also closes the connection's output stream, which ends the body
	 * before the response is read.
	 */
	private void writePostContent(OutputStream out, byte[] content) throws IOException {
		BufferedOutputStream ostream = new BufferedOutputStream(out);
		ostream.write(content, 0, content.length);
		ostream.flush();
		ostream.close();
	}
	
	private void processResponse(String address, int response, InputStream is) {
		// Only 200 counts as success; a 204 or a 304, for example, is reported through onFailure.
		if (response == HttpURLConnection.HTTP_OK) {
			callBackOnSuccess(address, is);
		} else {
			callBackOnFailure(address, response);
		}
	}
	
	private void callBackOnSuccess(String address, InputStream is) {
		if (listener != null) {
			listener.onSuccess(address, is);
		}
	}

	/**
	 * The status code only chooses this branch; the listener receives just the address.
	 */
	private void callBackOnFailure(String address, int response) {
		if (listener != null) {
			listener.onFailure(address);
		}
	}

	/**
	 * After quit, messages still queued are not delivered and new sends on this instance are not
	 * run.
	 */
	public void quit() {
		workerThread.quit();
	}
	
	/**
	 * Both callbacks run on the worker thread, not the UI thread.
	 */
	public interface Listener {

		public void onSuccess(String url, InputStream is);

		public void onFailure(String url);
	}
	
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
}
