/*
 * Decrypts a Base64 string that holds one AES-CBC block of IV followed by the ciphertext, using
 * the UTF-8 bytes of a text key, and returns the plaintext as UTF-8 text. A decoding or decryption
 * failure gives an empty string instead of an exception.
 */
package com.calvafen.crosswalk.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import http.Utils;

class AesValueDecryptor {
    static String decrypt(String cipherKey, String encryptedValue) {
        // Both null cases return the log message text itself, so callers get a non-empty string
        // here, unlike the empty string of the failure path.
        if (cipherKey == null || encryptedValue == null)
            {
                Utils.logError(logTag, "key and value cannot be null.");
                return "key and value cannot be null.";
            }

        try {
            // The key is used as raw UTF-8 bytes, so it must encode to 16, 24 or 32 bytes; any
            // other length fails at init with InvalidKeyException and yields an empty string.
            var keyBytes = cipherKey.getBytes(StandardCharsets.UTF_8);
            var encryptedDataWithIv = Base64.decode(encryptedValue, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            // The first block of the decoded data is the IV, the rest is the ciphertext.
            byte[] iv = new byte[cipher.getBlockSize()];
            // The AES block size is 16, so 48 decoded bytes give a 16-byte IV and 32 bytes of
            // ciphertext.
            byte[] input = new byte[encryptedDataWithIv.length - iv.length];
            System.arraycopy(encryptedDataWithIv, 0, iv, 0, iv.length);
            System.arraycopy(encryptedDataWithIv, iv.length, input, 0, input.length);
            IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);

            return new String(cipher.doFinal(input), StandardCharsets.UTF_8);
        }
        catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException |
               InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException e) {
            e.printStackTrace();

            // Malformed Base64 shows up as IllegalArgumentException and is caught here as well.
            return "";
        }
    }

    private static final String logTag = "b";
}
