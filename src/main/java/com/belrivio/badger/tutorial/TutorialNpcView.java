/*
 * NPC speech view that shows a list of text ids one at a time in its "text" widget. When the model
 * is attached, the "touchArea" node gets one of two listeners. A NextMessageListener advances one
 * message per tap; when finishOnTap is set, a RewardClickListener ends the tutorial instead.
 * Messages must be set before the actors are created, because onActorsCreated shows the first one.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

public class TutorialNpcView extends View
{
	private int stepIndex;
	private String[] messages;
	private TextLabel textLabel;
	private boolean finishOnTap;
	private EventListener touchListener;
	/**
	 * Package-private so RewardClickListener can call handleBack on it; setMessages leaves it
	 * unchanged.
	 */
	ViewController completionCallback;

	public TutorialNpcView()
	{
		super(new ViewKey("fte/tutorialNpcView"));
	}

	public void setMessages(String... textIds)
	{
		this.messages = textIds;
		// Starting at -1 makes the first showNextMessage display index 0.
		this.stepIndex = -1;
	}

	public void setMessagesWithCallback(boolean finishOnTap, ViewController completionCallback, String... textIds)
	{
		this.finishOnTap = finishOnTap;
		this.completionCallback = completionCallback;
		this.messages = textIds;
		this.stepIndex = -1;
	}

	@Override
	public void onModelAttached(ViewSpec viewSpec)
	{
		super.onModelAttached(viewSpec);
		if(finishOnTap)
		{
			touchListener = new RewardClickListener(this, this);
		}
		else
		{
			touchListener = advanceListener;
		}
		viewSpec.findNode("touchArea").eventListener = touchListener;
	}

	@Override
	public void onActorsCreated()
	{
		super.onActorsCreated();
		textLabel = findWidget("text");
		showNextMessage();
	}

	final void showNextMessage()
	{
		this.stepIndex++;

		// Past the end, the index keeps growing while the label keeps its last text. For example,
		// with 3 messages the third tap leaves the index at 3, and isFinished turns true.
		if(stepIndex < messages.length)
		{
			textLabel.setText(messages[stepIndex]);
		}
	}

	public boolean isFinished()
	{
		return this.stepIndex >= messages.length;
	}

	private ClickDetectListener advanceListener = new NextMessageListener(this);
}
