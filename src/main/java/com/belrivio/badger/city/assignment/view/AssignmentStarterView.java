/*
 * Shows the start and instant buttons for a named assignment, along with the required time and
 * gold. setData stores the values, and onModelAttached writes them into the texts. onActorsCreated
 * then either disables both buttons when locked, or wires them to send START_BUTTON_CLICKED and
 * INSTANT_BUTTON_CLICKED to eventSink. The locked flag is read only when actors are created, so
 * setLocked must be called before then to take effect.
 */
package com.belrivio.badger.city.assignment.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;

public class AssignmentStarterView extends View {


    private boolean locked;
    private int requiredTime;
    private int requiredGold;
    private String assignmentName;
    private PooledEventHandler eventSink;


    public AssignmentStarterView() {
        super(new ViewKey("city/assignment/assignmentStarterView"));
    }

    /**
     * requiredSeconds is stored as requiredTime and later shown through
     * TimeFormatter.formatDuration.
     */
    public void setData(boolean isLocked, int requiredSeconds, int requiredGold, String assignmentName, PooledEventHandler eventSink) {

        this.locked = isLocked;
        this.requiredTime = requiredSeconds;
        this.requiredGold = requiredGold;
        this.assignmentName = assignmentName;
        this.eventSink = eventSink;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {

//        --- start button
        spec.findActorNode("startButton").text = Localizer.translate("ui", "assignment.start", new Object[]{assignmentName});

//        --- instant button
        spec.findActorNode("instantButton").text = Localizer.translate("ui", "assignment.instant", new Object[]{assignmentName});

//        --- required time
        spec.findTextNode("requiredTime").text = TimeFormatter.formatDuration(requiredTime);

//        --- required gold
        spec.findTextNode("requiredGold").text = MessageFormat.format("{0}", requiredGold);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // When locked, the buttons are disabled and no listeners are attached, so no start or
        // instant event can be sent.
        if (locked) {
            ((PressableButton) findActor("startButton")).setDisabled(true);
            ((PressableButton) findActor("instantButton")).setDisabled(true);
        } else {
            findActor("startButton").addListener(new EventTriggerListener(eventSink, UiEventType.START_BUTTON_CLICKED));
            findActor("instantButton").addListener(new EventTriggerListener(eventSink, UiEventType.INSTANT_BUTTON_CLICKED));
        }
    }

    /**
     * Changes only the flag; buttons that are already built are not re-enabled or disabled.
     */
    public void setLocked(boolean locked){
        this.locked = locked;
    }

    public String getAssignmentName(){
        return assignmentName;
    }
}
