package app.module.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the installed package is signed with the app's own release certificate, so a
 * repackaged copy refuses to start.
 */
public final class TamperChecker {
    public static final TamperChecker instance = new TamperChecker();

    /**
     * SHA-256 of the release signing certificate, in upper-case hex, as the release build sets it.
     * Left empty here, it matches no certificate.
     */
    private static final String RELEASE_CERT_SHA256 = "";

    private TamperChecker() {
    }

    public boolean check(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signers = info.signatures;
            if (signers == null) {
                return false;
            }
            for (Signature signer : signers) {
                if (!RELEASE_CERT_SHA256.isEmpty() && RELEASE_CERT_SHA256.equals(sha256(signer.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static String sha256(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
