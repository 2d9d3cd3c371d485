/*
 * Loading step that connects to the game server and finishes only after a successful connection.
 * onStart ends any current session, then uses the account's cached server info or requests it from
 * the server API, in which case ServerInfoCallback brings the answer back to handleServerInfo.
 * That method either shows a blocking dialog whose confirm action leaves the game, or connects
 * with the given network handler. On connecting it runs the registered connect tasks, stores the
 * server info in the session and finishes.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.helpers.LoginUtils;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.net.handler.NetworkEventHandler;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.flow.TimeFormatter;

class ServerConnectStep extends SignalTask {
    final LoadingScreen screen;

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.connecting"); //connecting: 연결중
    }

    /**
     * Handler given to the server API connection, set once in the constructor.
     */
    private NetworkEventHandler connector;

    public ServerConnectStep(LoadingScreen loadingScreen, NetworkEventHandler connector) {
        screen = loadingScreen;
        this.connector = connector;
    }

    @Override
    public void onStart() {
        GameContext.getSession().endSession();
        ServerInfo serverInfo = GameContext.getSession().getAccountController().getAccount();

        // Cached server info is used directly. Without it, the info is requested with
        // ServerInfoCallback.
        if (serverInfo != null){
            handleServerInfo(serverInfo);
        }else {
            String userId = GameContext.getSession().getAccountController().getUserId();
            if (userId != null) {
                // Only a non-null user ID is passed through LoginUtils.beforeSemicolon; a null one
                // is sent as it is.
                userId = LoginUtils.beforeSemicolon(userId);
            }
            GameContext.getServerApi().invoke("server/getGameServerInfo", "1.3.3", userId, ServerInfo.class, new ServerInfoCallback(this));
        }

    }
    void handleServerInfo(ServerInfo serverInfo){
        // A null result or an unaffiliated server leads to the update dialog, an affiliated server
        // leads to the maintenance dialog, and only the remaining case tries to connect.
        if (serverInfo == null || serverInfo.isUnaffiliated()) {
            showUpdateDialog();
        } else if (serverInfo.isAffiliated()) {
            showMaintenanceDialog(serverInfo);
        } else if (GameContext.getServerApi().connect(serverInfo.ipAddress, serverInfo.portNumber, connector)) {
            // Connect tasks run before the server info is stored in the session and before finish.
            for(Runnable r : GameContext.getConnectTasks()){
                r.run();
            }
            GameContext.getSession().setServerInfo(serverInfo);
            this.finish();
        }
    }

    private void showMaintenanceDialog(ServerInfo serverInfo){
        // The maintenance time comes from serverInfo.getMetric(), converted by
        // GameClock.toLocalTime and formatted by TimeFormatter for the message.
        Dialog maintenance = new DialogBuilder().setTitle(Localizer.translate("pre","maintenance.title"))
                .setMessage(Localizer.translate("pre","maintenance.message", TimeFormatter.format(GameClock.toLocalTime(serverInfo.getMetric()))))
                .setCloseHidden()
                .setConfirmAction(new ExitAction(this)).build();
        // With close hidden, the dialog offers only its confirm action, ExitAction, and the step
        // is left unfinished.
        maintenance.setBusy(true);
        screen.stage.show(maintenance);
    }

    private void showUpdateDialog(){
        // Built the same way as the maintenance dialog, but confirm runs LogoutExitAction.
        Dialog maintenance = new DialogBuilder().setTitle(Localizer.translate("pre","app.update.title"))
                .setMessage(Localizer.translate("pre","app.update.message"))
                .setCloseHidden()
                .setConfirmAction(new LogoutExitAction(this)).build();
        maintenance.setBusy(true);
        screen.stage.show(maintenance);
    }
}
