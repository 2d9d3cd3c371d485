/*
 * Builds and runs the interactive city map: buildings, their workers, NPCs with speech bubbles,
 * lock overlays on resource fields, cloud and dove animations, and the action popup for a selected
 * building. Setup happens in two phases. onModelAttached adds particle and environment nodes to
 * the layout spec. onActorsCreated then finds the layer groups by name, creates the per-field
 * views and starts the animations, looking actors up by the names given earlier. The per-field
 * views are kept in maps keyed by CityField, so showPopup, rebuildBuilding and the other public
 * methods can find and replace them later.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.city.building.CityEffect;
import com.belrivio.badger.city.building.CityNpc;
import com.belrivio.badger.city.building.NpcDialogType;
import com.belrivio.badger.city.building.ResourceFieldGroup;
import com.belrivio.badger.b.e.ac.a.residents.ResidentAnimations;
import com.belrivio.badger.city.collecteffect.CollectEffect;
import com.belrivio.badger.city.collecteffect.CollectEffectFactory;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ScaledActor;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;

public class CityView extends ScaledActor {

    /**
     * Actor groups found by name in onActorsCreated; addBuildingView needs the first two set
     * before it runs.
     */
    private Group buildingGroup;
    private Group informationGroup;
    private Group actionViewGroup;
    private GroupNode buildingLayer;
    private GroupNode informationLayer;
    private CitySpecialObjectView actionView;

    /**
     * One holder per CityField from initBuildingViews; rebuildBuilding replaces the entry for a
     * field.
     */
    private HashMap<CityField, BuildingViewHolder> buildingViews;
    /**
     * Worker effects per field, stored even when empty so rebuildBuilding can always iterate the
     * list.
     */
    private HashMap<CityField, ArrayList<CollectEffect>> buildingWorkers;
    /**
     * Lock overlays keyed by the first field of their group; groups skipped in addLockedFields
     * have no entry.
     */
    private HashMap<CityField, ResourceFieldGroupView> lockedFields;
    /**
     * Bubbles of NPCs whose dialog type is BUILDING; shared with actionView and refreshed by
     * activateBubbles.
     */
    private ArrayList<CityNpcBubbleView> buildingBubbles;
    /**
     * Field whose building last got a popup; null when there is none, cleared by hidePopup.
     */
    private CityField selectedBuilding;
    BuildingActionView selectedPopup;
    PooledEventHandler listener;
    /**
     * Package-private so EffectResetAction can rebuild it during playCityEffect.
     */
    AssemblyAreaView cityEffect;
    PlayerState gameModel;

    public CityView() {
        super(new ViewKey("main/city/cityView"));
    }

    /**
     * Must run before the actors are created: addWorkers reads gameModel, and addNpcs passes
     * listener to the action view.
     */
    public void setContext(PooledEventHandler listener) {
        gameModel = GameContext.getSession().getPlayer();
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Kept because the buildings and workers are later laid out against these spec nodes
        // through applyLayout.
        buildingLayer = model.findGroupNode("buildingLayer");
        informationLayer = model.findGroupNode("informationLayer");

        // Both add nodes to the layout spec; addCloudAnimations later looks up actors by the names
        // given in addEnvironment.
        addCityEffects();
        addEnvironment();
    }

    private void addCityEffects() {
        GroupNode cityEffectLayer = getSpec().findGroupNode("cityEffectLayer");
        CityEffect[] cityEffects = CityEffect.getAll();

        // One particle emitter per city effect, with the effect's width and height passed for both
        // size pairs.
        for (CityEffect cityEffect : cityEffects) {
            EffectElement emitter = WidgetFactory.createParticle(cityEffect.getX(), cityEffect.getY(),
                    cityEffect.getWidth(), cityEffect.getHeight(),
                    cityEffect.getWidth(), cityEffect.getHeight(),
                    cityEffect.getParticlePath(), cityEffect.getParticleDirPath());
            // Disabled touch lets taps pass through the particles to the actors below.
            emitter.touchable = Touchable.disabled;
            cityEffectLayer.addChild(emitter);
        }
    }

    private void addEnvironment() {
        GroupNode environmentLayer = getSpec().findGroupNode("environmentLayer");

        environmentLayer.addChild(WidgetFactory.createPositionedImage(535, 14, 1663, 339, "images_ext/etc/cloud.png", "cloud"));
        environmentLayer.addChild(WidgetFactory.createPositionedImage(248, 731, 1372, 751, "images_ext/etc/cloud_shadow.png", "cloudShadow"));

        int offsetX = 0;
        int offsetY = 0;

        // Three doves, each shifted a bit from the previous one
        for (int i = 0; i < 3; i++) {
            // Offsets per dove: index 0 keeps (0, 0), 1 uses (20, -60) and 2 uses (80, -80), so
            // dove1 starts at (2420, 1451).
            switch (i) {
                case 1:
                    offsetX = 20;
                    offsetY = -60;
                    break;

                case 2:
                    offsetX = 80;
                    offsetY = -80;
                    break;

                default:
                    offsetX = 0;
                    offsetY = 0;
                    break;
            }

            // Names carry the index so addCloudAnimations can pair each dove and its shadow with
            // their end markers.
            environmentLayer.addChild(WidgetFactory.createAnimation(2400 + offsetX, 1511 + offsetY, 52, 44, "images_ext/ani/city/dove/dove/dove_%04d.png", "dove" + i, 11));
            environmentLayer.addChild(WidgetFactory.createAnimation(2254 + offsetX, 1886 + offsetY, 65, 55, "images_ext/ani/city/dove/doveShadow/doveShadow_%04d.png", "doveShadow" + i, 11));
            // End markers of the flight paths
            environmentLayer.addChild(WidgetFactory.createPositionedImage(-134 + offsetX, -221 + offsetY, 1, 1, "image_ext/ani/city/dove/dove/dove_0001.png", "doveEnd" + i));
            environmentLayer.addChild(WidgetFactory.createPositionedImage(-280 + offsetX, 154 + offsetY, 1, 1, "image_ext/ani/city/dove/doveShadow/doveShadow_0001.png", "doveShadowEnd" + i));
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // Resolved before initBuildingViews, which adds actors to buildingGroup and
        // informationGroup.
        buildingGroup = findGroup("buildingLayer");
        informationGroup = findGroup("informationLayer");
        actionViewGroup = findGroup("actionViewLayer");
        initBuildingViews();
        addNpcs();
        addLockedFields();
        addListener(new OutsideTouchListener(this));
        addCloudAnimations();
        addCityEffect();
    }

    private void initBuildingViews() {
        buildingViews = new HashMap<>();
        buildingWorkers = new HashMap<>();
        CityField[] cityFields = CityField.getCityFields();

        // Every field gets a holder, so later lookups in buildingViews by any of these fields find
        // an entry.
        for (CityField cityField : cityFields) {
            addBuildingView(cityField);
        }
    }

    private void addBuildingView(CityField cityField) {
        BuildingViewHolder buildingHolder = new BuildingViewHolder(this);
        CityBuildingActor buildingView = createBuildingActor(cityField);

        // The actor is built and laid out before its indicator children are looked up and moved.
        buildingView.build();
        buildingView.applyLayout(buildingLayer);

        // Level and progress indicators are moved to the information layer so they draw above all buildings
        Actor levelLayout = buildingView.findActor("levelLayout");
        // Either child may be missing; the holder field then stays null.
        if (levelLayout != null) {
            reparentActor(levelLayout, informationGroup);
            buildingHolder.setLevelLayout(levelLayout);
        }

        Actor assignmentProgress = buildingView.findActor("assignmentProgressContainer");
        if (assignmentProgress != null) {
            reparentActor(assignmentProgress, informationGroup);
            buildingHolder.setAssignmentProgress(assignmentProgress);
        }

        // Added last, after the indicators were moved out; the new holder replaces any earlier
        // entry for the field.
        buildingGroup.addActor(buildingView);
        buildingHolder.setBuildingActor(buildingView);
        buildingViews.put(cityField, buildingHolder);
        addWorkers(cityField, buildingView);
    }

    private CityBuildingActor createBuildingActor(CityField cityField) {
        CityBuildingActor buildingView;

        // Walls get a WallView with a FieldTouchListener that also receives the view; every other
        // type gets a BuildingView with a FieldForceTouchListener.
        if (cityField.getBuildingType() == CityBuildingType.WALL) {
            WallView wallView = new WallView();
            buildingView = wallView;
            wallView.setBuilding(cityField);
            wallView.addListener(new FieldTouchListener(this, wallView, cityField));
        } else {
            BuildingView buildingActor = new BuildingView();
            buildingActor.setBuilding(cityField);
            buildingView = buildingActor;
            buildingActor.addListener(new FieldForceTouchListener(this, cityField));
        }

        buildingView.getSpec().name = CityBuildingActor.buildingKey(cityField);
        buildingView.getSpec().x = cityField.getX();
        buildingView.getSpec().y = cityField.getY();

        return buildingView;
    }

    // Moves the actor to another parent while keeping its position relative to this view
    private void reparentActor(Actor actor, Group newParent) {
        // Converts the actor's origin up into this view's space while it is still attached, then
        // down into the new parent's space after removal, so the stored x and y match the same
        // spot on screen.
        Vector2 pos = new Vector2();
        actor.localToAscendantCoordinates(this, pos);
        actor.remove();
        this.localToDescendantCoordinates(newParent, pos);
        actor.setX(pos.x);
        actor.setY(pos.y);
        newParent.addActor(actor);
    }

    private void addNpcs() {
        GroupNode npcLayer = getSpec().findGroupNode("npcLayer");
        GroupNode bubbleLayer = getSpec().findGroupNode("bubbleLayer");
        Group npcsGroup = (Group) findActor("npcLayer");
        Group bubbleGroup = (Group) findActor("bubbleLayer");

        // Set on the shared static before any NPC view is built in the loop below.
        ResidentAnimations.scale = getSpec().actualScale;

        buildingBubbles = new ArrayList<>();

        for (CityNpc npc : CityNpc.getAll()) {
            CityNpcView npcView = new CityNpcView();

            npcView.setModel(npc);
            npcView.build();
            npcView.applyLayout(npcLayer);
            npcsGroup.addActor(npcView);

            // Only NPCs with text get a bubble, and only bubbles of BUILDING-type NPCs are kept in
            // buildingBubbles.
            if (npc.getTextCount() > 0) {
                CityNpcBubbleView bubble = new CityNpcBubbleView();

                bubble.bind(npc, npcView);
                bubble.build();
                bubble.applyLayout(bubbleLayer);
                bubbleGroup.addActor(bubble);

                if (npc.getType() == NpcDialogType.BUILDING) {
                    buildingBubbles.add(bubble);
                }
            }
        }

        // Created after the loop so it receives the full bubble list; it also needs the listener
        // from setContext.
        actionView = new CitySpecialObjectView();
        actionView.setup(buildingBubbles, listener);
        actionView.build();
        actionView.applyLayout(getSpec().findGroupNode("actionViewLayer"));
        ((Group) findActor("actionViewLayer")).addActor(actionView);
    }

    private void addWorkers(CityField cityField, View buildingView) {
        ArrayList<CollectEffect> workers = new ArrayList<>();

        // Each effect starts at the field origin; its head and body are then sized and placed
        // relative to it.
        for (CollectEffect worker : CollectEffectFactory.createEffects(gameModel, cityField)) {
            worker.getSpec().x = cityField.getX();
            worker.getSpec().y = cityField.getY();

            AnimationSpec headAnimImage = (AnimationSpec) worker.getSpec().findNodeOfType("headAnimImage", AnimationSpec.class);
            // Centres the head over the building and puts it just below the origin: a building 300
            // wide and a head 60 wide and 40 high give x = 120, y = -40.
            headAnimImage.x = (buildingView.getSpec().width - headAnimImage.width) / 2;
            headAnimImage.y = -headAnimImage.height;

            EffectElement bodyEffect = (EffectElement) worker.getSpec().findNodeOfType("bodyEffect", EffectElement.class);
            // Resource fields use a fixed 152 by 79 body; other fields use the field's own size.
            if (cityField.isResourceField()) {
                bodyEffect.width = 152;
                bodyEffect.height = 79;
            } else {
                bodyEffect.width = cityField.getWidth();
                bodyEffect.height = cityField.getHeight();
            }

            // Either the whole worker or only its head reacts to touches
            if (gameModel.getPreferences().isLargeTouchArea()) {
                worker.getSpec().eventListener = new FieldForceTouchListener(this, cityField);
            } else {
                headAnimImage.eventListener = new FieldForceTouchListener(this, cityField);
            }

            // Built only after the listener and sizes are set on the spec.
            worker.build();
            worker.applyLayout(informationLayer);

            informationGroup.addActor(worker);

            workers.add(worker);
        }
        // Stored even when the factory returned no effects, so rebuildBuilding then iterates an
        // empty list.
        buildingWorkers.put(cityField, workers);
    }

    private void addLockedFields() {
        lockedFields = new HashMap<>();
        Group lockedFieldGroup = (Group) findActor("lockedFieldLayer");
        GroupNode lockedFieldLayer = getSpec().findGroupNode("lockedFieldLayer");
        int fortressLevel = GameContext.getSession().getPlayer().getCity().getBuildingLevel(CityBuildingType.FORTRESS);

        // Example: with fortress level 3 and activation level 2, the group is skipped only if its
        // first field is also marked unlocked in preferences; at fortress level 1 the overlay is
        // always added.
        for (ResourceFieldGroup group : ResourceFieldGroup.getAll()) {
            // Fields opened by the fortress level get no lock overlay unless still marked as locked
            if (fortressLevel >= group.getActiveFortressLevel() &&
                    GameContext.getPreferences().getGamePrefs().isBuildingUnlocked(group.getFirstCityField())) {
                continue;
            }

            ResourceFieldGroupView actor = new ResourceFieldGroupView(group);

            // Touches on the overlay are routed as touches on the group's first field, the same
            // key used in lockedFields.
            actor.addListener(new FieldForceTouchListener(this, group.getFirstCityField()));
            actor.build();
            actor.applyLayout(lockedFieldLayer);

            lockedFieldGroup.addActor(actor);
            lockedFields.put(group.getFirstCityField(), actor);
        }
    }

    private void addCloudAnimations() {
        Group environmentLayer = (Group) findActor("environmentLayer");
        Actor cloud = environmentLayer.findActor("cloud");
        Actor cloudShadow = environmentLayer.findActor("cloudShadow");
        // Scroll bounds run from one cloud width left of the view to one cloud width past its
        // right edge; the shadow gets the same bounds, computed from the cloud's width.
        float cloudStart = -cloud.getWidth();
        float cloudEnd = this.getWidth() + cloud.getWidth();

        cloud.addAction(new ScrollAction(this, cloudStart, cloudEnd));
        cloudShadow.addAction(new ScrollAction(this, -cloud.getWidth(), this.getWidth() + cloud.getWidth()));

        for (int i = 0; i < 3; i++) {
            Actor dove = environmentLayer.findActor("dove" + i);
            Actor doveShadow = environmentLayer.findActor("doveShadow" + i);
            Actor doveEnd = environmentLayer.findActor("doveEnd" + i);
            Actor doveShadowEnd = environmentLayer.findActor("doveShadowEnd" + i);

            // Each dove flies to its end marker in 8 seconds and waits 5. It then jumps back to
            // the start position captured here, since the last moveTo has no duration, and forever
            // repeats the cycle.
            dove.addAction(Actions.forever(Actions.sequence(Actions.moveTo(doveEnd.getX(), doveEnd.getY(), 8f), Actions.delay(5f), Actions.moveTo(dove.getX(), dove.getY()))));
            doveShadow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(doveShadowEnd.getX(), doveShadowEnd.getY(), 8f), Actions.delay(5f), Actions.moveTo(doveShadow.getX(), doveShadow.getY()))));
        }
    }

    private void addCityEffect() {
        // Inserted just before cityEffectLayer in the child order, so it draws beneath the
        // particles.
        cityEffect = new AssemblyAreaView();
        cityEffect.build();
        cityEffect.applyLayout(getSpec());
        addActorBefore(findActor("cityEffectLayer"), cityEffect);
    }

    public void showPopup(CityField field, Building building) {
        // Clears any earlier popup and calls hide on the previously selected building first.
        hidePopup();

        selectedBuilding = field;

        // field must be one of the fields added in initBuildingViews.
        CityBuildingActor buildingView = buildingViews.get(field).getBuildingActor();
        buildingView.recreateModel();

        // The building origin goes to stage coordinates and back into this view, then into
        // actionViewGroup's space for positioning.
        Vector2 effectPos = stageToLocalCoordinates(buildingView.localToStageCoordinates(new Vector2()));

        actionViewGroup.parentToLocalCoordinates(effectPos);

        selectedPopup = new BuildingActionView();
        selectedPopup.setup(field, building, listener);
        selectedPopup.build();
        selectedPopup.applyLayout(getSpec());

        // Centred: with a 1280 by 720 stage and a 400 by 300 popup, x = 440 and y = (540 - 300) /
        // 2 = 120, and the popup goes straight onto the stage.
        if (gameModel.getPreferences().isPopupCentered()) {
            selectedPopup.setPosition((getStage().getWidth() - selectedPopup.getWidth()) / 2,
                    (3f * getStage().getHeight() / 4f - selectedPopup.getHeight()) / 2);
            getStage().addActor(selectedPopup);
        } else {
            // Popup is placed over the building; walls get an extra horizontal shift
            int offset = field.getBuildingType() == CityBuildingType.WALL ? 70 : 0;
            // Centred on the building, 20 higher, and clamped at x = 0. Origin (100, 200), a
            // building 200 by 100 and a popup 400 by 300 give (0, 120) for a building and (70,
            // 120) for a wall.
            selectedPopup.setPosition(Math.max(0, offset + (effectPos.x + buildingView.getWidth() / 2 -
                            selectedPopup.getWidth() / 2)),
                    effectPos.y + buildingView.getHeight() / 2 -
                            selectedPopup.getHeight() / 2 + 20);
            actionViewGroup.addActor(selectedPopup);
        }
    }

    public boolean hidePopup() {
        // The selected building is hidden even when no popup exists; the result reports only
        // whether a popup was removed.
        if (selectedBuilding != null) {
            buildingViews.get(selectedBuilding).getBuildingActor().hide();
            selectedBuilding = null;
        }

        if (selectedPopup != null) {
            selectedPopup.remove();
            selectedPopup = null;
            return true;
        } else {
            return false;
        }
    }

    public void playCityEffect() {
        // Fades out over half a second, rebuilds the effect through EffectResetAction while it is
        // invisible, then fades back in.
        cityEffect.addAction(Actions.sequence(Actions.alpha(0, 0.5f),
                new EffectResetAction(this), Actions.alpha(1, 0.5f)));
    }

    public void rebuildBuilding(CityField field) {
        // The old building, indicator and worker actors are detached before addBuildingView makes
        // fresh ones and replaces both map entries.
        buildingViews.get(field).clearViews();
        for (CollectEffect worker : buildingWorkers.get(field)) {
            worker.remove();
        }
        addBuildingView(field);
        // Runs after the rebuild because hidePopup calls hide on the holder's building actor,
        // which clearViews had set to null; the fields are compared by identity.
        if (selectedBuilding == field) hidePopup();
    }

    public void showBuildingInfo(CityField cityField) {
        // Only fields that hold a building in the player's city get the effect; it copies the
        // building actor's spec bounds and draws in the information layer above the buildings.
        Building building = gameModel.getCity().getBuilding(cityField.getId());
        if (building != null) {
            CityBuildingActor buildingView = buildingViews.get(cityField).buildingActor;
            ConstructionCompletionEffectView effect = new ConstructionCompletionEffectView();
            effect.setBuildingType(building.getType());
            effect.getSpec().x = buildingView.getSpec().x;
            effect.getSpec().y = buildingView.getSpec().y;
            effect.getSpec().width = buildingView.getSpec().width;
            effect.getSpec().height = buildingView.getSpec().height;
            effect.build();
            effect.applyLayout(getSpec());
            informationGroup.addActor(effect);
        }
    }

    public void unlockField(ResourceFieldGroup group) {
        // Only groups that got an overlay in addLockedFields have an entry here.
        lockedFields.get(group.getFirstCityField()).recreateModel();
    }

    public void activateBubbles() {
        for (CityNpcBubbleView npcBubbleView : buildingBubbles) {
            npcBubbleView.recreateModel();
        }
    }

    public CitySpecialObjectView getActionView() {
        return actionView;
    }

    public CityBuildingActor getBuildingActor(CityField field) {
        return buildingViews.get(field).getBuildingActor();
    }

}
