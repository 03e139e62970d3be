/*
 * Builds a tree of CollageElements from collage layout XML held in a raw resource or a string.
 * Each start tag whose name equals the simple name of one of the six element classes becomes an
 * instance created by reflection. Its attributes are passed to String setters named after them,
 * and the instance is added to the element of the enclosing tag. xmlDecode walks the document
 * while xmlElementDecode recurses once per nesting level. Read or parse failures end in null or in
 * a partial tree rather than an exception.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml;

import android.content.res.Resources;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GBoarder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GButton;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPosition;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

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

	/**
	 * convertStreamToString has already closed the stream; if this second close throws, null is
	 * returned instead of parsing.
	 */
	public static CollageElements deserialize(Resources res, int fileId){
		InputStream inputStream = res.openRawResource(fileId);
		String xmlString = convertStreamToString(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			return null;
		}

		return deserialize(res, xmlString);
	}

	/**
	 * Namespace awareness is on, so getName yields the local tag name that is matched against
	 * class names; a malformed document gives null.
	 */
	public static CollageElements deserialize(Resources res, String xmlString){
		CollageElements root = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));

			root = xmlDecode(res, xpp);
		} catch (XmlPullParserException e) {
			return null;
		}

		return root;
	}


	/**
	 * The first start tag is decoded with no parent and its element becomes root; an IOException
	 * stops the walk and returns whatever was built.
	 */
	private static CollageElements xmlDecode(Resources res, XmlPullParser xpp) throws XmlPullParserException{
		int eventType = xpp.getEventType();

		Class<?>[] attrClasses = new Class<?>[]{
				GBoarder.class, GButton.class, GPolygon.class, GPosition.class, GRootView.class, GView.class
		};

		CollageElements root = null;

		while(eventType != XmlPullParser.END_DOCUMENT){
			try {
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					xpp.next();
					break;
				case XmlPullParser.START_TAG:
					root = xmlElementDecode(res, xpp, root, attrClasses);
					break;
				case XmlPullParser.END_TAG:
					xpp.next();
					break;
				default:
					xpp.next();
					break;
				}

				eventType = xpp.getEventType();
			} catch (IOException e) {
				break;
			}
		}

		return root;
	}

	/**
	 * Decodes one start tag and its siblings at a single level. Each recognised tag is attached to
	 * parent, then a recursive call consumes its children up to its end tag, and the next() below
	 * moves past that end tag. For example, for <GRootView><GView/></GRootView> the outer call
	 * attaches GView to GRootView and returns GRootView. An unrecognised tag yields null, so its
	 * subtree is parsed but attached nowhere.
	 */
	private static CollageElements xmlElementDecode(Resources res, XmlPullParser xpp,
			CollageElements parent, Class<?>[] attrClasses) throws XmlPullParserException, IOException{
		CollageElements element = null;

		int eventType = xpp.getEventType();

		System.currentTimeMillis();
		while(true){
			if(eventType == XmlPullParser.START_TAG){
				element = null;
				for(Class<?> elementClass : attrClasses){
					String name = elementClass.getSimpleName();
					if(name.equals(xpp.getName())){
						element = (CollageElements) xmlAttributeDecode(res, elementClass, xpp);
					}
				}

				if(parent != null && element != null){
					parent.addElement(element);
				}

				xpp.next();
				xmlElementDecode(res, xpp, element, attrClasses);
			}else if(eventType == XmlPullParser.END_TAG){
				break;
			}else if(eventType != XmlPullParser.TEXT){
				break;
			}

			eventType = xpp.next();
		}


		return element;
	}

	/**
	 * setResources runs before any attribute setter so that dp values can be converted. Attributes
	 * without a matching one-String setter, and setters that throw, are silently ignored. A class
	 * that cannot be instantiated gives null.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Object xmlAttributeDecode(Resources res, Class<?> elementClass, XmlPullParser xpp) {

		int attrCount = xpp.getAttributeCount();

		Object object = null;
		try {
			object = elementClass.newInstance();

			try{
				Method setResourceMethod = object.getClass().getMethod("setResources", new Class[]{Resources.class});
				setResourceMethod.invoke(object, res);
			}catch (NoSuchMethodException e){
			}catch (IllegalArgumentException e){
			}catch (InvocationTargetException e){
			}

			for(int i = 0; i < attrCount; i++){
				String attributeName = xpp.getAttributeName(i);
				String attributeValue = xpp.getAttributeValue(i);
				if(attributeName == null || attributeValue == null)
					continue;

				String setMethodName = getMethodName(attributeName);
				try {
					Method setMethod = object.getClass().getMethod(setMethodName, new Class[]{String.class});
					setMethod.invoke(object, attributeValue);
				} catch (NoSuchMethodException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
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
	 * "boarder_color" becomes "setBoarderColor": the name is split on underscores and each part's
	 * first letter is upper-cased. An empty part from a leading or doubled underscore makes
	 * substring throw.
	 */
	private static String getMethodName(String attributeName) {
		StringBuilder sb = new StringBuilder("set");
		String[] names = attributeName.split("_");

		for(String name : names){
			sb.append(name.substring(0, 1).toUpperCase())
			.append(name.substring(1));
		}

		return sb.toString();
	}

	/**
	 * Each line is re-terminated with "\n", so line endings become \n with one at the very end. A
	 * read error keeps the text read so far, and the stream is closed here in every case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();

		String line = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = br.readLine()) != null) {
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
