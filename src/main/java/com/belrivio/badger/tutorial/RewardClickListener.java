/*
 * Ends the tutorial when the last NPC message is tapped. It marks the shared tutorial state
 * finished, calls handleBack on the NPC view's completion controller if there is one, removes the
 * dialog view, and shows an acquired-item popup granting a fixed cash reward. The stage and the
 * reward are captured once in the constructor, so the tutorial state must already hold a stage
 * when the listener is built.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.screen.stack.ViewKey;

class RewardClickListener extends ClickDetectListener
{
	final TutorialNpcView npcView;
	private TutorialNpcView dialogView;
	private BadgerStage stage;
	private Reward reward;

	public RewardClickListener(TutorialNpcView npcView, TutorialNpcView dialogView)
	{
		this.npcView = npcView;
		this.dialogView = dialogView;
		stage = TutorialManager.getState().getStage();
		this.reward = new Reward();
		this.reward.cash = 200;
	}

	@Override
	public void onClick(InputEvent event, float x, float y)
	{
		super.onClick(event, x, y);

		// Setting finished first makes StepSequenceAction.act return true on its next call, which
		// ends any running step sequence.
		TutorialManager.getState().setFinished(true);

		if(npcView.completionCallback != null)
		{
			npcView.completionCallback.handleBack();
		}

		this.dialogView.remove();
		AcquireItemPopup itemPopup = new AcquireItemPopup();
		itemPopup.setup(new ViewKey("item/acquiredRewardViewController"), this.reward);
		stage.show(itemPopup);
	}
}
