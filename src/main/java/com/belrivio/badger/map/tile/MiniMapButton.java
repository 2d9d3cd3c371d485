/*
 * Builds the layout node for one minimap marker in one of three forms chosen by constructor: a
 * province button, a capital button with a rank badge, or a button for the player's city. Every
 * form goes through initLayout, which creates a group of the given size holding a normal
 * ButtonSpec and a highlight ButtonSpec. Both specs are sized relative to the group, and the group
 * gets a MiniMapButtonClickListener. The owner adds the group returned by getTable to the minimap,
 * and a click reads mapX, mapY and owner back from this object.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.align.Alignment;

class MiniMapButton {
	private GroupNode table;
	private ButtonSpec style;
	private ButtonSpec highlightStyle;
	/**
	 * Grid coordinates read by MiniMapButtonClickListener when the button is clicked.
	 */
	int mapX;
	int mapY;
	/**
	 * Gives the click listener access to the minimap's event handler.
	 */
	final MinimapView owner;

	private void initLayout(int width, int height, int mapX, int mapY) {
		table = new GroupNode();
		style = new ButtonSpec();
		highlightStyle = new ButtonSpec();
		this.mapX = mapX;
		this.mapY = mapY;

		table.width = width;
		table.height = height;

		style.widthRelative = highlightStyle.widthRelative = true;
		style.heightRelative = highlightStyle.heightRelative = true;

		// The listener keeps a reference to this object, so it sees mapX, mapY and owner as they
		// are at click time.
		table.eventListener = new MiniMapButtonClickListener(this);
	}

	//create a button for a province
    public MiniMapButton(MinimapView owner, int width, int height, int mapX, int mapY, boolean isPlayerProvince, VillageSpecialty resource) {
        this.owner = owner;
        initLayout(width, height, mapX, mapY);

        // The player's own provinces use the resource's normal button image and other provinces
        // its pressed image, for both states, so the look does not change when pressed.
        if (isPlayerProvince) {
            style.normal = WidgetFactory.createWidget(resource.getButtonImage());
            style.pressed = WidgetFactory.createWidget(resource.getButtonImage());
        } else {
            style.normal = WidgetFactory.createWidget(resource.getPressedButtonImage());
            style.pressed = WidgetFactory.createWidget(resource.getPressedButtonImage());
        }
        // The highlight spec sets only a pressed drawable and is added after style.
        highlightStyle.pressed = WidgetFactory.createWidget("images_ext/button/button_minimap001.png");

        table.addChild(style);
        table.addChild(highlightStyle);
    }

	//create a capital button
	public MiniMapButton(MinimapView owner, int width, int height, int mapX, int mapY, boolean isMyCapital, int rank) {
		this.owner = owner;

		initLayout(width, height, mapX, mapY);

		if (isMyCapital) {
            style.normal = WidgetFactory.createWidget("images_ext/button/button_capital001.png");
            style.pressed = WidgetFactory.createWidget("images_ext/button/button_capital001.png");
        } else {
		    style.normal = WidgetFactory.createWidget("images_ext/button/button_capital002.png");
		    style.pressed = WidgetFactory.createWidget("images_ext/button/button_capital002.png");
		}
        highlightStyle.pressed = WidgetFactory.createWidget("images_ext/button/button_minimap002.png");

		// The badge is a fixed 39 by 35 box at (39,61) in the button's coordinates, the same size
		// as its background image.
		GroupNode badge = new GroupNode();
        badge.width = 39;
        badge.height = 35;
        badge.x = 39;
        badge.y = 61;

        // Disabling touch keeps the badge and its children from taking clicks.
        badge.touchable = Touchable.disabled;

		ImageNode badgeBack = WidgetFactory.createImage("images_ext/icon/mark_buildinglevel_002.png", 39, 35);

		// The rank is shown as its decimal text, so a rank of 3 gives 3.
		LabelSpec rankLabel = WidgetFactory.createStyledText("beigeSmall", 24, String.valueOf(rank));
		rankLabel.align = Alignment.CENTER;
		rankLabel.y = 8;
		rankLabel.x = 8;

		badge.addChild(badgeBack);
		badge.addChild(rankLabel);

		table.addChild(style);
		table.addChild(highlightStyle);
        table.addChild(badge);
	}

	//create a button for the player's city
	public MiniMapButton(MinimapView owner, int width, int height, int mapX, int mapY) {
		this.owner = owner;

		initLayout(width, height, mapX, mapY);

		// Only this form sets a disabled drawable, and it uses the same image as the other states.
		style.disabled = WidgetFactory.createWidget("images_ext/button/button_my_city001.png");
		style.normal = WidgetFactory.createWidget("images_ext/button/button_my_city001.png");
		style.pressed = WidgetFactory.createWidget("images_ext/button/button_my_city001.png");
        highlightStyle.pressed = WidgetFactory.createWidget("images_ext/button/button_minimap003.png");

		table.addChild(style);
        table.addChild(highlightStyle);
	}

	public GroupNode getTable() {
		return table;
	}
}
