/*
 * Used as open(sessionId), any number of write calls, then close. speechFile is null before open,
 * after close and after a failed write, and every write in those states is skipped.
 */
package com.navercorp.android.smarteditor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the recorded speech, 16-bit little-endian PCM, to NAME.pcm in the given folder.
 */
public class SEAudioWriterPCM {
	private final String path;
	private FileOutputStream speechFile;

	public SEAudioWriterPCM(String path) {
		this.path = path;
	}

	public void open(String sessionId) {
		File directory = new File(path);
		// If the folder is missing and can't be created, no file is opened.
		if (!directory.exists() && !directory.mkdirs()) {
			return;
		}
		try {
			speechFile = new FileOutputStream(new File(directory, sessionId + ".pcm"));
		} catch (IOException e) {
			speechFile = null;
		}
	}

	public void close() {
		if (speechFile == null) {
			return;
		}
		try {
			speechFile.close();
		} catch (IOException e) {
		}
		speechFile = null;
	}

	public void write(short[] data) {
		if (speechFile == null || data == null) {
			return;
		}
		// Each sample becomes two bytes, low byte first: 0x1234 gives 0x34, 0x12, and -2 (0xFFFE)
		// gives 0xFE, 0xFF.
		byte[] buffer = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			buffer[2 * i] = (byte) (data[i] & 0xff);
			buffer[2 * i + 1] = (byte) ((data[i] >> 8) & 0xff);
		}
		try {
			speechFile.write(buffer);
		} catch (IOException e) {
			// After a failed write the file is closed, so later writes are skipped until open is
			// called again.
			close();
		}
	}
}
