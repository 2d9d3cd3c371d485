package com.belrivio.badger.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * A tip: in the login reward calendar, tapping a day's reward opens a tip naming the item and
 * describing it from the item's data; its close button takes it away.
 */
public class RewardTipTest extends CityStart {
    /** The second day's reward in the stand-in's table (stubs/host/host/server/rewards.json). */
    private static final int DAY_TWO_ITEM = 13198;

    @Test
    public void tappingARewardShowsItsItemInATip() throws Exception {
        Device device = startInCity();
        device.tap(Screen.find(device.stage(), "calendarButton"));
        device.waitSeconds(1);
        Item item = Item.getItem(DAY_TWO_ITEM);
        Actor dayTwo = find(device, item.getName());
        assertNotNull("the calendar does not show the second day's reward", dayTwo);

        device.tap(dayTwo);
        device.waitSeconds(0.5f);
        Actor tip = Screen.find(device.stage(), "tipView");
        assertNotNull("tapping the reward opened no tip", tip);
        assertEquals(item.getName(), Screen.textOf(((Group) tip).findActor("name")));
        String description = Screen.textOf(((Group) tip).findActor("desc"));
        assertEquals(item.getInfoUrl(), description);
        assertFalse("the description is a bare key: " + description, description.isEmpty() || description.endsWith(".desc"));
        assertNull("a reward's tip offers no buy or craft", ((Group) tip).findActor("buttonGroup"));

        device.tap(((Group) tip).findActor("close"));
        device.waitSeconds(0.5f);
        assertNull("the tip did not close", tip.getParent());
    }
}
