package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.player.PlayerState;

/** The requests of the player's profile, settings, tutorial and tips, answered from the player's state and the request's values. */
final class PlayerHandlers {

    /** the custom events each account's device reported (event code = value) */
    static final java.util.Map<GameServerStandIn.Account, java.util.List<String>> EVENTS = new java.util.WeakHashMap<>();

    private PlayerHandlers() {
    }

    static void register(GameServerStandIn server) {
        // (push service, token): where this device takes its push messages
        server.handle("account/addPushNotificationReceiver", r -> {
            r.player().account.pushReceivers.put(r.getInt(0), r.getString(1));
            return null;
        });

        server.handle("account/removePushNotificationReceiver", r -> {
            r.player().account.pushReceivers.remove(r.getInt(0), r.getString(1));
            return null;
        });

        // (alarm type index, on): one switch of the settings screen
        server.handle("account/setGameConfig", r -> {
            AlarmType type = AlarmType.values()[r.getInt(0)];
            player(r).getPreferences().setConfigEnabled(type, r.getBoolean(1));
            return null;
        });

        // (skipped): the tutorial is over; the next load of the game starts in the city
        server.handle("account/completeFte", r -> {
            PlayerState state = player(r);
            if (!state.getPreferences().isFirstTimeEnabled()) {
                throw ErrorCode.SERVER_INVALID_OPERATION.toException();
            }
            state.getPreferences().completeFirstTime();
            // the tutorial's reward: a system letter with the items of the stand-in's table
            MailHandlers.deliver(server, r.player(), com.belrivio.badger.common.model.mail2.MailType.SYSTEM, "{\"type\": "
                    + com.belrivio.badger.common.model.mail2.letter.SystemLetterType.TUTORIAL_COMPLETE.ordinal() + ", \"item\": "
                    + RewardHandlers.tables().get("tutorialComplete").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json) + "}");
            return null;
        });

        // (item id, paid in gold, new name): the name rules, a name no other player of the server holds, then the price
        server.handle("item/changeUserName", r -> {
            PlayerState state = player(r);
            Item item = Item.getItem(r.getInt(0));
            String name = r.getString(2);
            ItemValidator.validateNameChange(item, name);
            for (GameServerStandIn.Player other : r.shard().players.values()) {
                if (other != r.player() && name.equalsIgnoreCase(other.state.getGame().getPlayerName())) {
                    throw ErrorCode.USER_NAME_DUPLICATED.toException();
                }
            }
            pay(state, item, r.getBoolean(1));
            // the first rename is the recommended mission: its bonus, once
            state.getPreferences().recommendMission(MissionType.CHANGE_NAME);
            state.getGame().setPlayerName(name);
            return null;
        });

        server.handle("item/changeUserComment", r -> {
            PlayerState state = player(r);
            Item item = Item.getItem(r.getInt(0));
            ItemValidator.validateCommentChange(item, r.getString(2));
            pay(state, item, r.getBoolean(1));
            state.getGame().setComment(r.getString(2));
            return null;
        });
        // (item id, paid in gold, portrait index): one of the player's unlocked portraits, for the item or its price
        server.handle("item/changeUserPortrait", r -> {
            PlayerState state = player(r);
            Item item = Item.getItem(r.getInt(0));
            if (item == null || item.getEffect() != ItemEffect.USER_PORTRAIT_CHANGE) {
                throw ErrorCode.ITEM_INVALID.toException();
            }
            if (r.getInt(2) <= 0 || !state.getGame().hasPortrait(r.getInt(2))) {
                throw ErrorCode.SERVER_INVALID_OPERATION.toException();
            }
            pay(state, item, r.getBoolean(1));
            state.getGame().setPortraitID(r.getInt(2));
            return null;
        });

        // (event code, value): an event of the game the account's device reports, kept with the account
        server.handle("account/customEvent", r -> {
            EVENTS.computeIfAbsent(r.player().account, a -> new java.util.ArrayList<>()).add(r.getInt(0) + "=" + r.getString(1));
            return null;
        });
    }

    /** One change item: its price in gold, or one of the player's items. */
    static void pay(PlayerState state, Item item, boolean gold) {
        if (gold) {
            state.getInventory().spendCash(item.getPrice(), true);
        } else {
            if (!state.getInventory().hasItem(item.getId())) {
                throw ErrorCode.ITEM_NOT_EXIST.toException();
            }
            state.getInventory().removeItem(item.getId(), 1);
        }
    }

    /** The sender's state at the server's time, with the parts these rules read linked to it. */
    static PlayerState player(GameServerStandIn.Request r) {
        PlayerState state = r.player().state;
        state.setTime(GameServerStandIn.now());
        state.getGame().setState(state);
        state.getInventory().setState(state);
        state.getPreferences().setState(state);
        state.getQuests().setState(state);
        return state;
    }
}
