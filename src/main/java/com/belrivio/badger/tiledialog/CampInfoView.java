/*
 * Tile dialog for a barbarian camp: when the view model loads it fills the description, picks a
 * camp picture by level and sets the region name; when the view itself loads it wires the help
 * button and adds a BarbarianDialog built from the camp record. viewLoaded lays that dialog out
 * against the itemContainer node cached during onModelLoaded, so model loading must come first.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.map.tile.BarbarianDialog;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileDefinition;

public class CampInfoView extends BaseTileDialog {
   TipView campView;
   private GroupNode itemContainer;

   @Override
   protected void onModelLoaded(ViewSpec specification) {
      super.onModelLoaded(specification);
      specification.findTextNode("message").text = this.tile.getDescription();
      this.initView();
      this.updateRegionName();
   }

   private void initView() {
      GroupNode imageGroup = this.getViewModel().findGroupNode("imageContainer");
      String imageBg = "images_ext/etc/";
      // Levels below 6 use picture 1, levels 6 to 9 picture 2, and 10 or more picture 3; level 7
      // gives barbarian_camp_2.png.
      if(this.tile.getRecord().getLevel() < 6) {
         imageBg = imageBg + "barbarian_camp_1.png";
      } else if(this.tile.getRecord().getLevel() < 10) {
         imageBg = imageBg + "barbarian_camp_2.png";
      } else {
         imageBg = imageBg + "barbarian_camp_3.png";
      }

      TextureRegion region = TextureCache.getTextureRegion(imageBg);
      // Scale the image down so it fits inside the container.
      float scale = Math.max((float)region.getRegionWidth() / imageGroup.width, (float)region.getRegionHeight() / imageGroup.height);
      ImageNode image = new ImageNode();
      image.file = imageBg;
      // Dividing both sides by the larger ratio keeps the aspect ratio: a 400x200 region in a
      // 200x200 container gives scale 2 and a 200x100 image.
      image.width = (float)region.getRegionWidth() / scale;
      image.height = (float)region.getRegionHeight() / scale;
      imageGroup.addChild(image);
   }

   private void updateRegionName() {
      int playerRegion = GameContext.getWorld().getMap().getRegionIndex(this.tile.getX(), this.tile.getY());
      // Region index 3 looks up the key region3.name in the region table.
      this.getViewModel().findTextNode("regionName").text = Localizer.translate("region", "region" + playerRegion + ".name", new Object[0]);
      this.itemContainer = this.getViewModel().findGroupNode("itemContainer");
   }

   @Override
   public void viewLoaded() {
      super.viewLoaded();
      Actor helpButton = this.getView().findActor("acquiredItemHelp");
      helpButton.addListener(new HelpToggleListener(this, helpButton));
      BarbarianDialog dialog = new BarbarianDialog();
      dialog.setup(this.tile.getRecord().getCamp(), this.getView());
      dialog.build();
      // The layout comes from the model node of that name, while the actor with the same name
      // receives the dialog.
      dialog.applyLayout(this.itemContainer);
      ((Group)this.getView().findActor("itemContainer")).addActor(dialog);
   }
}
