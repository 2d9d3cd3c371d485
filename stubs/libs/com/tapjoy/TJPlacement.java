// Stand-in for the Tapjoy SDK's TJPlacement: content is only had once the SDK is connected, which needs the Tapjoy server.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            if (listener != null) {
                listener.onRequestFailure(this, new TJError(0, "SDK not connected"));
            }
            return;
        }
        if (listener != null) {
            listener.onRequestSuccess(this);
        }
    }

    public void showContent() {
        if (Tapjoy.isConnected() && listener != null) {
            listener.onContentShow(this);
        }
    }
}
