package com.garsatix.on.utils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

    // The algorithm used for encryption and decryption.
    private static final String ALGORITHM = "DES";


    private byte[] desKey;

    /**
     * Creates a DES object using the supplied string as the encryption key.
     *
     * @param desKey The encryption key.
     */
    public DES(String desKey) {
        this.desKey = desKey.getBytes();
    }



    /**
     * Encrypts the given bytes using the DES key.
     *
     * @param src The bytes to encrypt.
     * @return The encrypted bytes.
     */
    public byte[] desEncrypt(byte [] src) throws Exception {
        SecureRandom random = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(desKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
        byte[] dst = cipher.doFinal(src);
        return dst;
    }

    /**
     * Decrypts the given bytes using the DES key.
     *
     * @param src The bytes to decrypt.
     * @return The decrypted bytes.
     */
    public byte[] desDecrypt(byte [] src) throws Exception {
        SecureRandom random = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(desKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
        byte[] dst = cipher.doFinal(src);
        return dst;
    }

    /**
     * Encrypts the string using the DES key and encodes the result as Base64.
     *
     * @param src The string to encrypt.
     * @return The Base64-encoded ciphertext.
     */
    public String encrypt(String src) throws Exception {
        byte[] bytes = desEncrypt(src.getBytes());
        String encrypt = base64Encode(bytes);
        return encrypt;
    }

    /**
     * Decrypts the supplied Base64 ciphertext string using the DES key.
     *
     * @return The decrypted ciphertext.
     */
    public String decrypt(String src) throws Exception {
        byte[] bytes = base64Decode(src);
        return new String(desDecrypt(bytes));
    }

    /**
     * base64 encode
     */
    public static String base64Encode(byte[] data) {
        if (data == null) {
            return null;
        }
        Base64 base64 = new Base64();
        return base64.encode(data);
    }

    /**
     * base64 decode
     */
    public static byte[] base64Decode(String base64Str) throws IOException {
        if (base64Str == null) {
            return null;
        }
        Base64 base64 = new Base64();
        return base64.decode(base64Str);
    }

}
