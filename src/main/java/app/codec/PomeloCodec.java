/*
 * Facade that turns a route name plus a JSON message into bytes through SchemaEncoder, and turns
 * bytes back into a string through PomeloDecoder. Both helpers are null after the no-arg
 * constructor, so updateSchemas or the two-arg constructor must run before any encode or decode
 * call. The String variants map bytes to chars one-to-one with ISO-8859-1, so binary data survives
 * the round trip.
 */
package app.codec;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PomeloCodec {
    private SchemaEncoder schemaEncoder;
    private PomeloDecoder decoder;

    public PomeloCodec() {
    }

    public PomeloCodec(SchemaEncoder schemaEncoder, PomeloDecoder decoder) {
        this.schemaEncoder = schemaEncoder;
        this.decoder = decoder;
    }

    /**
     * Creates each helper on first use and afterwards only swaps its schema, so existing instances
     * are kept and reused.
     */
    public void updateSchemas(JSONObject protoScheme, JSONObject serverProtosScheme) {
        if (schemaEncoder == null)
            schemaEncoder = new SchemaEncoder(protoScheme);
        else
            schemaEncoder.setSchema(protoScheme);

        if (decoder == null)
            decoder = new PomeloDecoder(serverProtosScheme);
        else
            decoder.setSchema(serverProtosScheme);
    }

    public byte[] encodeToBytes(String route, String msg) throws PomeloException, JSONException {
        return schemaEncoder.encodeMessage(route, msg);
    }

    /** The encoded message as text, one char a byte (ISO-8859-1), so decodeString reads back the same bytes. */
    public String encodeToString(String route, String msg) throws PomeloException, JSONException {
        return new String(schemaEncoder.encodeMessage(route, msg), StandardCharsets.ISO_8859_1);
    }

    public String decodeBytes(String route, byte[] msg) throws PomeloException, JSONException {
        return decoder.decode(route, msg);
    }

    /**
     * Reverses encodeToString: ISO-8859-1 maps each char back to the single byte it came from.
     */
    public String decodeString(String route, String msg) throws PomeloException, JSONException {
        return decoder.decode(route, msg.getBytes(StandardCharsets.ISO_8859_1));
    }
}
