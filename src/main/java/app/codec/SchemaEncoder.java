/*
 * Encodes a JSON message into a protobuf-style byte stream using a JSON schema looked up by route
 * key. encodeMessage checks its inputs and validates the message against the route's field
 * mappings with validateFields. It then walks the message keys with writeFields, which writes a
 * tag and then the value through writeValue, or hands array fields to writeArray. Nested messages
 * recurse: writeValue encodes them into a fresh ProtoWriter and writes their length before their
 * bytes. Field labels come from FieldLabel and wire codes from WireType.
 */
package app.codec;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import app.crypto.XorCipher;

public class SchemaEncoder {

    /**
     * Maps route keys to objects of per-field mappings. It is replaced wholesale by setSchema and
     * read on every encode, and it is null after the no-arg constructor, so encodeMessage would
     * then fail at isNull.
     */
    private JSONObject schema;

    public SchemaEncoder() {
    }

    public SchemaEncoder(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    /**
     * Throws PomeloException when key or msg is empty, when the schema has no entry for key, or
     * when validation fails. msg must parse as a JSON object, or new JSONObject throws
     * JSONException.
     */
    public byte[] encodeMessage(String key, String msg) throws PomeloException, JSONException {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(msg))
            throw new PomeloException(XorCipher.xorDecodeToString(new byte[] { }, "") + msg +
                    XorCipher.xorDecodeToString(new byte[] { }, "") + key);
        // isNull is true both for a missing key and for a JSON null, so either case is rejected
        // here.
        if (schema.isNull(key))
            throw new PomeloException(XorCipher.xorDecodeToString(new byte[] { }, "") + msg +
                    XorCipher.xorDecodeToString(new byte[] { }, "") + key);

        JSONObject route = schema.getJSONObject(key);
        JSONObject message = new JSONObject(msg);
        // Validation runs before any bytes are written, so a message missing a required field
        // yields an exception rather than a partial buffer.
        if (!validateFields(message, route)) {
            throw new PomeloException(XorCipher.xorDecodeToString(new byte[] { }, "") + msg +
                    XorCipher.xorDecodeToString(new byte[] { }, "") + key);
        }
        ProtoWriter protoWriter = new ProtoWriter();
        if (route == null) {
            return null;
        } else {
            writeFields(protoWriter, route, message);
            return protoWriter.toByteArray();
        }
    }

    /**
     * Returns false as soon as a field labelled a is absent from message. Label c arrays are
     * checked element by element against their nested definition, and present label a or b fields
     * with a nested definition are checked recursively.
     */
    private boolean validateFields(JSONObject message, JSONObject protoMsg) throws PomeloException, JSONException {
        if (message == null || protoMsg == null)
            throw new PomeloException(XorCipher.xorDecodeToString(new byte[] { }, "") + message +
                    XorCipher.xorDecodeToString(new byte[] { }, "") + protoMsg);

        for (Iterator<String> iterator = protoMsg.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            JSONObject mapping = protoMsg.getJSONObject(key);
            // A mapping whose entry under this key is missing or null is not validated at all.
            if (mapping.isNull(XorCipher.xorDecodeToString(new byte[] { }, ""))) {
                continue;
            }

            String type = mapping.getString(XorCipher.xorDecodeToString(new byte[] { }, ""));
            String reference = mapping.getString(XorCipher.xorDecodeToString(new byte[] { }, ""));
            JSONObject protoRef = mapping.isNull(XorCipher.xorDecodeToString(new byte[] { }, ""))
                    ? new JSONObject()
                    : mapping.getJSONObject(XorCipher.xorDecodeToString(new byte[] { }, ""));

            // looked up but not used further
            JSONObject validators = mapping.isNull(XorCipher.xorDecodeToString(new byte[] { }, ""))
                    ? new JSONObject()
                    : mapping.getJSONObject(XorCipher.xorDecodeToString(new byte[] { }, ""));

            // FieldLabel.valueOf throws IllegalArgumentException for a type string that matches no
            // constant, so an unknown label aborts encoding.
            switch (FieldLabel.valueOf(type)) {
                case a:
                    if (message.isNull(key)) {
                        return false;
                    }
                    break;
                case b:
                    break;
                case c:
                    if (!message.isNull(key) && !protoRef.isNull(reference)) {
                        JSONArray valueArr = message.getJSONArray(key);
                        for (int i = 0; i < valueArr.length(); i++) {
                            if (!validateFields(valueArr.getJSONObject(i), protoRef.getJSONObject(reference)))
                                return false;
                        }
                    }
                    // continue skips the shared nested check below, which would call getJSONObject
                    // on an array value and throw.
                    continue;
                default:
                    continue;
            }
            // Reached only for labels a and b: a present field whose reference names a nested
            // definition is validated recursively.
            if (!message.isNull(key) &&
                    !message.isNull(key) &&
                    !protoRef.isNull(reference)) {
                if (!validateFields(message.getJSONObject(key), protoRef.getJSONObject(reference)))
                    return false;
            }
        }

        return true;
    }

