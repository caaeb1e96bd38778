/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text without line
 * breaks; AES_Decode reverses this. Both build a fresh Cipher on each call from Constants.AES_KEY
 * and the same IV, so a given input always yields the same output. Decoding needs the exact key
 * and IV used to encode.
 */
package com.bradavan.dtjingshuiqi.util;

import android.util.Base64;

import com.bradavan.dtjingshuiqi.common.Constants;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 加解密：AES/CBC/PKCS5Padding，密钥 Constants.AES_KEY，固定IV，Base64
 */
public class AES256Cipher {

    private static Cipher cipher(int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the UTF-8 bytes of the constant, so it must be 16, 24 or 32 bytes long or
        // init throws InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(Constants.AES_KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    public static String AES_Encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String AES_Decode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // Malformed Base64 throws IllegalArgumentException, while a wrong key or altered text
        // usually surfaces as BadPaddingException.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
    }
}
