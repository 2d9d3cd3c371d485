/*
 * Turns a chat message into display text by switching on its channel. Resource and troop requests
 * and responses, hero acquisitions, notices, equipment shares and alliance notices are built from
 * the message's extras through localized templates in the "ui" table. Any other channel shows its
 * own text after censoring. Alliance notices first collect their positional arguments with
 * buildArgs and rewrite some of them into readable names before the notice type fills them in.
 * formatChatLine wraps the result into one line, prefixed with the sender and alliance tag.
 */
package com.belrivio.badger.helper;

import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.AllianceNoticeType;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.event.RewardSource;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.flow.TimeFormatter;

import java.text.MessageFormat;
import java.util.Locale;

public class ChatFormatter {

    /**
     * Returns the body text for a message. Amounts go through TimeFormatter.PriceFormatter and
     * durations through TimeFormatter.formatDuration, so each template receives already formatted
     * strings in a fixed positional order.
     */
    public static String formatMessage(ChatMessage message) {
        String chatMessage;
        switch (message.getChannel()) {
            // The five amounts are passed in the order food, wood, stone, ore, silver, and the
            // template's placeholders must follow that order.
            case REQUEST_RESOURCE: {
                chatMessage = Localizer.translate("ui", "chat.request.resource",
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("food")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("wood")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("stone")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("ore")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("silver")));
            } break;
            case REQUEST_TROOPS: {
                chatMessage = Localizer.translate("ui", "chat.request.troop");
                break;
            }
            case RESPONSE_RESOURCE: {
                String localeKey;
                // Only the presence of the duration key picks the remaining-time template, not its
                // value. Duration and receiver are passed to both templates either way.
                if (message.getExtras().containsKey("duration")) {
                    localeKey = "chat.response.resource.remainTime";
                } else {
                    localeKey = "chat.response.resource";
                }
                chatMessage = Localizer.translate("ui", localeKey,
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("food")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("wood")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("stone")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("ore")),
                        TimeFormatter.PriceFormatter.format(message.getIntExtra("silver")),
                        TimeFormatter.formatDuration(message.getIntExtra("duration")),
                        message.getExtra("receiver"));
                break;
            }
            case RESPONSE_TROOPS: {
                String localeKey;
                // Same key-presence rule as resource responses. The arguments are might, troop
                // count, duration and receiver, in that order.
                if (message.getExtras().containsKey("duration")) {
                    localeKey = "chat.response.troop.remainTime";
                } else {
                    localeKey = "chat.response.troop";
                }
                chatMessage = Localizer.translate("ui", localeKey,
                    TimeFormatter.PriceFormatter.format(message.getIntExtra("might")),
                    TimeFormatter.PriceFormatter.format(message.getIntExtra("troops")),
                    TimeFormatter.formatDuration(message.getIntExtra("duration")),
                    message.getExtra("receiver")
                );
                break;
            }
            case GACHA: {
                String userName = message.getExtra("userName");
                HeroData hero = HeroData.getById(message.getIntExtra("heroID"));
                // The type extra must spell a RewardSource constant exactly, since valueOf throws
                // IllegalArgumentException for an unknown name and NullPointerException for null.
                // Cash and crystal gacha, single or bulk, share one template and differ only in
                // the localized gacha name passed as the second argument.
                RewardSource type = RewardSource.valueOf(message.getExtra("type"));
                if (type == RewardSource.EVOLVE) {
                    chatMessage = Localizer.translate("ui", "chat.hero.evolve", userName, hero.getRank(), hero.getName());
                } else if (type == RewardSource.GACHA_CASH || type == RewardSource.GACHA_CASH_BULK) {
                    chatMessage = Localizer.translate("ui", "chat.hero.gacha", userName,
                            Localizer.translate("ui", "gacha.bellona.name"), hero.getRank(), hero.getName());
                } else if (type == RewardSource.GACHA_CRYSTAL || type == RewardSource.GACHA_CRYSTAL_BULK) {
                    chatMessage = Localizer.translate("ui", "chat.hero.gacha", userName,
                            Localizer.translate("ui", "gacha.aphrodite.name"), hero.getRank(), hero.getName());
                } else if (type == RewardSource.ITEM) {
                    // Item rewards look up the item id in the item extra and insert that item's
                    // name.
                    chatMessage = Localizer.translate("ui", "chat.hero.item", userName, Item.getItem(message.getIntExtra("item")).getName(),
                            hero.getRank(), hero.getName());
                } else {
                    // Any other reward source falls back to a generic template that still names
                    // the user and hero.
                    chatMessage = Localizer.translate("ui", "chat.hero.unknown", userName, hero.getRank(), hero.getName());
                }
            } break;
            case NOTICE: {
                // Notice text is passed without going through Censor, unlike the default branch.
                chatMessage = Localizer.translate("ui", "chat.notice", message.message);
            } break;
            case EQUIPMENT: {
                String userName = message.getExtra("userName");
                // With equipment attached the body is null, which formatChatLine turns into an
                // empty string. Without equipment, a fallback template naming the user is used.
                if (message.getEquipment() != null) {
                    chatMessage = null;
                } else {
                    chatMessage = Localizer.translate("ui", "chat.equipment.extra", userName);
                }
            } break;
            case ALLIANCE_NOTICE: {
                AllianceNoticeType type = AllianceNoticeType.fromString(message.getExtra("noticeType"));
                // The cases below overwrite ids at fixed positions with display names, in place,
                // before type.format receives the array.
                String[] params = buildArgs(message);
                switch (type) {
                    case BADGE_CHANGE: {
                        // Index 0 holds a badge id as text; Integer.valueOf throws
                        // NumberFormatException if it is not numeric.
                        params[0] = AllianceBadge.getById(Integer.valueOf(params[0])).getLocalizedName();
                    } break;
                    case BESTOW:
                        // Region ids become keys in the region table, so an arg1 of "7" is looked
                        // up as region7.name.
                        params[1] = Localizer.translate("region", String.format("region%s.name", params[1]));
                        break;
                    case UPGRADE:
                        params[0] = Localizer.translate("region", String.format("region%s.name", params[0]));
                        // UPGRADE carries a region id at index 0 and a tile record id at index 1.
                        params[1] = TileRecord.findById(Integer.parseInt(params[1])).getName();
                        break;
                    case UNDER_ATTACK:
                    case GET_CAPITAL:
                    case LOSE_CAPITAL: {
                        params[0] = Localizer.translate("region", String.format("region%s.name", params[0]));
                    } break;
                    case PROCURE: {
                        // PROCURE's second argument is an alliance shop item id, shown as the name
                        // of that shop item's item.
                        params[1] = AllianceShopItem.getById(Integer.parseInt(params[1])).getItem().getName();
                    }
                }

                // Notice types not handled above use their arguments as received.
                chatMessage = type.format(params);
            } break;
            default:
                // Ordinary chat channels show the sender's text after passing it through Censor.
                chatMessage = Censor.censor(message.message);
                break;
        }

        return chatMessage;
    }

    /**
     * Reads the extras arg0 to argN-1 into an array of N+1 entries, where N is the notice type's
     * argument count, and leaves the last entry null. For example, a type with two arguments fills
     * slots 0 and 1 of a three-slot array. Locale.ROOT keeps the generated keys independent of the
     * default locale's digit formatting.
     */
    public static String[] buildArgs(ChatMessage message) {
        AllianceNoticeType type = AllianceNoticeType.fromString(message.getExtra("noticeType"));
        String[] args = new String[type.getArgCount() + 1];

        for (int i = 0; i < type.getArgCount(); i++) {
            args[i] = message.getExtra(String.format(Locale.ROOT, "arg%d", i));
        }

        return args;
    }

    public static String formatChatLine(ChatMessage message) {
        String message1 = formatMessage(message);
        // Line breaks in the body become spaces so the result fits on one line.
        String chatLine = message1 == null ? "" : message1.replace("\n", " ");
        // For notices the formatted body is discarded: the raw text goes into the short notice
        // template, and no sender prefix is added.
        if (message.getChannel() == ChannelType.NOTICE) {
            chatLine = Localizer.translate("ui", "chat.notice.short", message.message);
        } else if (message.fromName != null && message.fromName.length() != 0) {
            if (message.fromAlliance != null && message.fromAlliance.length() > 0) {
                chatLine = MessageFormat.format("{0}[{1}]: {2}", message.fromName, message.fromAlliance, chatLine);
            } else {
                chatLine = MessageFormat.format("{0}: {1}", message.fromName, chatLine);
            }
        }
        return chatLine;
    }
}
