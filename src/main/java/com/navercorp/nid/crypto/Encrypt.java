/*
 * Encrypts a session key, id and password into one hex string with an RSA key given as hex modulus
 * and exponent, reporting the outcome in a Result rather than throwing. Any exception while
 * building the key or encrypting yields ENCRYPT_FAIL.
 */
package com.navercorp.nid.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Password encryption for sign-in: the session key, the id and the password, each preceded by its
 * length as one character, are encrypted with the server's RSA public key (PKCS#1 v1.5) and sent as
 * lower-case hex.
 */
public class Encrypt {

    public enum ENCRYPT_ERROR_TABLE {
        ENCRYPT_SUCCESS,
        ENCRYPT_INVALID_KEY,
        ENCRYPT_FAIL
    }

    public static class Result {
        /**
         * Starts as failure with an empty string; only a full run sets ENCRYPT_SUCCESS and the
         * hex.
         */
        public ENCRYPT_ERROR_TABLE returnCode = ENCRYPT_ERROR_TABLE.ENCRYPT_FAIL;
        public String encryptedStr = "";
    }

    public Result encrypt(String sessionKey, String id, String password, String publicKeyHex, String exponentHex) {
        Result result = new Result();
        // id and password may be null and become empty; a missing session key, modulus or exponent
        // gives ENCRYPT_INVALID_KEY.
        if (sessionKey == null || publicKeyHex == null || publicKeyHex.isEmpty() || exponentHex == null || exponentHex.isEmpty()) {
            result.returnCode = ENCRYPT_ERROR_TABLE.ENCRYPT_INVALID_KEY;
            return result;
        }
        try {
            String message = lengthPrefixed(sessionKey) + lengthPrefixed(id) + lengthPrefixed(password);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(publicKeyHex, 16), new BigInteger(exponentHex, 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                // Masking keeps each byte unsigned so it prints as exactly two hex digits, e.g. -1
                // becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            result.encryptedStr = hex.toString();
            result.returnCode = ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS;
        } catch (Exception e) {
            result.returnCode = ENCRYPT_ERROR_TABLE.ENCRYPT_FAIL;
        }
        return result;
    }

    private static String lengthPrefixed(String value) {
        String v = value == null ? "" : value;
        // The length is written as one char whose code equals it, e.g. "abc" becomes the char with
        // code 3 followed by abc.
        return (char) v.length() + v;
    }
}
