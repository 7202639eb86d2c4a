/*
 * Mutable, serializable holder for an endpoint string, an auth token and a retry count, filled
 * through the constructor or the setters and exported as a JSONObject by toJson.
 */
package app.codec;

import java.io.Serializable;

import app.crypto.XorCipher;
import org.json.JSONObject;

public class ConnectionInfo implements Serializable {
    private String endpoint;
    private String authToken;
    private int retryCount;

    /**
     * Leaves endpoint and authToken null and retryCount zero until the setters are called.
     */
    public ConnectionInfo() {
    }

    public ConnectionInfo(String endpoint, String authToken, int retryCount) {
        this.endpoint = endpoint;
        this.authToken = authToken;
        this.retryCount = retryCount;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Builds a new JSONObject with one entry per field, each keyed by a string from
     * XorCipher.xorDecodeToString. Any exception from put is printed, and the partly filled object
     * is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(XorCipher.xorDecodeToString(new byte[] { }, ""), endpoint);
            json.put(XorCipher.xorDecodeToString(new byte[] { }, ""), authToken);
            json.put(XorCipher.xorDecodeToString(new byte[] { }, ""), retryCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
