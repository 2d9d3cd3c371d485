/*
 * Draws one city field and its overlays. layoutBuilding picks the image (building under
 * construction, existing building, level-1 placeholder or bare resource pad), sizes the button and
 * level badge, and adds a dust effect. refreshAssignmentProgress adds timer rows, and
 * refreshConstructionIcons adds effect nodes. onActorsCreated then caches the effect actors, sets
 * their visibility from BuildingState flags, and starts a pressed highlight when the guide targets
 * this field. setBuilding must be called first, because it sets model, building and dustType,
 * which every later step reads.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.view.AssignmentTimerView;
import com.belrivio.badger.city.building.BuildingEffect;
import com.belrivio.badger.city.building.BuildingState;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.city.building.ConstructionEffectMetadata;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.player.queue.ConstructionTask;
import com.belrivio.badger.player.queue.QueueItem;
import com.belrivio.badger.player.queue.QueueItemFactory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.Dock;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BuildingView extends CityBuildingActor {
    PlayerState model;
    CityField building;
    /**
     * Each effect actor is looked up by name after build and is null when the spec has no such
     * node; updateEffects checks each one.
     */
    private Actor normalEffect;
    private Actor active1Effect;
    private Actor active2Effect;
    private Actor advisorEffect;
    private Actor potionEffect;
    /**
     * Null when no construction metadata matches the type; then layoutBuilding adds no dust.
     */
    private ConstructionEffectMetadata dustType;
    private Image pressedImage;
    /**
     * Kept so hide can remove the exact animation that recreateModel started.
     */
    private Action pressedAction;

    public BuildingView() {
        super(new ViewKey("main/city/buildingView"));
    }

    public void setBuilding(CityField building) {
        model = GameContext.getSession().getPlayer();
        this.building = building;
        dustType = ConstructionEffectMetadata.findByBuildingType(building.getBuildingType());
        if (building.isResourceField()) {
            // resource fields use the dust effect of a house
            dustType = ConstructionEffectMetadata.findByBuildingType(CityBuildingType.HOUSE);
        }
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        layoutBuilding(spec);
        refreshAssignmentProgress();
        refreshConstructionIcons();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        final Actor constructionActor = findActor("construction");
        // The overlay is visible only while this field's construction is running, as set in
        // layoutBuilding. Only then does it get an action that removes it once the work is done.
        if (constructionActor.isVisible()) {
            constructionActor.addAction(new RemoveWhenDoneAction(this));
        }

        normalEffect = findActor("normalEffect");
        active1Effect = findActor("active1Effect");
        active2Effect = findActor("active2Effect");
        advisorEffect = findActor("advisorEffect");
        potionEffect = findActor("potionEffect");

        pressedImage = findActor("pressedImage");

        updateEffects();

        // Resource fields never get the pressed highlight on creation, even when the guide targets
        // them.
        if (!building.isResourceField() && GuideManager.getInstance().isTargetFor(building)) {
            recreateModel();
        }
    }

    public void layoutBuilding(ViewSpec spec) {
        // need to determine what to display as a construction.
        boolean isBuilding = model.getCity().getConstruction().isInProgress() &&
                (model.getCity().getConstruction().buildingId == building.getId());
        UiNode foregroundNode = spec.findNode("construction");
        foregroundNode.visible = isBuilding && (!model.getCity().getConstruction().isComplete());

        ImageNode pressedImage = getSpec().findImageNode("pressedImage");

        ButtonSpec button = getSpec().findEntityNode("button");
        // The button is disabled while the field is not unlocked for the player.
        button.isDisabled = !building.isUnlockedFor(model);

        Building renderBuilding = null;
        // During construction the building being built is shown instead of the current one.
        if (isBuilding) {
            renderBuilding = model.getCity().getConstruction().getField();
        } else {
            renderBuilding = model.getCity().getBuilding(building.getId());
        }

        // With nothing to draw, a resource field shows only the pressed pad texture at its size.
        // Any other field falls back to a level-1 building of its type so the empty slot still
        // shows an image.
        if (renderBuilding == null) {
            if (building.isResourceField()) {
                TextureRegion buildImage = TextureCache.getTextureRegion("images_ext/building/resource_pressed.png");
                button.pressed = WidgetFactory.createWidget("images_ext/building/resource_pressed.png");
                button.width = buildImage.getRegionWidth();
                button.height = buildImage.getRegionHeight();
            } else {
                renderBuilding = Building.fromTypeAndLevel(building.getBuildingType(), 1);
            }
        }

        if (renderBuilding != null) {

            if (renderBuilding.getType().hasResource()) {
                // Resource buildings are shifted left by 42 and down by 56.
                spec.x -= 42.0F;
                spec.y -= 56.0F;
            }

            button.normal = WidgetFactory.createWidget(renderBuilding.getBuildingImage());
            button.pressed = WidgetFactory.createWidget(renderBuilding.getPressedImage());
            button.disabled = WidgetFactory.createWidget(renderBuilding.getDisabledImage());

            pressedImage.file = renderBuilding.getPressedImage();
            TextureRegion buildImage = TextureCache.getTextureRegion(renderBuilding.getBuildingImage());
            button.width = buildImage.getRegionWidth();
            button.height = buildImage.getRegionHeight();
            pressedImage.width = button.width;
            pressedImage.height = button.height;
            pressedImage.touchable = Touchable.disabled;

            int renderLevel = renderBuilding.getLevel();
            if (isBuilding) {
                // While building, the rendered building carries the target level, so one is
                // subtracted. Upgrading to 3 shows 2; a new level-1 build shows 0, which hides the
                // badge.
                renderLevel--;
            }

            GroupNode levelLayout = getSpec().findGroupNode("levelLayout");
            levelLayout.findTextNode("level").text = String.valueOf(renderLevel);
            levelLayout.visible = renderLevel > 0;

            final BuildingEffect buildingEffect = BuildingEffect.forBuildingType(renderBuilding.getType());
            // A zero offset pins the badge to the button's top-right corner. Example: a 200×150
            // button and a 40×30 badge give x=160, y=120.
            if (buildingEffect.getLevelX() == 0 && buildingEffect.getLevelY() == 0) {
                levelLayout.x = button.width - levelLayout.width;
                levelLayout.y = button.height - levelLayout.height;
            } else {
                levelLayout.x = buildingEffect.getLevelX();
                levelLayout.y = buildingEffect.getLevelY();
            }

            // The name is set only when a building is rendered. Field id 7 gives buildingField7.
            setName(String.format(Locale.ROOT, "buildingField%d", building.getId()));
        }
        // The view takes the button's size, which comes from the pad texture or from the building
        // image chosen above.
        spec.width = button.width;
        spec.height = button.height;

        if (dustType != null) {
            EffectElement dust = new EffectElement();
            // The particle file is chosen by the metadata's size key, and the effect is stretched
            // to the view's size.
            dust.effectFile = String.format("images_ext/particles/dust/dust_%s.p", dustType.getAnimationSizeKey());
            dust.imagesDir = "images_ext/particles/dust";
            dust.standardWidth = dustType.getWidth();
            dust.standardHeight = dustType.getHeight();
            dust.width = spec.width;
            dust.height = spec.height;
            dust.x = dustType.getX();
            dust.y = dustType.getY();

            // The dust becomes the first child of the construction node, ahead of its existing
            // children.
            foregroundNode.insertChild(0, dust);
        }
    }

    private void updateEffects() {
        // The flags form a bitmask, and both active effects follow the same ACTIVE flag.
        final int flags = BuildingState.computeState(building);

        if (normalEffect != null) {
            normalEffect.setVisible(BuildingState.IDLE.hasFlag(flags));
        }
        if (active1Effect != null) {
            active1Effect.setVisible(BuildingState.ACTIVE.hasFlag(flags));
        }
        if (active2Effect != null) {
            active2Effect.setVisible(BuildingState.ACTIVE.hasFlag(flags));
        }
        if (advisorEffect != null) {
            advisorEffect.setVisible(BuildingState.ADVISOR.hasFlag(flags));
        }
        if (potionEffect != null) {
            potionEffect.setVisible(BuildingState.POTION.hasFlag(flags));
            // Each call adds a new VisibilityAction to the potion effect.
            potionEffect.addAction(new VisibilityAction(this));
        }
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
            // The container docks to the bottom and drops 27 per timer row; two rows lower it by
            // 54.
            assignmentCountainer.y -= assignmentCountainer.children.size() * 27;
        }
    }

    public void refreshConstructionIcons() {
        CityBuildingType type = null;
        // A resource field without a resource building keeps type null and gets no effects at all.
        if (building.isResourceField()) {
            if (model.getCity().getResourceBuilding(building.getId()) != null) {
                type = model.getCity().getResourceBuilding(building.getId()).getResourceType().getType();

                // special case: advisor
                AnimationSpec effect = BuildingEffect.createAdvisorEffect();
                if (effect != null) {
                    getSpec().insertChildBefore(effect, "construction");
                }

                // special case: potion
                EffectElement potionEffect = BuildingEffect.createPotionEffect();
                if (potionEffect != null) {
                    getSpec().insertChildBefore(potionEffect, "construction");
                }
            }
        } else {
            type = building.getBuildingType();
        }

        // The normal, active1 and active2 nodes are each optional; a null result is skipped.
        if (type != null) {
            final BuildingEffect buildingEffect = BuildingEffect.forBuildingType(type);
            AnimationSpec effect = buildingEffect.createNormalEffect();
            if (effect != null) {
                getSpec().insertChildBefore(effect, "construction");
            }
            effect = buildingEffect.createActive1Effect();
            if (effect != null) {
                getSpec().insertChildBefore(effect, "construction");
            }
            UiNode node = buildingEffect.createActive2Effect();
            if (node != null) {
                getSpec().insertChildBefore(node, "construction");
            }
        }
    }

    public void collectAssignments(ArrayList<QueueItem> items) {

        // task for the building on this field
        Building buildingTask = model.getCity().getBuilding(building.getId());
        if (buildingTask != null) {
            // The factory may return null when the building has no running task.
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
        Collections.sort(items, new OrderComparator(this));
    }

    @Override
    public void recreateModel() {
        // Shows the pressed highlight and animates it, without rebuilding the spec.
        pressedImage.setVisible(true);
        pressedAction = startPressedAnimation(pressedImage);
    }

    @Override
    public void hide() {
        // Undoes recreateModel by hiding the image and removing the stored animation.
        pressedImage.setVisible(false);
        pressedImage.removeAction(pressedAction);
    }

    @Override
    public void showActivationEffect() {
        // The effect is built, laid out against this field's spec and added as a child.
        ActivationEffectView activationEffectView = new ActivationEffectView();
        activationEffectView.build();
        activationEffectView.applyLayout(getSpec());
        addActor(activationEffectView);
    }
}
