package com.belrivio.badger;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.content.HudScene;
import com.belrivio.badger.content.LoadingScene;
import com.belrivio.badger.flow.ErrorHandler;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.notify.NotificationHelper;
import com.belrivio.badger.notify.NotificationStore;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.ui.widgets.ToastPopup;

/**
 * The game's ApplicationListener. It shows one scene at a time: the loading scene first, then the
 * city HUD once loading has finished. Dialogs and toasts go onto the current scene.
 */
public class Game implements ApplicationListener {
    private BadgerStage stage;

    @Override
    public void create() {
        // The back key reaches the stage's BackKeyListener instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        GameFlow.setGame(this);
        ErrorHandler.setGame(this);
        ToastPopup.setScreen(this);
        // the shared rules log their events for the server; the client itself keeps none
        com.belrivio.badger.common.model.event.EventLogger.setListener(new com.belrivio.badger.listener.EmptyModelListener());
        // Texts come from the settings' expansion files, in the language the profile saved.
        Localizer.setResolver(GameContext.getConfig().getOptions().getExpansionFileHandleResolver());
        Localizer.setLanguage(GameContext.getPreferences().getContextPrefs().loadLanguage());
        showLoading();
    }

    private void showLoading() {
        LoadingScene scene = new LoadingScene();
        setStage(scene);
        scene.showLoading(() -> {
            HudScene hud = new HudScene();
            setStage(hud);
            hud.showBackground();
        });
    }

    private void setStage(BadgerStage next) {
        if (stage != null) {
            stage.onLeave();
            stage.dispose();
        }
        stage = next;
        Gdx.input.setInputProcessor(next);
        next.onCreate();
    }

    /** Toasts are added to the current scene's root. */
    public Group getRootGroup() {
        return stage.getRoot();
    }

    /** Dialogs are shown on the current scene. */
    public BadgerStage getDialogManager() {
        return stage;
    }

    /** Restarts from the loading scene after GameFlow has reset the session, on a new connection. */
    public void restart() {
        GameContext.getServerApi().disconnect();
        showLoading();
    }

    /** The activity has stopped: the scene leaves until onRestart, and the player's timers become local notifications. */
    public void onStop() {
        stage.onLeave();
        NotificationHelper.scheduleAll(Services.localNotifications, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
    }

    /** The activity came back after a stop: the notifications scheduled for its absence are withdrawn. */
    public void onRestart() {
        NotificationHelper.rescheduleAll(Services.localNotifications, new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")));
        stage.onCreate();
    }

    public void onDispose() {
        stage.onLeave();
    }

    @Override
    public void resize(int width, int height) {
        stage.resize(width, height);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void pause() {
        stage.onReady();
    }

    @Override
    public void resume() {
        stage.onEnter();
    }

    @Override
    public void dispose() {
        // the game is closed: its connection goes with it, so the next start connects afresh
        GameContext.getServerApi().disconnect();
        stage.dispose();
    }
}
