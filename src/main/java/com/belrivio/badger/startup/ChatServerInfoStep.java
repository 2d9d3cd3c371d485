/*
 * Loading step that asks the server API for the chat key, and stays unfinished until
 * ChatServerInfoCallback receives the reply and calls finish.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

/**
 * 채팅서버 상세정보를 가져온다.
 */
class ChatServerInfoStep extends SignalTask {

    final LoadingScreen screen;

    ChatServerInfoStep(LoadingScreen loadingScreen) {
        screen = loadingScreen;
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.getChatServerInfo");
    }

    @Override
    public void onStart() {
        // onStart returns without finishing, because completion is left to the callback.
        GameContext.getServerApi().getPusherApiKey(new ChatServerInfoCallback(this));
    }
}
