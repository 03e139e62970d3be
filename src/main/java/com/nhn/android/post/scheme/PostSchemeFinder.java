/*
 * Inspects an incoming intent's data URI and records what kind of request it is: whether it uses
 * the app's own scheme, whether it has a host, whether a matching scheme object was built, and
 * whether parsing threw. All the work happens in the constructor; the getters only report the
 * recorded results.
 */
package com.nhn.android.post.scheme;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;

public class PostSchemeFinder {

	private PostScheme postScheme;
	private boolean error;
	private boolean isSchemeRequest = false;
	private boolean emptyHost = false;
	
	public PostSchemeFinder(Intent data) {
		// A null intent leaves every flag false and no scheme.
		if(data == null) {
			return;
		}
		try {
			findPostScheme(data.getData());
		} catch (Throwable e) {
			error = true;
		}
		
	}
	
	private void findPostScheme(Uri fullUri) throws Throwable {
		if (!isAppScheme(fullUri)) {
			return;
		}

		isSchemeRequest = true;

		// A link in the app scheme with no host counts as an app request but has nothing to route.
		if (StringUtils.isBlank(fullUri.getHost())) {
			emptyHost = true;
			return;
		}
		
		postScheme = PostSchemeFactory.findPostScheme(fullUri);
	}
	
	private boolean isAppScheme(Uri fullUri) {
		return fullUri != null && StringUtils.equals(fullUri.getScheme(), ConfigProperties.getPropertyCommon("appScheme"));
	} 
	
	public PostScheme getPostScheme() {
		return postScheme;
	}
	
	public boolean isError() {
		return error;
	}

	public boolean isExistHost() {
		return !emptyHost;
	}

	public boolean isSchemeRequest() {
		return isSchemeRequest;
	}

	public boolean isServiceableVersion() {
		// False both for a version that is too new and for an unknown host, since
		// PostSchemeFactory returns null in either case.
		return postScheme != null;
	}
}
