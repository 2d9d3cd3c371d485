/*
 * Shows the player's marches against one target tile and the action a chosen march can take there.
 * One of the two initWith methods fills an id-sorted march list and picks a selection.
 * onModelLoaded then builds five slot buttons, the info widget, the make button and the energy
 * cost from that state. Slot clicks through MarchSlotListener change selectedMarch and refresh
 * those parts in place. The make button withdraws, relays or starts organizing a march. A
 * MarchUpdated event refills the list and rebuilds the view, and item-use or resupply UI events
 * push child controllers.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.client.views.legion.view.LegionInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MarchInfoView extends ViewController implements PooledEventHandler, EventHandler {

    /**
     * Target tile that every cost, permission check and button label in this view is computed
     * against.
     */
    Tile march;
    /**
     * Null means no march is chosen; the view then offers to create one and shows the emptyMarch
     * node.
     */
    March selectedMarch;
    PlayerState user;
    LegionInfoView marchInfoWidget;
    /**
     * All of the player's marches in ascending id order; a march's index in this list is its slot
     * number.
     */
    private ArrayList<March> marches;
    /**
     * Set only by initWithSelected, where it re-enables the make button after the normal checks in
     * onModelLoaded.
     */
    private boolean forceEnabled;

    @Override
    public void create() {
        super.create();
        // Paired with the unsubscribe in destroy, so a destroyed view receives no more
        // MarchUpdated events.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.MarchUpdated);
    }

    @Override
    public void destroy() {
        GameContext.getEventDispatcher().unsubscribe(this, GameEvent.MarchUpdated);
        super.destroy();
    }

    @Override
    public void init(ViewKey key) {
        // The view needs a target tile, so plain init is refused and callers must use
        // initWithMarch or initWithSelected.
        throw new PlainException();
    }

    /**
     * Opens the view with no march passed in, and selects the lowest-id march when the player has
     * any.
     */
    public void initWithMarch(ViewKey key, Tile targetLocation) {
        marches = new ArrayList<>();
        super.init(key);
        this.march = targetLocation;
        this.user = GameContext.getSession().getPlayer();
        forceEnabled = false;
        // initView reads the player's marches, so it runs only after user is set.
        initView();
        // The count decides the default selection: with a single march of id 12, the list is [12]
        // and that march is selected.
        if (user.getMarches().getMarchCount() != 0) {
            selectedMarch = marches.get(0);
        } else {
            selectedMarch = null;
        }
    }

    /**
     * Opens the view on a given march. forceEnabled makes the make button clickable even when that
     * march is moving or the route to the target is not allowed.
     */
    public void initWithSelected(ViewKey key, March selectedMarch, Tile targetLocation) {
        marches = new ArrayList<>();
        super.init(key);
        this.selectedMarch = selectedMarch;
        this.march = targetLocation;
        this.user = GameContext.getSession().getPlayer();
        forceEnabled = true;
        initView();
    }

    private void initView() {
        // Appends without clearing, so callers must start from an empty list; onEvent clears it
        // first.
        for (March march : user.getMarches().getAllMarches()) {
            marches.add(march);
        }

        Collections.sort(marches, new MarchTimeComparator(this));
    }

    @Override
    protected void onModelLoaded(ViewSpec componentSpec) {
        super.onModelLoaded(componentSpec);

        GroupNode contents = componentSpec.findGroupNode("contents");
        buildMarchSlots(contents);

        TextButtonSpec makeButton = componentSpec.findActorNode("makeButton");
        // The player's preference picks the button handler: OrganizeHeroListener opens hero
        // organizing on every click, while MarchButtonListener runs onMakeButtonPressed.
        if (user.getPreferences().isHeroOrganizeEnabled()) {
            makeButton.eventListener = new OrganizeHeroListener(this);
        } else {
            makeButton.eventListener = new MarchButtonListener(this);
        }
        // The label depends on selectedMarch and the target, so it is set only after an initWith
        // method has chosen the selection.
        makeButton.text = getButtonText();

        marchInfoWidget = new LegionInfoView();
        LabelSpec energyAmountText = componentSpec.findTextNode("energyAmount");
        if (selectedMarch != null) {
            // With a march chosen, the button is enabled only when the march is stationary and a
            // march from its destination to the target is allowed.
            makeButton.isDisabled = !(selectedMarch.isStationary() &&
                user.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(selectedMarch.getDestination()), march));
            marchInfoWidget.init(selectedMarch, march, this);
            // Raises the info widget by 86 units, the same height as the slot buttons built in
            // buildMarchSlots.
            marchInfoWidget.getSpec().y += 86;
            contents.addChild(marchInfoWidget.getSpec());
            // The cost runs from the selected march's destination tile to the target.
            energyAmountText.setText(String.valueOf(user.getMarches().getMarchCost(GameContext.getWorld().getMap(), selectedMarch.getDestination(), march.getId())));
            if (forceEnabled) {
                makeButton.isDisabled = false;
            }
        } else {
            // Without a selection, both the permission check and the cost start from the player's
            // city tile instead.
            makeButton.isDisabled = !user.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(user.getCity().getTileId()), march);
            energyAmountText.setText(String.valueOf(user.getMarches().getMarchCost(GameContext.getWorld().getMap(), user.getCity().getTileId(), march.getId())));
        }
        componentSpec.findNode("emptyMarch").visible = (selectedMarch == null);
    }

    /**
     * Acts only when the live make button is enabled. A march already headed to the target is
     * withdrawn. A march that has arrived by the player's current count is relayed, unless the
     * target is a protected capital held by another alliance, which only shows a warning. With no
     * selection, the hero organizing popup opens. A moving march headed elsewhere matches no
     * branch, so nothing happens.
     */
    final void onMakeButtonPressed() {
        // The listener fires even on a disabled button, so the disabled state is read again from
        // the live actor.
        // While the tutorial points at the button, it stands on the stage, lifted out of this view.
        Actor liveButton = getView().findActor("makeButton") != null ? getView().findActor("makeButton") : stage.getRoot().findActor("makeButton");
        if (!((LabelHolder) liveButton).isDisabled()) {
            if (selectedMarch != null) {
                if (selectedMarch.getDestination() == march.getId()) {
                    handleBack();
                    GameContext.getSession().getMarch().withdrawMarch(selectedMarch);
                } else if (selectedMarch.hasArrived(user.getCount())) {
                    // The warning needs all four conditions: the tile has capital state, the
                    // player has an alliance object, the capital is PROTECTED at the current
                    // count, and its captor is not the player's alliance.
                    if ((march.getCapitalState() != null)
                        && (user.getAlliance() != null)
                        && (march.getCapitalState().getStatus(user.getCount()) == TerritoryStatus.PROTECTED)
                        && (march.getCapitalState().getCaptor() != user.getAlliance().getAllianceId())) {
                        stage.showWarning(Localizer.translate("ui", "march.dialog.protected"));
                    } else {
                        // The view closes before either the confirmation dialog or the relay.
                        handleBack();

                        int localtionResourceCount = march.getResourceCount();

                        // A protected city with a target that is valid for this tile's resource
                        // count asks for confirmation first. The dialog's confirm action runs
                        // MarchRecallTask, which performs the same relay as the else branch.
                        if (user.getCity().isCityProtected() && user.getMarches().isTargetValid(localtionResourceCount)) {

                            Dialog shieldRemoveDialog = new DialogBuilder()
                                .setView(Dialog.DISMISS_VIEW)
                                .setTitle(Localizer.translate("ui", "dialog.ok"))
                                .setMessage(Localizer.translate("ui", "march.protect.remove.alert"))
                                .setConfirmAction(new MarchRecallTask(this))
                                .build();

                            stage.show(shieldRemoveDialog);

                        } else {

                            GameContext.getSession().getMarch().relayMarch(selectedMarch, march);
                        }
                    }
                }
            } else {
                // Without a selection, the button creates a march: this view closes and the hero
                // organizing popup opens for the target tile.
                handleBack();
                HeroSelectController controller = new HeroSelectController();
                controller.init(new ViewKey("march/marchOrganizeHeroViewController"), march);
                stage.show(PopupController.createNormal(controller));
            }
        }
    }

    @Override
    public void rebuild() {
        // Swaps the selection for the player's current March with the same id, so the rebuilt view
        // reads updated state rather than the older object.
        if (selectedMarch != null) {
            selectedMarch = user.getMarches().getMarch(selectedMarch.getId());
        }
        super.rebuild();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Grouping the slot buttons lets libGDX keep at most one of them checked at a time.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < 5; i++) {
            // Expects slots named marchInfo#0 through marchInfo#4, as buildMarchSlots names them.
            Button button = getView().findActor(String.format(Locale.ROOT, "marchInfo#%d", i));
            group.add(button);
            if (selectedMarch != null) {
                // Checks the slot at the selection's index in the sorted list. If the selection is
                // not in the list, indexOf returns -1 and no slot is checked. With no selection,
                // slot states are left as they are.
                button.setChecked(marches.indexOf(selectedMarch) == i);
            }
        }
    }

    /**
     * Builds one button per march, then empty buttons up to five slots, all from one reused
     * template. Its children are cleared for each slot, and copy() takes a snapshot before the
     * next slot changes it.
     */
    private void buildMarchSlots(GroupNode contents) {

        BoxLayoutNode layout = WidgetFactory.createItemLayout();
        UiNode slotLayout = layout.findNode("itemLayout");

        ButtonSpec button = new ButtonSpec();
        button.width = 66;
        button.height = 86;
        button.checkButton = true;

        ImageNode normalImage = new ImageNode();
        normalImage.file = "images_ext/button/button_legion001.png";
        normalImage.widthRelative = true;
        normalImage.heightRelative = true;

        ImageNode backgroundImage = new ImageNode();
        backgroundImage.x = 7;
        backgroundImage.y = 8;
        backgroundImage.width = 52;
        backgroundImage.height = 52;

        NinePatchNode pressedImage = new NinePatchNode();
        pressedImage.file = "images_ext/button/button_legion003.png";
        pressedImage.widthRelative = true;
        pressedImage.heightRelative = true;

        ImageNode numberText = new ImageNode();
        numberText.x = 27;
        numberText.y = 60;
        numberText.width = 13;
        numberText.height = 16;

        // Create filled slots
        for (int i = 0; i < marches.size(); i++) {
            backgroundImage.file = March.getIconPath(marches.get(i));
            if (button.children != null) {
                button.children.clear();
            }
            button.addChild(backgroundImage.copy());
            button.normal = normalImage;
            button.pressed = pressedImage;
            numberText.file = "images_ext/etc/text_" + (i + 1) + "_y2.png";
            button.addChild(numberText.copy());
            button.eventListener = new MarchSlotListener(this, marches.get(i));
            button.name = String.format(Locale.ROOT, "marchInfo#%d", i);
            // Copied before the margin is set, so the first slot built, filled or empty, gets no
            // left margin and each later one gets 18. For three marches, slots 0, 1 and 2 get 0,
            // 18 and 18.
            slotLayout.addChild(button.copy());
            button.layoutMarginLeft = 18;
        }

        // Create empty slots
        for (int i = user.getMarches().getMarchCount(); i < 5; i++) {
            if (button.children != null) {
                button.children.clear();
            }
            backgroundImage.file = March.getIconPath((March) null);
            button.addChild(backgroundImage.copy());
            button.normal = normalImage;
            button.pressed = pressedImage;
            numberText.file = "images_ext/etc/text_" + (i + 1) + "_y2.png";
            button.addChild(numberText.copy());
            // A null march lets a click on this slot clear the selection.
            button.eventListener = new MarchSlotListener(this, null);
            button.name = String.format(Locale.ROOT, "marchInfo#%d", i);
            slotLayout.addChild(button.copy());
            button.layoutMarginLeft = 18;
        }
        contents.addChild(layout);
    }

    /**
     * Picks the make-button label: create with no selection, withdraw when the selected march
     * already heads to the target, and otherwise by tile type. Camps and villages, and plantations
     * or sites that still have resources, read as attack.
     */
    final String getButtonText() {
        String text;

        if (selectedMarch == null) {
            text = Localizer.translate("ui", "march.info.view.create.march");

        } else if (selectedMarch.getDestination() == march.getId()) {
            text = Localizer.translate("ui", "march.dialog.withdraw");

        } else {
            switch (march.getType()) {
            case BARBARIAN_CAMP:
            case VILLAGE:
                text = Localizer.translate("ui", "march.attack");
                break;
            case PLANTATION:
                if (march.hasResources()) {
                    text = Localizer.translate("ui", "march.attack");
                } else {
                    text = Localizer.translate("ui", "march.mining");
                }
                break;
            case CAPITAL:
                // Reinforcement applies only when the player has an alliance whose id equals the
                // capital's captor; any other capital is attacked.
                if (user.getAlliance().hasAlliance() && (user.getAlliance().getAllianceId() == march.getCapitalState().getCaptor())) {
                    text = Localizer.translate("ui", "march.reinforcement");
                } else {
                    text = Localizer.translate("ui", "march.attack");
                }
                break;
            case SITE:
                if (march.hasResources()) {
                    text = Localizer.translate("ui", "march.attack");
                } else {
                    text = Localizer.translate("ui", "march.moving");
                }
                break;
            default:
                text = Localizer.translate("ui", "march.moving");
            }
        }
        return text;
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "march.dialog.title");
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        // Clearing comes first because initView appends; rebuild then refreshes the selection and
        // the views from the refilled list.
        if (event == GameEvent.MarchUpdated) {
            marches.clear();
            initView();
            rebuild();

        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.USE_ITEM_CLICKED) {
            // Item use is refused for a moving march once the player's count passes its end time
            // minus 5: with an end time of 100, a count of 96 throws while 95 passes. A stationary
            // march always passes.
            if(!selectedMarch.isStationary() && (user.getCount() > selectedMarch.getEndTime()-5)) {
                throw ErrorCode.MARCH_CANNOT_USE_ITEM_DURATION.toException();
            }
            LegionEnchantPanel controller = new LegionEnchantPanel();
            controller.init(new ViewKey("march/marchApplyItemListViewController"), selectedMarch);
            // Both child controllers are pushed on this view's transition handler with the current
            // selection.
            getTransitionHandler().push(controller);
        }else if(event.getType() == UiEventType.MARCH_SUPPLEMENT){
            MarchSupplementController controller = new MarchSupplementController();
            controller.setup(new ViewKey("march/marchResupplyViewController"), selectedMarch);
            getTransitionHandler().push(controller);
        }
    }
}
