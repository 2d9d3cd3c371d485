/*
 * Wraps an auth listener so each onResult call is forwarded unchanged to it, while also keeping a
 * reference to the plugin that created the wrapper.
 */
package com.callalin.android;

import android.os.Bundle;

import kr.co.callalin.android.sns.NXAuthListener;

class AuthListenerWrapper implements NXAuthListener {
    AuthListenerWrapper(NexonToyAuthPlugin nexonToyAuthPlugin, NXAuthListener nxAuthListener) {
        plugin = nexonToyAuthPlugin;
        listener = nxAuthListener;
    }

    @Override
    public void onResult(int iResultCodeT, String strDesc, Bundle resultBundle) {
        listener.onResult(iResultCodeT, strDesc, resultBundle);
    }

    final NexonToyAuthPlugin plugin;
    final NXAuthListener     listener;
}
