/*
 * Bundles what a player is granted (experience, cash, crystals, resources, item counts and heroes)
 * in serializable form. Static factories fill it from QuestReward, WishReward, EventCondition,
 * LetterContent or AllianceGift data. Heroes are built at once with ids from
 * player.nextServerObjectId(), and apply later passes each present part to the player's army,
 * inventory and game state.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.mail2.letter.LetterContent;
import com.belrivio.badger.common.model.mail2.notice.EventCondition;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.QuestReward;
import com.belrivio.badger.common.model.s.WishReward;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Reward {
    @SerializedName(value = "xp")
    public int experience;
    @SerializedName(value = "cash")
    public int cash;
    @SerializedName(value = "cry")
    public int crystals;
    @SerializedName(value = "res")
    public Resources resources;
    @SerializedName(value = "item")
    @Dictionary({Integer.class, Integer.class})
    public HashMap<Integer, Integer> items;
    @SerializedName(value = "hero")
    @ListItem(Hero.class)
    public ArrayList<Hero> heroes;

    /**
     * Copies xp, cash, resources, items and heroes from the quest reward. Creating the heroes here
     * draws server object ids from the player even if apply is never called.
     */
    public static Reward fromPlayer(PlayerState player, QuestReward star) {
        Reward result = new Reward();
        result.experience = star.xp;
        result.cash = star.cash;
        result.resources = star.toResources();
        result.addItems(star.item);
        result.grantHeroes(player, star.hero);
        return result;
    }

    /**
     * Takes cash, resources and items only, so experience, crystals and heroes stay unset.
     */
    public static Reward fromSnapshot(PlayerState player, WishReward snapshot) {
        Reward result = new Reward();
        result.cash = snapshot.cash;
        result.resources = snapshot.toStock();
        result.addItems(snapshot.item);

        return result;
    }

    public static Reward fromItems(HashMap<Integer, Integer> items) {
        Reward result = new Reward();
        result.addItems(items);
        return result;
    }

    public static Reward fromBundle(PlayerState player, EventCondition content) {
        Reward result = new Reward();
        result.addItems(content.getItems());
        result.grantHeroes(player, content.getHeroes());
        return result;
    }

    public static Reward fromPack(PlayerState player, LetterContent content) {
        Reward result = new Reward();
        result.addItems(content.getItems());
        result.grantHeroes(player, content.getHeroes());
        return result;
    }

    /**
     * Takes crystals and items only; no heroes are created, so no player is needed.
     */
    public static Reward fromGrant(AllianceGift grant) {
        Reward result = new Reward();
        result.crystals = grant.getCrystal();
        result.addItems(grant.getItems());
        return result;
    }

    /**
     * Each key is a hero id and each value is how many copies to create. For example, {5: 2} adds
     * two heroes with hero id 5, each with its own fresh object id. A null map adds nothing, and a
     * count of 0 or less creates none.
     */
    private void grantHeroes(PlayerState player, HashMap<Integer, Integer> grants) {
        if (grants != null) {
            for (Map.Entry<Integer, Integer> grantEntry : grants.entrySet()) {
                for (int i = 0; i < grantEntry.getValue(); i++) {
                    grantHero(player, grantEntry.getKey());
                }
            }
        }
    }

    /**
     * Hero id 0 is skipped before any object id is drawn.
     */
    private void grantHero(PlayerState player, int heroId) {
        if (heroId != 0) {
            Hero newHero = new Hero(player.nextServerObjectId(), heroId);
            addHero(newHero);
        }
    }

    private void addItems(HashMap<Integer, Integer> source) {
        if (source != null) {
            for (Map.Entry<Integer, Integer> entry : source.entrySet()) {
                addItem(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The map is created on first use, so items stays null until something is added, and hasItems
     * and isEmpty treat null as empty.
     */
    public void addItem(int itemId, int quantity) {
        if (items == null) {
            items = new HashMap<>();
        }
        BadgerUtils.addCount(items, itemId, quantity);
    }

    public void addHero(Hero hero) {
        if (heroes == null) {
            heroes = new ArrayList<>();
        }
        heroes.add(hero);
    }

    /**
     * Each part is applied only when present or positive, so zero or negative experience, crystals
     * and cash are skipped. Experience is also logged with TargetCategory.REWARD.
     */
    public void apply(PlayerState player) {
        if (heroes != null) {
            for (Hero hero : heroes) {
                player.getArmy().addHero(hero);
            }
        }

        if (resources != null) {
            player.getInventory().grantResources(resources);
        }

        if (experience > 0) {
            player.getGame().addExp(experience);
            EventLogger.logUserExpIncreased(player, experience, TargetCategory.REWARD);
        }

        if (items != null) {
            player.getInventory().addItems(items, 1);
        }

        if (crystals > 0) {
            player.getInventory().addCrystal(crystals);
        }

        if(cash > 0) {
            player.getInventory().addFreeCash(cash);
        }
    }

    /**
     * Entries with a quantity of 0 still count as items.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Empty means that every counter is at most 0 and every part is absent or empty. Resources
     * count as empty when their total is at most 0, even if single amounts are positive.
     */
    public boolean isEmpty() {
        return experience <= 0 && cash <= 0 && crystals <= 0
                && (resources == null || resources.getTotal() <= 0)
                && (items == null || items.size() <= 0)
                && (heroes == null || heroes.size() <= 0);
    }
}
