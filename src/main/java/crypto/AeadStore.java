/*
 * A lazily created singleton that encrypts and decrypts strings with a Tink AEAD primitive. The
 * constructor registers Tink's AEAD types and asks KeystoreKeys.ensureKey for a Keystore master
 * key. It then loads, or creates on first use, an AES-256-GCM keyset kept in shared preferences
 * named after the package and protected by that master key. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it. Both calls must receive the same associated data, with null
 * and empty treated alike.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.crypto.XorCipher;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AesGcmKeyManager;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class AeadStore {
    private static final String KEYSET_NAME;
    private static final String PREF_FILE_NAME;

    /**
     * Holds the shared instance; it is only written inside the synchronized getInstance.
     */
    private static AeadStore instance;

    private final Aead aead;
    private final String packageName;

    static {
        KEYSET_NAME = XorCipher.xorDecodeToString(new byte[]{}, "");
        PREF_FILE_NAME = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    private AeadStore(Context context)
            throws GeneralSecurityException, IOException {
        // Registration must come before building the keyset manager, or the AES-GCM template and
        // getPrimitive cannot be resolved.
        AeadConfig.register();

        this.packageName = context.getPackageName();

        // The Keystore key must exist before the keyset manager refers to it through the master
        // key URI.
        String masterKeyName = KeystoreKeys.ensureKey(KeystoreKeys.DEFAULT_SPEC);
        this.aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
                .withSharedPref(context,
                    XorCipher.xorDecodeToString(new byte[]{}, "") + context.getPackageName(),
                    XorCipher.xorDecodeToString(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(XorCipher.xorDecodeToString(new byte[]{}, "") + masterKeyName).build().getKeysetHandle()
                .getPrimitive(Aead.class);
    }

    /**
     * Only the first successful call's context is used, and later contexts are ignored. If the
     * constructor throws, instance stays null, so the next call retries.
     */
    public synchronized static AeadStore getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new AeadStore(context);
        }
        return instance;
    }

    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException
    {
        // TextUtils.isEmpty is true for both null and "", so either form gives null associated
        // data and the two are interchangeable. plainText must be non-null.
        byte[] encryptedBytes = aead.encrypt(plainText.getBytes(StandardCharsets.UTF_8),
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));

        return Base64.encode(encryptedBytes);
    }

    public String decrypt(String encryptedText, String associatedData) throws GeneralSecurityException
    {
        // A tampered ciphertext, or associated data that differs from what encrypt got, makes
        // aead.decrypt throw GeneralSecurityException.
        byte[] decodedBytes = Base64.decode(encryptedText, Base64.DEFAULT);

        byte[] decryptedBytes = aead.decrypt(decodedBytes,
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));

        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedBytes)).toString();
    }
}
