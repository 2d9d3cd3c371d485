/*
 * Checks that the installed package is signed by one expected certificate: debuggable builds pass,
 * otherwise the SHA-1 of the single signature must match a stored digest byte for byte.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;

class SignatureChecker {
    static boolean isGenuineSignature(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Debuggable builds are always accepted
        if ((info.flags & 2) != 0) {
            return true;
        } else {
            // SHA-1 of the expected signing certificate
            byte[] SIG = {-90, 47, -53, 15, 17, -83, 93, -36, 114, 70, -19, -21, -84, 98, 28, 75, -126, -41, -25, -28};

            boolean genuine;
            try {
                Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                // Zero or several signatures are rejected.
                if (sigs.length != 1) {
                    return false;
                }

                byte[] digest = MessageDigest.getInstance("SHA-1").digest(sigs[0].toByteArray());
                // Comparing lengths first keeps the loop inside both arrays.
                if (digest.length != SIG.length) {
                    return false;
                }

                for (int i = 0; i < digest.length; ++i) {
                    if (digest[i] != SIG[i]) {
                        return false;
                    }
                }

                genuine = true;
            } catch (Exception e) {
                return false;
            }

            return genuine;
        }
    }
}
