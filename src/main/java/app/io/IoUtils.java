/*
 * Package-private static helpers that read a Reader fully into a String, empty a directory tree,
 * and close resources while discarding checked exceptions. The two charsets are resolved once at
 * class load from names given by XorCipher; Charset.forName throws for an unsupported name, which
 * fails class initialization.
 */
package app.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import app.crypto.XorCipher;

final class IoUtils {
    static final Charset charsetPrimary = Charset.forName(XorCipher.xorDecodeToString(new byte[] { }, ""));
    static final Charset charsetSecondary = Charset.forName(XorCipher.xorDecodeToString(new byte[] { }, ""));

    /**
     * Reads in 1024-char chunks until read returns -1. The reader is closed in finally, so it is
     * closed even when reading throws.
     */
    static String readAll(final Reader reader) throws IOException {
        try {
            final StringWriter stringwriter = new StringWriter();
            final char[] buffer = new char[1024];
            while (true) {
                int n = reader.read(buffer);
                if (n == -1) {
                    break;
                }
                stringwriter.write(buffer, 0, n);
            }
            return stringwriter.toString();
        }
        finally {
            reader.close();
        }
    }

    // Deletes everything below the given directory, leaving the directory itself in place.
    static void deleteRecursively(final File file) throws IOException {
        final File[] listFiles;
        // listFiles returns null when the path is not a directory or cannot be listed, which is
        // reported as an IOException rather than treated as empty.
        if ((listFiles = file.listFiles()) == null) {
            throw new IOException(XorCipher.xorDecodeToString(new byte[] { }, "") + file);
        }
        for (int length = listFiles.length, i = 0; i < length; ++i) {
            final File child = listFiles[i];
            // A subdirectory's contents are removed first because File.delete fails on a non-empty
            // directory. The first failed delete stops the walk and leaves the remaining entries
            // in place.
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            if (!child.delete()) {
                throw new IOException(XorCipher.xorDecodeToString(new byte[] { }, "") + child);
            }
        }
    }

    static void closeQuietly(final Closeable closeable) {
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
