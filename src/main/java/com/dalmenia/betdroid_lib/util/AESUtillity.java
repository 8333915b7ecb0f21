/*
 * Encrypts and decrypts strings with AES in CBC mode, producing and reading Base64 text. Both
 * public methods derive the key from a key phrase through getKey2 and build the same 16-byte IV,
 * so a token from encryptString decrypts with dcryptString only when the same key phrase is given.
 * Every failure, including a null argument, is printed and turned into an empty string.
 */
package com.dalmenia.betdroid_lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtillity
{
    public static String encryptString(String plainToken, String keyPhrase) throws NullPointerException{
        try {
            SecretKeySpec skey = getKey2(keyPhrase);
            byte[] clearText = plainToken.getBytes("UTF8");

            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, skey, ivParameterSpec);

            // Base64.DEFAULT wraps long output into lines and ends it with a newline.
            String encodedToken = Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);
            return encodedToken;
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Builds a 32-byte AES key from the phrase's UTF-8 bytes: a 3-byte phrase such as "abc" fills
     * the first 3 bytes and leaves 29 zero bytes, while a 40-byte phrase keeps only its first 32
     * bytes.
     */
    private static SecretKeySpec getKey2(String keyPhrase) throws UnsupportedEncodingException {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 0x00);

        final byte[] keyBytes = keyPhrase.getBytes("UTF-8");
        System.arraycopy(
                keyBytes, 0, key, 0, keyBytes.length < key.length ? keyBytes.length : key.length);

        SecretKeySpec skey = new SecretKeySpec(key, "AES");

        return skey;
    }

    public static String dcryptString(String encryptedToken, String keyPhrase) throws NullPointerException{
        try {
            SecretKeySpec skey = getKey2(keyPhrase);

            byte[] encryptedTokens = encryptedToken.getBytes("UTF-8");

            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);
            byte[] encryptedTokens2 = Base64.decode(encryptedTokens, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(encryptedTokens2);

            String plainToken = new String(decrypted, "UTF-8");

            return plainToken;
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }
}
