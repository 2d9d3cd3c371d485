/*
 * Commands carried by tutorial action steps; RecommendMissionSequence uses MARK_RECOMMEND to mark
 * its mission recommended.
 */
package com.belrivio.badger.tutorial;

public enum TutorialCommand {

    CHECK_SKIP_FTE,
    ADD_TROOP,
    NOTIFY,
    SET_TUTORIAL_STATUS,
    ADD_BATTLE_LOG,
    OPEN_BATTLE_LOG,
    SET_CHECK_TRUE,
    ADD_WORLD_FINGER,
    MARK_FUNNEL,
    SET_WORLD_STATUS,
    SAVE,
    MARK_RECOMMEND;

}
