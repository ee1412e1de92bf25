package cn.drarovik.ccstudentsclient.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request/response codec shared with the server: AES/ECB/PKCS5Padding under a fixed 16-byte
 * key, carried as Base64 without line breaks.
 */
public class EncryptUtils {
    private static final String KEY = "ccstudentclient1";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Encrypts the plain text (usually a JSON body); null when encryption is impossible. */
    public static String addSecureToStr(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The inverse of addSecureToStr: returns the plain JSON. */
    public static String decryptObject(String secure) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(secure, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
