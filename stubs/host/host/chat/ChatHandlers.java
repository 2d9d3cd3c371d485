package host.chat;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Account;
import host.server.GameServerStandIn.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The game server's chat requests: it authorizes the client's private and presence channels on
 * the chat stand-in, publishes what players send to the channel the client listens on, and keeps
 * the recent lines that chat/logs answers. Channel names are the ones ChatManager subscribes.
 */
public class ChatHandlers {
    /** lines kept per shard, as the client keeps per log */
    static final int KEPT = 90;
    static final int MAX_LENGTH = 150;
    /** the serialization version lines are written at, as the game server answers */
    static final int VERSION = 10;

    private final GameServerStandIn server;
    private final ChatServerStandIn chat;
    /** every line sent, oldest first, with the shard it was sent on */
    private final List<Object[]> history = new ArrayList<>();

    private ChatHandlers(GameServerStandIn server, ChatServerStandIn chat) {
        this.server = server;
        this.chat = chat;
    }

    public static ChatHandlers register(GameServerStandIn server, ChatServerStandIn chat) {
        ChatHandlers handlers = new ChatHandlers(server, chat);

        server.handle("chat/authorize", r -> {
            Player player = r.player();
            String channel = r.getString(0);
            String socketId = r.getString(1);
            boolean own = channel.equals("private-user-" + player.id)
                    || channel.equals(allianceChannel(player));
            if (!own) {
                throw ErrorCode.CHAT_GENERAL.toException();
            }
            return chat.authorize(key(player), channel, socketId, player.id, player.state.getGame().getPlayerName());
        });

        server.handle("chat/sendPublic", r -> {
            Player player = r.player();
            ChatMessage message = ChatMessage.create(player.state, checked(player, r.getString(0)));
            handlers.send(player, publicChannel(player), message, r.getString(1));
            return null;
        });

        server.handle("chat/sendAlliance", r -> {
            Player player = r.player();
            if (!player.state.getAlliance().hasAlliance()) {
                throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
            }
            ChatMessage message = ChatMessage.createWithRole(player.state, checked(player, r.getString(0)));
            handlers.send(player, allianceChannel(player), message, r.getString(1));
            return null;
        });

        server.handle("chat/whisper", r -> {
            Player player = r.player();
            String text = checked(player, r.getString(0));
            int targetId = r.getInt(1);
            String targetName = r.getString(2);
            // target 0: the client knows only the name, and shows nothing until the line comes back
            Player target = targetId != 0 ? server.player(targetId) : handlers.byName(player, targetName);
            if (target == null || target.shard != player.shard) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            if (target == player) {
                throw ErrorCode.CHAT_CANNOT_WHISPER_MYSELF.toException();
            }
            if (target.state.getPreferences().isBlocked(player.id)) {
                throw ErrorCode.CHAT_CANNOT_WHISPER_TO_BANNED_USER.toException();
            }
            ChatMessage message = ChatMessage.createWhisper(player.state, text, target.id, target.state.getGame().getPlayerName());
            handlers.remember(player, message);
            String data = JsonSerializer.toJson(message, VERSION);
            chat.publish("private-user-" + target.id, "chat", data, null);
            if (targetId == 0) {
                chat.publish("private-user-" + player.id, "chat", data, null);
            }
            return null;
        });

        server.handle("chat/logs", r -> handlers.logsFor(r.player()));

        server.handle("chat/ban", r -> {
            r.player().state.getPreferences().blockUser(r.getInt(0), r.getString(1));
            return null;
        });

        server.handle("chat/unban", r -> {
            r.player().state.getPreferences().unblockUser(r.getInt(0));
            return null;
        });
        // (user id): the player's profile as the chat and the alliance's member list show it
        server.handle("chat/getUserAppearance", r -> {
            Player player = server.player(r.getInt(0));
            if (player == null || player.shard != r.player().shard) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            return new com.belrivio.badger.common.model.player.PlayerProfile(player.state, player.state.getAlliance().getAlliance());
        });

        // (comment, opponent's name, opponent's power, mail id): one of the player's battle reports shown
        // on its alliance's channel, once in the share's cooling time
        server.handle("chat/shareBattleReport", r -> {
            Player player = r.player();
            PlayerState state = r.state();
            if (!state.getAlliance().hasAlliance()) {
                throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
            } else if (!state.getAlliance().canShareReport(state.getCount())) {
                throw ErrorCode.ALLI_REPORT_SHARE_COOLTIME.toException();
            }
            boolean own = false;
            for (com.belrivio.badger.common.model.mail2.Mail mail : player.mails) {
                own |= mail.getId() == r.getInt(3);
            }
            if (!own) {
                throw ErrorCode.MAIL_NOT_EXIST.toException();
            }
            state.getAlliance().setLastReportSharedTime(state.getCount());
            ChatMessage message = ChatMessage.createWithRole(state, checked(player, r.getString(0)));
            message.setChannel(com.belrivio.badger.common.model.chat.ChannelType.SHARE_BATTLE_REPORT);
            message.putExtra("oppName", r.getString(1));
            message.putExtra("oppPower", String.valueOf(r.getInt(2)));
            message.putExtra("mailID", String.valueOf(r.getInt(3)));
            handlers.send(player, allianceChannel(player), message, null);
            return null;
        });
        return handlers;
    }

