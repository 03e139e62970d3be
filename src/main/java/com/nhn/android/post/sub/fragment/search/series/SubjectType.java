/*
 * Seven subject kinds, each holding a query fragment of the form "subjectType=NAME" that matches
 * its own constant name.
 */
package com.nhn.android.post.sub.fragment.search.series;

public enum SubjectType {
    OFFICIAL("subjectType=OFFICIAL"),
	MAGAZINE("subjectType=MAGAZINE"),
	CATEGORY("subjectType=CATEGORY"),
	SOUND("subjectType=SOUND"),
	COLLABO("subjectType=COLLABO"),
	FUNDING("subjectType=FUNDING"),
	EVENT("subjectType=EVENT");

	private String subjectPath;

	SubjectType(String subjectPath) {
		this.subjectPath = subjectPath;
	}

	public String getSubjectPath() {
		return subjectPath;
	}

}
