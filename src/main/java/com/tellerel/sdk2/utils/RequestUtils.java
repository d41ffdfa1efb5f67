/*
 * Request helpers: a Unix time in seconds, an MD5 signature over the concatenated values plus
 * SIGN_KEY, and AES encryption returned as Base64.
 */
package com.tellerel.sdk2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtils {
    public static final String SIGN_KEY = "kyzh_sign_key";
    public static final String AES_KEY = "kyzh0123456789ab";

    /** Seconds since the epoch. */
    public static String getTime() {
        // Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** MD5 hex of the values in order, then the sign key. */
    public static String getHttpSign(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(value);
        }
        // Values are joined with no separator, so ("ab", "c") and ("a", "bc") get the same
        // signature. A null value appends "null".
        text.append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, which gives 32 lowercase hex characters for MD5's 16
                // bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding with the request key, then Base64. */
    public static String aesEcb(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are used as the AES key as they are, so their count
            // selects AES-128, 192 or 256.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
