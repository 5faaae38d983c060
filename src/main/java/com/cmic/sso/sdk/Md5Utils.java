/*
 * Hashes a string as UTF-8, or a byte array, with MD5 and renders the digest through
 * HexUtils.toHexString; empty or null input and any digest failure return "" instead of throwing.
 */
package com.cmic.sso.sdk;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public abstract class Md5Utils {
    public static String md5(String input) {
        // An empty string gives "", not the hash of zero bytes, while an empty array below is
        // still hashed.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = input.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return md5(bytes);
    }

    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
        } catch (Exception e) {
            return "";
        }
        return HexUtils.toHexString(messageDigest.digest());
    }
}
