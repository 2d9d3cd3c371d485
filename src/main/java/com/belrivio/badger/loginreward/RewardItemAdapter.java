/*
 * Lists the login rewards held by LoginRewardViewController, with one cell per array entry. The
 * Object-typed overrides cast each item to ObjectRef and forward it to typed helpers.
 * bindRewardItem marks cells by comparing their index with the login streak. Detaching a cell
 * calls showItemInfo, which opens a tip for that reward on the controller's view.
 */
package com.belrivio.badger.loginreward;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ObjectRef;

class RewardItemAdapter extends ListAdapter {
	final LoginRewardViewController controller;

	RewardItemAdapter(LoginRewardViewController controller) {
		this.controller = controller;
	}

	public ViewSpec createCell(int index, ObjectRef reward) {
		return UiLoader.loadUiView("dailyReward/dailyRewardItem");
	}

	public void bindRewardItem(ViewSpec view, int index, ObjectRef reward) {
		int loginDays = controller.user.getAcquisitions().getLoginStreak();

		((ImageNode) view.findNode("itemImage")).file = reward.getIconPath();
		view.findTextNode("name").text = reward.getName();
		view.findTextNode("count").text = Localizer.translate("ui", "item.count", reward.count);
		// Cell indexes count from 0: with a streak of 3, cells 0 to 2 show acquired, cell 3 shows
		// the stamp if tryLogin passes, and later cells stay unmarked.
		if (index == loginDays) {
			if (controller.user.getAcquisitions().tryLogin(controller.user.getServerTime())) {
				view.findNode("stamp").visible = true;
			}
		} else if (index < loginDays) {
			view.findNode("acquired").visible = true;
		}
	}

	public void showItemInfo(View view, int index, ObjectRef reward) {
		super.onCellDetached(view, index, reward);
		Image itemImage = (Image) view.findActor("itemImage");
		// Only one tip exists at a time: the previous one is removed before a new one is built,
		// laid out against the view model and anchored to the cell's item image.
		if (controller.itemInfoView != null) {
			controller.itemInfoView.remove();
		}
		controller.itemInfoView = new TipView();
		controller.itemInfoView.setContent(ItemDetailType.NAME_AND_DESCRIPTION, reward.getName(), reward.getInfoUrl());
		controller.itemInfoView.build();
		controller.itemInfoView.applyLayout(controller.getViewModel());
		controller.getView().addActor(controller.itemInfoView);
		controller.itemInfoView.showAt(controller.getView(), itemImage);
	}


	public ObjectRef getReward(int index) {
		return controller.rewards[index];
	}

	@Override
	public void bindCell(ViewSpec view, int index, Object item) {
		bindRewardItem(view, index, (ObjectRef) item);
	}

	@Override
	public void onCellDetached(View view, int index, Object item) {
		showItemInfo(view, index, (ObjectRef) item);
	}

	@Override
	public int getCount() {
		return controller.rewards.length;
	}

	@Override
	public ViewSpec createCell(int index, Object item) {
		return createCell(index, (ObjectRef) item);
	}

	@Override
	public Object getItem(int index) {
		return getReward(index);
	}
}
