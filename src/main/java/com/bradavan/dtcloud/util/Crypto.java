/*
 * Encrypts account passwords with AES-CBC keyed by the app key and returns single-line Base64
 * ready for a form field.
 */
package com.bradavan.dtcloud.util;

import android.util.Base64;

import com.bradavan.dtcloud.DtCloudManager;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 账号密码加密：AES/CBC/PKCS5Padding，密钥为appKey，固定IV，Base64输出
 */
public class Crypto {

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The app key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DtCloudManager.getAppKey().getBytes("UTF-8"), "AES"),
                new IvParameterSpec(new byte[16]));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