    private void writeFields(ProtoWriter protoWriter, JSONObject protoMsg, JSONObject message) throws JSONException {
        // Iterates the message's keys, not the schema's, so only present fields are written, in
        // JSONObject iteration order. A message key with no schema entry makes getJSONObject throw
        // JSONException.
        for (Iterator<String> msgkeys = message.keys(); msgkeys.hasNext(); ) {
            String key = msgkeys.next();
            Object value = message.get(key);
            JSONObject protoName = protoMsg.getJSONObject(key);

            String type = protoName.getString(XorCipher.xorDecodeToString(new byte[] { }, ""));
            String reference = protoName.getString(XorCipher.xorDecodeToString(new byte[] { }, ""));
            int id = protoName.getInt(XorCipher.xorDecodeToString(new byte[] { }, ""));

            switch (FieldLabel.valueOf(type)) {
                case a:
                case b:
                    // Tag first, then value. For example, id 3 with wire code 2 gives (3 << 3) | 2
                    // = 26, written through writeInt32NoTag.
                    protoWriter.writeInt32NoTag(buildTag(reference, id));
                    writeValue(value, reference, protoWriter, protoMsg);
                    break;
                case c:
                    // The value is cast to JSONArray, so a non-array throws ClassCastException. An
                    // empty array writes nothing, not even a tag.
                    if (value != null) {
                        JSONArray arr = (JSONArray) value;
                        if (arr.length() > 0) {
                            writeArray(arr, protoName, protoWriter, protoMsg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For f and g types each element gets its own tag. Other types write one tag, then the element
     * count, then the elements; for example, three ints with id 2 produce one tag, the count 3,
     * then three values.
     */
    private void writeArray(JSONArray arr, JSONObject protoName, ProtoWriter protoWriter, JSONObject protoMsg) throws JSONException {
        String type = protoName.getString(XorCipher.xorDecodeToString(new byte[] { }, ""));
        int id = protoName.getInt(XorCipher.xorDecodeToString(new byte[] { }, ""));
        WireType wireType = WireType.fromName(type);
        // these types repeat the tag for every element; the others write it once followed by the count
        if (wireType == WireType.f || wireType == WireType.g) {
            for (int i = 0; i < arr.length(); i++) {
                protoWriter.writeInt32NoTag(buildTag(type, id));
                writeValue(arr.get(i), type, protoWriter, protoMsg);
            }
        } else {
            protoWriter.writeInt32NoTag(buildTag(type, id));
            protoWriter.writeInt32NoTag(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                writeValue(arr.get(i), type, protoWriter, protoMsg);
            }
        }
    }

    /**
     * Chooses the encoding from the WireType named by a prefix plus key: h writes a float, e a
     * double, b an int32, c and d go through writeSInt32NoTag, and f writes UTF-8 bytes after
     * their length. Any other type is treated as a nested message. Values are parsed from
     * toString, so 12.5 for an int type makes parseInt throw NumberFormatException.
     */
    private void writeValue(Object value, String key, ProtoWriter protoWriter, JSONObject protoMsg) throws JSONException {
        WireType wireType = WireType.fromName(XorCipher.xorDecodeToString(new byte[] { }, "") + key);
        switch (wireType) {
            case h:
                protoWriter.writeFloat(Float.parseFloat(value.toString()));
                break;
            case e:
                protoWriter.writeDouble(Double.parseDouble(value.toString()));
                break;
            case b:
                protoWriter.writeInt32NoTag(Integer.parseInt(value.toString()));
                break;
            case c:
            case d:
                protoWriter.writeSInt32NoTag(Integer.parseInt(value.toString()));
                break;
            case f:
                // The length is the UTF-8 byte count, not the char count: "é" is 1 char but 2
                // bytes.
                byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
                protoWriter.writeInt32NoTag(bytes.length);
                protoWriter.writeBytes(bytes);
                break;
            default:
                // Nested definitions come from an entry of the enclosing protoMsg. When that entry
                // is missing, it falls back to an empty object, and the value is then skipped
                // without any bytes written.
                JSONObject nestedProtos = protoMsg.isNull(XorCipher.xorDecodeToString(new byte[] { }, ""))
                        ? new JSONObject()
                        : protoMsg.getJSONObject(XorCipher.xorDecodeToString(new byte[] { }, ""));

                if (!nestedProtos.isNull(key)) {
                    ProtoWriter nestedProtoWriter = new ProtoWriter();
                    writeFields(nestedProtoWriter, nestedProtos.getJSONObject(key), (JSONObject) value);
                    // The nested message is encoded into its own writer first, so its byte length
                    // is known and can be written before its bytes.
                    byte[] buf = nestedProtoWriter.toByteArray();
                    protoWriter.writeInt32NoTag(buf.length);
                    protoWriter.writeBytes(buf);
                }
                break;
        }
    }

    private int buildTag(String name, int id) {
        // Puts the field id above the three low bits that hold the wire code: id 5 with code 2
        // gives (5 << 3) | 2 = 42.
        return id << 3 | WireType.fromName(XorCipher.xorDecodeToString(new byte[] { }, "") + name).getCode();
    }
}
