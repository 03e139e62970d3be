// Stand-in for the URL signing library's key type (outside SDK, not served by a registry).
package com.naver.api.util;

public enum Type {
	KEY
}
