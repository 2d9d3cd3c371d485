package host.server;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.ObjectRef;
import com.belrivio.badger.common.model.carnival.CarnivalCategory;
import com.belrivio.badger.common.model.carnival.CarnivalCondition;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalProgressSet;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.merchant.DealValidator;
import com.belrivio.badger.common.model.merchant.MerchantDeal;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.JobGroup;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.AcquisitionState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.v.QuestRewardGuard;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.JsonSerializer;

import java.io.File;
import java.util.ArrayList;

/** The requests of quests, achievements, rewards, carnival, VIP, the shop and merchant, answered from the player's state and the request's values. */
public final class RewardHandlers {

    /** The stand-in's reward tables: the periodic rewards of a day and the seven login rewards of a round. */
    static final String TABLES = "stubs/host/host/server/rewards.json";

    private RewardHandlers() {
    }

    static void register(GameServerStandIn server) {
        // today's periodic rewards: kept while the player's list is of today, else a new list whose
        // first reward starts now
        server.handle("reward/getPeriodicRewardUpdateInfo", r -> {
            PlayerState state = state(r);
            AcquisitionState acquisitions = state.getAcquisitions();
            int now = state.getServerTime();
            if (acquisitions.getPeriodicRewards() == null
                    || BadgerUtils.toDays(acquisitions.getPeriodicRewardID()) != BadgerUtils.toDays(now)) {
                ArrayList<Job> jobs = new ArrayList<>();
                for (JsonValue entry : tables().get("periodic")) {
                    jobs.add(JsonSerializer.fromJson(entry.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json), Job.class));
                }
                acquisitions.setPeriodicRewards(now, jobs);
            }
            return JsonSerializer.fromJson("{\"t\": " + acquisitions.getPeriodicRewardID() + ", \"p\": "
                    + JsonSerializer.toJson(acquisitions.getPeriodicRewards(), GameServerStandIn.VERSION) + "}", JobGroup.class);
        });

        // (index): the next periodic reward in order, once its time has run
        server.handle("reward/acquirePeriodicReward", r -> {
            PlayerState state = state(r);
            AcquisitionState acquisitions = state.getAcquisitions();
            int index = r.getInt(0);
            if (acquisitions.countClaimedRewards() != index || acquisitions.getPeriodicReward(index) == null) {
                throw ErrorCode.REWARD_PERIODIC_INVALID_INDEX.toException();
            }
            Job job = acquisitions.getPeriodicReward(index);
            if (!job.isCompletedAt(state.getServerTime())) {
                throw ErrorCode.REWARD_PERIODIC_NOT_ACQUIRABLE.toException();
            }
            state.getInventory().addItem(job.getJobId(), job.getCount());
            acquisitions.claimPeriodicReward(index);
            return null;
        });

        // the login rewards of a round, one a day
        server.handle("reward/getLoginRewardList", r -> loginRewards());

        // (the login count before today's): today's login reward, once a day
        server.handle("reward/acquireLoginReward", r -> {
            PlayerState state = state(r);
            AcquisitionState acquisitions = state.getAcquisitions();
            int now = state.getServerTime();
            if (!acquisitions.tryLogin(now)) {
                throw ErrorCode.REWARD_ALREADY_ACQUIRED_LOGIN.toException();
            }
            ObjectRef[] rewards = loginRewards();
            int day = acquisitions.getLoginStreak();
            if (day != r.getInt(0) || day >= rewards.length) {
                throw ErrorCode.REWARD_NOT_ACQUIRABLE_LOGIN.toException();
            }
            Reward reward = new Reward();
            reward.addItem(rewards[day].typeId, rewards[day].count);
            reward.apply(state);
            state.getQuests().advanceQuests(QuestCategory.ATTENDANCE);
            addCarnivalPoints(state, CarnivalCategory.ACQUIRE_LOGIN_REWARD, 0, 1);
            acquisitions.recordLogin(now);
            return reward;
        });

        // the city's egg: the longer since the last one, the likelier it shows (the seconds since it)
        server.handle("reward/getLastEggTime", r -> state(r).getAcquisitions().getTimeSinceTimestamp());

        // the egg shaken out: its silver, at most once in twelve hours
        server.handle("reward/acquireEasterEggReward", r -> {
            AcquisitionState acquisitions = state(r).getAcquisitions();
            if (acquisitions.isWithinTwelveHours()) {
                throw ErrorCode.REWARD_EASTER_EGG_INVALID_PERIOD.toException();
            }
            acquisitions.grantBonus();
            return null;
        });

