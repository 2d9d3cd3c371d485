package com.belrivio.badger.grace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.grace.GraceValidator;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;
import com.belrivio.badger.listener.EmptyModelListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules grace and the item shop rest on: a grace once for its VIP level and up, an item's holding limit. */
@RunWith(RobolectricTestRunner.class)
public class GraceRulesTest {
    private PlayerState player;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        EventLogger.setListener(new EmptyModelListener());
        player = Json2.fromJson("{\"_id\": 7, \"t\": 1000, \"acc\": {}, \"g\": {\"lv\": 1, \"name\": \"\", \"prl\": [0]},"
                + " \"it\": {\"cash\": 50, \"res\": {\"v\": 1000}, \"item\": {}},"
                + " \"city\": {\"bldg\": {\"60000\": 1001}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"rs\": {\"r\": {}}, \"ar\": {\"hero\": {}, \"trp\": {}, \"tra\": {}}, \"def\": {\"t\": {}, \"rt\": [], \"m\": {}},"
                + " \"mar\": {\"e\": 100, \"mar\": {}}, \"pc\": {\"pc\": {}, \"fc\": {}}, \"bn\": {}, \"al\": {}, \"qs\": {\"q\": {}, \"d\": {}},"
                + " \"ac\": {\"a\": {}}, \"br\": {}, \"pr\": {}, \"mc\": {}, \"gc\": {\"gs\": {}}, \"cv\": {}, \"acq\": {\"s_lr\": {}}, \"pref\": {\"cfg\": {}}}",
                PlayerState.class);
        player.setTime(86400 * 2);
        player.linkAll();
    }

    private static ErrorCode error(Runnable rule) {
        try {
            rule.run();
        } catch (GameException e) {
            return e.getErrorCode();
        }
        fail("the rule let it pass");
        return null;
    }

    @Test
    public void aGraceIsTakenOnceAndOnlyFromItsVipLevel() {
        GraceOffer first = GraceOffer.getByVipLevel(1).get(0);
        player.getGame().addVipPoint(100);
        int vip = player.getGame().getVipLevel();
        assertEquals(ErrorCode.GRACE_PURCHASE_NOT_AVAILABLE, error(() -> GraceValidator.validatePurchase(player, GraceOffer.getByVipLevel(vip + 1).get(0))));

        GraceValidator.validatePurchase(player, first);
        player.getGifts().setGrace(first.getId());
        assertEquals(1, player.getInventory().getItemCount(first.getItem()));
        assertFalse(player.getGifts().isAvailable(first));
        assertEquals(ErrorCode.GRACE_PURCHASE_NOT_AVAILABLE, error(() -> GraceValidator.validatePurchase(player, first)));
    }

    @Test
    public void anItemIsBoughtUpToItsLimitAndItsPrice() {
        Item food = Item.getItem(11001);
        ItemValidator.validateSell(player, food);
        player.getInventory().addItem(food.getId(), food.getLimit());
        assertEquals(ErrorCode.ITEM_FULL, error(() -> ItemValidator.validateSell(player, food)));

        player.getInventory().removeItem(food.getId(), food.getLimit());
        player.getInventory().spendPaidCash(player.getInventory().getCash() - food.getPrice() + 1);
        assertEquals(ErrorCode.ITEM_NOT_ENOUGH_CASH, error(() -> ItemValidator.validateSell(player, food)));
    }
}
