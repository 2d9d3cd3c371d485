/*
 * Floating tip panel for an item, an ingredient or plain text. A setter chooses the style and
 * content first. onModelAttached then builds that style's layout, removing unused button nodes and
 * growing the panel height, and binds the close button in every case. showAt or positionRelativeTo
 * place the panel beside an anchor actor, trying set spots inside a margin before falling back.
 */
package com.belrivio.badger.tip.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TipView extends View {
    private float maxY;
    /**
     * Scaled by the game scale, so a scale of 2 gives 100.
     */
    private static final float margin = 50 * GameScale.getScale();
    private float maxX;
    /**
     * Only setItem sets item and listener, and only setIngredient sets ingredient; the button
     * listeners read them.
     */
    Item item;
    Ingredient ingredient;
    private String title;
    private String description;
    private ItemDetailType style;
    PooledEventHandler listener;

    public TipView() {
        super(new ViewKey("lib/tipView"));

    }

    public void setDescriptionOnly(String description) {
        style = ItemDetailType.DESCRIPTION_ONLY;
        this.description = description;
    }

    public void setContent(ItemDetailType style, String name, String def) {
        this.style = style;
        title = name;
        description = def;
    }

    public void setItem(ItemDetailType style, Item item, PooledEventHandler listener) {
        setContent(style, item.getName(), item.getInfoUrl());
        this.item = item;
        this.listener = listener;
    }

    public void setIngredient(ItemDetailType style, Ingredient ingredient) {
        setContent(style, ingredient.getName(), ingredient.getInfoUrl());
        this.ingredient = ingredient;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        // A setter must have run first, because switching on a null style throws
        // NullPointerException.
        switch (style) {
        case DESCRIPTION_ONLY:
            buildDescriptionOnly();
            break;
        case ITEM:
            buildItem();
            break;
        case NAME_AND_DESCRIPTION:
            recreateModel();
            break;
        case EQUIPMENT_INGREDIENT:
            buildEquipmentIngredient();
            break;
        default:
            break;
        }

        bindClose();
    }

    private void recreateModel() {
        layoutTitle();

        getSpec().removeNode("buttonGroup");

    }

    private void layoutTitle() {

        LabelSpec title = getSpec().findTextNode("name");
        LabelSpec desc = getSpec().findTextNode("desc");
        GroupNode underName = getSpec().findGroupNode("underName");
        // Adds the title height to both underName's y and the panel height, so a 30-high title
        // moves underName from y 10 to 40.
        underName.y += title.height;
        getSpec().height += title.height;

        title.setText(this.title);
        desc.setText(this.description);
    }

    private void buildDescriptionOnly() {
        LabelSpec description = getSpec().findTextNode("desc");
        description.setText(this.description);

        getSpec().removeNode("buttonGroup");
    }

    private void buildItem() {
        layoutTitle();

        // Item tips drop the craft button but keep buttonGroup, whose height is added at the end.
        getSpec().removeNode("craftButton");

        TextButtonSpec buyButton = getSpec().findActorNode("buyButton");
        buyButton.text = Localizer.translate("ui", "item.buy");

        buyButton.eventListener = new BuyItemListener(this);
        LabelSpec cost = getSpec().findTextNode("cost");
        cost.setText(TimeFormatter.PriceFormatter.format(item.getPrice()));

        getSpec().height += getSpec().findGroupNode("buttonGroup").height;
    }

    private void buildEquipmentIngredient() {
        layoutTitle();

        // Ingredient tips drop itemButtonGroup and wire craftButton, then add buttonGroup's
        // height.
        getSpec().removeNode("itemButtonGroup");

        TextButtonSpec craftButton = getSpec().findActorNode("craftButton");
        craftButton.text = Localizer.translate("ui", "condition.button.craft");

        craftButton.eventListener = new CraftIngredientListener(this);

        getSpec().height += getSpec().findGroupNode("buttonGroup").height;
    }

    private void bindClose() {
        getSpec().findEntityNode("close").eventListener = new CloseTipListener(this);
    }

    public void showAt(Actor targetActor, Actor actionTargetActor) {

        // Bounds come from the root controller's view size.
        positionRelativeTo(getBadgerStage().getRootController().getView(), targetActor, actionTargetActor);
    }

    public void positionRelativeTo(Actor targetActor, Actor targetOfActionActor, Actor targetActor2) {
        // The top and right limits are the container size less the margin; isInsideBounds also
        // needs x and y above the margin.
        maxX = targetActor.getWidth() - margin;
        maxY = targetActor.getHeight() - margin;
        // relative is the anchor's origin expressed in targetOfActionActor's coordinates.
        Vector2 relative = targetActor2.localToAscendantCoordinates(targetOfActionActor, new Vector2());
        // Candidates are tried in order: left of the anchor, on top of it, then right of it. An
        // anchor at (200,300) sized 80 by 40 with a 150-wide panel tries (50,300), (200,340) and
        // (280,300).
        float[] alternativeXDosition = new float[] { -getWidth(), 0, targetActor2.getWidth() };
        float[] alternativeYDosition = new float[] { 0, targetActor2.getHeight(), 0 };

        int i;
        for (i = 0; i < alternativeXDosition.length; i++) {
            setPosition(relative.x + alternativeXDosition[i], relative.y + alternativeYDosition[i]);
            // The first spot that fits ends the loop, leaving i below the array length.
            if (isInsideBounds()) {
                break;
            }
        }

        // no candidate position fits: place above or below, on the side nearer the centre
        if (i == alternativeXDosition.length) {
            // Starts at the anchor's top edge if the panel still ends below maxY there; otherwise
            // the panel ends at the anchor's bottom edge.
            if (relative.y + targetActor2.getHeight() + getHeight() < maxY) {
                placeBeside(targetActor2, relative, relative.y + targetActor2.getHeight());
            } else {
                placeBeside(targetActor2, relative, relative.y - getHeight());
            }
        }
        setVisible(true);
    }

    private void placeBeside(Actor targetActor2, Vector2 relative, float relY) {
        // If the anchor's right edge is left of the stage's middle, the panel goes to the left
        // margin; otherwise it goes flush against maxX.
        if (relative.x + targetActor2.getWidth() < getBadgerStage().getWidth() / 2) {
            setPosition(margin, relY);
        } else {
            setPosition(maxX - getWidth(), relY);
        }
    }

    private boolean isInsideBounds() {
        // The comparisons are strict, so a panel touching a limit exactly counts as outside.
        return getX() + getWidth() < maxX && getY() + getHeight() < maxY && margin < getX() && margin < getY();
    }

}
