/*
 * Builds NaverNoticeData objects from SAX events. A notice start tag creates an object, and each
 * child element's text goes to setField when the child ends. The notice end tag appends the object
 * to the list. Elements outside a notice are ignored. At the end of the document the list goes to
 * the manager when one was given; NoticeListReader gives none and reads getNoticeList instead.
 */
package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the notice list: &lt;notices&gt;&lt;notice&gt;&lt;seq&gt;..&lt;/seq&gt;&lt;type&gt;..&lt;/type&gt;...&lt;/notice&gt;&lt;/notices&gt;,
 * one element per NaverNoticeData field, and hands the list to the manager at the end.
 */
public class NaverNoticeXmlHandler extends DefaultHandler {
	private final NaverNoticeManager manager;
	private final List<NaverNoticeData> noticeList = new ArrayList<NaverNoticeData>();
	private NaverNoticeData current;
	private final StringBuilder text = new StringBuilder();

	public NaverNoticeXmlHandler(NaverNoticeManager manager) {
		this.manager = manager;
	}

	public List<NaverNoticeData> getNoticeList() {
		return noticeList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("notice".equals(name(localName, qName))) {
			current = new NaverNoticeData();
		}
		// The buffer is cleared at every start tag, so at an end tag it holds only the text since
		// the latest start.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text may arrive in several chunks for one element, hence appending rather than
		// replacing.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = name(localName, qName);
		if (current == null) {
			return;
		}
		if ("notice".equals(name)) {
			noticeList.add(current);
			current = null;
		} else {
			try {
				current.setField(name, text.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void endDocument() {
		if (manager != null) {
			manager.noticeAction(noticeList);
		}
	}

	private static String name(String localName, String qName) {
		// Namespace-aware parsers give a local name; others may leave it empty and give only the
		// qualified name.
		return localName == null || localName.isEmpty() ? qName : localName;
	}
}
