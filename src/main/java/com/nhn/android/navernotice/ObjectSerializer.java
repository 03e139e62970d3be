/*
 * Encodes an object with Java serialization and then Base64 without line breaks, giving a
 * single-line string; deserialize reverses both steps.
 */
package com.nhn.android.navernotice;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into a string for SharedPreferences and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable object) throws IOException {
		if (object == null) {
			// Null becomes the empty string, which deserialize turns back into null.
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String str) throws IOException, ClassNotFoundException {
		if (str == null || str.length() == 0) {
			return null;
		}
		// Invalid Base64 throws IllegalArgumentException; the caller casts the returned object.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
