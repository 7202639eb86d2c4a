/*
 * Writes a label string and a value string into one JSON object under keys from
 * XorCipher.xorDecodeToString.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCipher;

public class LabelValuePayload extends Payload {

	String label;
	String value;

	public LabelValuePayload(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			// A null field leaves its key out, as JSONObject.put drops the mapping for a null
			// value.
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), label);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), value);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