        // (quest id): the reward of a finished quest, once
        server.handle("quest/reward", r -> {
            PlayerState state = state(r);
            Quest quest = Quest.fromId(r.getInt(0));
            QuestRewardGuard.checkCanClaim(state, quest);
            state.getQuests().claimQuest(quest);
            Reward reward = Reward.fromPlayer(state, quest.getReward());
            reward.apply(state);
            return reward;
        });

        // (achievement id): the reward of an achievement whose every element reached its count, once
        server.handle("achievement/reward", r -> {
            PlayerState state = state(r);
            Achievement achievement = Achievement.findById(r.getInt(0));
            if (achievement == null) {
                throw ErrorCode.ACHIEVEMENT_NOT_FOUND.toException();
            }
            if (state.getAchievements().hasProgress(achievement)) {
                throw ErrorCode.ACHIEVEMENT_ALREADY_REWARDED.toException();
            }
            if (!state.getAchievements().isReady(achievement)) {
                throw ErrorCode.ACHIEVEMENT_NOT_COMPLETED.toException();
            }
            state.getAchievements().complete(achievement);
            Reward reward = Reward.fromPlayer(state, achievement.getReward());
            reward.apply(state);
            return reward;
        });

        // the merchant's deals for this player today
        server.handle("merchant/getMerchant", r -> merchant(state(r), r.player()).answer());

        // (the price shown): new deals, free the first time of the day, then dearer each time
        server.handle("merchant/reset", r -> {
            PlayerState state = state(r);
            Merchant merchant = merchant(state, r.player());
            if (r.getInt(0) != merchant.resetCost()) {
                throw ErrorCode.MERCHANT_GENERAL.toException();
            }
            state.getInventory().requireCash(merchant.resetCost());
            state.getInventory().spendCash(merchant.resetCost(), true);
            merchant.resets++;
            merchant.roll(state, r.player().id);
            return merchant.answer();
        });

        // (deal id): a deal on offer, paid in resources or gold, given as resources or items, once
        server.handle("merchant/purchase", r -> {
            PlayerState state = state(r);
            Merchant merchant = merchant(state, r.player());
            MerchantDeal deal = MerchantDeal.get(r.getInt(0));
            if (deal == null || !merchant.deals.contains(deal.getId())) {
                throw ErrorCode.MERCHANT_INVALID_DEAL_ID.toException();
            }
            if (deal.getCost() != null && !state.getInventory().canAfford(deal.getCost())) {
                throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
            }
            DealValidator.validateDeal(state, deal);
            state.getInventory().requireCash(deal.getCash());
            state.getInventory().addRecipe(deal.getCost());
            state.getInventory().spendCash(deal.getCash(), true);
            Reward reward = new Reward();
            if (deal.hasItems()) {
                reward.addItem(deal.getItem().getId(), deal.getItemCount());
            } else {
                reward.resources = deal.getResources();
            }
            reward.apply(state);
            merchant.deals.remove(Integer.valueOf(deal.getId()));
            return reward;
        });

        // the carnival events of this week, from the stand-in's table
        server.handle("carnival/getCarnivals", r -> carnivals(state(r)).toArray(new CarnivalEvent[0]));

        // the player's points and claimed prizes in each event (and the alliance's, for a member)
        server.handle("carnival/getProgresses", r -> {
            PlayerState state = state(r);
            StringBuilder user = new StringBuilder();
            StringBuilder alliance = new StringBuilder();
            for (CarnivalEvent event : carnivals(state)) {
                if (state.getAlliance().hasAlliance()) {
                    alliance.append(alliance.length() == 0 ? "" : ",").append('"').append(event.getId()).append("\": {\"s\": ")
                            .append(state.getAlliance().getAlliance().getCarnival().getProgress(event.getId())).append('}');
                }
                long flags = 0;
                for (int i = 0; event.getPrizes() != null && i < event.getPrizes().size(); i++) {
                    flags |= state.getCarnival().isRewarded(event.getId(), i) ? 1L << i : 0;
                }
                user.append(user.length() == 0 ? "" : ",").append('"').append(event.getId()).append("\": {\"s\": ")
                        .append(state.getCarnival().getProgress(event.getId())).append(", \"r\": ").append(flags).append('}');
            }
            return JsonSerializer.fromJson("{\"u\": {" + user + "}, \"a\": {" + alliance + "}}", CarnivalProgressSet.class);
        });

