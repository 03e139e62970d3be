/*
 * Keeps an ordered, growable list of post pages for the viewer. Each page wraps a spine and the
 * viewer fragment attached to it later. The list is seeded with one spine at construction and
 * grows only by appending. Callers look pages up by position or by page number.
 */
package com.nhn.android.post.viewer.viewer;

import com.nhn.android.post.viewer.viewer.fragment.MugViewerFragment;

import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

public class IncrementalVector {

	/**
	 * One page: an unchanging spine plus a fragment slot that starts null and is filled through
	 * setWebViewFragment.
	 */
	public static class PostElement {

		private final MugSpine spine;
		private MugViewerFragment webViewFragment;

		private PostElement(MugSpine spine) {
			this.spine = spine;
		}

		/**
		 * Two elements are equal when their spine idrefs match ignoring case, so "Ch1" equals
		 * "ch1". Two null idrefs also count as equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PostElement other = (PostElement) obj;
			return StringUtils.equalsIgnoreCase(this.spine.getIdref(), other.spine.getIdref());
		}

		public MugSpine getSpine() {
			return spine;
		}

		public MugViewerFragment getWebViewFragment() {
			return webViewFragment;
		}

		public void setWebViewFragment(MugViewerFragment webViewFragment) {
			this.webViewFragment = webViewFragment;
		}

	}

	/**
	 * Position in this list is the index that get and indexOf work with.
	 */
	private LinkedList<PostElement> mVector;

	public IncrementalVector(MugSpine spine) {
		mVector = new LinkedList<PostElement>();
		add(0, spine);
	}

	public int size() {
		return mVector.size();
	}

	/**
	 * Scans from the head and returns the position of the first element whose spine has this page
	 * number, or -1 if none has it.
	 */
	public int indexOf(int pageNo) {
		int count = 0;
		for (PostElement element : mVector) {
			if (pageNo == element.getSpine().getPageNo()) {
				return count;
			}
			count++;
		}
		return -1;
	}

	public void insertLast(MugSpine spine) {
		add(mVector.size(), spine);
	}

	public PostElement get(int index) {
		return (PostElement) mVector.get(index);
	}

	/**
	 * Any exception from the list insert is caught and dropped, so a failed add leaves the list
	 * unchanged without telling the caller.
	 */
	private void add(int location, MugSpine spine) {
		try {
			mVector.add(location, new PostElement(spine));
		} catch (Exception e) {
		}
	}

}
