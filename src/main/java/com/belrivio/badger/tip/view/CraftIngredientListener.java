/*
 * Craft button handler for an ingredient tip. When the forge field is unlocked for the current
 * player, it builds a CraftIngredientController for the tip's ingredient and shows it. Otherwise
 * it shows a lock dialog naming the forge and the level that field requires.
 */
package com.belrivio.badger.tip.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.craft.view.CraftIngredientController;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewKey;

class CraftIngredientListener extends ClickDetectListener {
    final TipView tip;

    CraftIngredientListener(TipView tipView) {
        this.tip = tipView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        CityField field = CityField.findByBuildingType(CityBuildingType.FORGE);
        if (field.isUnlockedFor(GameContext.getSession().getPlayer())) {
            CraftIngredientController controller = new CraftIngredientController();
            controller.setup(new ViewKey("craft/craftIngredientViewController"), tip.ingredient);
            // Pushes onto the top controller's transition handler when it has one; otherwise shows
            // the controller wrapped as a full screen.
            if (tip.getBadgerStage().peekController().getTransitionHandler() != null) {
                tip.getBadgerStage().peekController().getTransitionHandler().push(controller);
            } else {
                tip.getBadgerStage().show(FullScreenController.forScreen(controller));
            }

        } else {
            // The message takes two arguments: the building's localized name and the field's
            // level.
            tip.getBadgerStage().showDialog(
                    Localizer.translate("ui", "city.field.lock.alert.title"),
                    Localizer.translate("ui", "city.field.building.lock.alert.message", CityBuildingType.FORGE.getLocalizedName(),
                            field.getLevel()));
        }

    }
}
