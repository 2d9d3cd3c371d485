/*
 * Holds a notification's id, title key, message key and message arguments, read under short
 * serialized names.
 */
package com.belrivio.badger.common.model.u;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class NotificationData {
  @SerializedName(value = "u")
  private int id;

  @SerializedName(value = "t_k")
  private String titleKey;

  @SerializedName(value = "m_k")
  private String messageKey;
  
  @SerializedName(value = "m_a")
  @ListItem(value = String.class)
  private ArrayList<String> messageArgs;
  
  public int getId() {
    return id;
  }
  
  public String getTitleKey() {
    return titleKey;
  }
  
  public String getMessageKey() {
    return messageKey;
  }
  
  /**
   * A missing list is replaced by an empty one, so this never returns null; each call builds a new
   * array.
   */
  public String[] getMessageArgs() {
    if (messageArgs == null) {
      messageArgs = new ArrayList<String>();
    }
    
    return messageArgs.toArray(new String[messageArgs.size()]);
  }
}
