/*
 * Turns a click on a server cell into a LIST_ITEM_SELECTED event. The event carries the row's
 * ServerInfo and is dispatched through the adapter's event context.
 */
package com.belrivio.badger.serverlist.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.serverlist.model.ServerListItem;

class ServerSelectListener extends ClickDetectListener {
  final ServerListAdapter adapter;
  final ServerListItem server;

  ServerSelectListener(ServerListAdapter adapter, ServerListItem server) {
    this.adapter = adapter;
    this.server = server;
  }

  @Override
  public void onClick(InputEvent inputEvent, float x, float y) {
    super.onClick(inputEvent, x, y);
    // The payload is the ServerInfo, not the list item, so the receiver never sees the prosperity
    // value or the row kind.
    PooledUiEvent.dispatch(adapter.context, UiEventType.LIST_ITEM_SELECTED, 0, server.getServerInfo());
  }

}
