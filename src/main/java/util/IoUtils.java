/*
 * Holds a UTF-8 constant and a close helper that ignores null and checked failures from close but
 * rethrows runtime exceptions.
 */
package util;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class IoUtils {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (RuntimeException ex) {
                throw ex;
            }
            catch (Exception ignored) {
            }
        }
    }

    private IoUtils() {
    }
}
