/*
 * Starts moving the player's city to the coordinates held by a teleport dialog. It packs the
 * coordinates into a city id, looks up the map sector and throws WORLD_MOVE_FAILED for a crowded
 * sector unless the player's alliance holds that sector's upgrade item. It then builds a
 * MoveCityRequest. The request runs at once if ItemValidator.canUseOn allows the sector; otherwise
 * it waits as the confirm action of a warning dialog. MoveCityResultCallback later rebuilds the
 * dialogController kept here.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.tiledialog.TeleportDialog;

final class MoveCityAction implements Runnable {
    final TeleportDialog moveRequest;
    /**
     * Shows the warning dialog and is rebuilt by MoveCityResultCallback once the move succeeds.
     */
    final ViewController dialogController;

    MoveCityAction(TeleportDialog moveRequest, ViewController dialogController) {
        this.moveRequest = moveRequest;
        this.dialogController = dialogController;
    }

    @Override
    public void run() {
        // The region lookup below reads the coordinates back from the packed id, so the id sent to
        // the server and the sector checked come from the same value.
        int cityId = Tile.packCoords(moveRequest.getXValue(), moveRequest.getYValue());
        MapSector mapSector = GameContext.getWorld()
                .getMap().getRegion(Tile.unpackX(cityId), Tile.unpackY(cityId));
        // A count of 5 or less skips the alliance check altogether.
        if (mapSector.getCount() > 5) {
            // Such sectors are only allowed when the player's alliance owns them
            if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
                if (!GameContext.getSession().getPlayer().getAlliance().getAlliance().hasUpgradeItem(mapSector.getId()))
                    throw ErrorCode.WORLD_MOVE_FAILED.toException();
            } else {
                // A player without an alliance can never move into such a sector.
                throw ErrorCode.WORLD_MOVE_FAILED.toException();
            }
        }

        // One request object serves both branches, so confirming the dialog issues exactly the
        // same move as the direct path.
        Runnable r = new MoveCityRequest(this, cityId);
        if (!ItemValidator
                .canUseOn(GameContext.getSession().getPlayer(), mapSector)) {
            Dialog d = new DialogBuilder()
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("ui",
                            "dialog.warning", new Object[0]))
                    .setMessage(Localizer.translate("ui",
                            "moveCity.warning.protection", new Object[0]))
                    .setConfirmAction(r).build();
            // Nothing is sent here. The move happens only if the dialog's confirm action is taken.
            dialogController.stage.show(d);
        } else {
            r.run();
        }
    }
}
