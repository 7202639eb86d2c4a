/*
 * A payload with no content, whose toJson returns null rather than an empty object.
 */
package app.payload;

import org.json.JSONObject;

public class NullPayload extends Payload {

	@Override
	public JSONObject toJson() {
		return null;
	}
}
