/*
 * Contract for editor items that can serve as the representative attachment.
 */
package com.nhn.android.post.write.attach;

public interface AttachRepresentationData {

	public void setRepresentationView(boolean paramIsVisible);
	public Attach getAttach();
	public RepsentativeInfo getResRepsentativeInfo();

}
