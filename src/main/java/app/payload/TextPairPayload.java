/*
 * Puts two strings, first and second, into one JSON object under keys from
 * XorCipher.xorDecodeToString.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCipher;

public class TextPairPayload extends Payload {

	String first;
	String second;

	public TextPairPayload(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), first);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), second);
		}
		catch(JSONException e) {
			// An error is only printed, and the object comes back with the fields set before it.
			e.printStackTrace();
		}
		return object;
	}
}
