/*
 * Builds the queue bar list and reacts to its buttons. initView lists every queue kind that is
 * complete or ongoing, with complete ones first, and shows three rows unless expanded. Clicks
 * arrive through onEvent and each one ends in rebuild. Between create and destroy, ItemChanged
 * game events also trigger a rebuild.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.view.hud.panel.model.QueueKind;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.hud.QueueBarView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class QueueBarController extends ViewController implements PooledEventHandler, EventHandler {
	/**
	 * Reset to false in init and flipped by each arrow click.
	 */
	private boolean expanded;

	@Override
	public void init(ViewKey key) {
		super.init(key);
		this.expanded = false;
	}


	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		initView();

	}

	private void initView() {
		GroupNode groupNode = getViewModel().findGroupNode("barListGroup");

		int count = 0;
		//set up sorted queue list
		ArrayList<QueueKind> sortedList = new ArrayList<QueueKind>();
		for (QueueKind each : QueueKind.values()) {
			if (each.getState() == QueueKind.QUEUE_ONGOING_STATE) {
				sortedList.add(each);
			} else if (each.getState() == QueueKind.QUEUE_COMPLETE_STATE) {
				sortedList.add(0, each);
			}
		}
		for (QueueKind each : sortedList) {
			QueueBarView view = new QueueBarView();
			view.configure(each, this);
			view.getSpec().y = count * 44;
			// When collapsed, rows from the fourth on stay in the group with their y positions but
			// are hidden and untouchable.
			if (!expanded && count >= 3) {
				view.getSpec().visible = false;
				view.setTouchable(Touchable.disabled);
			}
			groupNode.addChild(view.getSpec());
			count++;
		}

		ButtonSpec arrowButton = getViewModel().findEntityNode("upArrow");
		ButtonSpec downArrow = getViewModel().findEntityNode("downArrow");
		// Arrows appear only with more than three rows. The up arrow sits below the last row (5
		// rows: 5*44+4 = 224), and the down arrow sits after the third row (136).
		if (count > 3) {
			if (expanded) {
				arrowButton.y = count * 44 + 4;
				arrowButton.eventListener = new EventTriggerListener(this, UiEventType.QUEUE_ARROW_CLICKED);
				arrowButton.visible = true;
			} else {
				downArrow.y = 44*3 + 4;
				downArrow.eventListener =  new EventTriggerListener(this, UiEventType.QUEUE_ARROW_CLICKED);
				downArrow.visible = true;
			}
		}
	}

	@Override
	public void onEvent(PooledUiEvent event) {

		switch (event.getType()) {
			case QUEUE_ARROW_CLICKED:
				expanded = !expanded;
				break;
			case QUEUE_FREE_CLICKED:
				QueueKind.BUILD.getTimer().openDetails();
				SoundManager.playSound(SoundType.SPEED_UP);
				break;
			case QUEUE_COMPLETE_CLICKED:
			case QUEUE_ACCELERATION_CLICKED:
				GameContext.getEventDispatcher().dispatch(GameEvent.QueueBarComponentClicked, event.getData());
				break;
			default:
				break;
		}
		// Runs for every event type, including ones the switch ignores.
		rebuild();

	}

	@Override
	public void create() {
		super.create();
		// Paired with removeListener in destroy, so ItemChanged rebuilds stop once the controller
		// is destroyed.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ItemChanged);
	}

	@Override
	public void destroy() {
		super.destroy();
		GameContext.getEventDispatcher().removeListener(this);
	}

	@Override
	public void onEvent(GameEvent event, Object data) {
		if (event == GameEvent.ItemChanged) {
			rebuild();
		}
	}

}
