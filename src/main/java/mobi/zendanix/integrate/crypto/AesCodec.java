/*
 * Encrypts and decrypts strings with AES using a key turned into bytes by ByteUtils, carrying
 * ciphertext as Base64 without padding or line breaks. Encryption goes from UTF-8 text to cipher
 * bytes to Base64, and decryption reverses each step, so both sides must use the same key string.
 * A null key or content returns null rather than throwing.
 */
package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.integrate.util.ByteUtils;

public class AesCodec implements CryptoCodec {

    @Override
    public String encrypt(String key, String content) throws Exception {
        String encryptedData = null;
        if (key != null && content != null) {
            byte[] raw = ByteUtils.toKeyBytes(key);
            // The converted key must be exactly 16 bytes, which selects AES-128; any other length
            // throws before any cipher work.
            if (raw.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            encryptedData = Base64.encodeToString(encrypted,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return encryptedData;
    }

    @Override
    public String decrypt(String key, String content) throws Exception {
        String originalContent = null;
        if (key != null && content != null) {
            byte[] raw = ByteUtils.toKeyBytes(key);
            if (raw.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Decoding uses the same flags as encoding, so the unpadded Base64 produced by encrypt
            // is accepted.
            byte[] encrypted = Base64.decode(content,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(encrypted);
            originalContent = new String(decrypted, "UTF-8");
        }
        return originalContent;
    }
}
