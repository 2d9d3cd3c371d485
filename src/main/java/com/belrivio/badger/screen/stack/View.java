package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

/**
 * A group bound to a ViewSpec model. It may only be added to a BadgerStage.
 */
public class View extends Group {
    private ViewSpec initialModel;
    private ViewSpec model;

    @Override
    public Stage getStage() {
        // Narrowed through getBadgerStage; the cast holds because setStage admits only a
        // BadgerStage.
        return getBadgerStage();
    }

    /** Creates a new full screen view with no model attached */
    public static View createFullScreen() {
        View view = new View();

        // Uses the window size at call time; later resizes do not change it.
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        view.setBounds(0, 0, screenWidth, screenHeight);
        return view;
    }

    /** the model onModelAttached last ran on */
    private ViewSpec attached;

    public View() {}

    public View(ViewKey key) {
        this(UiLoader.loadUiViewFor(key));
    }

    public View(ViewSpec viewModel) {
        // Keeps an untouched copy so that reset can restore the spec as first loaded.
        initialModel = viewModel.duplicate();
        model = viewModel;
        model.setView(this);
    }

    public void onModelAttached(ViewSpec spec) {}

    /** Called once the view has been loaded or laid out */
    public void onActorsCreated() {}

    /** Throws away current model and creates a new one */
    private void recreateModel() {
        model = initialModel.duplicate();
        model.setView(this);
    }

    public void reset() {
        // Drops all children and replaces the model with a fresh copy of the initial one.
        clear();
        recreateModel();
    }

    /** Gives the model to onModelAttached, once a model. */
    public ViewSpec build() {
        if (attached != model) {
            attached = model;
            onModelAttached(model);
        }
        return model;
    }

    /** Attaches the model unless build did already (a parent lays out a model it was handed). */
    public void attachModel() {
        build();
    }

    public void applyLayout(UiNode node) {
        model.layout(node, this);
        onActorsCreated();
    }

    /** The model; a parent laying it out attaches it (attachModel). */
    public ViewSpec getSpec() {
        return model;
    }

    @Override
    protected void setStage (Stage stage) {
        // null is allowed so that the view can be removed from a stage.
        if (stage != null && !(stage instanceof BadgerStage)) {
            throw new UncheckedException("View must be added in BadgerStage");
        }
        super.setStage(stage);
    }

    public BadgerStage getBadgerStage() {
        return (BadgerStage)super.getStage();
    }

    public Group findGroup(String key) {
        // Returns null when no actor has that name, and throws ClassCastException when the actor
        // has a different type.
        return (Group)findActor(key);
    }

    public TextLabel findWidget(String key) {
        return (TextLabel)findActor(key);
    }

    /** Takes the view off its parent; it can be added again later. */
    public void detach() {
        remove();
    }

    /** Releases the view's actors; subclasses free their own resources first. */
    public void dispose() {
        clear();
    }
}
