/*
 * Decodes a protobuf-style byte message into a JSON string, guided by a JSON schema that maps each
 * route to field tags, names, labels and types. decode() wraps the bytes and resets the read
 * position. decodeMessage() then reads field headers up to an end offset and passes each field to
 * decodeValue() or decodeRepeated(), which call back into decodeMessage() for nested messages. The
 * buffer and position fields hold the read state of the current call, so calls on one instance
 * must not overlap; position is kept equal to the buffer's own position after every read.
 */
package app.codec;

import android.text.TextUtils;

import app.crypto.XorCipher;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PomeloDecoder {
    private ByteBuffer buffer;
    private int position;
    private JSONObject schema;

    public PomeloDecoder() {
    }

    public PomeloDecoder(JSONObject schema) {
        this.schema = schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return this.schema;
    }

    public String decode(String route, byte[] buf) throws PomeloException, JSONException {
        // An empty route or a null buffer fails before any state changes, and the exception text
        // ends with the route.
        if (TextUtils.isEmpty(route) || buf == null) {
            throw new PomeloException(XorCipher.xorDecodeToString(new byte[]{}, "") + route);
        }
        JSONObject result = null;
        this.buffer = ByteBuffer.wrap(buf);
        this.position = 0;

        // A null schema yields null, though buffer and position have already been reset.
        if (schema == null) {
            return null;
        }
        // org.json throws JSONException if the schema has no entry for this route.
        JSONObject msgJson = schema.getJSONObject(route);

        // The whole array is one top-level message, so its end offset is buf.length.
        result = decodeMessage(new JSONObject(), msgJson, buf.length);

        return result.toString();
    }

    private JSONObject decodeMessage(JSONObject msg, JSONObject codecOrig, int length) throws JSONException {
        // length is an absolute end offset, not a size: a nested message starting at position 10
        // with size 5 stops once position reaches 15.
        while (this.position < length) {
            JSONObject headInfo = readFieldHeader();
            JSONObject codec = codecOrig.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
            int tag = headInfo.getInt(XorCipher.xorDecodeToString(new byte[]{}, ""));
            int type = headInfo.getInt(XorCipher.xorDecodeToString(new byte[]{}, ""));
            // The header's tag becomes a string key that gives the field name, and the name then
            // gives the field's label and type from the same codec object.
            String name = codec.getString("" + tag);
            JSONObject head = codecOrig.getJSONObject(name);
            String label = head.getString(XorCipher.xorDecodeToString(new byte[]{}, ""));
            String stype = head.getString(XorCipher.xorDecodeToString(new byte[]{}, ""));

            // FieldLabel.valueOf throws IllegalArgumentException for a label that is not a
            // constant of that enum.
            switch (FieldLabel.valueOf(label)) {
                case b:
                case a:
                    // A single-valued field is stored by name, so a later occurrence of the same
                    // tag replaces the earlier value.
                    msg.put(name, decodeValue(stype, codecOrig));
                    break;
                case c:
                    // A repeated field gets its array on first occurrence, and later occurrences
                    // append to it.
                    if (msg.isNull(name)) {
                        msg.put(name, new JSONArray());
                    }
                    decodeRepeated(msg.getJSONArray(name), stype, codecOrig);
                    break;
            }
        }
        return msg;
    }

    private Object decodeValue(String stype, JSONObject codecOrig) throws JSONException {
        Object value = null;
        WireType wireType = WireType.fromName(XorCipher.xorDecodeToString(new byte[]{}, "") + stype);
        switch (wireType) {
            case f:
                // SchemaEncoder writes the UTF-8 byte count as a varint, then the bytes
                int length = (int) readRawVarint64();
                byte[] str = new byte[length];
                this.buffer.get(str, 0, length);
                value = new String(str, StandardCharsets.UTF_8);
                // The relative get above has already advanced the buffer, and this keeps position
                // equal to it.
                this.position += length;
                return value;
            case e:
                // ProtoWriter.writeDouble / writeFloat write the bits little-endian
                value = Double.longBitsToDouble(Long.reverseBytes(this.buffer.getLong()));
                this.position += ProtoWriter.FIXED64_SIZE;
                return value;
            case h:
                value = Float.intBitsToFloat(Integer.reverseBytes(this.buffer.getInt()));
                this.position += ProtoWriter.FIXED32_SIZE;
                return value;
            case c:
            case d:
                // writeSInt32NoTag: zigzag, then varint
                int zigZag = (int) readRawVarint64();
                // Undoes zigzag: 3 gives (3 >>> 1) ^ -(3 & 1) = 1 ^ -1 = -2, and 4 gives 2 ^ 0 =
                // 2.
                value = (zigZag >>> 1) ^ -(zigZag & 1);
                return value;
            case b:
                // writeInt32NoTag: varint; a negative value takes ten bytes (sign-extended to 64 bits)
                value = (int) readRawVarint64();
                return value;
        }
        //message
        JSONObject msg = null;
        // Types with no fixed wire form are treated as nested message names and looked up in a
        // sub-object of the codec; when that sub-object is absent, an empty object is used.
        if (!codecOrig.isNull(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            msg = codecOrig.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
        } else {
            msg = new JSONObject();
        }
        // A nested message is a varint size followed by its fields; an unknown type name returns
        // null and reads nothing.
        if (!msg.isNull(stype)) {
            JSONObject codec = msg.getJSONObject(stype);
            int length = (int) readRawVarint64();
            JSONObject res = new JSONObject();
            decodeMessage(res, codec, this.position + length);
            return res;
        } else {
            return null;
        }
    }

    private void decodeRepeated(JSONArray values, String stype, JSONObject codecOrig) throws JSONException {
        WireType wireType = WireType.fromName(stype);
        // These two wire types take one value per occurrence, and every other type reads a varint
        // count and then that many values.
        if (wireType == WireType.f || wireType == WireType.g) {
            values.put(decodeValue(stype, codecOrig));
        } else {
            int length = (int) readRawVarint64();
            for (int i = 0; i < length; i++) {
                values.put(decodeValue(stype,codecOrig));
            }
        }
    }

    private JSONObject readFieldHeader() throws JSONException {
        // the tag (field number << 3 | wire type) is a varint: two bytes or more from field number 16 on
        int num = (int) readRawVarint64();
        JSONObject fieldObj = new JSONObject();
        // The low three bits and the value shifted right by three go under the two keys that
        // decodeMessage() reads back.
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num & 0x7);
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num >> 3);
        return fieldObj;
    }

    private byte[] peekFourBytes() {
        return readFourBytes(true);
    }

    private byte[] readFourBytes(boolean peek) {
        // An absolute getInt reads four bytes at position as a big-endian int without moving the
        // buffer, and the bytes are copied into a fresh array.
        ByteBuffer bb = ByteBuffer.allocate(4);
        int position = this.position;
        bb.putInt(this.buffer.getInt(position));
        position += 4;
        // when peeking, the read position stays unchanged
        if (!peek) {
            // Only a consuming read advances both position and the buffer, which keeps the two
            // equal.
            this.position = position;
            ((Buffer) this.buffer).position(this.position);
        }
        ((Buffer) bb).flip();
        return bb.array();
    }

    private JSONObject readVarintHeader() throws JSONException {
        // The header is four fixed bytes from readFourBytes(), split in the same way as in
        // readFieldHeader().
        byte[] bb = readFourBytes(false);
        int num = ByteConverter.bytesToInt(bb);
        JSONObject fieldObj = new JSONObject();
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num & 0x7);
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num >> 3);
        return fieldObj;
    }


    private byte readByte() {
        // The relative get advances the buffer by one, and position follows it.
        byte b = this.buffer.get();
        this.position++;
        return b;
    }

    /** Reads a varint as ProtoWriter.writeRawVarint32 / writeRawVarint64 write it: 7 bits a byte, low bits first. */
    private long readRawVarint64() {
        long result = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            // Example: bytes 0xAC 0x02 give 0x2C plus 0x02 << 7 = 256, so 300; the loop ends on
            // the first byte without the high bit.
            result |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return result;
    }

    private JSONObject peekVarintHeader() throws JSONException {
        // Reads the same four bytes as readVarintHeader() but leaves position and buffer where
        // they were.
        byte[] bb = peekFourBytes();
        int num = ByteConverter.bytesToInt(bb);
        JSONObject fieldObj = new JSONObject();
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num & 0x7);
        fieldObj.put(XorCipher.xorDecodeToString(new byte[]{}, ""), num >> 3);
        return fieldObj;
    }

    /**
     * Looks up the next field's tag, without consuming it, in a tag map at the schema's top level,
     * and reports whether that tag has no entry.
     */
    private boolean isFieldNull() throws JSONException {
        JSONObject tagNames = schema.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
        JSONObject header = peekVarintHeader();
        String tagKey = XorCipher.xorDecodeToString(new byte[]{}, "");
        return tagNames.isNull("" + header.getInt(tagKey));
    }
    
}
