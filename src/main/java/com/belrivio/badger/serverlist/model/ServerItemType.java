/*
 * Kinds of server-list row: one plain server kind and four section headers, each with a localized
 * display name.
 */
package com.belrivio.badger.serverlist.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum ServerItemType {
  SERVER, SECTION_CURRENT, SECTION_HAVE_ACCOUNT, SECTION_NO_ACCOUNT, SECTION_CANNOT_CREATE_ACCOUNT;

  public String getDisplayName() {
    return Localizer.translate("enum", String.format("ServerListItemType.%s.name", toString()));
  }
}
