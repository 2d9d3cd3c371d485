/*
 * Login platforms whose ids are their declaration order; fromId throws on an id outside that
 * range.
 */
package com.belrivio.badger.common.model.player;

public enum LoginPlatform {
    UNKNOWN, NONE, OTHER, GOOGLE, FACEBOOK, TWITTER;

    public static LoginPlatform fromId(int id)
    {
        return values()[id];
    }

    public int getId()
    {
        return ordinal();
    }
}
