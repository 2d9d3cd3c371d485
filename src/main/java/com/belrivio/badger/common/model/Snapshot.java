/*
 * Serialized bundle of a player's state, their alliance and carnival events under short keys. The
 * ListItem annotation names the element type for the event list.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class Snapshot {

  @SerializedName(value = "u")
  public PlayerState state;

  @SerializedName(value = "a")
  public Alliance info;

  @ListItem(value = CarnivalEvent.class)
  @SerializedName(value = "c")
  public ArrayList<CarnivalEvent> entries;
}
