/*
 * Reads a whole stream into one string with the platform default charset, then closes the stream.
 */
package com.cmcm.game.center.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtil {

    public static String readStreamToString(final InputStream inputStream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = "";

        try {
            // readLine drops line breaks, so lines "a" and "b" come back as "ab"; a read error
            // keeps what was read so far.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String result = buffer.toString();

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
