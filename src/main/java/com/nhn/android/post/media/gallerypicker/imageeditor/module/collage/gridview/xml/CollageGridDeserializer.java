/*
 * Turns collage layout XML, read from a raw resource or a string, into a tree of CollageElements
 * nodes. The pull parser is walked recursively. Each start tag whose name equals a simple class
 * name in the class list becomes a new instance, its attributes are passed to matching String
 * setters by reflection, and the node is handed to its parent's addElement, which may reject it.
 * Parse and I/O errors are swallowed, so callers get null or a partly built tree.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml;

import android.content.res.Resources;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GBoarder;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GButton;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GPolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GPosition;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GRootView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CollageGridDeserializer {

	public static CollageElements deserialize(Resources resources, int resId) {

		// The stream is read fully as UTF-8 text before parsing, and convertStreamToString also
		// closes it.
		InputStream in = resources.openRawResource(resId);

		String result = convertStreamToString(in);

		try {
			in.close();
		} catch (IOException e) {
			return null;
		}

		return deserialize(resources, result);
	}

	/**
	 * Returns null if the factory or the parser throws XmlPullParserException.
	 */
	public static CollageElements deserialize(Resources resources, String xml) {
		CollageElements ce = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xml));

			ce = xmlDecode(resources, xpp);

		} catch (XmlPullParserException e) {

		}

		return ce;
	}

	/**
	 * Skips document events and non-tag events until the first start tag, then hands that tag's
	 * whole subtree to xmlElementDecode. The node it returns, the root, is the result, and it
	 * stays null if no start tag matches a class.
	 */
	private static CollageElements xmlDecode(Resources resources, XmlPullParser xpp)
			throws XmlPullParserException {

		CollageElements temp = null;

		int eventType = xpp.getEventType();
		Class<?>[] classes = { GBoarder.class, GButton.class, GPolygon.class,
				GPosition.class, GRootView.class, GView.class };

		try {
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
				case XmlPullParser.END_DOCUMENT:
					xpp.next();
					break;
				case XmlPullParser.START_TAG:
					temp = xmlElementDecode(resources, xpp, temp, classes);
					break;
				case XmlPullParser.END_TAG:
					xpp.next();
					break;
				default:
					xpp.next();
					break;
				}
				eventType = xpp.getEventType();
			}

		} catch (IOException e) {

		}

		return temp;
	}

	/**
	 * A start tag builds a node, attaches it to sub, advances, and recurses with the new node as
	 * the parent. Text is skipped. Any other event, normally the parent's end tag, returns without
	 * advancing, so the caller's next() moves past that end tag. Among siblings the last node
	 * built is returned, which is why the top-level call yields the root.
	 */
	private static CollageElements xmlElementDecode(Resources resources, XmlPullParser xpp,
			CollageElements sub, Class<?>[] classes) throws XmlPullParserException, IOException {

		int eventType = xpp.getEventType();
		CollageElements temp = null;
		do {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				temp = null;
				for (Class<?> obj : classes) {
					if (obj.getSimpleName().equals(xpp.getName())) {
						temp = (CollageElements) xmlAttributeDecode(resources, obj, xpp);
					}
				}
				// A tag matching no class leaves temp null, so nothing new is attached for
				// it.
				if (null != sub && null != temp) {
					sub.addElement(temp);
				}
				xpp.next();
				xmlElementDecode(resources, xpp, temp, classes);
				break;
			case XmlPullParser.TEXT:
				break;
			default:
				return temp;
			}

			eventType = xpp.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);

		return temp;
	}

	/**
	 * Builds the node with its no-arg constructor and calls setResources first, so getValue can
	 * convert "dp" in later setters. Each attribute then goes to a public setter that takes one
	 * String. An attribute with no such setter is skipped, and an exception from a setter, such as
	 * setId on "abc", is swallowed, which leaves that field at its default.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object xmlAttributeDecode(Resources resources, Class classType, XmlPullParser xpp) {

		int attrCount = xpp.getAttributeCount();
		Object object = null;
		String attrName, attrValue;
		String setMethod;
		try {
			object = classType.newInstance();
			try {
				Method method = object.getClass().getMethod("setResources", Resources.class);
				method.invoke(object, resources);
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			}
			for (int i = 0; i < attrCount; i++) {
				attrName = xpp.getAttributeName(i);
				attrValue = xpp.getAttributeValue(i);
				if (!(null == attrName || null == attrValue)) {
					setMethod = getMethodName(attrName);
					try {
						Method method = object.getClass().getMethod(setMethod, String.class);
						method.invoke(object, attrValue);
					} catch (NoSuchMethodException e) {
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Capitalises each underscore-separated part: "padding_left" gives "setPaddingLeft" and
	 * "visible" gives "setVisible".
	 */
	private static String getMethodName(String attrName) {
		String method = "set";
		StringBuffer buf;
		String[] fileters = attrName.split("_");
		buf = new StringBuffer();
		buf.append(method);
		for (int j = 0; j < fileters.length; j++) {
			buf.append(fileters[j].substring(0, 1).toUpperCase() + fileters[j].substring(1));
		}
		return buf.toString();
	}

	private static String convertStreamToString(InputStream is) {
		BufferedReader reader;
		StringBuffer sb = new StringBuffer();
		String line;

		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so "\n" is added back to each line. On IOException the
				// text read so far is returned.
				sb.append(line + "\n");
			}

		} catch (IOException e) {

		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}

		return sb.toString();
	}

}
