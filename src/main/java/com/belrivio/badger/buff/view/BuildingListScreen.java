/*
 * Screen listing the buildings that can be placed on one city field. open stores the field and the
 * player state and fills the list; onModelLoaded plugs a BuildingListAdapter into the list node.
 * viewLoaded keeps the list actor, so the guide can highlight an entry when given its Building.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;
import java.util.Locale;

public class BuildingListScreen extends ViewController implements GuideTargetFinder {

  PlayerState city;
  CityField building;

  /**
   * Filled once in open; the adapter reads it by position.
   */
  ArrayList<Building> buildings;

  /**
   * Locale.ROOT keeps the id in plain digits whatever the device locale, so id 12 gives
   * building#12. Cell names and findTarget rely on this same format.
   */
  public static String actorNameOf(Building item) {
    return String.format(Locale.ROOT, "building#%d", item.getId());
  }

  @Override
  public void init(ViewKey key) {
    // Always throws, because the screen needs a field; it is set up only through open.
    throw new PlainException();
  }

  public void open(ViewKey key, CityField building) {
    super.init(key);
    this.building = building;
    city = GameContext.getSession().getPlayer();
    fillBuildings(building);
  }

  private void fillBuildings(CityField building) {
    buildings = new ArrayList<>();

    // A resource field offers one building for each CityBuildingType that has a resource, in enum
    // order. Any other field offers only a building of its own type.
    if (building.isResourceField()) {
      for (CityBuildingType t : CityBuildingType.values()) {
        if (t.hasResource()) {
          buildings.add(Building.fromType(t));
        }
      }
    } else {
      buildings.add(Building.fromType(building.getBuildingType()));
    }
  }

  @Override
  protected void onModelLoaded(ViewSpec spec) {
    super.onModelLoaded(spec);
    DelegateNode listView = spec.findNodeOfType("buildingListView", DelegateNode.class);
    listView.delegate = new BuildingListAdapter(this);
  }

  /**
   * Set in viewLoaded. findTarget relies on it, so it is meant to run only after the view has
   * loaded.
   */
  private VirtualList listView;

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    listView = (VirtualList) getView().findActor("buildingListView");
    GuideManager.getInstance().onTrigger(new GuideEvent(this));
  }

  @Override
  public GuideHighlight findTarget(Object key) {
    // A Building key maps to the cell named by actorNameOf; any other key gives null.
    if (key instanceof Building) {
      Building target = (Building) key;
      Actor res = listView.findActor(actorNameOf(target));
      return GuideHighlighter.createHighlight(listView, res);
    } else {
      return null;
    }
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "building.list.title");
  }
}
