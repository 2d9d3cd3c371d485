/*
 * Feeds the troop selection list with one cell per TroopEntry in the screen's troops list. Each
 * cell is loaded from the troop group cell layout and filled with the resolved troop name, a
 * scaled type icon, a hero portrait and a count slider. The slider writes back through
 * SliderListener into the same TroopEntry objects the screen reads, so the totals follow every
 * change.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.march.unit.TroopEntry;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.SliderWidget;

class TroopListAdapter extends ListAdapter<TroopEntry> {

   final TroopSelectScreen screen;

   TroopListAdapter(TroopSelectScreen a) {
      super();
      this.screen = a;
   }

   @Override
   public int getCount() {
      return screen.troops.size();
   }

   /**
    * The icon is drawn at scale 0.6, and its offsets are divided by that scale: x 157 becomes
    * about 261.7 and y 6 becomes 10.
    */
   private final static float xIconScale = 0.6f;
   private final static float yIconScale = 0.6f;

   @Override
   public ViewSpec createCell(int index, TroopEntry data) {
      return UiLoader.loadUiViewFor(new ViewKey("troop/troopGroupListCell"));
   }

   @Override
   public TroopEntry getItem(int index) {
      return screen.troops.get(index);
   }

   @Override
   public float getDefaultHeight() {
      return 7.0f;
   }

   @Override
   public void bindCell(ViewSpec view, int index, final TroopEntry entry) {
      Troop type = screen.march.getArmy().resolveBuilding(entry.source
         .getData()
         .getType());

      view.findTextNode("name").setText(type.getName());
      addTypeIcon(view, type);
      addTroopDetail(view, entry);
      addSlider(view, entry);

      view.x = 7.0f;
   }

   public void addTroopDetail(ViewSpec view, final TroopEntry entry) {
      HeroPortraitView heroPortraitView = new HeroPortraitView();
      heroPortraitView.setHeroStateLocked(entry.source, PortraitState.NONE, true, null);
      view.addChild(heroPortraitView.build());
   }

   public void addTypeIcon(ViewSpec view, Troop type) {
      ArmyUnitImageView icon = new ArmyUnitImageView();
      icon.setUnit(new TroopUnitData(type), true);
      icon.getSpec().x = 157.0f / xIconScale;
      icon.getSpec().y = 6.0f / yIconScale;
      icon.getSpec().scale = 0.6f;

      view.addChild(icon.build());
   }

   private void addSlider(ViewSpec view, final TroopEntry entry) {
      Troop type = screen.march.getArmy().resolveBuilding(entry.source.getData().getType());
      TroopUnitData unit = new TroopUnitData(type);

      // minimumCount is the slider's upper bound: the smaller of the count available for this
      // troop type and the hero's battalion size. For example, 300 available and a battalion of
      // 200 give a range of 0 to 200.
      int minimumCount = Math.min(unit.getAvailableCount(screen.march),
         screen.march.getMarches().getBattalionSize(entry.source));

      SliderWidget slider = new SliderWidget();
      slider.configure(0, minimumCount, entry.count, new SliderListener(this, entry));
      slider.getSpec().width = 480.0f;
      slider.getSpec().x = 150f;
      slider.getSpec().y = 94f;

      view.addChild(slider.build());
   }
}
