package com.allevo.roundtable.android.utils;

import android.util.Base64;

import com.allevo.roundtable.android.common.exception.DataException;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes request data for the version API.
 * Format: AES-128/ECB/PKCS5Padding over the UTF-8 bytes of the text; the AES key is the MD5
 * digest (16 bytes) of the UTF-8 bytes of the key string; the cipher text is Base64 encoded
 * (standard alphabet, with padding, no line breaks). To decode: Base64-decode, then AES/ECB/
 * PKCS5Padding-decrypt with MD5(key) and read the bytes as UTF-8.
 */
public class EncryptUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getEncodeData(String json, String key) throws DataException {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(json.getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new DataException("encode data failed", e);
        }
    }
}
