/*
 * Completes ChatServerInfoStep when the server returns the chat key string, storing that key in
 * the chat service first.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;

class ChatServerInfoCallback extends Callback<String> {

    final ChatServerInfoStep step;

    ChatServerInfoCallback(ChatServerInfoStep chatServerInfoStep) {
        step = chatServerInfoStep;
    }

    @Override
    public void onResult(String response) {
        super.onResult(response);
        // The key is set before finish, so it is in place when the step reports completion.
        GameContext.getChat().setApiKey(response);
        step.finish();
    }
}
