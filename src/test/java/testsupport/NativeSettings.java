package testsupport;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fills the system properties that the native-lib stand-in hands to DotComURL: the key (K1), an App
 * Center secret (V0) and, through set, the addresses (A0..A4), encrypted as AesValueDecryptor
 * expects. Must run before DotComURL is first used.
 */
public final class NativeSettings {
    private static final String KEY = UUID.randomUUID().toString().substring(0, 16);

    static {
        System.setProperty("native-lib.K1", KEY);
        put("V0", UUID.randomUUID().toString());
    }

    /** index: OTA 0, IceServers 1, DisplayCodeMapping 2, DisplayControlSignal 3, DisplayControlRegister 4. */
    public static void set(int index, String value) {
        put("A" + index, value);
    }

    private static void put(String slot, String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[16 + text.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(text, 0, all, 16, text.length);
            System.setProperty("native-lib." + slot, Base64.getEncoder().encodeToString(all));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
