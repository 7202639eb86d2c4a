/*
 * Encodes values in protobuf wire form into a growing in-memory byte buffer, and toByteArray()
 * returns what has been written so far. Every write ends in writeByte(), reached through the
 * varint, zigzag or little-endian helpers, so bytes appear in call order and no tags or framing
 * are added. The static size and zigzag helpers compute lengths without writing. FIXED64_SIZE and
 * FIXED32_SIZE give the byte counts PomeloDecoder uses to advance its position.
 */
package app.codec;

import app.crypto.XorCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ProtoWriter {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public void writeInt64NoTag(long value) {
        writeRawVarint64(value);
    }

    public void writeInt32NoTag(int value) {
        // Non-negative values take the 32-bit path; a negative value is sign-extended to 64 bits
        // and takes ten bytes, so -1 becomes nine 0xFF bytes followed by 0x01.
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeRawByte(int n) {
        writeByte((byte) n);
    }

    public void writeSFixed64NoTag(long value) throws IOException {
        writeRawLittleEndian64(value);
    }

    public void writeSInt64NoTag(long value) throws IOException {
        writeRawVarint64(encodeZigZag64(value));
    }

    public void writeUInt64NoTag(long value) throws IOException {
        writeRawVarint64(value);
    }

    /**
     * Zigzag keeps small negatives short: -1 maps to 1 and is written as the single byte 0x01.
     */
    public void writeSInt32NoTag(int value) {
        writeRawVarint32(encodeZigZag32(value));
    }

    public void writeUInt32NoTag(int value) throws IOException {
        writeRawVarint32(value);
    }

    public void writeDouble(double value) {
        writeRawLittleEndian64(Double.doubleToRawLongBits(value));
    }

    public void writeFixed32NoTag(int value) throws IOException {
        writeRawLittleEndian32(value);
    }

    public void writeRawVarint64(long value) {
        // value & -128 is non-zero while any bit above the low seven is set, and each such round
        // emits seven bits with the continuation bit 0x80; for example, 300 gives 0xAC and then
        // 0x02. The unsigned shift makes a negative value end after ten bytes.
        while ((value & -128) != 0) {
            writeRawByte((((int) value) & 127) | 128);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public static final int FIXED64_SIZE = 8;
    public static final int FIXED32_SIZE = 4;

    public void writeRawLittleEndian32(int value) {
        // Low byte first: 0x01020304 is written as 04 03 02 01.
        writeRawByte((value) & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    public void writeRawVarint32(int value) {
        // Same loop on 32 bits; the unsigned shift lets a negative int end after five bytes, which
        // matches computeRawVarint32Size().
        while ((value & -128) != 0) {
            writeRawByte((value & 127) | 128);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    public void writeSFixed32NoTag(int value) throws IOException {
        writeRawLittleEndian32(value);
    }

    public void writeFloat(float value) {
        writeRawLittleEndian32(Float.floatToRawIntBits(value));
    }

    public void writeRawLittleEndian64(long value) {
        // Same low-byte-first order, over eight bytes.
        writeRawByte(((int) value) & 0xFF);
        writeRawByte(((int) (value >> 8)) & 0xFF);
        writeRawByte(((int) (value >> 16)) & 0xFF);
        writeRawByte(((int) (value >> 24)) & 0xFF);
        writeRawByte(((int) (value >> 32)) & 0xFF);
        writeRawByte(((int) (value >> 40)) & 0xFF);
        writeRawByte(((int) (value >> 48)) & 0xFF);
        writeRawByte(((int) (value >> 56)) & 0xFF);
    }

    public void writeFixed64NoTag(long value) throws IOException {
        writeRawLittleEndian64(value);
    }

    public void writeBool(boolean value) throws IOException {
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(String str) throws IOException {
        // String.getBytes(String) throws UnsupportedEncodingException, an IOException, for an
        // unknown charset name; the length written first is the byte count, not the char count.
        byte[] bytes = str.getBytes(XorCipher.xorDecodeToString(new byte[]{}, ""));
        writeRawVarint32(bytes.length);
        writeBytes(bytes);
    }

    public void writeEnum(int value) throws IOException {
        writeInt32NoTag(value);
    }

    public void writeByte(byte value) {
        buffer.write(value);
    }

    public void writeBytes(byte[] value) {
        writeBytesRange(value, 0, value.length);
    }

    public void writeBytesRange(byte[] value, int offset, int count) {
        buffer.write(value, offset, count);
    }

    public static int computeRawVarint64Size(long value) {
        // Each mask clears the low 7k bits, so the first test that leaves nothing set gives k
        // bytes: 300 passes the 14-bit test and gives 2, and any negative value gives 10.
        if ((value & -128L) == 0) {
            return 1;
        }
        if ((value & -16384L) == 0) {
            return 2;
        }
        if ((value & -2097152L) == 0) {
            return 3;
        }
        if ((value & -268435456L) == 0) {
            return 4;
        }
        if ((value & -34359738368L) == 0) {
            return 5;
        }
        if ((value & -4398046511104L) == 0) {
            return 6;
        }
        if ((value & -562949953421312L) == 0) {
            return 7;
        }
        if ((value & -72057594037927936L) == 0) {
            return 8;
        }
        return (value & Long.MIN_VALUE) == 0 ? 9 : 10;
    }

    public static long encodeZigZag64(long n) {
        // n >> 63 is all ones for negatives and zero otherwise, so 0, -1, 1 and -2 map to 0, 1, 2
        // and 3.
        return (n >> 63) ^ (n << 1);
    }

    public static int computeRawVarint32Size(int value) {
        if ((value & -128) == 0) {
            return 1;
        }
        if ((value & -16384) == 0) {
            return 2;
        }
        if ((value & -2097152) == 0) {
            return 3;
        }
        if ((value & -268435456) == 0) {
            return 4;
        }
        // Any negative int reaches this line and gives 5, matching writeRawVarint32() but not
        // writeInt32NoTag(), which writes ten bytes for negatives.
        return 5;
    }

    public static int encodeZigZag32(int n) {
        // Same mapping on 32 bits: -2 gives (-1) ^ (-4) = 3.
        return (n >> 31) ^ (n << 1);
    }
}
