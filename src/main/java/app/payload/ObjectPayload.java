/*
 * Writes an event name and, if present, a caller-supplied JSON object of extras nested under a
 * second key.
 */
package app.payload;

import org.json.JSONObject;

import app.crypto.XorCipher;

public class ObjectPayload extends Payload {

	String eventName;
	JSONObject extras = null;

	public ObjectPayload(String eventName, JSONObject extras) {
		this.eventName = eventName;
		this.extras = extras;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), eventName);
			// Null extras leave the second key out rather than writing a JSON null.
			if (extras != null) {
				object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), extras);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}
