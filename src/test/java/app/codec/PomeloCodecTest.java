/*
 * Tests the protobuf-style codec of the Pomelo layer: ProtoWriter's varint, zigzag and fixed-width
 * encodings, ByteConverter's big-endian ints and longs, and PomeloCodec, which decodes replies and
 * encodes requests per route. updateSchemas takes the request schemas first and the reply schemas
 * second; encoding looks a route up in the first map and decoding in the second. The decode inputs
 * are built either by hand or with ProtoWriter, so the bytes the writer produces are checked
 * against what the codec reads.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crypto.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class PomeloCodecTest {

    /**
     * The same call builds the schemas' keys, so the test's schemas end up under the keys the
     * codec reads.
     */
    private static String hidden() {
        return XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    @Test
    public void protoWriterWritesVarintsZigZagAndLittleEndian() throws Exception {
        ProtoWriter writer = new ProtoWriter();
        // 300 is 100101100 in binary. The low seven bits 0101100 plus the continuation bit give
        // 0xAC, and the remaining bits give 0x02.
        writer.writeUInt32NoTag(300);
        // A negative int32 is sign-extended to 64 bits, so it takes the full ten bytes: nine 0xFF
        // and a final 0x01.
        writer.writeInt32NoTag(-1);
        // Zigzag maps -2 to 3, which fits in one byte.
        writer.writeSInt32NoTag(-2);
        // Fixed32 is little-endian, lowest byte first: 04 03 02 01.
        writer.writeFixed32NoTag(0x01020304);
        // 1.0 is 0x3FF0000000000000 as an IEEE 754 double. Written lowest byte first, that is six
        // zero bytes, then F0 3F.
        writer.writeDouble(1.0);
        writer.writeBool(true);
        byte[] expected = {
                (byte) 0xAC, 0x02,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x01,
                0x03,
                0x04, 0x03, 0x02, 0x01,
                0, 0, 0, 0, 0, 0, (byte) 0xF0, 0x3F,
                0x01};
        assertArrayEquals(expected, writer.toByteArray());
        assertEquals(2, ProtoWriter.computeRawVarint32Size(300));
        assertEquals(10, ProtoWriter.computeRawVarint64Size(-1L));
        // (n << 1) ^ (n >> 63) for -2 is -4 ^ -1, which is 3.
        assertEquals(3L, ProtoWriter.encodeZigZag64(-2L));
    }

    @Test
    public void byteConverterIsBigEndian() {
        // Big-endian: 300 is 0x0000012C, written highest byte first.
        assertArrayEquals(new byte[]{0, 0, 0x01, 0x2C}, ByteConverter.intToBytes(300));
        assertEquals(-5, ByteConverter.bytesToInt(ByteConverter.intToBytes(-5)));
        byte[] longBytes = ByteConverter.longToBytes(-2L);
        assertEquals(8, longBytes.length);
        // -2 as a long is 0xFF in every byte but the lowest, 0xFE, which comes last in big-endian
        // order.
        assertEquals((byte) 0xFE, longBytes[7]);
        assertEquals(-2L, ByteConverter.bytesToLong(longBytes));
    }

    @Test
    public void decodesVarintAndRepeatedFieldsOfServerProto() throws Exception {
        // Tag map and field heads are read under the schema's hidden keys, built with the same call.
        JSONObject tags = new JSONObject().put("1", "level").put("2", "items");
        JSONObject route = new JSONObject()
                .put(hidden(), tags)
                .put("level", new JSONObject().put(hidden(), FieldLabel.b.name()))
                .put("items", new JSONObject().put(hidden(), FieldLabel.c.name()));
        PomeloCodec codec = new PomeloCodec();
        codec.updateSchemas(new JSONObject(), new JSONObject().put("area.reply", route));

        // items share the hidden key of label and type, so they are read as type c: zigzag varints (7 -> 14, 9 -> 18),
        // as SchemaEncoder writes them with writeSInt32NoTag
        String json = codec.decodeBytes("area.reply", new byte[]{0x08, 42, 0x10, 2, 14, 18});

        // The input decoded above: 0x08 is field 1 with wire type 0 (1 << 3), followed by 42. 0x10
        // is field 2 (2 << 3), then the count 2, then the two values.
        JSONObject reply = new JSONObject(json);
        assertEquals(42, reply.getInt("level"));
        JSONArray items = reply.getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals(7, items.getInt(0));
        assertEquals(9, items.getInt(1));
    }

    @Test
    public void decodesWhatTheEncoderWritesForLargeNegativeValuesAndFieldNumbersFrom16() throws Exception {
        JSONObject tags = new JSONObject().put("1", "level").put("16", "items").put("20", "score");
        JSONObject route = new JSONObject()
                .put(hidden(), tags)
                .put("level", new JSONObject().put(hidden(), FieldLabel.b.name()))
                .put("items", new JSONObject().put(hidden(), FieldLabel.c.name()))
                .put("score", new JSONObject().put(hidden(), FieldLabel.b.name()));
        PomeloCodec codec = new PomeloCodec();
        codec.updateSchemas(new JSONObject(), new JSONObject().put("area.reply", route));

        // optional fields as SchemaEncoder.writeFields writes them: varint tag (id << 3 | 0), then writeInt32NoTag
        ProtoWriter writer = new ProtoWriter();
        // Tags are varints too. 1 << 3 is 8 and takes one byte, while 20 << 3 is 160 and takes two
        // (0xA0 0x01), so the decoder has to read multi-byte tags.
        writer.writeInt32NoTag(1 << 3);
        writer.writeInt32NoTag(300);
        writer.writeInt32NoTag(20 << 3);
        // -7 as an int32 takes ten bytes, so the decoder must read a full-length varint and keep
        // the sign.
        writer.writeInt32NoTag(-7);
        // a repeated field as SchemaEncoder.writeArray writes it: varint tag, count, zigzag varints
        int[] values = {-1, 0, 128, -70000, Integer.MAX_VALUE, Integer.MIN_VALUE};
        // Field 16's tag is 128, two bytes (0x80 0x01). Among the values, zigzag maps MIN_VALUE to
        // 0xFFFFFFFF and MAX_VALUE to 0xFFFFFFFE, both five-byte varints, and -70000 to 139999.
        writer.writeInt32NoTag(16 << 3 | WireType.c.getCode());
        writer.writeInt32NoTag(values.length);
        for (int value : values) {
            writer.writeSInt32NoTag(value);
        }

        JSONObject reply = new JSONObject(codec.decodeBytes("area.reply", writer.toByteArray()));
        assertEquals(300, reply.getInt("level"));
        assertEquals(-7, reply.getInt("score"));
        // Comparing the JSON text checks every value and their order at once.
        assertEquals(new JSONArray(values).toString(), reply.getJSONArray("items").toString());
    }

    @Test
    public void stringFormKeepsEveryByte() throws Exception {
        JSONObject route = new JSONObject()
                .put(hidden(), new JSONObject().put("1", "level"))
                .put("level", new JSONObject().put(hidden(), FieldLabel.b.name()));
        PomeloCodec codec = new PomeloCodec();
        codec.updateSchemas(new JSONObject().put("area.send", new JSONObject()),
                new JSONObject().put("area.reply", route));

        // 300 is 0xAC 0x02: not valid UTF-8 on its own
        String text = new String(new byte[]{0x08, (byte) 0xAC, 0x02}, StandardCharsets.ISO_8859_1);
        // ISO-8859-1 maps each byte to one char of the same value, so the string carries the three
        // bytes unchanged into decodeString.
        assertEquals(300, new JSONObject(codec.decodeString("area.reply", text)).getInt("level"));
        // A request with no fields under an empty schema encodes to the empty string.
        assertEquals("", codec.encodeToString("area.send", "{}"));
    }

    @Test
    public void encodesOnlyMessagesWithoutFieldsUnderHiddenSchemaKeys() throws Exception {
        JSONObject route = new JSONObject().put("level", new JSONObject());
        PomeloCodec codec = new PomeloCodec();
        codec.updateSchemas(new JSONObject().put("area.send", route), new JSONObject());

        // An empty message writes no bytes.
        assertEquals(0, codec.encodeToBytes("area.send", "{}").length);
        try {
            codec.encodeToBytes("area.send", "{\"level\":3}");
            fail();
        } catch (JSONException expected) {
            // the field's option/type/tag keys are hidden strings: the schema cannot hold them apart
        }
    }

    @Test
    public void rejectsEmptyRouteAndUnknownRoute() throws Exception {
        PomeloCodec codec = new PomeloCodec();
        codec.updateSchemas(new JSONObject(), new JSONObject());
        try {
            // area.none is in neither schema map.
            codec.encodeToBytes("area.none", "{}");
            fail();
        } catch (PomeloException expected) {
        }
        try {
            // An empty route name is rejected too, even with input bytes present.
            codec.decodeBytes("", new byte[]{0});
            fail();
        } catch (PomeloException expected) {
        }
    }
}
