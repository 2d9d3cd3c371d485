/*
 * Tests the alliance shop's procured counts, what is on sale, honor spending and the time filter
 * on the log. The Robolectric runner supplies an Android Application, whose assets back Gdx.files.
 * setUp runs before each test: it installs those files and a listener for EventLogger, then looks
 * up the two shop items that the tests use.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceShop;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopLog;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.listener.EmptyModelListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the alliance shop rests on: procured counts, what is on sale, the honor spent, the log kept three days. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
    /**
     * In these tests, shields has an honor cost and must be procured before it is on sale, while
     * food has no honor cost.
     */
    private AllianceShopItem shields;
    private AllianceShopItem food;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the AllianceShopItem.getById calls below.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        EventLogger.setListener(new EmptyModelListener());
        shields = AllianceShopItem.getById(14501);
        food = AllianceShopItem.getById(14502);
    }

    @Test
    public void procuredItemsAreCountedAndCannotGoBelowZero() {
        AllianceShop shop = new AllianceShop();
        shop.addProcured(shields, 2);
        MemberRulesTest.refused(ErrorCode.ALLI_NOT_ENOUGH_PROCURED_ITEM, () -> shop.addProcured(shields, -3));
        assertEquals(2, shop.getProcuredCount(shields));
        shop.addProcured(shields, -2);
        assertEquals(0, shop.getProcuredCount(shields));
        // an item without honor cost is on sale without limit, never counted
        shop.addProcured(food, -1);
        assertEquals(0, shop.getProcuredCount(food));
    }

    @Test
    public void onSaleAreItemsWithoutHonorCostAndThoseProcured() throws Exception {
        Alliance alliance = MemberRulesTest.alliance();
        assertFalse(AllianceShopItem.listAvailable(alliance).contains(shields));
        assertTrue(AllianceShopItem.listAvailable(alliance).contains(food));
        alliance.getShop().addProcured(shields, shields.getItemCount());
        assertTrue(AllianceShopItem.listAvailable(alliance).contains(shields));
    }

    @Test
    public void procuringSpendsTheHonorOfTheWholeCountOrNothing() throws Exception {
        Alliance alliance = JsonSerializer.fromJson("{\"_id\":7,\"act\":true,\"mst\":1,\"name\":\"Stone Guard\",\"as\":\"STG\",\"memb\":{},\"appl\":{},"
                + "\"cst\":{\"date\":0,\"atte\":0},\"hon\":700}", Alliance.class);
        alliance.spendHonorPoint(shields.getTotalHonorCost());
        assertEquals(200, alliance.getHonorPoint());
        MemberRulesTest.refused(ErrorCode.ALLI_NOT_ENOUGH_HONOR_POINT, () -> alliance.spendHonorPoint(shields.getTotalHonorCost()));
        assertEquals(200, alliance.getHonorPoint());
    }

    @Test
    public void theLogKeepsTheNewestFirstForThreeDays() throws Exception {
        AllianceShop shop = new AllianceShop();
        shop.addLog(log(1000));
        shop.addLog(log(300000));
        shop.addLog(log(50000));
        assertEquals(3, shop.getLogs(50000).size());
        java.util.ArrayList<AllianceShopLog> logs = shop.getLogs(300000);
        assertEquals(2, logs.size());
        assertEquals(300000, logs.get(0).getTime());
        assertEquals(50000, logs.get(1).getTime());
    }

    /**
     * Only the time t varies between entries. u, i and p stay fixed, and i matches the shields id.
     */
    private static AllianceShopLog log(int time) throws Exception {
        return JsonSerializer.fromJson("{\"u\":1,\"i\":14501,\"t\":" + time + ",\"p\":0}", AllianceShopLog.class);
    }
}
