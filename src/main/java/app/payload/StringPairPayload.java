/*
 * Writes a name and a value string into a two-key JSON object, with keys from
 * XorCipher.xorDecodeToString.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCipher;

public class StringPairPayload extends Payload {

	String name;
	String value;

	public StringPairPayload(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			// A null name or value leaves that key out of the object.
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), name);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), value);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
