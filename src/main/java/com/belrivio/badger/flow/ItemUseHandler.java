/*
 * Routes a used item to its side effect by testing its effect in a fixed order, and gates cash
 * spending behind an optional confirmation dialog. Every dialog or popup is shown on the stage of
 * the passed view controller, and follow-up work runs later through a confirm action or a spinner
 * callback.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tiledialog.TeleportDialog;

/**
 * Handles item-use side effects: box opening, teleport point selection and
 * the crystal-overflow warning.
 */
public class ItemUseHandler {

    /**
     * Branches are tested in order, so a teleport item never reaches the crystal overflow check.
     */
    public static void handleItemUse(ViewController dialog, Item item) {
        if (item.getEffect() == ItemEffect.OPEN_BOX) {
            // The same view controller is passed twice, serving as spinner owner and as the stage
            // for the reward popup.
            GameContext.getSession().getPlayerActions().applyItem(item,
                    new RewardAcquiredCallback(dialog, dialog));
        } else if (item.isTeleport()) {
            // Random teleports fall through with nothing done in this method.
            if (item.getEffect() != ItemEffect.TELEPORT_RANDOM) {
                TeleportDialog teleport = new TeleportDialog();
                teleport.show(new ViewKey("main/tile/worldMapPointDialog"), new MoveCityAction(teleport, dialog), null);
                dialog.stage.show(PopupController.create(teleport, PopupSize.SMALL));
            }
        } else if (item.getEffect() == ItemEffect.ADD_CRYSTAL
                && GameContext.getSession().getPlayer().getInventory().wouldOverflowCrystal(item.getEffectValue())) {
            // ItemRemoveTask is only the confirm action, so it runs after the player confirms the
            // overflow warning.
            DialogBuilder db = new DialogBuilder()
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("ui", "dialog.warning"))
                    .setMessage(Localizer.translate("ui", "item.warning.crystal.overflow"))
                    .setConfirmAction(new ItemRemoveTask(item));
            dialog.stage.show(db.build());
        } else {
            // Reached for every other effect, including ADD_CRYSTAL that would not overflow;
            // ItemChanged is dispatched once sellItem returns.
            GameContext.getSession().getPlayerActions().sellItem(item);
            GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        }
    }

    /**
     * Asks for confirmation before spending cash when the
     * {@link AlarmType#CashConfirmation} alarm is enabled; otherwise runs the
     * action directly.
     */
    public static void confirmCashThenRun(final ViewController dialog,
                                          final int amount, Runnable action) {
        // The && short-circuits: for an amount of 0 or less the alarm preference is never read and
        // the action runs at once.
        if (amount > 0 && GameContext.getSession().getPlayer().getPreferences()
                .isConfigEnabled(AlarmType.CashConfirmation)) {
            Dialog d = new DialogBuilder()
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("ui", "cash.confirm.title"))
                    .setMessage(Localizer.translate("ui", "cash.confirm.message", amount))
                    .setConfirmAction(action)
                    .build();
            dialog.stage.show(d);
        } else {
            // Runs synchronously here, whereas the confirmed path runs the action only from the
            // dialog's confirm.
            action.run();
        }
    }
}
