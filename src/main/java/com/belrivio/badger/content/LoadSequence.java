/*
 * Runs load tasks one after another and reports their combined, weighted progress.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.common.i18n.Localizer;

import java.util.ArrayList;
import java.util.Iterator;

/** Puts load tasks into a serial order. */
public class LoadSequence extends LoadTask {
	private LoadTask current;
	private Iterator<LoadTask> iterator;
	private float completedWeight;
	private float totalWeight;

	private ArrayList<LoadTask> tasks = new ArrayList<LoadTask>();

	/**
	 * Add a task to the sequence.
	 * @return The current sequence instance.
	 */
	public LoadTask addTask(LoadTask task) {
		tasks.add(task);
		// Weights are summed as tasks are added, so getWeight is the full size of the sequence.
		totalWeight += task.getWeight();
		return this;
	}

	@Override
	public void start() {
		iterator = tasks.iterator();
		if (iterator.hasNext()) {
			current = iterator.next();
			current.start();
		}
	}

	@Override
	public boolean update(float delta) {
		boolean result = false;

		// Reports finished only once current is null, so the call that completes the last task
		// still returns false.
		if (current == null) {
			result = true;
		} else {
			if (current.update(delta)) {
				completedWeight += current.getWeight();
				if (iterator.hasNext()) {
					current = iterator.next();
					current.start();
				} else {
					current = null;
				}
			}
		}

		return result;
	}

	@Override
	public float getProgress() {
		// Example: weights 1 and 2, first done, second at progress 0.5, give 1.5 of 3, a fraction
		// of 0.5.
		return current == null ? completedWeight : completedWeight + current.getProgress();
	}

	@Override
	public float getWeight() {
		return totalWeight;
	}

	@Override
	public float getFraction() {
		return getProgress() / getWeight();
	}

	@Override
	public String getLabel() {
		return current != null ? current.getLabel() : Localizer.translate("ui", "loading.finish");
	}
}
