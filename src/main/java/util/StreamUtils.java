package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import logging.Logger;

/**
 * Reads a whole stream as UTF-8 text and closes it; a read error gives what was read before it.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static String readString(InputStream input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Try-with-resources closes the caller's stream, whether reading ends normally or with an
        // error.
        try (InputStream in = input) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        // Bytes are decoded only after all reads. This keeps a multi-byte UTF-8 character that is
        // split across two 8192-byte reads intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
