/*
 * Mutable pair of a class and an element name; the no-argument constructor leaves both null until
 * the setters are called.
 */
package com.nhn.android.post.tools.deserializer;

public class ClassInfo {
	private Class<?>    type;
	private String     elementName;

	public ClassInfo () {
		
	}
	
	public ClassInfo (Class<?> type, String elementName) {
		this.type = type;
		this.elementName = elementName;		
	}
	
	public String getElementName() {
		return elementName;
	}
	
	public Class<?> getType() {
		return type;
	}
	
	public void setElementName(String name) {
		this.elementName = name;
	}
	
	public void setType(Class<?> type) {
		this.type = type;
	}
}
