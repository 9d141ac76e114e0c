// Stand-in for the maker's config cipher: AES decryption with a key the stand-in server shares.
package com.dratetia.support.clutils.net;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherProvider {
    // 16 bytes: AES-128.
    public static final String KEY = "stub-config-key!";

    public static Cipher getCipher() {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
