/*
 * Mission kinds, where NONE stands for no mission.
 */
package com.belrivio.badger.common.model;

public enum MissionType {
    NONE,
    LINK_ACCOUNT,
    APPLY_ALLIANCE,
    CHANGE_NAME
}
