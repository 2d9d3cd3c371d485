/*
 * Base for controllers that show a stack of screen groups inside a frame view. The constructor
 * seeds the history with one group, and viewLoaded places parentScreen in it. push adds a group
 * per screen after pausing and stopping the screens below; pop tears down the top group and
 * restarts the one underneath. The bottom group is never popped: at one level, pop and handleBack
 * close the controller through stage.popController instead.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.group.ScreenGroup;
import com.belrivio.badger.ui.actors.ScrollElement;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.PlainException;

import java.util.Stack;

public abstract class NavigationController extends ViewController {
    protected ViewController parentScreen;
    protected UiNode frame;
    protected Actor contentsFrame;
    protected Group contentsContainer;
    protected Group frameContainer;
    private Actor backButton;
    private TextLabel titleLabel;
    protected Stack<ScreenGroup> history;

    public NavigationController() {
        this.history = new Stack<ScreenGroup>();
        this.history.add(new ScreenGroup(this));
        setTransitionHandler(this);
    }

    @Override
    public void init(ViewKey view) {
        // Blocks direct initialisation; subclasses build through loadWithParent, which also
        // records parentScreen.
        throw new PlainException();
    }

    protected void loadWithParent(ViewKey view, ViewController parentScreen) {
        super.init(view);
        this.parentScreen = parentScreen;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);
        frame = viewModel.findNodeOfType("contentsFrame", ScrollElement.class);
        // frame must be found here before any push, because push gives it to each screen as its
        // layer.
        parentScreen.setLayer(frame);
    }

    @Override
    public void viewLoaded() {
        contentsFrame = getView().findActor("contentsFrame");
        contentsContainer = getView().findGroup("contentsContainer");
        frameContainer = getView().findGroup("frameContainer");
        backButton = getView().findActor("backButton");

        backButton.addListener(new BackButtonListener(this));
        titleLabel = getView().findActor("title");

        // Goes into the top group, which after construction is the seeded bottom level.
        getLifecycleHandler().add(parentScreen);

        parentScreen.create();
        contentsContainer.addActor(parentScreen.getView());

        // onLayout runs after the view is in the container but before super.viewLoaded; push uses
        // the same order, running it before the screen's own viewLoaded.
        onLayout();
        updateBackButton();
        updateTitle();

        super.viewLoaded();
    }

    public void push(ViewController screen) {
        if (!history.empty()) {
            // Through the ScreenGroup mapping, the screens of the level being covered are paused,
            // then stopped.
            getLifecycleHandler().hide();
            getLifecycleHandler().destroy();
        }

        screen.setTransitionHandler(this);

        history.add(new ScreenGroup(this));
        getLifecycleHandler().add(screen);
        screen.setLayer(frame);
        screen.create();
        contentsContainer.addActor(screen.getView());
        // currentScreen is already the new screen here, because its group was pushed before this
        // call.
        onLayout();
        screen.viewLoaded();
        screen.start();

        updateBackButton();
        updateTitle();
    }

    public void pop() {
        if (history.size() == 1) {
            stage.popController();
        } else {
            ScreenGroup group = history.pop();
            group.hide();
            group.destroy();
            group.dispose();

            // The uncovered group's screens get resume and then start, undoing the pause and stop
            // that push applied.
            getLifecycleHandler().pause();
            getLifecycleHandler().resume();
            onLayout();

            updateBackButton();
            updateTitle();
        }
    }

    /**
     * Restarts the top group in place, as pop() restarts the group below, so its screens read
     * their state again.
     */
    public void refresh() {
        getLifecycleHandler().pause();
        getLifecycleHandler().resume();
        onLayout();
    }

    /**
     * The frame stays: rebuilding it would run viewLoaded, which creates parentScreen again. Only
     * the top group's screens are rebuilt in place.
     */
    @Override
    public void rebuild() {
        getLifecycleHandler().update();
        onLayout();
    }

    protected void updateBackButton() {
        backButton.setVisible(1 < history.size());
    }

    private void updateTitle() {
        if (titleLabel != null) {
            titleLabel.setArg(currentScreen().getViewName());
        }
    }

    @Override
    public boolean handleBack() {
        // Each pass pops one level; the loop stops at one level, so handleBackSecondary never
        // calls back into handleBack from here.
        while (1 < history.size()) {
            handleBackSecondary();
        }

        stage.popController();
        return true;
    }

    @Override
    public boolean handleBackSecondary() {
        if (1 < history.size()) {
            pop();
        } else {
            // At the bottom level this closes the whole controller.
            handleBack();
        }

        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        for (ScreenGroup group : history) {
            // The top group is skipped; the screens of every other level are destroyed.
            if (group != getLifecycleHandler()) {
                group.dispose();
            }
        }
    }

    @Override
    public ScreenGroup getLifecycleHandler() {
        return history.empty() ? super.getLifecycleHandler() : history.peek();
    }

    protected ViewController currentScreen() {
        return getLifecycleHandler().top();
    }

    protected void onLayout() {
    }
}
