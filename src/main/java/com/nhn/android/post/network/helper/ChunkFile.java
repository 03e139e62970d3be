package com.nhn.android.post.network.helper;

import java.io.File;

/**
 * 파일의 일부 구간(offset, 길이)을 함께 가지는 File 클래스.
 * 
 */
public class ChunkFile extends File {
	private static final long serialVersionUID = 7901939427318193065L;
	/**
	 * Example: offset 4096 with chunkLength 1024 covers bytes 4096 to 5119. Both default to 0.
	 */
	private long offset;
	private long chunkLength;

	public ChunkFile(String path) {
		super(path);
	}

	/**
	 * 업로드 대상 구간의 길이.
	 * 
	 */
	public long getChunkLength() {
		return chunkLength;
	}

	/**
	 * 업로드 대상 파일의 offset.
	 * 
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * setter.
	 * 
	 */
	public void setChunkLength(long chunkLength) {
		this.chunkLength = chunkLength;
	}

	/**
	 * setter.
	 * 
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

}
