/*
 * Runs an array of StepSequence objects as a scene2d Action, with one step active at a time. It
 * returns true at once when the shared tutorial state is flagged finished. The first act call
 * skips steps that are already complete and starts the first pending one. On later frames it
 * updates the current step; when that update reports done, each consecutive completed step is
 * cleaned up and the next one is started and updated within the same frame.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.tutorial.sequence.StepSequence;

/**
 * Executes a series of steps in sequence and return true when the last one got completed.
 */
public class StepSequenceAction extends Action
{
	private int index;
	private StepSequence[] steps;
	private boolean needsStart;

	public StepSequenceAction(StepSequence[] steps)
	{
		// A null array becomes empty, so the first act call finds no step to start and returns
		// true.
		this.steps = steps != null ? steps : new StepSequence[0];
		this.needsStart = true;
	}

	private boolean startCurrentStep()
	{
		while(index < steps.length)
		{
			if(steps[index].isComplete())
			{
				index++;
			}
			else
			{
				break;
			}
		}
		needsStart = false;
		if(index < steps.length)
		{
			steps[index].start();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean act(float delta)
	{
		if(TutorialManager.getState().getFinished())
		{
			return true;
		}
		
		if(needsStart)
		{
			if(startCurrentStep() == false)
			{
				return true;
			}
		}

		while (true)
		{
			if (steps[index].update())
			{
				while (index < steps.length && steps[index].isComplete())
				{
					steps[index++].cleanupSteps();
				}

				if (index >= steps.length)
				{
					return true;
				}
				else
				{
					steps[index].start();
				}
			}
			else
			{
				return false;
			}
		}
	}
}