        // (event id, the points of a prize): the prize, once the player's points reach it
        server.handle("carnival/reward", r -> {
            PlayerState state = state(r);
            CarnivalEvent event = null;
            for (CarnivalEvent candidate : carnivals(state)) {
                event = candidate.getId() == r.getInt(0) ? candidate : event;
            }
            if (event == null || event.getEnabled()) {
                throw ErrorCode.CARNIVAL_INVALID_ID.toException();
            }
            if (state.getCarnival().getProgress(event.getId()) < r.getInt(1)) {
                throw ErrorCode.CARNIVAL_INSUFFICIENT_SCORE.toException();
            }
            int prize = event.indexOfPrize(r.getInt(1));
            if (prize == -1) {
                throw ErrorCode.CARNIVAL_INVALID_SCORE.toException();
            }
            state.getCarnival().markRewarded(event.getId(), prize);
            state.getInventory().addItems(event.getPrize(prize).getItemRewards(), 1);
            return null;
        });

        // the shop's products for this player now
        server.handle("transaction/getProducts", r -> products(state(r)).toArray(new Hero[0]));

        // the offers of the city: [the offer opened once a day, the offer on the city's HUD]
        server.handle("transaction/getPromotionalProducts", r -> {
            Hero[] offers = new Hero[2];
            for (Hero product : products(state(r))) {
                if (product.getBonusType() == BonusType.SUPER && offers[0] == null) {
                    offers[0] = product;
                } else if (product.getBonusType() == BonusType.GOOD && offers[1] == null) {
                    offers[1] = product;
                }
            }
            return offers;
        });

        // (product id): the product if the player may buy it now, else nothing
        server.handle("transaction/getValidProduct", r -> product(state(r), r.getInt(0)));

        // (transaction id, product id): the purchase the store is about to be asked for
        server.handle("transaction/prepare", r -> {
            PlayerState state = state(r);
            AcquisitionState acquisitions = state.getAcquisitions();
            if (acquisitions.refreshTracked() != 0) {
                throw ErrorCode.TRANSACTION_ALREADY_PURCHASING.toException();
            }
            Hero product = product(state, r.getInt(1));
            if (product == null) {
                throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
            }
            if (product.getBonusType() == BonusType.MONTHLY
                    && acquisitions.getSubscription().isActiveAt(state.getServerTime())) {
                throw ErrorCode.TRANSACTION_ALREADY_SUBSCRIBED.toException();
            }
            acquisitions.setPurchasing(r.getInt(0), product.getHeroId());
            return null;
        });

        // (purchase index, package, product, order, platform, receipt): the store's receipt is checked by
        // its signature; the stand-in holds no store key, so no receipt passes and nothing is given
        server.handle("transaction/verify", r -> {
            PlayerState state = state(r);
            if (state.getAcquisitions().refreshTracked() != r.getInt(0)) {
                throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
            }
            throw ErrorCode.TRANSACTION_INVALID_SIGNATURE.toException();
        });

        // the monthly subscription's gems of the day: only while a paid subscription runs, once a day
        server.handle("transaction/acquireDailyCash", r -> {
            PlayerState state = state(r);
            int now = state.getServerTime();
            if (!state.getAcquisitions().getSubscription().isActiveAt(now)) {
                throw ErrorCode.TRANSACTION_NOT_SUBSCRIBED.toException();
            }
            if (!state.getAcquisitions().getSubscription().isAcquirableAt(now)) {
                throw ErrorCode.TRANSACTION_ALREADY_ACQUIRED_DAILY_BONUS.toException();
            }
            Hero monthly = null;
            for (Hero product : products(state)) {
                monthly = monthly == null && product.getBonusType() == BonusType.MONTHLY ? product : monthly;
            }
            if (monthly == null) {
                throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
            }
            state.getAcquisitions().getSubscription().acquire(now);
            state.getInventory().addCash(monthly.getGroupId(), false);
            return null;
        });

