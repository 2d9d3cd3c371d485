/*
 * Exercises the city rules directly on a player model, with no device: setUp reads a player from
 * saved JSON at time 1000, and tests move the clock with setTime to drive progress, completion and
 * production. Most construction tests first call validateAndStart, which checks a request and
 * returns its cost, then pass that cost to start to fill the queue. Refusals are checked by two
 * helpers that expect a GameException with a given error code. One test replaces the player with
 * its own saved form.
 */
package com.belrivio.badger.city.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.common.model.player.RulesPlayer;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The city's building rules: what a field accepts, the construction queue's time, the actions a
 * tapped building offers, and collecting what a resource building produced.
 */
public class ConstructionRulesTest {

    private static final int FORTRESS_FIELD = 60000;
    private static final int BARRACK_FIELD = 61011;
    /**
     * Nothing is built here in setUp, so a new resource building can go on it.
     */
    private static final int FREE_RESOURCE_FIELD = 62003;
    /**
     * Holds the farm that the collection tests read from the saved "rb" part.
     */
    private static final int FARM_FIELD = 62000;

    /**
     * Rebuilt by setUp before each test; aFullFarmKeepsWhatItHeldWhenItsLimitIsRaised assigns its
     * own.
     */
    private PlayerState player;

    /**
     * The list keepLog returns is dropped: the call only replaces the listener that RulesPlayer.of
     * installed.
     */
    @Before
    public void setUp() throws Exception {
        // a level 1 fortress and barracks, a farm on field 62000, plenty of resources, time 1000
        player = RulesPlayer.of("it", "{\"cash\": 0, \"res\": {\"f\": 4950, \"w\": 5000, \"s\": 5000, \"o\": 5000, \"v\": 5000}, \"item\": {}}",
                "city", "{\"bldg\": {\"60000\": 1001, \"61011\": 1801}, \"rb\": {\"62000\": {\"id\": 2901, \"ut\": 1000, \"a\": 0}}, \"cstr\": {}, \"ibuf\": {}}");
        // the construction log goes to the server with the request; here it is only kept
        RulesPlayer.keepLog();
    }

    /**
     * Read through the player each time, so it follows the player field when a test replaces it.
     */
    private BuildingConstruction construction() {
        return player.getCity().getConstruction();
    }

    @Test
    public void aFarmOnAFreeFieldRunsForItsBuildTimeThenCompletes() {
        Building farm = Building.fromTypeAndLevel(CityBuildingType.FARM, 1);
        // False and 0 ask for a normal build with no gem price; the returned cost is what start
        // then records.
        ResourceBundle cost = construction().validateAndStart(CityField.getById(FREE_RESOURCE_FIELD), farm, new ArrayList<>(), false, 0);
        construction().start(FREE_RESOURCE_FIELD, farm, cost, new ArrayList<>());

        assertTrue(construction().isInProgress());
        assertEquals(farm.getCost().time, construction().getRemainingTime());
        assertFalse(construction().isComplete());

        // Halfway through the build time: for a time of 600 the clock goes to 1300. Integer
        // halving of an odd time leaves progress just under 0.5, which the 0.01 tolerance absorbs.
        player.setTime(1000 + farm.getCost().time / 2);
        assertEquals(0.5f, construction().getProgress(), 0.01f);

        player.setTime(1000 + farm.getCost().time);
        assertTrue(construction().isComplete());
        assertEquals(0, construction().getRemainingTime());
    }

    @Test
    public void cancellingGivesHalfTheCostBackAndSpeedingUpTakesTheTimeLeftOff() {
        Building fortress = Building.fromTypeAndLevel(CityBuildingType.FORTRESS, 2);
        ResourceBundle cost = construction().validateAndStart(CityField.getById(FORTRESS_FIELD), fortress, new ArrayList<>(), false, 0);
        player.getInventory().addRecipe(cost);
        construction().start(FORTRESS_FIELD, fortress, cost, new ArrayList<>());
        assertEquals(4950 - cost.food, player.getInventory().getResource(ResourceType.FOOD));

        // a cancelled construction gives back half of what it took
        construction().cancel();
        assertFalse(construction().isInProgress());
        // Integer halving rounds the refund down: a food cost of 301 would give 150 back.
        assertEquals(4950 - cost.food + cost.food / 2, player.getInventory().getResource(ResourceType.FOOD));

        // gems follow the time left: a minute's rate, capped at the next step's price
        assertEquals(4, ResourceBundle.getTimePrice(200));
        assertEquals(20, ResourceBundle.getTimePrice(1800));
        // The cancel emptied the queue, so the same cost starts it again without a new validation.
        construction().start(FORTRESS_FIELD, fortress, cost, new ArrayList<>());
        // A reduction equal to the time left completes the build without moving the clock.
        construction().addReduction(construction().getRemainingTime());
        assertTrue(construction().isComplete());
    }

