/*
 * Wraps ByteBuffer, whose default order is big-endian. For example, fromInt(1) gives 00 00 00 01,
 * and toInt reads only the first four bytes.
 */
package util;

import java.nio.ByteBuffer;

/** Big-endian conversions between numbers and bytes. */
public final class ByteArrays {

    private ByteArrays() {
    }

    public static byte[] fromInt(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int toInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] fromLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static long toLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }
}
