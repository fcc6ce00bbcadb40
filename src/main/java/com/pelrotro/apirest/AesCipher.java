/*
 * Converts between UTF-8 strings and AES-CBC cipher text with PKCS5 padding, carried as Base64
 * text whose decoded bytes are the IV followed by the cipher text. encrypt draws a fresh random IV
 * on each call and puts it in front of the cipher text. decrypt splits the first cipher block off
 * as the IV, so the two methods reverse each other for the same key. The key string's UTF-8 bytes
 * are used directly as the AES key, so they must be 16, 24 or 32 bytes long. Any other length ends
 * in the caught InvalidKeyException and an empty result.
 */
package com.pelrotro.apirest;

import android.util.Base64;

import common.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String TAG = "a";

    /**
     * Returns the fixed null-input message when either argument is null. Returns an empty string
     * when a caught exception occurs, such as a wrong-length key, bad Base64 or a padding mismatch
     * from the wrong key.
     */
    public static String decrypt(String key, String encrypted) {
        String result = "";
        try {
            if (key != null && encrypted != null) {
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
                byte[] rawData = Base64.decode(encrypted, Base64.DEFAULT);

                // the IV is the first block of the decoded data
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                int blockSize = cipher.getBlockSize();
                byte[] ivByte = new byte[blockSize];
                // For a 48-byte decoded input and a 16-byte block, the IV takes bytes 0 to 15 and
                // the cipher text takes the remaining 32.
                byte[] cipherByte = new byte[rawData.length - blockSize];
                System.arraycopy(rawData, 0, ivByte, 0, blockSize);
                System.arraycopy(rawData, blockSize, cipherByte, 0, rawData.length - blockSize);

                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

                byte[] strData = cipher.doFinal(cipherByte);
                result = new String(strData, StandardCharsets.UTF_8);
            } else {
                LogUtils.i(TAG, "key and value cannot be null.");
                return "key and value cannot be null.";
            }
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private; DefaultAnalytics calls it to build the key appended to its request URLs.
     */
    static String encrypt(String key, String value) {
        String result = "";
        try {
            if (key != null && value != null) {
                byte[] keyByte = key.getBytes(StandardCharsets.UTF_8);
                byte[] dataByte = value.getBytes(StandardCharsets.UTF_8);

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
                // random IV, prepended to the cipher text
                SecureRandom secureRandom = new SecureRandom();
                int blockSize = cipher.getBlockSize();
                byte[] ivByte = new byte[blockSize];
                secureRandom.nextBytes(ivByte);

                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivByte);

                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
                // PKCS5 padding always adds 1 to 16 bytes, so a 20-byte value yields 32 bytes of
                // cipher text and 48 bytes in finalData.
                byte[] cipherText = cipher.doFinal(dataByte);
                byte[] finalData = new byte[cipherText.length + blockSize];
                System.arraycopy(ivByte, 0, finalData, 0, blockSize);
                System.arraycopy(cipherText, 0, finalData, blockSize, cipherText.length);

                // Base64.DEFAULT wraps long lines and ends the text with a newline, and
                // Base64.decode accepts both on the way back.
                result = Base64.encodeToString(finalData, Base64.DEFAULT);
            } else {
                LogUtils.i(TAG, "key and value cannot be null.");
                return "key and value cannot be null.";
            }
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
