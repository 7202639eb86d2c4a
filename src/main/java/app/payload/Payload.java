package app.payload;

import org.json.JSONObject;

public abstract class Payload {

	/**
	 * Subclasses override this method to convert their data into a JSONObject.
	 * @return a JSONObject representing this payload
	 */
	public abstract JSONObject toJson();

}
