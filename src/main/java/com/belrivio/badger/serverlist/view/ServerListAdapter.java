/*
 * Feeds server-list rows to a list widget. Each row is either a section header or a server, and
 * each kind gets its own cell layout. bindCell fills a cell's text, colours, status icon and click
 * listener from the item. onCellAttached then starts a blinking animation on cells for new
 * servers. getItemType is the one place that maps items to the cell-type numbers 0 and 1, and
 * createCell, bindCell and onCellAttached all branch on those numbers.
 */
package com.belrivio.badger.serverlist.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.serverlist.model.ServerItemType;
import com.belrivio.badger.serverlist.model.ServerListItem;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class ServerListAdapter extends ListAdapter<ServerListItem> {
  private ArrayList<ServerListItem> servers;
  /**
   * A server whose otherCount is at or above this value is marked as new.
   */
  private int newServerThreshold;
  /**
   * Package-visible so that ServerSelectListener can dispatch its selection event through it.
   */
  PooledEventHandler context;

  public ServerListAdapter(ArrayList<ServerListItem> servers, int newServerThreshold, PooledEventHandler context) {
    this.servers = servers;
    this.newServerThreshold = newServerThreshold;
    this.context = context;
  }

  @Override
  public int getCount() {
    return servers.size();
  }

  @Override
  public int getItemType(int position, ServerListItem item) {
    // 0 means a section cell and 1 means a server cell; getTypeCount must stay at 2 to match.
    return item.isSection() ? 0 : 1;
  }

  @Override
  public int getTypeCount() {
    return 2;
  }

  @Override
  public ViewSpec createCell(int itemType, ServerListItem item) {
    if (itemType == 0) {
      return UiLoader.loadUiView("server/serverListViewItemSection.json");
    } else {
      return UiLoader.loadUiView("server/serverListViewItem.json");
    }
  }

  @Override
  public void bindCell(ViewSpec view, int position, ServerListItem item) {
    int itemType = getItemType(position, item);
    if (itemType == 0) {
      LabelSpec headerLabel = view.findTextNode("header");
      // Only the "cannot create account" header is drawn in red; other headers keep the colour set
      // by the layout.
      if (item.getType() == ServerItemType.SECTION_CANNOT_CREATE_ACCOUNT) {
        headerLabel.color = "ff0000";
      }
      headerLabel.text = item.getType().getDisplayName();

    } else {
      ImageNode serverIcon = view.findImageNode("serverIcon");
      LabelSpec serverName = view.findTextNode("serverName");
      LabelSpec prosperityLabel = view.findTextNode("prosperity");
      // The checks run in order, so only the first match applies: new, then large, then huge, then
      // the default. For example, with a threshold of 5, a server with otherCount 7 that is also
      // large gets only the new-server icon and keeps the layout's text colours.
      if (item.getServerInfo().otherCount >= newServerThreshold) {
        serverIcon.visible = true;
        serverIcon.file = "images_ext/icon/mark_new_server.png";
        // This indicator is the actor that onCellAttached later makes blink.
        ImageNode indicator = view.findImageNode("newServerIcon");
        indicator.visible = true;
      } else if (item.getServerInfo().isLargeServer()) {
        serverIcon.visible = true;
        serverIcon.file = "images_ext/icon/mark_busy_server.png";
        prosperityLabel.color = "ffff00";
        serverName.color = "ffff00";

      } else if (item.getServerInfo().isHugeServer()) {
        serverIcon.visible = true;
        serverIcon.file = "images_ext/icon/mark_full_server.png";
        prosperityLabel.color = "ff0000";
        serverName.color = "ff0000";

      } else {
        // Servers that are neither new, large nor huge get no icon, only green text.
        prosperityLabel.color = "17d957";
        serverName.color = "17d957";
      }

      serverName.text = Localizer.translate("server", item.getServerInfo().title);
      if (item.getProsperity() > 0) {
        prosperityLabel.text = String.valueOf(item.getProsperity());
      } else {
        prosperityLabel.text = "-";
      }

      // Each bind puts in a fresh listener, so a reused cell reports the item it shows now, not
      // the one it showed before.
      view.findEntityNode("confirm").eventListener = new ServerSelectListener(this, item);
    }
  }

  @Override
  public void onCellAttached(View view2, int position, ServerListItem item) {
    super.onCellAttached(view2, position, item);
    int itemType = getItemType(position, item);
    // This repeats the new-server test from bindCell, so the blinking only runs on cells whose
    // indicator was made visible.
    if (itemType != 0 && item.getServerInfo().otherCount >= newServerThreshold) {
      view2.findActor("newServerIcon").addAction(Actions.forever(Actions.sequence(
              Actions.fadeOut(1, Interpolation.sine),
              Actions.fadeIn(1, Interpolation.sine)
      )));
    }
  }

  @Override
  public ServerListItem getItem(int position) {
    return servers.get(position);
  }

  @Override
  public UiNode getSeparator() {
    // Returning null here gives the list no separator between rows.
    return null;
  }

  @Override
  public float getDefaultHeight() {
    return 10f;
  }

}