    @Test
    public void aSpeedUpItemNeedsToBeOwnedAShortenItemAndARunningQueue() {
        Item beer = Item.getItem(1);
        // Unowned, the item is refused for that even though no construction is running either.
        assertShortenRefused(ErrorCode.ITEM_NOT_EXIST, beer, ShortenType.CONSTRUCTION);
        player.getInventory().addItem(beer.getId(), 1);
        // Owned but with no construction running, the target is refused; a null type gives its own
        // code.
        assertShortenRefused(ErrorCode.ITEM_INVALID_SHORTEN_TARGET, beer, ShortenType.CONSTRUCTION);
        assertShortenRefused(ErrorCode.ITEM_INVALID_SHORTEN_TYPE, beer, null);
        Item shield = Item.getItem(15104);
        player.getInventory().addItem(shield.getId(), 1);
        // Owning an item is not enough: this one is refused as no valid speed-up item.
        assertShortenRefused(ErrorCode.ITEM_INVALID, shield, ShortenType.CONSTRUCTION);

        Building fortress = Building.fromTypeAndLevel(CityBuildingType.FORTRESS, 2);
        ResourceBundle cost = construction().validateAndStart(CityField.getById(FORTRESS_FIELD), fortress, new ArrayList<>(), false, 0);
        construction().start(FORTRESS_FIELD, fortress, cost, new ArrayList<>());
        int end = construction().getEndTime();
        // With the queue running, the same item validates, and applying it moves the end time
        // earlier by its effect value.
        ItemValidator.validateShorten(player, beer, ShortenType.CONSTRUCTION);
        beer.applyToQueue(player, ShortenType.CONSTRUCTION);
        assertEquals(end - beer.getEffectValue(), construction().getEndTime());
    }

