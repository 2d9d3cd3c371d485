/*
 * Forwards each click on its actor to the owning TutorialNpcView, which advances its dialogue by
 * one message.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class NextMessageListener extends ClickDetectListener
{
	final TutorialNpcView npcView;

	NextMessageListener(TutorialNpcView npcView)
	{
		this.npcView = npcView;
	}

	@Override
	public void onClick(InputEvent event, float x, float y)
	{
		npcView.showNextMessage();
	}
}
