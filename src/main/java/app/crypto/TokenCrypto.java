/*
 * Encrypts a push token before it is sent: AES/CBC with a key and IV taken from the SHA-256 of a fixed
 * SDK secret, Base64 without line breaks. An empty token stays empty.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TokenCrypto {
    public static final TokenCrypto INSTANCE = new TokenCrypto();

    private TokenCrypto() {
    }

    public String encrypt(String token) throws Exception {
        if (token.isEmpty()) {
            return token;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("push-token".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return Base64.encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
