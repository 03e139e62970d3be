package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

public interface CollageImageEditorManager {

	/**
	 * The default canvas is 480 wide by 640 tall, a 3:4 portrait ratio.
	 */
	int DEFAULT_IMAGE_HEIGHT = 640; // 포토 에디터 내부에서 사용하는 그림판 height 기본 값
	int DEFAULT_IMAGE_WIDTH = 480; // 포토 에디터 내부에서 사용하는 그림판 width 기본값
}
