/*
 * Writes an event name and an optional parameter map into one JSON object, with the map nested as
 * a child object.
 */
package app.payload;

import java.util.Map;

import org.json.JSONObject;

import app.crypto.XorCipher;

public class MapPayload extends Payload {

	String eventName;
	Map<String, Object> params = null;

	public MapPayload(String eventName, Map<String, Object> params) {
		this.eventName = eventName;
		this.params = params;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), eventName);
			// A null map leaves the nested key out, but an empty map still adds an empty object.
			if (params != null) {
				JSONObject paramsObject = new JSONObject();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					try {
						// Each entry is put separately, so one rejected value drops only that
						// entry.
						paramsObject.put(entry.getKey(), entry.getValue());
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), paramsObject);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}
