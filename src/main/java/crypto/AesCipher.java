/*
 * Static helpers that encrypt and decrypt strings with a JCE cipher keyed directly from a password
 * string. Both methods first shape the password to exactly 16 characters: longer ones are
 * truncated, and shorter ones get a fixed pad string appended once per missing character. The
 * result is then turned into key bytes with a named charset. encrypt returns the ciphertext as
 * Base64, which is the form decrypt expects as its data. Both methods report failures by printing
 * them and returning null rather than throwing.
 */
package crypto;

import android.text.TextUtils;

import app.crypto.XorCipher;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * pass must be non-null because its length is read at once. Unlike encrypt, an empty pass is
     * not rejected and is padded like any short one.
     */
    public static String decrypt(String data, String pass) {
        try {
            // Truncate or pad the password to a 16 character key
            String padString = pass;
            // For example, a 10-character pass gets padCount 6, so the pad is appended six times.
            // A 20-character pass keeps only its first 16 characters.
            if (padString.length() != 16) {
                if (padString.length() > 16) {
                    padString = padString.substring(0, 16);
                } else if (padString.length() < 16 ) {
                    int padCount = 16 - padString.length();
                    for (int i = 0; i < padCount; i++) {
                        padString = padString + XorCipher.xorDecodeToString(new byte[]{}, "");
                    }
                }
            }
            byte[] key = padString.getBytes(XorCipher.xorDecodeToString(new byte[]{}, ""));

            SecretKeySpec secretKey = new SecretKeySpec(key, XorCipher.xorDecodeToString(new byte[]{}, ""));
            Cipher decryptCipher = Cipher.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Decoding happens after the cipher is set up, so malformed Base64 falls to the outer
            // catch.
            byte[] datas = Base64.decode(data);
            // This inner catch handles doFinal failures such as a wrong key or corrupted data,
            // printing only the message. Callers still just see null and cannot tell which step
            // failed.
            try {
                byte[] decryptedData = decryptCipher.doFinal(datas);
                return  new String(decryptedData, XorCipher.xorDecodeToString(new byte[]{}, ""));
            } catch (Exception ex) {
                System.out.println(ex.toString());
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
    public static String encrypt(String data, String pass) {
        try {

            // A null or empty pass prints a message and returns null before any key is built.
            if (TextUtils.isEmpty(pass)) {
                System.out.print(XorCipher.xorDecodeToString(new byte[]{}, ""));
                return null;
            }
            // Truncate or pad the password to a 16 character key
            String padString = pass;
            if (padString.length() != 16) {
                if (padString.length() > 16) {
                    padString = padString.substring(0, 16);
                } else if (padString.length() <  16) {
                    int padCount = 16 - padString.length();
                    for (int i = 0; i < padCount; i++) {
                        padString = padString + XorCipher.xorDecodeToString(new byte[]{}, "");
                    }
                }
            }
            byte[] key = padString.getBytes(XorCipher.xorDecodeToString(new byte[]{}, ""));

            SecretKeySpec secretKey = new SecretKeySpec(key, XorCipher.xorDecodeToString(new byte[]{}, ""));
            Cipher encodeCipher = Cipher.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            encodeCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // A null data throws here, and the outer catch turns that into a null result.
            byte[] datas = encodeCipher.doFinal(data.getBytes(XorCipher.xorDecodeToString(new byte[]{}, "")));
            return Base64.encode(datas);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
