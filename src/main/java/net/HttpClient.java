/*
 * Wraps OkHttp in four static helpers: a synchronous GET and POST that return the body text or
 * null, and an asynchronous GET and POST that hand the outcome to the caller's Callback. Each call
 * builds a new OkHttpClient, so no client or connection state is shared between calls. Synchronous
 * failures are printed and passed to TrackerLogger.logEvent with the URL and the exception message
 * instead of being thrown.
 */
package net;

import java.io.IOException;

import app.device.AppContext;
import app.crypto.XorCipher;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    // GET: returns the response body, or null when the call fails
    public static String fetchBody(String url) {
        // Stays null only when an exception occurs; unlike postForm, a non-2xx status still
        // returns its body here.
        String body = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // Try-with-resources closes the response once the body has been read into a String.
            try (Response response = client.newCall(request).execute()) {
                body = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                // The event text is decoded fragments around the URL and the exception message.
                TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url + XorCipher.xorDecodeToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    // Async GET: the callback gets the response or the failure
    public static void fetchAsync(String url, Callback callback) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // enqueue returns at once, and the callback later receives either the response or the
            // failure.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // The Call argument is null here, so a callback must not dereference it when request
            // building fails, for example on a malformed URL.
            callback.onFailure(null, new IOException(e));
        }
    }

    // Async POST of an empty form
    public static void postAsync(String url, Callback callback) {
        try {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            MediaType.parse(XorCipher.xorDecodeToString(new byte[]{}, ""));
            // A form with no fields still gives the POST a body.
            FormBody formBody = new FormBody.Builder().build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null, new IOException(e));
        }
    }

    // POST: sends data, returns the response body, or null when the call fails
    public static String postForm(String url, String data) {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(XorCipher.xorDecodeToString(new byte[]{}, "")),
                    data
            );
            Request request = new Request.Builder().url(url).post(requestBody).build();

            try {
                Response response = client.newCall(request).execute();
                // Only 2xx statuses return the body; any other status is logged and turned into an
                // exception.
                if (response.isSuccessful()) {
                    return response.body().string();
                } else {
                    TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url);
                    response.close();
                    // This IOException is caught just below, which logs a second event, so a
                    // failed status leads to two logEvent calls and a null result.
                    throw new IOException(XorCipher.xorDecodeToString(new byte[]{}, "") + response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url + XorCipher.xorDecodeToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
