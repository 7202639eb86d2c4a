package app.codec;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PomeloCodec {
    private SchemaEncoder schemaEncoder;
    private PomeloDecoder valueCodec;

    public PomeloCodec() {
    }

    public PomeloCodec(SchemaEncoder schemaEncoder, PomeloDecoder valueCodec) {
        this.schemaEncoder = schemaEncoder;
        this.valueCodec = valueCodec;
    }

    public void updateSchemas(JSONObject protoScheme, JSONObject serverProtosScheme) {
        if (schemaEncoder == null)
            schemaEncoder = new SchemaEncoder(protoScheme);
        else
            schemaEncoder.setSchema(protoScheme);

        if (valueCodec == null)
            valueCodec = new PomeloDecoder(serverProtosScheme);
        else
            valueCodec.setSchema(serverProtosScheme);
    }

    public byte[] extractBytes(String route, String msg) throws PomeloException, JSONException {
        return schemaEncoder.encodeField(route, msg);
    }

    /** The encoded message as text, one char a byte (ISO-8859-1), so encodeString reads back the same bytes. */
    public String extractString(String route, String msg) throws PomeloException, JSONException {
        return new String(schemaEncoder.encodeField(route, msg), StandardCharsets.ISO_8859_1);
    }

    public String encodeBytes(String route, byte[] msg) throws PomeloException, JSONException {
        return valueCodec.decode(route, msg);
    }

    public String encodeString(String route, String msg) throws PomeloException, JSONException {
        return valueCodec.decode(route, msg.getBytes(StandardCharsets.ISO_8859_1));
    }
}
