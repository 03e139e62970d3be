package com.nhn.android.post.write.location;

/**
 * The search that SearchPlaceController runs next: a place list or an address, for a local or a
 * foreign coordinate, around the user or around a photo.
 */
public enum LocationApiType {
	LIST_MY_LOCAL,
	LIST_MY_FOREIGN,
	LIST_PHOTO_LOCAL,
	LIST_PHOTO_FOREIGN,
	COORD_MY_LOCAL,
	COORD_MY_FOREIGN
}
