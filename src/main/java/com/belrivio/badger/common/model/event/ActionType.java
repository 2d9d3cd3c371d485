/*
 * Gives each game action a stable integer code. Constructors run in declaration order during enum
 * initialization and share ActionTypeCounter.nextCode. A constant with an explicit code restarts
 * numbering there, and each following constant without a code takes the next number. The codes
 * therefore form ascending groups by hundreds, with gaps between the groups.
 */
package com.belrivio.badger.common.model.event;

import com.belrivio.badger.common.UncheckedException;

/**
 * The counter lives in a separate class because an enum constructor cannot read the enum's own
 * non-constant static fields.
 */
public enum ActionType {

    UNSPECIFIED(0),

    ADMIN(1),
    
    CONSTRUCTION_START(100),
    CONSTRUCTION_INSTANT,
    CONSTRUCTION_SHORTEN,
    CONSTRUCTION_CANCEL,
    CONSTRUCTION_FINISH,

    STUDY_START(200),
    STUDY_INSTANT,
    STUDY_SHORTEN,
    STUDY_CANCEL,
    STUDY_FINISH,

    TRAIN_START(300),
    TRAIN_INSTANT,
    TRAIN_SHORTEN,
    TRAIN_CANCEL,
    TRAIN_FINISH,
    TROOP_DISMISS(350),

    MANUFACTURE_START(400),
    MANUFACTURE_INSTANT,
    MANUFACTURE_SHORTEN,
    MANUFACTURE_CANCEL,
    MANUFACTURE_FINISH,

    CRAFT_START(500),
    CRAFT_INSTANT,
    CRAFT_SHORTEN,
    CRAFT_CANCEL,
    CRAFT_FINISH,

    MERCHANT_RESET(600),
    MERCHANT_PURCHASE,

    MERCENARY_GET(700),
    MERCENARY_PURCHASE,

    HERO_UPGRADE(800),

    GACHA_BULK(900),
    ITEM(1000),
    ALLIANCE_ITEM(1100),
    ALLIANCE_TROOP_SUPPORT,

    MARCH_BEGIN(1200),

    /**
     * Continues from MARCH_BEGIN, so MARCH_FINISH is 1201 and MARCH_SUPPLEMENT 1202, just below
     * BATTLE_ATTACK's 1210.
     */
    MARCH_FINISH,
    MARCH_SUPPLEMENT,

    BATTLE_ATTACK(1210),
    BATTLE_DEFEND,

    BANK_DEPOSIT(1300),

    DEFENSE_WALL_REPAIR(1400),

    TELEPORT_INITIAL(1500),
    TELEPORT_RELOCATE,
    TELEPORT_USE_ITEM,
    TELEPORT_REGION_LOST,
    TELEPORT_LEAVE_ALLIANCE,
    TELEPORT_DELETE_ALLIANCE,
    TELEPORT_CITY_ATTACKED,

    ;

    private int code;

    ActionType() {
        // Takes the running counter and advances it, so CONSTRUCTION_START(100) is followed by
        // CONSTRUCTION_INSTANT 101, through CONSTRUCTION_FINISH 104.
        this.code = ActionTypeCounter.nextCode++;
    }

    ActionType(int code) {
        // Rejects an explicit code lower than the counter, so codes stay strictly ascending and
        // unique; an explicit code below a preceding constant's code fails class initialization.
        if (code < ActionTypeCounter.nextCode) {
            throw new UncheckedException();
        }
        this.code = code;
        ActionTypeCounter.nextCode = code + 1;
    }

    public int getCode() {
        return code;
    }
}
