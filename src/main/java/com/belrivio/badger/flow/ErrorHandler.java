/*
 * Turns failures into modal dialogs shown through the dialog manager of one shared Game. setGame
 * must store that Game before any other method runs, because every dialog path dereferences it.
 * handleException covers local exceptions. handleServerError maps each server error code to one
 * response: a restart-style error dialog, a ban dialog that exits, a plain warning, or a dialog
 * whose confirm action opens the currency shop or runs a background refresh. The connection
 * helpers are public so network code can report a failed or lost connection without an exception
 * object.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.Game;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.dialog.ErrorDialog;
import com.belrivio.badger.bridge.Services;

public class ErrorHandler {
    /**
     * Shared by every static method and null until setGame runs, so a dialog request made earlier
     * throws NullPointerException.
     */
    static Game game;

    public static void setGame(Game game) {
        ErrorHandler.game = game;
    }

    /**
     * Logs through the service logger and to standard error, then shows the generic error dialog;
     * the exception's own message is never displayed.
     */
    public static void handleException(Exception e) {
        Services.logger.logError(e);
        e.printStackTrace();

        showGeneralError();
    }

    public static void handleServerError(GameException exception) {
        // Declared once above the switch because Java case labels share one scope; the two cases
        // that build a custom dialog both assign it.
        Dialog dialog;

        switch (exception.getErrorCode()) {
            case SERVER_GENERAL:
                showGeneralError();
                break;

            // A ban gets ExitAppTask instead of the GameFlowRestartTask used by the other error
            // dialogs.
            case USER_BANNED:
                showBanned(exception);
                break;

            case USER_INVALID_SERVER:
                showErrorMessage(exception);
                break;

            // Every code in this group falls through to one non-fatal warning: a confirm-view
            // dialog with the localized warning title, the server's description and no confirm
            // action. Unlike the default branch, these codes are not logged.
            case USER_NOT_EXIST:
            case USER_NAME_DUPLICATED:
            case USER_INVALID_NAME:
            case USER_INVALID_NAME_LENGTH:
            case USER_INVALID_COMMENT:
            case USER_INVALID_COMMENT_LENGTH:
            case USER_RESERVED_NAME:
            case USER_CANNOT_CREATE_NEW_ACCOUNT:
            case BUILDING_ALREADY_ON_PROGRESS:
            case TROOP_ALREADY_ON_PROGRESS:
            case RESEARCH_ALREADY_ON_PROGRESS:
            case TRAP_ALREADY_ON_PROGRESS:
            case GENERAL_MESSAGE_LENGTH:
            case GENERAL_PREREQUISITE:
            case GENERAL_OVERFLOW_RESOURCE:
            case MARCH_ALREADY_ARRIVED:
            case MARCH_ALREADY_WITHDRAWING:
            case ALLI_NOT_EXIST:
            case ALLI_NAME_NULL:
            case ALLI_NAME_LENGTH:
            case ALLI_NAME_DUPLICATED:
            case ALLI_NAME_INVALID_CHAR:
            case ALLI_NAME_RESERVED_WORD:
            case ALLI_ALIAS_NULL:
            case ALLI_ALIAS_LENGTH:
            case ALLI_ALIAS_DUPLICATED:
            case ALLI_ALIAS_INVALID_CHAR:
            case ALLI_ALIAS_RESERVED_WORD:
            case ALLI_DESC_LENGTH:
            case ALLI_DESC_RESERVED_WORD:
            case ALLI_ALREADY_APPLIED:
            case ALLI_COMMANDER_FULL:
            case ALLI_NOT_ALLIANCE_MEMBER:
            case ALLI_PERMISSION:
            case ALLI_ALREADY_SUPPORTED:
            case ALLI_REINFORCEMENT_EXPIRED:
            case ALLI_HAS_APPLICANT:
            case ALLI_PUBLICNESS_CHANGED:
            case ALLI_REQUEST_COOLTIME:
            case ALLI_INVALID_RESOURCE_REQUEST:
            case ALLI_EXCEED_TRANSPORT_LIMIT:
            case ALLI_NOT_ENOUGH_RESOURCE:
            case REGION_NOT_CONQUERED:
            case REGION_TRIBUTE_NOT_EXIST:
            case BUILDING_NOT_ON_PROGRESS:
            case PRAY_ENERGY_EXCEED:
            case MARCH_ENERGY_EXCEED:
            case ALLI_NOT_ENOUGH_HONOR:
            case MAIL_UNAVAILABLE_SEND_MYSELF:
            case MARCH_CANNOT_USE_ITEM_ALREADY_APPLIED:
            case MARCH_CANNOT_USE_ITEM_DURATION:
            case MARCH_PROTECTED_REGION:
            case ITEM_ALREADY_IN_USE:
            case ITEM_INSUFF_FORTRESS_LEVEL:
            case ITEM_CANNOT_PROTECT:
            case GENERAL_INSUFFICIENT_ENERGY:
            case WORLD_INVALID_TILE:
            case WORLD_MOVE_FAILED:
            case VILLAGE_REGION_NOT_CONQUERED:
            case VILLAGE_ALREADY_UPGRADING:
            case VILLAGE_ALREADY_MAX_LEVEL:
            case CHAT_MUTE_USER:
            case CHAT_CANNOT_WHISPER_MYSELF:
            case REGION_CITY_LIMIT:
            case MAIL_ALREADY_RECEIVED_GIFT:
            case ITEM_NOT_ENOUGH_CASH:
            case TRANSACTION_INVALID_PRODUCT:
            case TRANSACTION_BUY_LIMIT:
            case TRANSACTION_NOT_SUBSCRIBED:
            case HERO_RESOURCE_ADVISOR:
            case GACHA_HERO_FULL:
            case GACHA_NOT_ENOUGH_CASH:
            case GACHA_NOT_ENOUGH_CRYSTAL:
            case ITEM_CRYSTAL_FULL:
            case REWARD_PERIODIC_INVALID_INDEX:
            case REWARD_PERIODIC_NOT_ACQUIRABLE:
                showDialog(Localizer.translate("ui", "dialog.warning"), exception.getDescription());
                break;

            // Uses DISMISS_VIEW and a localized insufficient-gold message instead of the server
            // description; confirming runs CurrencyShopOpener.
            case GENERAL_INSUFFICIENT_CASH:
                CurrencyShopOpener openCurrencyShop = new CurrencyShopOpener();

                dialog = new DialogBuilder().setView(Dialog.DISMISS_VIEW)
                        .setTitle(Localizer.translate("ui", "dialog.warning"))
                        .setMessage(Localizer.translate("ui", "dialog.insufficient.gold"))
                        .setConfirmAction(openCurrencyShop).build();
                game.getDialogManager().show(dialog);
                break;

            // Confirming runs BackgroundRefresh; the message text comes from the localizer, not
            // from the server.
            case TRANSACTION_ALREADY_PURCHASING:
                BackgroundRefresh backgroundRefresh = new BackgroundRefresh();

                dialog = new DialogBuilder().setView(Dialog.CONFIRM_VIEW)
                        .setTitle(Localizer.translate("ui", "dialog.warning"))
                        .setMessage(Localizer.translate("ui", "transaction.purchasing.already_queued"))
                        .setConfirmAction(backgroundRefresh).build();
                game.getDialogManager().show(dialog);
                break;

            // Only codes not named above reach this branch; they are logged and shown with the
            // server description and the restart task, like USER_INVALID_SERVER.
            default:
                Services.logger.logError(exception);
                exception.printStackTrace();
                showErrorMessage(exception);
                break;
        }
    }

    /**
     * The close control is hidden, so the dialog offers only its confirm action, which runs
     * ExitAppTask.
     */
    private static void showBanned(GameException exception) {
        ErrorDialog dialog = new ErrorDialog();
        dialog.showError(exception.getDescription());
        dialog.setConfirmAction(new ExitAppTask());
        dialog.setCloseHidden(true);
        game.getDialogManager().show(dialog);
    }

    /**
     * Shows the "serverConnectionFailed" text from the "pre" bundle, with GameFlowRestartTask on
     * confirm and the close control hidden.
     */
    public static void showConnectionFailed() {
        ErrorDialog dialog = new ErrorDialog();
        dialog.setConfirmAction(new GameFlowRestartTask());
        dialog.showError(Localizer.translate("pre", "serverConnectionFailed"));
        dialog.setCloseHidden(true);
        game.getDialogManager().show(dialog);
    }

    public static void showDisconnected() {
        // Compares the time since the server API's connect time with 300000 ms (five minutes).
        // Connected 2 minutes ago gives 120000 < 300000 and the key "serverDisconnected";
        // connected 10 minutes ago gives 600000 and the key "serverDisconnected2".
        boolean disconnectedJustNow =
                System.currentTimeMillis() - GameContext.getServerApi().getConnectTime() < 1000 * 60 * 5;
        String key = disconnectedJustNow ? "serverDisconnected" : "serverDisconnected2";

        ErrorDialog dialog = new ErrorDialog();
        dialog.setConfirmAction(new GameFlowRestartTask());
        dialog.showError(Localizer.translate("pre", key));
        dialog.setCloseHidden(true);
        game.getDialogManager().show(dialog);
    }

    /**
     * A plain confirm dialog with no confirm action, used for the recoverable warnings.
     */
    private static void showDialog(String title, String content) {
        Dialog dialog = new DialogBuilder().setView(Dialog.CONFIRM_VIEW).setTitle(title)
                .setMessage(content).build();

        game.getDialogManager().show(dialog);
    }

    /**
     * Built like showGeneralError, but shows the server-supplied description as its text.
     */
    private static void showErrorMessage(GameException exception) {
        ErrorDialog dialog = new ErrorDialog();
        dialog.showError(exception.getDescription());
        dialog.setConfirmAction(new GameFlowRestartTask());
        dialog.setCloseHidden(true);
        game.getDialogManager().show(dialog);
    }

    /**
     * Uses the "generalError" key from the "pre" bundle; both handleException and the
     * SERVER_GENERAL case end here.
     */
    private static void showGeneralError() {
        ErrorDialog dialog = new ErrorDialog();
        dialog.showError(Localizer.translate("pre", "generalError"));
        dialog.setConfirmAction(new GameFlowRestartTask());
        dialog.setCloseHidden(true);
        game.getDialogManager().show(dialog);
    }
}
