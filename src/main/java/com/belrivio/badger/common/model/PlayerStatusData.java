/*
 * Carries a player status reply deserialized from short keys: a success flag, player id, cash,
 * victory points and status, plus an item map whose integer key and value types the @Dictionary
 * annotation declares.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class PlayerStatusData {

    @SerializedName("succ")
    public boolean success;
    @SerializedName("pid")
    public int playerId;
    @SerializedName("cash")
    public int cash;
    @SerializedName("vp")
    public int victoryPoints;
    @Dictionary(value = {Integer.class, Integer.class})
    @SerializedName("item")
    public HashMap<Integer, Integer> items;
    @SerializedName("st")
    public int status;
}
