/*
 * Encodes to standard Base64 with no line breaks and decodes with the MIME decoder, which skips
 * non-alphabet characters; invalid input becomes IOException.
 */
package com.garsatix.on.utils;

import java.io.IOException;

// Base64 text for DES
public class Base64 {

    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public byte[] decode(String str) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(str);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
