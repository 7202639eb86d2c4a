/*
 * Turns a name and an integer count into a two-field JSON object whose keys come from
 * XorCipher.xorDecodeToString.
 */
package app.payload;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCipher;

public class CountPayload extends Payload {

	String name;
	int count;

	public CountPayload(String name, int count) {
		this.name = name;
		this.count = count;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), name);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), count);
		}
		catch(JSONException e) {
			// A failed put is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return object;
	}

}
