package base.common.security;

import ext.crypto.EncryptUtil;

/**
 * Signatures of request values.
 */
public final class SignUtil {

    private SignUtil() {
    }

    /** SHA-256 of the text, in lower-case hex. */
    public static String signSha256(String text) {
        return EncryptUtil.Encrypt(text, "SHA-256");
    }
}
