package crypto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.crypto.XorCipher;

import g6.h_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = 23)
public class AeadStore {
    private static final String KEYSET_NAME;
    private static final String PREF_FILE_NAME;

    private static AeadStore instance;

    private final r5.a_2 aead;
    private final String packageName;

    static {
        KEYSET_NAME = XorCipher.xorDecodeToString(new byte[]{}, "");
        PREF_FILE_NAME = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    private AeadStore(Context context)
            throws GeneralSecurityException, IOException {
        v5.a_2.b();

        this.packageName = context.getPackageName();

        String masterKeyName = KeystoreKeys.ensureKey(KeystoreKeys.DEFAULT_SPEC);
        e_2.e_3 val = e_2.e_3.b;
        this.aead = new z5.a_2.b()
                .a(e_2.c_2.b_3.b())
                .a(context,
                    XorCipher.xorDecodeToString(new byte[]{}, "") + context.getPackageName(),
                    XorCipher.xorDecodeToString(new byte[]{}, "") + context.getPackageName())
                .a(XorCipher.xorDecodeToString(new byte[]{}, "") + masterKeyName).a().a()
                .a(r5.a_2.class);
    }

    public synchronized static AeadStore getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new AeadStore(context);
        }
        return instance;
    }

    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException
    {
        byte[] encryptedBytes = aead.a(plainText.getBytes(StandardCharsets.UTF_8),
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));

        return h_2.a(encryptedBytes);
    }

    public String decrypt(String encryptedText, String associatedData) throws GeneralSecurityException
    {
        byte[] decodedBytes = h_2.a(encryptedText, 0);

        byte[] decryptedBytes = aead.b(decodedBytes,
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));

        CharBuffer cb = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedBytes));
        return cb.toString();
    }
}
