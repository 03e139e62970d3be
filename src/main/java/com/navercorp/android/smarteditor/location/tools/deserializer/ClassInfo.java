/*
 * Mutable holder that pairs a Java type with an element name; the no-argument constructor leaves
 * both null until the setters fill them.
 */
package com.navercorp.android.smarteditor.location.tools.deserializer;

public class ClassInfo {
	
	private String elementName;
	private Class<?> type;
	
	public ClassInfo() { }
	
	public ClassInfo(Class<?> type, String elementName) {
		this.type = type;
		this.elementName = elementName;
	}
	
	public String getElementName() {
		return elementName;
	}
	public Class<?> getType() {
		return type;
	}
	
	public void setElementName(String elemName) {
		this.elementName = elemName;
	}
	public void setType(Class<?> type) {
		this.type = type;
	}
	
}
