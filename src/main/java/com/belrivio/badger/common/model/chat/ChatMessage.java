/*
 * Holds one chat message under short serialized keys. The constructor copies the sender's id,
 * name, alliance name, level, count as time and VIP level from a player state, then puts the
 * message on the ALL channel with target 0. The static factories then retarget it to an alliance
 * or a whisper zone and add extras. The channel is kept twice: as the enum field, which has no
 * serialized name, and as the serialized ordinal typeIndex. setChannel writes both, and getChannel
 * rebuilds the enum from typeIndex when it is missing.
 */
package com.belrivio.badger.common.model.chat;

import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ChatMessage {
    @SerializedName(value = "fid")
    public int fromId;
    @SerializedName(value = "fnm")
    public String fromName;
    @SerializedName(value = "fal")
    public String fromAlliance;
    @SerializedName(value = "flv")
    public int fromLevel;
    @SerializedName(value = "time")
    public int sentTime;
    /**
     * Serialized ordinal of the channel; it is the only channel state with a serialized name, so
     * the enum is rebuilt from it.
     */
    @SerializedName(value = "type")
    private int typeIndex;
    /**
     * 0 on ALL, the alliance id for createWithRole messages, and the zone passed to createWhisper
     * for whispers.
     */
    @SerializedName(value = "to")
    public int target;
    @SerializedName(value = "msg")
    public String message;
    @SerializedName(value = "ext")
    @Dictionary({String.class, String.class})
    private HashMap<String, String> extras;
    @SerializedName(value = "vlv")
    public int vipLevel;
    @Flags
    private ChannelType channel;

    public static ChatMessage create(PlayerState player, String body) {
        return new ChatMessage(player, body);
    }

    /**
     * Expects the player to be in an alliance and listed as a member, because the chain is
     * followed straight through. The member role's enum name is stored under extra "role".
     */
    public static ChatMessage createWithRole(PlayerState player, String body) {
        ChatMessage message = new ChatMessage(player, body);
        message.setAllianceTarget(player.getAlliance().getAllianceId());
        message.putExtra("role", player.getAlliance().getAlliance().getMember(player.getId()).getMemberRole().name());
        return message;
    }

    /**
     * The zone becomes the target, and the recipient name goes in extra "name".
     */
    public static ChatMessage createWhisper(PlayerState player, String body, int zone, String to) {
        ChatMessage message = new ChatMessage(player, body);
        message.setWhisperTarget(zone);
        message.putExtra("name", to);
        return message;
    }

    public ChatMessage() {

    }

    public ChatMessage(PlayerState player, String body) {
        fromId = player.getId();
        fromName = player.getGame().getPlayerName();
        fromAlliance = player.getAlliance().hasAlliance() ? player.getAlliance().getAlliance().getName() : null;
        fromLevel = player.getGame().getLevel();
        sentTime = player.getCount();
        message = body;
        vipLevel = player.getGame().getVipLevel();
        resetToAll();
    }

    void resetToAll(){
        setChannel(ChannelType.ALL);
        target = 0;
    }

    void setAllianceTarget(int allianceId){
        setChannel(ChannelType.ALLIANCE);
        target = allianceId;
    }

    void setWhisperTarget(int target){
        setChannel(ChannelType.WHISPER);
        this.target = target;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
        this.typeIndex = channel.ordinal();
    }

    /**
     * After deserialization the enum is null, so the first call maps typeIndex through values();
     * an index outside the enum throws ArrayIndexOutOfBoundsException.
     */
    public ChannelType getChannel() {
        if (channel == null)
            channel = ChannelType.values()[typeIndex];
        return channel;
    }

    public boolean isPublic(){
        for (int publicValue : ChannelType.publicValues) {
            if (this.getChannel().ordinal() == publicValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the eight ordinals in ChannelType.allianceValues, so alliance notices and the
     * request and response channels count as well as ALLIANCE itself.
     */
    public boolean isAlliance() {
        for (int allianceValue : ChannelType.allianceValues) {
            if (this.getChannel().ordinal() == allianceValue) {
                return true;
            }
        }
        return false;
    }

    public boolean isWhisper(){
        return getChannel() == ChannelType.WHISPER;
    }

    public void putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * A missing map or key gives 0; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getIntExtra(String key) {
        String value = getExtra(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Flags
    private EquipmentInstance equipment;

    /**
     * Only EQUIPMENT messages return equipment. The JSON in extra "equipment" is parsed once and
     * cached, but a failed parse leaves null, so the parse is tried again on the next call.
     */
    public EquipmentInstance getEquipment() {
        if (getChannel() != ChannelType.EQUIPMENT)
            return null;
        if (equipment == null) {
            try {
                equipment = JsonSerializer.fromJson(getExtra("equipment"), EquipmentInstance.class);
            } catch (Exception e) {
                equipment = null;
            }
        }
        return equipment;
    }

    /**
     * False only for NOTICE, GACHA and EQUIPMENT; alliance system channels still count as player
     * channels here.
     */
    public boolean isPlayerChannel() {
        return getChannel() != ChannelType.NOTICE && getChannel() != ChannelType.GACHA && getChannel() != ChannelType.EQUIPMENT;
    }
}
