/*
 * Renders one feature button on the alliance screen. bind or bindWithCount stores the feature and
 * the handler; onModelAttached then picks the icon and label and attaches a listener that reads
 * these fields when a click arrives. A positive count shows a badge.
 */
package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;

public class AllianceFeatureButtonView extends View {

	/**
	 * Package-private so FeatureButtonListener can read this field and listener when a click
	 * happens.
	 */
	AllianceFeature feature;
	PooledEventHandler listener;
	private int count;


	public AllianceFeatureButtonView() {
		super(new ViewKey("alliance/allianceFeatureButtonView"));
	}

	public void bind(AllianceFeature feature, PooledEventHandler listener) {
		this.feature = feature;
		this.listener = listener;
		// Resets the count so that a reused view bound without a count shows no badge.
		count = 0;
	}

	public void bindWithCount(AllianceFeature feature, PooledEventHandler listener, int count) {
		// bind runs first because it zeroes count; the reverse order would lose the count.
		bind(feature, listener);
		this.count = count;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		ImageNode icon = (ImageNode) entity.findNode("icon");
		LabelSpec label = entity.findTextNode("name");
		UiNode button = entity.findEntityNode("button");
		// The listener keeps a reference to this view, so it reports whichever feature is bound
		// when the click arrives.
		button.eventListener = new FeatureButtonListener(this);
		// Each feature has its own icon file and ui translation key, for example STORE uses
		// mark_alliance011.png with alliance.page.shop.
		switch (feature) {
			case MEMBER_LIST:
				icon.file = "images_ext/icon/mark_alliance012.png";
				label.text = Localizer.translate("ui", "alliance.page.member");
				break;
			case REGION:
				icon.file = "images_ext/icon/mark_alliance009.png";
				label.text = Localizer.translate("ui", "alliance.page.region");
				break;
			case CONTRIBUTION:
				icon.file = "images_ext/icon/mark_alliance013.png";
				label.text = Localizer.translate("ui", "alliance.page.contribution");
				break;
			case STORE:
				icon.file = "images_ext/icon/mark_alliance011.png";
				label.text = Localizer.translate("ui", "alliance.page.shop");
				break;
			case EDIT:
				icon.file = "images_ext/icon/mark_alliance008.png";
				label.text = Localizer.translate("ui", "alliance.page.edit");
				break;
		}

		// Unlike the edit rows, the badge stays 28 wide whatever the count, so it does not grow
		// for more digits.
		if (count>0) {
			GroupNode countGroup = getSpec().findGroupNode("countGroup");
			countGroup.visible = true;
			countGroup.width = 28;
			getSpec().findTextNode("count").setText(String.valueOf(count));
		}
	}
}
