/*
 * Shows the employ animation when a free ticket exists and free house space covers the mercenary
 * building's yield. For example, space 100 and troops 80 pass with yield 20 but fail with yield
 * 21.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.model.CityBuildingType;

public class MercenaryCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/employ/employ_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getMercenaries().hasFreeTicket()
                && this.context.getArmy().getTotalHouseSpace() - this.context.getArmy().getTroopCount(true, true)
                >= this.context.getCity().getBuildingYield(CityBuildingType.MERCENARY);
    }
}
