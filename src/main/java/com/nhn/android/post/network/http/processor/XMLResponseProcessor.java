/*
 * Walks the body with an Android pull parser. processResponse skips to the root element, creates
 * the result with its no-argument constructor and hands it to readInto. readInto fills fields from
 * the root's children and recurses for nested objects. findField matches element names to fields
 * case-insensitively up the class chain, and skip passes over unmatched elements together with
 * their children.
 */
package com.nhn.android.post.network.http.processor;

import android.util.Xml;

import com.nhn.android.post.network.http.HttpResult;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;

/**
 * Reads an XML body into the given HttpResult class: each element fills the field of the same
 * name, an element with children fills a nested object of the field's type. The body is kept.
 */
public class XMLResponseProcessor implements HttpResponseProcessor {
	private final Class<? extends HttpResult> resultClass;

	public XMLResponseProcessor(Class<? extends HttpResult> resultClass) {
		this.resultClass = resultClass;
	}

	@Override
	public HttpResult processResponse(String response) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(response));
		// A body with no element at all gives null rather than an empty result.
		while (parser.next() != XmlPullParser.START_TAG) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				return null;
			}
		}
		HttpResult result = resultClass.newInstance();
		readInto(parser, result);
		result.setResponseBody(response);
		return result;
	}

	private static void readInto(XmlPullParser parser, Object target) throws Exception {
		int depth = parser.getDepth();
		// Stops at the end tag at the depth where this call began, so each recursion consumes
		// exactly its own element.
		while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			Field field = findField(target.getClass(), parser.getName());
			if (field == null) {
				skip(parser);
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			// Leaf types take the element's trimmed text. Any other field type is built with its
			// no-argument constructor and filled from the element's children.
			if (type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
				field.set(target, convert(type, parser.nextText().trim()));
			} else {
				Object child = type.getDeclaredConstructor().newInstance();
				readInto(parser, child);
				field.set(target, child);
			}
		}
	}

	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// A subclass field is found before a superclass field of the same name.
				if (field.getName().equalsIgnoreCase(name)) {
					return field;
				}
			}
		}
		return null;
	}

	private static Object convert(Class<?> type, String text) {
		if (type == int.class || type == Integer.class) {
			return Integer.parseInt(text);
		} else if (type == long.class || type == Long.class) {
			return Long.parseLong(text);
		} else if (type == double.class || type == Double.class) {
			return Double.parseDouble(text);
		} else if (type == float.class || type == Float.class) {
			return Float.parseFloat(text);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.parseBoolean(text);
		}
		// Any other type gets the raw text, which suits String fields. A non-numeric text for a
		// number field makes the parse throw.
		return text;
	}

	private static void skip(XmlPullParser parser) throws Exception {
		// Starts at 1 because the parser sits on the start tag being skipped. It returns right
		// after the matching end tag.
		int depth = 1;
		while (depth != 0) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.START_TAG) {
				depth++;
			}
		}
	}
}
