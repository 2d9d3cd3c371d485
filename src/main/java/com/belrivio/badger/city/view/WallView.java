/*
 * Draws the city wall as seven button segments sharing one field. onModelAttached rebases segments
 * 2 to 7 onto segment 1, disables them all while locked, and sets the construction overlay, level
 * badge and timer rows. onActorsCreated fills the button and pressed-image lists in segment order,
 * and recreateModel, hide and showActivationEffect work over those lists. setBuilding must run
 * first, because it sets model and building and creates the lists.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.view.AssignmentTimerView;
import com.belrivio.badger.city.building.BuildingEffect;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.player.queue.ConstructionTask;
import com.belrivio.badger.player.queue.QueueItem;
import com.belrivio.badger.player.queue.QueueItemFactory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.Dock;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class WallView extends CityBuildingActor {

    /**
     * Package-private so ConstructionFinishAction can read the construction state.
     */
    PlayerState model;
    private CityField building;

    private Actor constructionActor;
    /**
     * Filled in segment order, so index n holds segment n+1; pressedActions stays index-aligned
     * with pressedImages.
     */
    private ArrayList<PressableButton> wallButtons;
    private ArrayList<Image> pressedImages;
    private ArrayList<Action> pressedActions;

    public WallView() {
        super(new ViewKey("main/city/wallView"));
    }

    public void setBuilding(CityField building) {
        model = GameContext.getSession().getPlayer();
        this.building = building;

        wallButtons = new ArrayList<>();
        pressedImages = new ArrayList<>();
        pressedActions = new ArrayList<>();
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        boolean disabled = !building.isUnlockedFor(model);

        ButtonSpec wallButton1 = spec.findEntityNode("wallButton1");
        wallButton1.isDisabled = disabled;
        wallButton1.soundEffect = SoundType.BUILDING_TAP;

        // the other wall segments are positioned relative to the first one
        for (int n = 2; n <= 7; n++) {
            ButtonSpec wallButton = spec.findEntityNode("wallButton" + n);
            // Segment 1's original offset is subtracted before it is zeroed below. Example:
            // segment 1 at (300,200) and segment 2 at (420,260) leaves segment 2 at (120,60).
            wallButton.x -= wallButton1.x;
            wallButton.y -= wallButton1.y;
            wallButton.isDisabled = disabled;
            wallButton.soundEffect = SoundType.BUILDING_TAP;
            // Each pressed image copies its segment's size and new position and ignores touches so
            // taps reach the button; segment 1's pressed image is not adjusted here.
            ImageNode pressedImage = getSpec().findImageNode(String.format(Locale.ROOT, "pressedImage%d", n));
            pressedImage.width = wallButton.width;
            pressedImage.height = wallButton.height;
            pressedImage.x = wallButton.x;
            pressedImage.y = wallButton.y;
            pressedImage.touchable = Touchable.disabled;
        }
        wallButton1.x = 0;
        wallButton1.y = 0;

        GroupNode groupNode = spec.findGroupNode("construction");
        boolean visible = model.getCity().getConstruction().isInProgress() &&
                (model.getCity().getConstruction().buildingId == building.getId())
                && (!model.getCity().getConstruction().isComplete());

        groupNode.visible = visible;

        GroupNode levelLayout = getSpec().findGroupNode("levelLayout");
        // The level comes from the city's wall level. The badge shows whenever the field is
        // unlocked, even at level 0.
        int wallLevel = model.getCity().getBuildingLevel(CityBuildingType.WALL);
        levelLayout.findTextNode("level").text = String.valueOf(wallLevel);
        levelLayout.visible = building.isUnlockedFor(model);

        final BuildingEffect buildingEffect = BuildingEffect.forBuildingType(CityBuildingType.WALL);
        levelLayout.x = buildingEffect.getLevelX();
        levelLayout.y = buildingEffect.getLevelY();

        refreshAssignmentProgress();
    }

    public void refreshAssignmentProgress() {
        BoxLayoutNode assignmentCountainer = (BoxLayoutNode) getSpec().findNodeOfType("assignmentProgressContainer", BoxLayoutNode.class);

        ArrayList<QueueItem> items = new ArrayList<>();
        collectAssignments(items);

        for (QueueItem item : items) {
            AssignmentTimerView assignmentTimerView = new AssignmentTimerView(new ViewKey("main/city/assignmentProgressView"));
            assignmentTimerView.setSource(item);
            assignmentCountainer.addChild(assignmentTimerView.build());
        }

        if (items.size() != 0) {
            assignmentCountainer.dock = Dock.BOTTOM;
            // Each timer row lowers the container by 120; two rows lower it by 240.
            assignmentCountainer.y -= assignmentCountainer.children.size() * 120;
        }
    }

    public void collectAssignments(ArrayList<QueueItem> items) {

        // task for the building on this field
        Building buildingTask = model.getCity().getBuilding(building.getId());
        if (buildingTask != null) {
            QueueItem qTask = QueueItemFactory.createBuildingTask(model, buildingTask);
            if (qTask != null) {
                items.add(qTask);
            }
        }

        // construction task for this field
        ConstructionTask constructionTask = QueueItemFactory.createConstructionTask(model, building);
        if (constructionTask != null) {
            items.add(constructionTask);
        }

        // if any tasks for this entity are found - order them.
        Collections.sort(items, new ProgressComparator(this));
    }

    public Actor getWallButton() {
        return findActor("wallButton1");
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // The overlay actor is looked up once and reused on later calls.
        if (constructionActor == null) {
            constructionActor = findActor("construction");
        }
        if (constructionActor.isVisible()) {
            // Visible only while this wall is under construction; the action removes it when the
            // construction completes.
            constructionActor.addAction(new ConstructionFinishAction(this));
        }

        for (int n = 1; n <= 7; n++) {
            // Both lists fill in the same 1-to-7 order that recreateModel, hide and
            // showActivationEffect depend on.
            PressableButton pb = findActor(String.format(Locale.ROOT, "wallButton%d", n));
            wallButtons.add(pb);

            Image imageActor = findActor(String.format(Locale.ROOT, "pressedImage%d", n));
            pressedImages.add(imageActor);
        }

        if (GuideManager.getInstance().isTargetFor(building)) {
            recreateModel();
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        for (PressableButton pb : wallButtons) {
            // The flag is passed to setForcePressed on every segment.
            pb.setForcePressed(enabled);
        }
    }

    @Override
    public void recreateModel() {
        // Clearing earlier animations first keeps them from stacking and keeps pressedActions
        // aligned with pressedImages.
        hide();
        for (Image image : pressedImages) {
            image.setVisible(true);
            pressedActions.add(startPressedAnimation(image));
        }
    }

    @Override
    public void hide() {
        for (int n = 0; n < pressedImages.size(); n++) {
            Image image = pressedImages.get(n);
            image.setVisible(false);
            // pressedActions can be shorter than the image list or empty, for example when hide
            // runs before any highlight has started.
            if (n < pressedActions.size()) {
                image.removeAction(pressedActions.get(n));
            }
        }
        pressedActions.clear();
    }

    @Override
    public void showActivationEffect() {
        for (PressableButton pb : wallButtons) {
            // Each segment's node is found by the button's name, so the effect takes that
            // segment's layout and is added to the button itself.
            UiNode uiNode = getSpec().findNode(pb.getName());
            ActivationEffectView activationEffectView = new ActivationEffectView();
            activationEffectView.build();
            activationEffectView.applyLayout(uiNode);
            pb.addActor(activationEffectView);
        }
    }
}
