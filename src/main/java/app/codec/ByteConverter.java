/*
 * Static pass-throughs that convert int and long values to byte arrays and back, each one
 * delegating to util.ByteArrays. Every Alt method makes the same call as its plain counterpart, so
 * both return identical results for the same input.
 */
package app.codec;

import util.ByteArrays;

public class ByteConverter {

    public static byte[] intToBytes(int value) {
        return ByteArrays.fromInt(value);
    }

    public static byte[] intToBytesAlt(int value) {
        return ByteArrays.fromInt(value);
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteArrays.toInt(bytes);
    }

    public static int bytesToIntAlt(byte[] bytes) { return ByteArrays.toInt(bytes); }

    public static byte[] longToBytes(long value) { return ByteArrays.fromLong(value);  }

    public static byte[] longToBytesAlt(long value) { return ByteArrays.fromLong(value);  }

    public static long bytesToLong(byte[] bytes) {
        return ByteArrays.toLong(bytes);
    }

    public static long bytesToLongAlt(byte[] bytes) {
        return ByteArrays.toLong(bytes);
    }
}