        // the store did not sell: the pending purchase is kept among the cancelled ones
        server.handle("transaction/cancel", r -> {
            state(r).getAcquisitions().cancelPurchase();
            return null;
        });
    }

    /** The shop's products as the player may buy them now: each offered for the server's day, within its buy limit. */
    static ArrayList<Hero> products(PlayerState state) throws Exception {
        int day = BadgerUtils.toDays(state.getServerTime());
        ArrayList<Hero> products = new ArrayList<>();
        for (JsonValue entry : tables().get("products")) {
            entry.addChild("s_t", new JsonValue(BadgerUtils.daysToSeconds(day)));
            entry.addChild("e_t", new JsonValue(BadgerUtils.daysToSeconds(day + 1)));
            Hero product = JsonSerializer.fromJson(entry.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json), Hero.class);
            if (product.isActiveAt(state.getServerTime()) && product.isAvailableFor(state)) {
                products.add(product);
            }
        }
        return products;
    }

    static Hero product(PlayerState state, int id) throws Exception {
        for (Hero product : products(state)) {
            if (product.getHeroId() == id) {
                return product;
            }
        }
        return null;

    }

    /** The merchant's offer to one player: today's deals and how often they were renewed today. */
    static final class Merchant {
        /** the deals shown in the shop's row, and the day's premium deal */
        static final int ROW = 3;
        final ArrayList<Integer> deals = new ArrayList<>();
        int premium;
        int day = -1;
        int resets;
        int refreshTime;

        /** Renewal is free the first time of the day, then ten gold more each time. */
        int resetCost() {
            return resets == 0 ? 0 : 10 * resets;
        }

        /**
         * The row: deals of the lower ranks from data/merchantDeal.json that give what the player's
         * city can hold (items, or resources its fortress has opened), from a place set by the
         * player and the renewals.
         */
        void roll(PlayerState state, int playerId) {
            ArrayList<MerchantDeal> row = new ArrayList<>();
            premium = 0;
            for (JsonValue entry : new JsonReader().parse(new FileHandle(new File(GameServerStandIn.ASSETS + "data/merchantDeal.json")))) {
                MerchantDeal deal = MerchantDeal.get(entry.getInt("id"));
                if (deal.getRank().isHighTier()) {
                    premium = premium == 0 ? deal.getId() : premium;
                } else if (deal.hasItems() || opened(state, deal)) {
                    row.add(deal);
                }
            }
            deals.clear();
            for (int i = 0; i < Math.min(ROW, row.size()); i++) {
                deals.add(row.get((playerId + resets + i) % row.size()).getId());
            }
        }

        static boolean opened(PlayerState state, MerchantDeal deal) {
            for (ResourceType type : ResourceType.values()) {
                if (deal.getResources().getAmount(type) > 0 && !state.getInventory().meetsFortressRequirement(type)) {
                    return false;
                }
            }
            return true;
        }

        MerchantDealData answer() {
            MerchantDealData data = new MerchantDealData();
            data.dealIds = new ArrayList<>(deals);
            data.refreshTime = refreshTime;
            data.refreshCost = resetCost();
            data.baseDuration = premium;
            return data;
        }
    }

    private static final java.util.Map<GameServerStandIn.Player, Merchant> MERCHANTS = new java.util.WeakHashMap<>();

    /** The player's merchant, with new deals at the start of each day. */
    static Merchant merchant(PlayerState state, GameServerStandIn.Player player) {
        Merchant merchant = MERCHANTS.computeIfAbsent(player, p -> new Merchant());
        int today = BadgerUtils.toDays(state.getServerTime());
        if (merchant.day != today) {
            merchant.day = today;
            merchant.resets = 0;
            merchant.refreshTime = BadgerUtils.daysToSeconds(today + 1);
            merchant.roll(state, player.id);
        }
        return merchant;
    }

    /** The carnival events of the stand-in's table, each running for its days from the start of this week. */
    public static ArrayList<CarnivalEvent> carnivals(PlayerState state) throws Exception {
        int weekStart = BadgerUtils.daysToSeconds(BadgerUtils.toDays(state.getServerTime()) / 7 * 7);
        ArrayList<CarnivalEvent> events = new ArrayList<>();
        for (JsonValue entry : tables().get("carnivals")) {
            int end = weekStart + entry.getInt("days") * 86400;
            entry.addChild("xt", new JsonValue(weekStart));
            entry.addChild("st", new JsonValue(weekStart));
            entry.addChild("et", new JsonValue(end));
            events.add(JsonSerializer.fromJson(entry.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json), CarnivalEvent.class));
        }
        return events;
    }

    /** The points an action gives in the running personal events, by the events' own conditions. */
    static void addCarnivalPoints(PlayerState state, CarnivalCategory category, int target, int count) throws Exception {
        if (count == 0) {
            return;
        }
        for (CarnivalEvent event : carnivals(state)) {
            CarnivalCondition condition = event.findCondition(category, target);
            if (event.isActiveAt(state.getServerTime()) && condition != null && !event.getEnabled()) {
                state.getCarnival().addProgress(event, condition.getPoints() * count);
            }
        }
    }

    /** The player's state at the time of the request, its parts linked to it. */
    static PlayerState state(GameServerStandIn.Request r) {
        return r.state();
    }

    static JsonValue tables() {
        return new JsonReader().parse(new FileHandle(new File(TABLES)));
    }

    static ObjectRef[] loginRewards() throws Exception {
        return JsonSerializer.fromJson(tables().get("login").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json), ObjectRef[].class);
    }
}
