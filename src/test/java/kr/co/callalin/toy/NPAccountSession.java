/*
 * Reads the current session's npsn for a context from NXToySessionManager.
 */
package kr.co.callalin.toy;

import android.content.Context;

import kr.co.callalin.npaccount.session.NXToySessionManager;

final class NPAccountSession {
    private NPAccountSession() {
    }

    static long npsn(Context context) {
        return NXToySessionManager.getInstance(context).getSession().getNpsn();
    }
}
