package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;
import com.belrivio.badger.common.model.alliance.AllianceNoticeType;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingType;
import com.belrivio.badger.common.serialization.JsonSerializer;
import host.server.GameServerStandIn.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The requests of the alliance, its help and shop, and the rankings, answered from the player's state and the request's values.
 * The server keeps each alliance once; a member's state holds a copy of it, as the client's does.
 */
final class AllianceHandlers {
    /** the mail event type (MailType.ALLIANCE_APPROVED, ALLIANCE_KICKED) pushed to a player online */
    static final int APPROVED = com.belrivio.badger.common.model.mail.MailType.ALLIANCE_APPROVED.ordinal();
    static final int KICKED = com.belrivio.badger.common.model.mail.MailType.ALLIANCE_KICKED.ordinal();
    static final int TRANSPORTATION = com.belrivio.badger.common.model.mail.MailType.TRANSPORTATION.ordinal();

    private final GameServerStandIn server;
    private final Map<Integer, Alliance> alliances = new LinkedHashMap<>();
    private int nextId = 1;

    private AllianceHandlers(GameServerStandIn server) {
        this.server = server;
    }

    static void register(GameServerStandIn server) {
        AllianceHandlers a = new AllianceHandlers(server);

        server.handle("alliance/checkName", r -> a.byName(r.getString(0)) == null);
        server.handle("alliance/checkAlias", r -> a.byAlias(r.getString(0)) == null);

        // name, alias, description, public, badge
        server.handle("alliance/create", r -> {
            Player player = r.player();
            String name = r.getString(0);
            String alias = r.getString(1);
            String description = r.getString(2) == null ? "" : r.getString(2);
            AllianceValidator.validateCreation(player.state, name, alias, description, r.getInt(4),
                    !AllianceValidator.isAllowed(player.state.getAlliance().getAllianceId(), player.state.getCount()));
            if (a.byName(name) != null) {
                throw ErrorCode.ALLI_NAME_DUPLICATED.toException();
            }
            if (a.byAlias(alias) != null) {
                throw ErrorCode.ALLI_ALIAS_DUPLICATED.toException();
            }
            Alliance alliance = a.newAlliance(player, name, alias, description, r.getBoolean(3), r.getInt(4));
            a.join(player, alliance, MemberRole.MASTER);
            return alliance;
        });

        server.handle("alliance/list", r -> {
            ArrayList<AllianceSummary> list = new ArrayList<>();
            for (Alliance alliance : a.alliances.values()) {
                if (alliance.isActive()) {
                    list.add(summary(alliance));
                }
            }
            return list.toArray(new AllianceSummary[0]);
        });

        server.handle("alliance/find", r -> a.alliance(r.getInt(0)));
        server.handle("alliance/findAppearance", r -> summary(a.alliance(r.getInt(0))));

        server.handle("alliance/getPrimaryInfo", r -> {
            Alliance alliance = a.alliance(r.getInt(0));
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("a", alliance.getAlias());
            slot.put("b", alliance.getBadgeID());
            // its master's name (the throne's conquering alliance shows it under conqueredAllianceMasterName)
            slot.put("m", alliance.getMaster() == null ? "" : alliance.getMaster().getName());
            return JsonSerializer.fromJson(JsonSerializer.toJson(slot, GameServerStandIn.VERSION), AllianceBadgeSlot.class);
        });

        // an open alliance takes the player at once; a closed one keeps the application
        server.handle("alliance/join", r -> {
            Player player = r.player();
            Alliance alliance = a.alliance(r.getInt(0));
            if (!alliance.isPublic()) {
                throw ErrorCode.ALLI_PUBLICNESS_CHANGED.toException();
            }
            a.checkJoin(player, alliance);
            a.join(player, alliance, MemberRole.INTERN);
            a.notice(player, alliance, AllianceNoticeType.JOIN, String.valueOf(player.id), player.state.getGame().getPlayerName());
            return alliance;
        });

        server.handle("alliance/apply", r -> {
            Player player = r.player();
            Alliance alliance = a.alliance(r.getInt(0));
            a.checkJoin(player, alliance);
            for (AllianceApplicant applicant : alliance.getApplicants()) {
                if (applicant.getApplicantID() == player.id) {
                    throw ErrorCode.ALLI_ALREADY_APPLIED.toException();
                }
            }
            // applying is the recommended mission (its bonus, once), as joining is
            player.state.getPreferences().recommendMission(MissionType.APPLY_ALLIANCE);
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("id", player.id);
            values.put("time", GameServerStandIn.now());
            values.put("name", player.state.getGame().getPlayerName());
            values.put("pr", player.state.getGame().getPortraitID());
            values.put("migh", player.state.getGame().getPower());
            alliance.addApplicant(JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), AllianceApplicant.class));
            return null;
        });

        server.handle("alliance/approve", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceApplicant applicant = applicant(alliance, r.getInt(0));
            AllianceValidator.validateAcceptApplicant(alliance, alliance.getMember(player.id), applicant);
            alliance.removeApplicant(r.getInt(0));
            Player joining = server.player(r.getInt(0));
            if (joining != null && !joining.state.getAlliance().hasAlliance()) {
                a.join(joining, alliance, MemberRole.INTERN);
                server.push(joining, "m", event(joining, APPROVED, String.valueOf(alliance.getId())));
                a.notice(player, alliance, AllianceNoticeType.JOIN, String.valueOf(joining.id), joining.state.getGame().getPlayerName());
            }
            return null;
        });

        server.handle("alliance/deny", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceValidator.validateRejectApplicant(alliance, alliance.getMember(player.id), applicant(alliance, r.getInt(0)));
            alliance.removeApplicant(r.getInt(0));
            return null;
        });

        server.handle("alliance/leave", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            Member member = alliance.getMember(player.id);
            if (member != null && member.isMaster()) {
                AllianceValidator.validateDisband(alliance, member);
                alliance.deactivate();
            } else {
                AllianceValidator.validateLeave(alliance, member);
                a.notice(player, alliance, AllianceNoticeType.QUIT, player.state.getGame().getPlayerName());
            }
            a.leave(player, alliance);
            return null;
        });

        server.handle("alliance/delete", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceValidator.validateDisband(alliance, alliance.getMember(player.id));
            alliance.deactivate();
            a.leave(player, alliance);
            return null;
        });

        server.handle("alliance/kick", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            Member target = alliance.getMember(r.getInt(0));
            AllianceValidator.validateKick(alliance, alliance.getMember(player.id), target);
            Player kicked = server.player(r.getInt(0));
            a.leave(kicked, alliance);
            server.push(kicked, "m", event(kicked, KICKED, ""));
            tell(server, alliance, null, com.belrivio.badger.common.model.mail.AllianceMailType.ALLIANCE_MEMBER_LEAVED, target);
            a.refreshMembers(alliance);
            a.notice(player, alliance, AllianceNoticeType.KICK, target.getName());
            return null;
        });

        // member id, role ordinal
        server.handle("alliance/changeRole", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            Member target = alliance.getMember(r.getInt(0));
            MemberRole role = MemberRole.fromOrdinal(r.getInt(1));
            AllianceValidator.validateRoleChange(alliance, alliance.getMember(player.id), target, role);
            target.setMemberRole(role);
            a.refreshMembers(alliance);
            tell(server, alliance, null, com.belrivio.badger.common.model.mail.AllianceMailType.ALLIANCE_MEMBER_ROLE_CHANGED, target);
            return null;
        });

        server.handle("alliance/entrustMaster", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            Member self = alliance.getMember(player.id);
            Member next = alliance.getMember(r.getInt(0));
            AllianceValidator.validateEntrust(alliance, self, next);
            self.setMemberRole(next.getMemberRole());
            alliance.setMasterUser(next.getId());
            next.setMemberRole(MemberRole.MASTER);
            a.refreshMembers(alliance);
            a.notice(player, alliance, AllianceNoticeType.ENTRUST, next.getName());
            return null;
        });

        server.handle("alliance/setDesc", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceValidator.validateDescriptionChange(alliance, alliance.getMember(player.id), r.getString(0));
            alliance.setDescription(r.getString(0));
            a.refreshMembers(alliance);
            return null;
        });

        server.handle("alliance/setPublicness", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceValidator.validateApplicationSetting(alliance, alliance.getMember(player.id), r.getBoolean(0));
            alliance.setPublicness(r.getBoolean(0));
            a.refreshMembers(alliance);
            return null;
        });

        server.handle("alliance/setBadgeID", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            AllianceValidator.validateHonorRequirement(alliance, alliance.getMember(player.id), r.getInt(0));
            alliance.spendHonorPoint(50000);
            alliance.setBadgeID(r.getInt(0));
            a.refreshMembers(alliance);
            a.notice(player, alliance, AllianceNoticeType.BADGE_CHANGE, String.valueOf(r.getInt(0)));
            return null;
        });

        // alliance help at the market: a member asks for one resource (type index, amount), which the
        // alliance's chat shows with a support button
        server.handle("alliance/requestResourceSupport", r -> {
            Player player = r.player();
            PlayerState state = player.state;
            state.setTime(GameServerStandIn.now());
            Alliance alliance = a.own(player);
            Member member = alliance.getMember(player.id);
            ResourceType type = ResourceType.fromIndex(r.getInt(0));
            int amount = r.getInt(1);
            if (member.getResourceRequestExpireTime() > state.getCount()) {
                throw ErrorCode.ALLI_REQUEST_COOLTIME.toException();
            }
            int free = state.getCity().getMaxResourceAmount() - state.getInventory().getResource(type);
            if (amount <= 0 || amount > Math.min(state.getAlliance().getRequestLimit(), free)
                    || !state.getInventory().meetsFortressRequirement(type)) {
                throw ErrorCode.ALLI_INVALID_RESOURCE_REQUEST.toException();
            }
            member.requestResource(amount, type.index(), state.getCount());
            a.refreshMembers(alliance);
            ChatMessage line = ChatMessage.createWithRole(state, "");
            line.setChannel(ChannelType.REQUEST_RESOURCE);
            a.putResources(line, Resources.of(type, amount));
            line.putExtra("x", String.valueOf(state.getCity().getTileX()));
            line.putExtra("y", String.valueOf(state.getCity().getTileY()));
            a.publish(player, line);
            return null;
        });

        // another member sends resources towards the request (member id, resources); they wait at
        // the requester's market until collected
        server.handle("alliance/supportResource", r -> {
            Player player = r.player();
            PlayerState state = player.state;
            state.setTime(GameServerStandIn.now());
            Alliance alliance = a.own(player);
            Member member = alliance.getMember(r.getInt(0));
            Player receiver = server.player(r.getInt(0));
            Resources resources = r.model(1, Resources.class);
            resources.validate();
            if (member == null || receiver == null || member.getId() == player.id || !member.canReceiveResource(state.getCount())) {
                throw ErrorCode.ALLI_INVALID_RESOURCE_REQUEST.toException();
            }
            if (!state.getInventory().hasResources(resources)) {
                throw ErrorCode.ALLI_NOT_ENOUGH_RESOURCE.toException();
            }
            if (member.getRequestedAmount() - member.getReceivedCount() < resources.getTotal()) {
                throw ErrorCode.ALLI_EXCEED_TRANSPORT_LIMIT.toException();
            }
            state.getInventory().consumeResources(resources);
            a.received(member, member.getReceivedCount() + resources.getTotal());
            a.refreshMembers(alliance);
            receiver.state.getAlliance().addArrivedResources(resources);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("res", resources);
            server.push(receiver, "m", event(receiver, TRANSPORTATION, JsonSerializer.toJson(info, GameServerStandIn.VERSION)));
            ChatMessage line = ChatMessage.createWithRole(state, "");
            line.setChannel(ChannelType.RESPONSE_RESOURCE);
            a.putResources(line, resources);
            line.putExtra("receiver", receiver.state.getGame().getPlayerName());
            a.publish(player, line);
            return null;
        });

        // the resources that arrived, collected at the market (what the client collected)
        server.handle("alliance/acceptArrivedResource", r -> {
            PlayerState state = r.player().state;
            Resources arrived = state.getAlliance().getArrivedResources();
            Resources taken = r.model(0, Resources.class);
            for (ResourceType type : ResourceType.values()) {
                if (taken.getAmount(type) > arrived.getAmount(type)) {
                    throw ErrorCode.ALLI_INVALID_RESOURCE_ACCEPT.toException();
                }
            }
            state.getAlliance().setArrivedResources(new Resources());
            state.getInventory().grantResources(taken);
            return null;
        });

        server.handle("alliance/getUnreadCount", r -> 0);

        // the shop: the logs, the procured counts and the alliance's honor
        server.handle("alliance/getAllianceShopUpdateInfo", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            return shop(alliance, alliance.getHonorPoint(), player.state.getCount());
        });

        // a member buys one of the item with crystals, taking one of the procured ones
        server.handle("alliance/purchaseAllianceItem", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            com.belrivio.badger.common.model.alliance.AllianceShopItem item = com.belrivio.badger.common.model.alliance.AllianceShopItem.getById(r.getInt(0));
            if (alliance.getMember(player.id).isIntern()) {
                throw ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY.toException();
            }
            player.state.getInventory().requireCrystal(item.getCrystal());
            alliance.getShop().addProcured(item, -1);
            player.state.getInventory().spendCrystal(item.getCrystal());
            player.state.getInventory().addItem(item.getItemID(), 1);
            player.state.getInventory().refundCrystal(item.getCrystal());
            alliance.getShop().addLog(com.belrivio.badger.common.model.alliance.AllianceShopLog.purchase(player.state, item));
            a.refreshMembers(alliance);
            return null;
        });

        // a commander or above procures the item's count for the alliance's honor
        server.handle("alliance/procureAllianceItem", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            com.belrivio.badger.common.model.alliance.AllianceShopItem item = com.belrivio.badger.common.model.alliance.AllianceShopItem.getById(r.getInt(0));
            if (!alliance.getMember(player.id).canProcure()) {
                throw ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY.toException();
            }
            alliance.spendHonorPoint(item.getTotalHonorCost());
            alliance.getShop().addProcured(item, item.getItemCount());
            alliance.getShop().addLog(com.belrivio.badger.common.model.alliance.AllianceShopLog.procure(player.state, item));
            a.refreshMembers(alliance);
            a.notice(player, alliance, AllianceNoticeType.PROCURE, player.state.getGame().getPlayerName(), String.valueOf(item.getId()));
            return null;
        });

        // (amount): the member's silver given to the alliance's own
        server.handle("alliance/donateSilver", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            PlayerState state = r.state();
            if (r.getInt(0) <= 0 || state.getInventory().getSilver() < r.getInt(0)) {
                throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
            }
            state.getInventory().addResourceAmount(ResourceType.SILVER, -r.getInt(0));
            alliance.addSilver(r.getInt(0));
            a.refreshMembers(alliance);
            // each member's device adds it to its alliance's silver
            tell(server, alliance, null, com.belrivio.badger.common.model.mail.AllianceMailType.DONATE_SILVER, r.getInt(0));
            return null;
        });

        // (gift id): one of the alliance's gifts, once a member, interns excepted
        server.handle("alliance/acquireGift", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            PlayerState state = r.state();
            if (alliance.getMember(player.id).getMemberRole() == MemberRole.INTERN) {
                throw ErrorCode.ALLI_PERMISSION.toException();
            }
            com.belrivio.badger.common.model.alliance.AllianceGift gift = null;
            for (com.belrivio.badger.common.model.alliance.AllianceGift each : alliance.getGifts()) {
                gift = each.getId() == r.getLong(0) ? each : gift;
            }
            if (gift == null) {
                throw ErrorCode.SERVER_INVALID_OPERATION.toException();
            }
            if (state.getAlliance().addAcquiredGift(gift.getId(), gift.getMinLevel(), GameServerStandIn.now())) {
                com.belrivio.badger.common.model.Reward.fromGrant(gift).apply(state);
            }
            return null;
        });

        // (player id): an alliance letter inviting the player; 0 when it is in an alliance, -1 when it blocks the sender
        server.handle("alliance/invite", r -> {
            Player player = r.player();
            Alliance alliance = a.own(player);
            Player invited = server.player(r.getInt(0));
            if (invited == null || invited.shard != player.shard) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            if (invited.state.getAlliance().hasAlliance()) {
                return 0;
            }
            if (invited.state.getPreferences().isBlocked(player.id)) {
                return -1;
            }
            Map<String, Object> letter = new LinkedHashMap<>();
            letter.put("type", com.belrivio.badger.common.model.mail2.letter.AllianceLetterType.INVITE.ordinal());
            letter.put("mem", player.state.getGame().getPlayerName());
            letter.put("an", alliance.getName());
            letter.put("aid", alliance.getId());
            letter.put("bid", alliance.getBadgeID());
            MailHandlers.deliver(server, invited, com.belrivio.badger.common.model.mail2.MailType.ALLIANCE_LETTER, JsonSerializer.toJson(letter, GameServerStandIn.VERSION));
            return invited.id;
        });

        // the first of each ranking, at the ranking type's index (null: nobody is ranked in it)
        server.handle("ranking/getSummary", r -> {
            RankedEntry[] summary = new RankedEntry[RankingType.values().length];
            for (RankingType type : RankingType.values()) {
                RankedEntry[] ranked = RankedEntry.sortAndRank(a.ranking(r.player().shard, type));
                summary[type.getIndex()] = ranked.length == 0 ? null : ranked[0];
            }
            return summary;
        });

        // the places of one ranking, best first, as many as the ranking shows
        server.handle("ranking/getTopPlaces", r -> {
            RankingType type = RankingType.fromIndex(r.getInt(0));
            RankedEntry[] ranked = RankedEntry.sortAndRank(a.ranking(r.player().shard, type));
            return java.util.Arrays.copyOf(ranked, Math.min(ranked.length, type.getLimit()));
        });
    }

    // ---- the rankings

    /** The entries of a ranking on one server: players or alliances with their value (might; none for the event rankings). */
    RankedEntry[] ranking(GameServerStandIn.Shard shard, RankingType type) throws Exception {
        ArrayList<RankedEntry> entries = new ArrayList<>();
        if (type == RankingType.PROSPERITY_USER) {
            for (Player player : shard.players.values()) {
                entries.add(entry(player.state.getGame().getPlayerName(), player.state.getGame().getPower()));
            }
        } else if (type == RankingType.PROSPERITY_ALLIANCE) {
            for (Alliance alliance : alliances.values()) {
                int power = 0;
                boolean here = false;
                for (Member member : alliance.getMembers()) {
                    Player player = server.player(member.getId());
                    if (player != null && player.shard == shard) {
                        power += player.state.getGame().getPower();
                        here = true;
                    }
                }
                if (alliance.isActive() && here) {
                    entries.add(entry(alliance.getName(), power));
                }
            }
        }
        return entries.toArray(new RankedEntry[0]);
    }

    static RankedEntry entry(String name, int value) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("n", name);
        values.put("v", value);
        return JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), RankedEntry.class);
    }

    // ---- the alliances

    /** A line on the alliance's chat channel, as its members' clients hear it. */
    void publish(Player player, ChatMessage line) {
        String channel = String.format(java.util.Locale.ROOT, "presence-%d-alliance-%d", player.shard.id, player.state.getAlliance().getAllianceId());
        server.chatHandlers.post(player, channel, line);
    }

    /** A line of the alliance itself (no sender) on its chat channel: what happened, with its values as arg0, arg1 ... */
    void notice(Player actor, Alliance alliance, AllianceNoticeType type, String... args) {
        ChatMessage line = new ChatMessage();
        line.setChannel(ChannelType.ALLIANCE_NOTICE);
        line.target = alliance.getId();
        line.sentTime = GameServerStandIn.now();
        line.putExtra("noticeType", type.name());
        for (int i = 0; i < args.length; i++) {
            line.putExtra("arg" + i, args[i]);
        }
        String channel = String.format(java.util.Locale.ROOT, "presence-%d-alliance-%d", actor.shard.id, alliance.getId());
        server.chatHandlers.post(actor, channel, line);
    }

    /** The amounts of a help line, by the names the chat's text reads. */
    void putResources(ChatMessage line, Resources resources) {
        for (ResourceType type : ResourceType.values()) {
            line.putExtra(type.name().toLowerCase(java.util.Locale.ROOT), String.valueOf(resources.getAmount(type)));
        }
    }

    /** What a member has received towards its request (the model keeps it for the server to set). */
    void received(Member member, int amount) throws Exception {
        java.lang.reflect.Field field = Member.class.getDeclaredField("receivedCount");
        field.setAccessible(true);
        field.setInt(member, amount);
    }

    Alliance byName(String name) {
        for (Alliance alliance : alliances.values()) {
            if (alliance.isActive() && alliance.getName().equalsIgnoreCase(name)) {
                return alliance;
            }
        }
        return null;
    }

    Alliance byAlias(String alias) {
        for (Alliance alliance : alliances.values()) {
            if (alliance.isActive() && alliance.getAlias().equalsIgnoreCase(alias)) {
                return alliance;
            }
        }
        return null;
    }

    Alliance alliance(int id) {
        Alliance alliance = alliances.get(id);
        if (alliance == null || !alliance.isActive()) {
            throw ErrorCode.ALLI_NOT_EXIST.toException();
        }
        return alliance;
    }

    /** The alliance the player is a member of, with the honor its lorded regions have given by now. */
    Alliance own(Player player) throws Exception {
        if (!player.state.getAlliance().hasAlliance()) {
            throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
        }
        Alliance alliance = alliance(player.state.getAlliance().getAllianceId());
        int honor = Capitals.honor(WorldHandlers.world(player.shard), alliance);
        if (honor > 0) {
            alliance.applyHonorPoint(JsonSerializer.fromJson(JsonSerializer.toJson(shop(alliance, alliance.getHonorPoint() + honor, player.state.getCount()),
                    GameServerStandIn.VERSION), com.belrivio.badger.common.model.alliance.AllianceShopSnapshot.class));
            refreshMembers(alliance);
        }
        return alliance;
    }

    /** The alliance's shop as the client reads it: the logs, the procured counts and the honor. */
    static Map<String, Object> shop(Alliance alliance, int honor, int now) {
        Map<Integer, Integer> procured = new LinkedHashMap<>();
        for (com.belrivio.badger.common.model.alliance.AllianceShopItem item : com.belrivio.badger.common.model.alliance.AllianceShopItem.getAll()) {
            procured.put(item.getId(), alliance.getShop().getProcuredCount(item));
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("p_l", alliance.getShop().getLogs(now));
        values.put("p_it", procured);
        values.put("hon", honor);
        return values;
    }

    void checkJoin(Player player, Alliance alliance) {
        if (player.state.getAlliance().hasAlliance()) {
            throw ErrorCode.ALLI_ALREADY_ALLIANCE_MEMBER.toException();
        }
        if (alliance.getMemberCount() >= alliance.getMemberCap()) {
            throw ErrorCode.ALLI_MEMBERS_FULL.toException();
        }
    }

    Alliance newAlliance(Player master, String name, String alias, String description, boolean open, int badge) throws Exception {
        AllianceBadge.getById(badge);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("_id", nextId++);
        values.put("act", true);
        values.put("mst", master.id);
        values.put("name", name);
        values.put("as", alias);
        values.put("desc", description);
        values.put("bi", badge);
        values.put("pb", open);
        values.put("memb", new LinkedHashMap<>());
        values.put("appl", new LinkedHashMap<>());
        values.put("gift", new ArrayList<>());
        values.put("noti", new LinkedHashMap<>());
        values.put("rg", new LinkedHashMap<>());
        // its points in the alliance carnival events, none yet
        values.put("carnival", new LinkedHashMap<>());
        Map<String, Object> capital = new LinkedHashMap<>();
        capital.put("date", 0);
        capital.put("atte", 0);
        values.put("cst", capital);
        values.put("mn", master.state.getGame().getPlayerName());
        Alliance alliance = JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), Alliance.class);
        alliances.put(alliance.getId(), alliance);
        return alliance;
    }

    /** Adds the player as a member and gives its state the alliance. */
    void join(Player player, Alliance alliance, MemberRole role) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("id", player.id);
        values.put("name", player.state.getGame().getPlayerName());
        values.put("role", role.getOrdinal());
        values.put("pow", player.state.getGame().getPower());
        values.put("time", GameServerStandIn.now());
        // last seen: when the player last entered its city, or now
        values.put("lt", player.enteredAt > 0 ? player.enteredAt : GameServerStandIn.now());
        alliance.addMember(JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), Member.class));
        player.state.getAlliance().joinAlliance(copy(alliance));
        // the recommended mission to look for an alliance is done: its bonus, once (the start recommends it no more)
        player.state.getPreferences().recommendMission(MissionType.APPLY_ALLIANCE);
        refreshMembers(alliance);
        tell(server, alliance, player, com.belrivio.badger.common.model.mail.AllianceMailType.ALLIANCE_MEMBER_JOINED, alliance.getMember(player.id));
    }

    /** The other members online are told of a change to the alliance (an alliance event, packet "a"). */
    static void tell(GameServerStandIn server, Alliance alliance, Player actor, com.belrivio.badger.common.model.mail.AllianceMailType type, Object body) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("alli", alliance.getId());
        values.put("type", type.ordinal());
        values.put("msg", JsonSerializer.toJson(body, GameServerStandIn.VERSION));
        for (Member member : alliance.getMembers()) {
            Player other = server.player(member.getId());
            if (other != null && other != actor) {
                server.push(other, "a", values);
            }
        }
    }

    void leave(Player player, Alliance alliance) throws Exception {
        alliance.removeMember(player.id);
        player.state.getAlliance().leaveAlliance(GameServerStandIn.now());
        refreshMembers(alliance);
    }

    /** Each member's state holds the alliance as it is now. */
    void refreshMembers(Alliance alliance) throws Exception {
        for (Member member : alliance.getMembers()) {
            Player player = server.player(member.getId());
            if (player != null) {
                player.state.getAlliance().setAlliance(copy(alliance));
            }
        }
    }

    static Alliance copy(Alliance alliance) throws Exception {
        return JsonSerializer.fromJson(JsonSerializer.toJson(alliance, GameServerStandIn.VERSION), Alliance.class);
    }

    static AllianceApplicant applicant(Alliance alliance, int userId) {
        for (AllianceApplicant applicant : alliance.getApplicants()) {
            if (applicant.getApplicantID() == userId) {
                return applicant;
            }
        }
        return null;
    }

    static AllianceSummary summary(Alliance alliance) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("_id", alliance.getId());
        values.put("name", alliance.getName());
        values.put("as", alliance.getAlias());
        values.put("desc", alliance.getDescription());
        values.put("bi", alliance.getBadgeID());
        values.put("memc", alliance.getMemberCount());
        values.put("mmc", alliance.getMemberCap());
        long might = 0;
        for (Member member : alliance.getMembers()) {
            might += member.getPower();
        }
        values.put("mgt", might);
        values.put("pb", alliance.isPublic());
        values.put("mn", alliance.getMaster() == null ? "" : alliance.getMaster().getName());
        return JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), AllianceSummary.class);
    }

    /** A mail event (common.model.mail.Mail) for a player online. */
    static Map<String, Object> event(Player player, int type, String body) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("u", player.id);
        values.put("t", type);
        values.put("m", body);
        return values;
    }
}