    /**
     * fail throws an AssertionError, which the GameException catch does not take, so an accepted
     * item still fails the test.
     */
    private void assertShortenRefused(ErrorCode code, Item item, ShortenType type) {
        try {
            ItemValidator.validateShorten(player, item, type);
            fail("accepted item " + item.getId() + " for " + type);
        } catch (GameException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void aBuildingThatIsNoResourceBuildingIsRefusedOnAResourceField() {
        assertRefused(ErrorCode.BUILDING_INVALID_FIELD, FREE_RESOURCE_FIELD, Building.fromTypeAndLevel(CityBuildingType.ACADEMY, 1));
    }

    @Test
    public void aSecondBuildWaitsForTheQueue() {
        Building farm = Building.fromTypeAndLevel(CityBuildingType.FARM, 1);
        // The farm's start fills the queue for the checks below.
        construction().start(FREE_RESOURCE_FIELD, farm, construction().validateAndStart(CityField.getById(FREE_RESOURCE_FIELD), farm, new ArrayList<>(), false, 0), new ArrayList<>());

        // the barracks' upgrade needs the level 2 fortress first
        assertRefused(ErrorCode.GENERAL_PREREQUISITE, BARRACK_FIELD, Building.fromTypeAndLevel(CityBuildingType.BARRACK, 2));
        // With the queue busy, the barracks above still reports its prerequisite, so that check
        // comes before the queue check; the fortress, whose upgrade other tests start, meets only
        // the busy queue.
        assertRefused(ErrorCode.BUILDING_ALREADY_ON_PROGRESS, FORTRESS_FIELD, Building.fromTypeAndLevel(CityBuildingType.FORTRESS, 2));
    }

    @Test
    public void anInstantBuildsGemPriceIsCheckedAtTheStartAndLeftToTheCallerToPayOnce() {
        Building fortress = Building.fromTypeAndLevel(CityBuildingType.FORTRESS, 2);
        int price = ResourceBundle.getTimePrice(fortress.getCost().time);
        try {
            construction().validateAndStart(CityField.getById(FORTRESS_FIELD), fortress, new ArrayList<>(), true, price);
            fail("started without the gems");
        } catch (GameException e) {
            assertEquals(ErrorCode.GENERAL_INSUFFICIENT_CASH, e.getErrorCode());
        }
        player.getInventory().addFreeCash(price);
        construction().validateAndStart(CityField.getById(FORTRESS_FIELD), fortress, new ArrayList<>(), true, price);
        assertEquals(price, player.getInventory().getCash());
    }

    @Test
    public void demolishingTakesHalfTheBuildTimeRoundedUp() {
        Building barrack = player.getCity().getBuilding(BARRACK_FIELD);
        // The two-argument start queues the building's removal as an instant construction; half
        // the build time rounds up, so 301 seconds give 151 and 300 give 150.
        construction().start(BARRACK_FIELD, barrack);

        assertTrue(construction().isInstant());
        assertEquals((barrack.getBuildTime() + 1) / 2, construction().getRemainingTime());
    }

    @Test
    public void aTappedBuildingOffersItsOwnActions() {
        CityField barrackField = CityField.getById(BARRACK_FIELD);
        List<BuildingActionType> actions = BuildingActionType.listAvailableActions(player, barrackField);
        // GENERAL_INFO comes first; a barracks offers building and training but no collection,
        // since it is no resource building.
        assertEquals(BuildingActionType.GENERAL_INFO, actions.get(0));
        assertTrue(actions.contains(BuildingActionType.CONSTRUCT));
        assertTrue(actions.contains(BuildingActionType.TRAIN));
        assertFalse(actions.contains(BuildingActionType.COLLECT_RESOURCE));

        // a free field offers nothing until its construction runs, then only the speed-up
        CityField free = CityField.getById(FREE_RESOURCE_FIELD);
        assertTrue(BuildingActionType.listAvailableActions(player, free).isEmpty());
        Building farm = Building.fromTypeAndLevel(CityBuildingType.FARM, 1);
        // The cost is passed straight in, without validateAndStart.
        construction().start(FREE_RESOURCE_FIELD, farm, farm.getCost(), new ArrayList<>());
        List<BuildingActionType> whileBuilding = BuildingActionType.listAvailableActions(player, free);
        assertEquals(1, whileBuilding.size());
        assertEquals(BuildingActionType.CONSTRUCT_SHORTEN, whileBuilding.get(0));
    }

    @Test
    public void aFarmProducesByTheHourAndCollectsUpToTheStorageLimit() {
        ResourceBuilding farm = player.getCity().getResourceBuilding(FARM_FIELD);
        // The saved farm from setUp offers collection.
        assertTrue(BuildingActionType.listAvailableActions(player, CityField.getById(FARM_FIELD)).contains(BuildingActionType.COLLECT_RESOURCE));

        // an hour at the level 1 farm's hourly output
        player.setTime(1000 + 3600);
        // After one hour the amount equals the farm's capacity.
        assertEquals(farm.getCapacity(), farm.calculateAmount(player.getCount()));

        // the level 1 fortress stores 5000 food and 4950 are there: 50 come in, the rest waits
        assertEquals(50, player.getCity().collectResources(FARM_FIELD));
        assertEquals(5000, player.getInventory().getResource(ResourceType.FOOD));
        assertEquals(farm.getCapacity() - 50, farm.calculateAmount(player.getCount()));
        // The storage is full now, so a second collection is refused.
        try {
            player.getCity().collectResources(FARM_FIELD);
            fail("collected into a full storage");
        } catch (GameException e) {
            assertEquals(ErrorCode.GENERAL_OVERFLOW_RESOURCE, e.getErrorCode());
        }
    }

    @Test
    public void aFullFarmKeepsWhatItHeldWhenItsLimitIsRaised() throws Exception {
        // the reserve research is done (5 % more storage), but the farm does not count it yet
        player = RulesPlayer.of("city", "{\"bldg\": {\"60000\": 1001}, \"rb\": {\"62000\": {\"id\": 2901, \"ut\": 1000, \"a\": 0}}, \"cstr\": {}, \"ibuf\": {}}",
                "rs", "{\"r\": {\"" + BuildingType.INCREASE_RESOURCE_RESERVE_CAPACITY.getLevel() + "\": 1}}");
        ResourceBuilding farm = player.getCity().getResourceBuilding(FARM_FIELD);

        // a day later the farm has long been full
        player.setTime(1000 + 24 * 3600);
        // Capped at 1000, however long the farm ran.
        assertEquals(1000, farm.calculateAmount(player.getCount()));

        // the raised limit fills from now on: what the full farm could not hold stays lost
        player.getCity().updateReserveCapacity();
        // The raised limit is 1000 plus 5 %, giving 1050, while the amount held does not jump with
        // it.
        assertEquals(1050, farm.getProductionRate());
        assertEquals(1000, farm.calculateAmount(player.getCount()));
        player.setTime(1000 + 24 * 3600 + 1800);
        // Half an hour of production later the farm reaches the new 1050, so the rise comes from
        // new output and not from output lost while it was full.
        assertEquals(1050, farm.calculateAmount(player.getCount()));
    }

    /**
     * Same shape as assertShortenRefused: a validateAndStart that returns fails the test, and a
     * refusal must carry the given code.
     */
    private void assertRefused(ErrorCode code, int fieldId, Building building) {
        try {
            construction().validateAndStart(CityField.getById(fieldId), building, new ArrayList<>(), false, 0);
            fail("accepted " + building.getId() + " on field " + fieldId);
        } catch (GameException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
