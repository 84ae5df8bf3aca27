package t3.common.lic2;

import java.util.Base64;

/**
 * Encoding helpers.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * Plain Base64 of the bytes.
     */
    public static String base64(final byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
