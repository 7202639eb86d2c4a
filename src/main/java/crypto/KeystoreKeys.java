/*
 * Creates and finds symmetric keys in the Android Keystore. The static block fills the provider
 * name, algorithm and alias, then builds DEFAULT_SPEC through createSpec. That spec is a 256-bit
 * key for both encryption and decryption. ensureKey checks a spec with validateSpec, looks up its
 * alias in the keystore, and generates a key only when none exists. Repeated calls therefore reuse
 * one key and always return the spec's alias, which AeadStore uses as its master key.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.crypto.XorCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * Keystore key management.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {
  /**
   * Every spec passed to ensureKey must have this size, or validateSpec rejects it.
   */
  private static final int KEY_SIZE = 256;
  private static String KEYSTORE_PROVIDER = "";
  static final String KEY_ALGORITHM;
  static String DEFAULT_ALIAS = "";
  @NonNull
  public static final KeyGenParameterSpec DEFAULT_SPEC;

  static {
    // DEFAULT_SPEC is built last; createSpec reads KEY_SIZE, which is a compile-time constant and
    // so already set.
    KEYSTORE_PROVIDER = XorCipher.xorDecodeToString(new byte[]{}, "");
    KEY_ALGORITHM = XorCipher.xorDecodeToString(new byte[]{}, "");
    DEFAULT_ALIAS = XorCipher.xorDecodeToString(new byte[]{}, "");
    DEFAULT_SPEC = createSpec(XorCipher.xorDecodeToString(new byte[]{}, ""));
  }

  @NonNull
  private static KeyGenParameterSpec defaultSpec() {
    return createSpec(DEFAULT_ALIAS);
  }

  /**
   * Returns {@link KeyGenParameterSpec} for a key to be stored in Keystore.
   *
   * @param masterKeyAlias master key's alias.
   *
   * @return specification.
   */
  @NonNull private static KeyGenParameterSpec createSpec(
      @NonNull String masterKeyAlias) {
    // Both purposes are set here because validateSpec demands exactly this pair.
    return new KeyGenParameterSpec.Builder(
                   masterKeyAlias,
                   KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(XorCipher.xorDecodeToString(new byte[]{}, ""))
        .setEncryptionPaddings(XorCipher.xorDecodeToString(new byte[]{}, ""))
        .setKeySize(KEY_SIZE)
        .build();
  }

  /**
   * Creates key described by spec unless it is already created.
   *
   * @param spec specification.
   * @return spec's key name
   * @throws GeneralSecurityException
   * @throws IOException
   */
  @NonNull public static String ensureKey(@NonNull KeyGenParameterSpec
      spec) throws GeneralSecurityException, IOException {
    // Validation runs first, so an unsuitable spec fails with IllegalArgumentException before the
    // keystore is touched.
    validateSpec(spec);
    // An existing key is reused rather than replaced, so data sealed under it stays decryptable
    // across calls and restarts.
    if (keyExists(spec.getKeystoreAlias())) {
      return spec.getKeystoreAlias();
    }
    generateKey(spec);
    return spec.getKeystoreAlias();
  }

  private static void validateSpec(KeyGenParameterSpec spec) {
    // For example, a spec built with 128 bits throws here, and the message includes 128.
    if (spec.getKeySize() != KEY_SIZE) {
      throw new IllegalArgumentException(XorCipher.xorDecodeToString(new byte[]{}, "")
          + spec.getKeySize() + XorCipher.xorDecodeToString(new byte[]{}, ""));
    }

    if (spec.getBlockModes().equals(new String[] {XorCipher.xorDecodeToString(new byte[]{}, "")})) {
      throw new IllegalArgumentException(XorCipher.xorDecodeToString(new byte[]{}, "")
          + Arrays.toString(spec.getBlockModes()));
    }

    // The purposes must match exactly. A spec with only PURPOSE_ENCRYPT, or with extra flags, is
    // rejected.
    if (spec.getPurposes()
        != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
      throw new IllegalArgumentException(XorCipher.xorDecodeToString(new byte[]{}, "") + spec.getPurposes());
    }

    if (spec.getEncryptionPaddings().equals(new String[] {XorCipher.xorDecodeToString(new byte[]{}, "")})) {
      throw new IllegalArgumentException(XorCipher.xorDecodeToString(new byte[]{}, "")
          + Arrays.toString(spec.getEncryptionPaddings()));
    }
  }

  private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
    // The generator uses the same provider that keyExists queries, so the new key lands in the
    // store that is checked next time.
    KeyGenerator generator = KeyGenerator.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""), KEYSTORE_PROVIDER);
    generator.init(spec);
    generator.generateKey();
  }

  private static boolean keyExists(@NonNull String keyAlias) throws GeneralSecurityException, IOException {
    KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
    // A KeyStore must be loaded before it is queried. This provider is loaded with null rather
    // than from a stream.
    keyStore.load(null);
    return keyStore.containsAlias(keyAlias);
  }
}
