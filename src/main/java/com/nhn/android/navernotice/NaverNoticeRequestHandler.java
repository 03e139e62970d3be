/*
 * Runs one notice request: HttpSender performs a GET on a named thread, and a successful response
 * is parsed with SAX into a NaverNoticeXmlHandler bound to the manager. Success and failure both
 * end in release, which hands control back through manager.onPostExecute and stops the sender.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NaverNoticeRequestHandler {
	private HttpSender httpSender = null;
	private NaverNoticeManager manager;
	private Context context;

	private HttpSender.Listener httpListener = new HttpSender.Listener() {
		@Override
		public void onSuccess(String msg, InputStream inputStream) {
			try {
				// Uses the SAX driver named by the system property set when the manager instance
				// was created.
				final XMLReader reader = XMLReaderFactory.createXMLReader();
				// Disable external entities where the parser supports it
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (final SAXException ignored) {
				}
				final NaverNoticeXmlHandler parser = new NaverNoticeXmlHandler(manager);
				reader.setContentHandler(parser);
				reader.setErrorHandler(parser);
				reader.parse(new InputSource(inputStream));
			} catch (final SAXException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				// In finally, so parse errors and runtime exceptions still notify the manager and
				// stop the sender.
				release();
			}
		}

		@Override
		public void onFailure(String msg) {
			release();
		}
	};

	public void requestNaverNotice(final String url, final Context context, final NaverNoticeManager manager) {
		this.context = context;
		this.manager = manager;
		this.httpSender = new HttpSender(this.httpListener, "NaverNoticeRequestThread");
		this.httpSender.requestSendByGetMethod(url);
	}

	/**
	 * onPostExecute is posted to the main looper because it may build dialogs; without a context
	 * it runs on the calling thread instead.
	 */
	private void release() {

		if (this.context != null) {
			final Handler handler = new Handler(this.context.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (NaverNoticeRequestHandler.this.manager != null) {
						NaverNoticeRequestHandler.this.manager.onPostExecute();
					}
				}
			});
		} else {
			if (manager != null) {
				NaverNoticeRequestHandler.this.manager.onPostExecute();
			}
		}

		if (this.httpSender != null) {
			this.httpSender.quit();
			this.httpSender = null;
		}
	}
}