    static String key(Player player) {
        return "chat-" + player.shard.id;
    }

    static String publicChannel(Player player) {
        return String.format(Locale.ROOT, "public-%d", player.shard.id);
    }

    static String allianceChannel(Player player) {
        return String.format(Locale.ROOT, "presence-%d-alliance-%d", player.shard.id, player.state.getAlliance().getAllianceId());
    }

    /** The rules the client applies before sending, applied again as a server does. */
    static String checked(Player player, String text) {
        PlayerState state = player.state;
        if (state.getCount() < state.getAccount().getChatMuteLimit()) {
            throw ErrorCode.CHAT_MUTE_USER.toException();
        }
        if (text == null || text.length() > MAX_LENGTH) {
            throw ErrorCode.GENERAL_MESSAGE_LENGTH.toException();
        }
        return text;
    }

    /**
     * A line the game server itself puts on a channel (the alliance's own lines, its help requests
     * and shipments): published to every subscriber and kept for chat/logs as a typed line is.
     */
    public void post(Player player, String channel, ChatMessage message) {
        send(player, channel, message, null);
    }

    private synchronized void send(Player player, String channel, ChatMessage message, String senderSocket) {
        remember(player, message);
        chat.publish(channel, "chat", JsonSerializer.toJson(message, VERSION), senderSocket);
    }

    private synchronized void remember(Player player, ChatMessage message) {
        history.add(new Object[]{player.shard, message});
        while (history.size() > KEPT) {
            history.remove(0);
        }
    }

    /** What this player could have seen: its shard's public lines, its alliance's, its whispers. */
    private synchronized ChatMessage[] logsFor(Player player) {
        List<ChatMessage> lines = new ArrayList<>();
        for (Object[] entry : history) {
            ChatMessage message = (ChatMessage) entry[1];
            if (entry[0] != player.shard) {
                continue;
            }
            boolean seen = message.isPublic()
                    || (message.isAlliance() && player.state.getAlliance().hasAlliance()
                        && message.target == player.state.getAlliance().getAllianceId())
                    || (message.isWhisper() && (message.target == player.id || message.fromId == player.id));
            if (seen) {
                lines.add(message);
            }
        }
        return lines.toArray(new ChatMessage[0]);
    }

    private Player byName(Player sender, String name) {
        for (Account account : server.accounts.values()) {
            for (Player player : account.players.values()) {
                if (player.shard == sender.shard && name != null && name.equals(player.state.getGame().getPlayerName())) {
                    return player;
                }
            }
        }
        return null;
    }
}
