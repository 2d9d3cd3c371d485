/*
 * Ordered tutorial progress points. Saved steps are compared by ordinal, as in CityStartAction's
 * check against ENTER_LOBBY_TUTORIAL, so reordering or inserting constants shifts those
 * comparisons and the meaning of saved values.
 */
package com.belrivio.badger.tutorial;

public enum TutorialStage {
    NONE,
    LAUNCH,
    EXTERNAL_DOWNLOAD,
    CREATE_ACCOUNT,

    ENTER_LOBBY_TUTORIAL,
    ENTER_LOBBY_TUTORIAL_SKIP,

    HOUSE_CONSTRUCT_START,
    HOUSE_CONSTRUCT_FINISH,
    QUEST_REWARD,

    FARM_CONSTRUCT_START,
    FARM_CONSTRUCT_FINISH,

    FORTRESS_CONSTRUCT_START_1,
    FORTRESS_CONSTRUCT_FINISH_1,

    FORTRESS_CONSTRUCT_START_2,
    FORTRESS_CONSTRUCT_FINISH_2,

    TROOP_TRAIN_START,
    TRAIN_ACCELERATE,
    TROOP_TRAIN_FINISH,

    GET_HERO,
    IN_WORLD,
    FINISH
}
