package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.network.Callback;

public class ChatController {
    private PlayerStateProvider provider;

    ChatController(PlayerStateProvider provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayerState();
    }


    public void shareBattleReport(String shareKey, String hash, int display, int shard) {
        // Membership is checked before the cooldown, and both checks throw before any state
        // changes.
        if (!getModel().getAlliance().isInAlliance()) {
            throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
        } else if (!getModel().getAlliance().canShareReport(getModel().getServerTime())) {
            throw ErrorCode.ALLI_REPORT_SHARE_COOLTIME.toException();
        }

        // The share time is recorded locally before the request, so the cooldown starts without
        // waiting for the server.
        getModel().getAlliance().markShared(getModel().getServerTime());
        GameContext.getApi().send("chat/shareBattleReport", shareKey, hash, display, shard);
    }

    public void sendChatMessage(int channel, String message) {
        // The message is stored in local chat history before it is sent.
        getModel().getPreferences().addChatEntry(channel, message);
        GameContext.getApi().sendChatMessage(channel, message);
    }

    public void blockUser(int userId) {
        // The block is recorded locally before the request is sent.
        getModel().getPreferences().addBlockedUser(userId);
        GameContext.getApi().blockUser(userId);
    }

    public void fetchUserAppearance(int userId, Callback<PlayerProfile> callback) {
        GameContext.getApi().send("chat/getUserAppearance", userId, PlayerProfile.class, callback);
    }
}
