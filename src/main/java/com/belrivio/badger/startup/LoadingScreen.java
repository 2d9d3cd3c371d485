/*
 * Runs the startup loading screen. showWithCallback stores a completion runnable and initialises
 * the view. viewLoaded then builds the ordered LoadSequence of startup tasks. It attaches
 * ClientUpdateAction to advance that sequence each frame and ProgressUpdateAction to draw its
 * label and fraction on the progress bar. The package-visible fields are shared with those actions
 * and tasks, which read the queue, bar and label directly. A reload launch swaps the title art,
 * removes the logo nodes and skips the logo steps.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.ContentLoader;
import com.belrivio.badger.content.GameDataLoader;
import com.belrivio.badger.content.LoadSequence;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.net.handler.NetworkEventHandler;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.Services;

public class LoadingScreen extends ViewController {
    /**
     * Built in viewLoaded before either action that reads it is attached.
     */
    LoadSequence taskQueue;
    Image progressBar;
    /**
     * The bar's texture region, which ProgressUpdateAction crops to the progress fraction.
     */
    TextureRegion progressRegion;
    /**
     * Full laid-out bar width, captured before any progress update shrinks the bar.
     */
    float progressBarWidth;
    Image progressMarker;
    TextLabel messageLabel;

    Image progressEffect;

    /**
     * Run by FinishTask at the end of the sequence.
     */
    Runnable onComplete;

    @Override
    public void init(ViewKey viewKey) {
        // The plain init path throws, so the screen starts through showWithCallback with its
        // completion callback.
        throw new PlainException();
    }

    /**
     * The callback is stored before super.init, so it is in place before the view loads and the
     * queue can reach FinishTask.
     */
    public void showWithCallback(ViewKey key, Runnable callback) {
        onComplete = callback;
        super.init(key);
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        getViewModel().findTextNode("copyRight").text = Localizer.translate("pre", "copyRight");
        // On a reload, the first Gpgs attempt is marked done, the alternate title image and reload
        // text are set, and the logo, plate and studio groups are removed.
        if (GameContext.getPreferences().getContextPrefs().isReload()) {
        	GameContext.getPreferences().getAccountPrefs().markFirstGpgsDone();
        	 view.findImageNode("titleImage").file = "images/etc/loading_screen001.jpg";
        	 view.findTextNode("reloadText").setText(Localizer.translate("pre", "reload.text"));
        	 view.removeNode("logo");
        	 view.removeNode("backPlate");
        	 view.removeNode("cocoonCIGroup");
        	 view.removeNode("nexonCIGroup");
        	 view.removeNode("titleParticle");
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        Actor titleGroup = getView().findActor("titleImageGroup");
        // Stretches a title group shorter than the view to full height while keeping its aspect
        // ratio, centred horizontally: a 1000x500 group in a 720-high view becomes 1440x720 at x =
        // (1000-1440)/2 = -220.
        if(titleGroup.getHeight() < getView().getHeight()) {
            float widthRatio = (titleGroup.getWidth() / titleGroup.getHeight());
            float height = getView().getHeight();
            float width = widthRatio * height;
            titleGroup.setPosition((titleGroup.getWidth() - width) / 2.0f, 0.0f);
            titleGroup.setSize(width, height);
        }
        messageLabel = (TextLabel)getView().findActor("message");

        progressBar = (Image) getView().findActor("progressBar");
        // Keeping the region and full width lets progress shrink the bar and crop the texture
        // together.
        progressRegion = ((TextureRegionDrawable) (progressBar.getDrawable())).getRegion();
        progressBarWidth = progressBar.getWidth();

        progressMarker = (Image) getView().findActor("progressMarker");
        progressEffect =  (Image) getView().findActor("progressEffect");

        initView();

        // One handler instance is shared by the server connect step and the user load step.
        NetworkEventHandler handler = new NetworkEventHandler();

        taskQueue = new LoadSequence();
        // Order matters: permission (Android only), logos unless reloading, server connection,
        // server time, first launch, content unless expansion files are included, platform login,
        // toy init, account login, game data, user, account check, chat info, world, finish.
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            taskQueue.addTask(new PermissionTask(this));
        }
        if(!GameContext.getPreferences().getContextPrefs().isReload()) {
        	taskQueue.addTask(new SplashLogoStep(this));
        	taskQueue.addTask(new StudioLogoTask(this));
        } else {
        	// The reload flag is cleared once the logo steps are skipped, so a later launch shows
        	// them again.
        	GameContext.getPreferences().getContextPrefs().setReload(false);
        }
        taskQueue.addTask(new ServerConnectStep(this, handler));
        taskQueue.addTask(new ConnectingTask());
        taskQueue.addTask(new FirstLaunchTask(this));
        if(!GameContext.getConfig().getOptions().getIncludeExpansionFiles()) {
            taskQueue.addTask(new ContentLoader(this));
        }
        taskQueue.addTask(new PlatformLoginTask(this));
        taskQueue.addTask(new ToyInitTask(this));
        taskQueue.addTask(new LoginTask(this));
        taskQueue.addTask(new GameDataLoader());
        taskQueue.addTask(new LoadUserTask(handler));
        taskQueue.addTask(new AccountCheckTask(this));
        taskQueue.addTask(new ChatServerInfoStep(this));
        taskQueue.addTask(new LoadWorldTask(this));
        taskQueue.addTask(new FinishTask(this));

        // Attached to the view, so the queue advances on each stage act.
        getView().addAction(new ClientUpdateAction(this));
        getView().addListener(new BackKeyListener(this));
        // the stage hands keys to its focus, so the back key reaches this listener
        stage.setKeyboardFocus(getView());

        float effectBefore = progressEffect.getX();
        // The effect's end x is a fixed model coordinate multiplied by the view model's actual
        // scale.
        float effectAfterFull = 618.0f * getViewModel().actualScale;
        
        // Loops forever: snaps invisible to the start x, then fades in while sliding to the end x
        // over 1.5 seconds.
        getView().findActor("progressEffect").addAction(Actions.forever(
                Actions.sequence(
                        Actions.fadeOut(0.0f),
                        Actions.moveTo(effectBefore, progressEffect.getY()),
                        Actions.parallel(
                                Actions.fadeIn(1.5f),
                                Actions.moveTo(
                                effectAfterFull, progressEffect.getY(), 1.5f
                        )
                ))));
        // Added after the queue and widgets exist, since it reads all of them every frame.
        getView().addAction(new ProgressUpdateAction(this));
    }

    // Drops downloaded patches once the stored version differs from this build
    private void initView()
    {		
        // Runs before the task queue is built, so no loading step starts while a mismatched patch
        // directory is still present.
        if(!GameContext.getPreferences().getContextPrefs().loadPatchDataVersion().equals("1.3.3")) {
            FileHandle handle = Gdx.files.local("_patch");
            handle.deleteDirectory();
            GameContext.getPreferences().getContextPrefs().savePatchDataVersion("1.3.3");
        }
	}

    // Reports account creation only the first time it is marked
    final void trackRegistration() {
        // Both guest dialog actions and the non-guest login path call this, and the three reports
        // go out together only when the funnel check passes.
        if(GameContext.getPreferences().getContextPrefs().advanceFunnel(AdjustEvent.CREATE_ACCOUNT)) {
            Services.messageSink.sendApiEvent(AdjustEvent.CREATE_ACCOUNT);
            Services.analytics.trackEvent(AdjustEvent.CREATE_ACCOUNT);
            Services.valueReporter.logEvent("fb_mobile_complete_registration");
        }
    }
}
