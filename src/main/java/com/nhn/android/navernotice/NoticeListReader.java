/*
 * Parses a notice list stream with the XmlPull SAX driver and returns the handler's list, possibly
 * empty. Malformed XML throws SAXException. Passing a null manager keeps endDocument from handing
 * the list on.
 */
package com.nhn.android.navernotice;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Parses a notice list response without handing it to the manager (archive and new-notice count).
 */
class NoticeListReader {
	static List<NaverNoticeData> read(InputStream inputStream) throws SAXException, IOException {
		// A system property, so the driver choice applies process-wide to later XMLReaderFactory
		// calls.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		XMLReader reader = XMLReaderFactory.createXMLReader();
		NaverNoticeXmlHandler parser = new NaverNoticeXmlHandler(null);
		reader.setContentHandler(parser);
		reader.setErrorHandler(parser);
		reader.parse(new InputSource(inputStream));
		return parser.getNoticeList();
	}
}
