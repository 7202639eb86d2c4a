package net;

import java.io.IOException;

import app.AppContext;
import app.crypto.XorCipher;
import pc.a_2;
import pc.d_2;
import pc.p_2;
import pc.r_2;
import pc.t_2;
import pc.v_2;
import pc.y_2;

public class HttpClient {

    // GET metodu → string döner
    public static String fetchBody(String url) {
        String body = null;
        try {
            r_2 client = new r_2();
            y_2 request = new y_2.a_2().b(url).d();
            try (p_2 response = client.a(request).n0()) {
                body = response.w().string();
            } catch (Exception e) {
                e.printStackTrace();
                // Hata olursa logla
                TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url + XorCipher.xorDecodeToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    // Async GET (callback ile)
    public static void fetchAsync(String url, t_2 callback) {
        try {
            r_2 client = new r_2();
            y_2 request = new y_2.a_2().b(url).d();
            client.a(request).a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Async POST (form data ile)
    public static void postAsync(String url, t_2 callback) {
        try {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            r_2 client = new r_2();
            d_2.a(XorCipher.xorDecodeToString(new byte[]{}, ""));
            v_2 formBody = new v_2.a_2().a();
            y_2 request = new y_2.a_2().b(url).d(formBody).d();
            try {
                client.a(request).a(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // POST metodu → data gönderir, yanıtı string döner
    public static String postForm(String url, String data) {
        try {
            r_2 client = new r_2();
            a_2 requestBody = a_2.a(
                    d_2.a(XorCipher.xorDecodeToString(new byte[]{}, "")),
                    data
            );
            y_2 request = new y_2.a_2().b(url).d(requestBody).d();

            try {
                p_2 response = client.a(request).n0();
                if (response.R()) {
                    return response.w().string();
                } else {
                    // Başarısızsa logla
                    TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url);
                    throw new IOException(XorCipher.xorDecodeToString(new byte[]{}, "") + response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Hata loglama
                TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + url + XorCipher.xorDecodeToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
