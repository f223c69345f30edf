/*
 * Stream helper that drains an input stream into memory and decodes it as text.
 */
package com.altetia.parking.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TurnUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            stream.close();
        }
        // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character whole
        // when it spans two 4096-byte reads.
        return out.toString("UTF-8");
    }
}
