/*
 * Serializable container for a set of march events and an integer-to-integer map, both starting
 * empty rather than null.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.HashSet;

public class MarchState
{
   @ListItem(MarchEvent.class) @SerializedName("m") public HashSet<MarchEvent> events = new HashSet<>();
   @Dictionary({Integer.class, Integer.class}) @SerializedName("v") public HashMap<Integer, Integer> valueMap = new HashMap<>();
}
