/*
 * Ranks merchant deals from NORMAL (1) to PREMIUM (4) and maps each rank to its visual assets and
 * localized label. fromValue turns the stored int into a rank, as MerchantDeal.getRank does, and
 * gives null for values no rank has.
 */
package com.belrivio.badger.common.model.merchant;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;

public enum MerchantDealRank {

    NORMAL(1),
    GOOD(2),
    BETTER(3),
    PREMIUM(4);

    /**
     * Equals PREMIUM's value; the field is not final.
     */
    public static int MAX_RANK = 4;
    private int value;

    MerchantDealRank(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MerchantDealRank fromValue(int value) {
        for (MerchantDealRank rank : MerchantDealRank.values()) {
            if (rank.getValue() == value) {
                return rank;
            }
        }
        return null;
    }

    public boolean isHighTier() {
        return (this == BETTER) || (this == PREMIUM);
    }

    /**
     * Only BETTER and PREMIUM, the high tiers, have an animation; NORMAL and GOOD throw. The path
     * is a format pattern taking a two-digit frame number.
     */
    public String getAnimationPath() {
        switch (this) {
            case BETTER:
                return "images_ext/ani/good/light/light_00%02d.png";
            case PREMIUM:
                return "images_ext/ani/premium/light/light_00%02d.png";
        }

        throw new UncheckedException("this rank has no animation");
    }

    /**
     * Same split as getAnimationPath: NORMAL and GOOD throw.
     */
    public String getParticlePath() {
        switch (this) {
            case BETTER:
                return "images_ext/particles/shop/good.p";
            case PREMIUM:
                return "images_ext/particles/shop/premium.p";
        }

        throw new UncheckedException("this rank has no particle");
    }

    /**
     * NORMAL has no label; other ranks translate a key such as MerchantDealRank.GOOD.name in the
     * enum group.
     */
    public String getLabel() {
        if(this==NORMAL){
            return "";
        }
        return Localizer.translate("enum","MerchantDealRank."+toString()+".name");
    }

    /**
     * Every rank has a frame; NORMAL falls to the default case.
     */
    public String getFramePath() {
        switch (this) {
            case BETTER:
                return "images_ext/frame/frame_zzu_003.png";
            case PREMIUM:
                return "images_ext/frame/frame_zzu_004.png";
            case GOOD:
                return "images_ext/frame/frame_zzu_002.png";
            default:
                return "images_ext/frame/frame_zzu_001.png";
        }
    }
}
