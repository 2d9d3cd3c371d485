/*
 * Shows the player's alliance applicants in a scrolling list and turns approve or deny clicks into
 * requests on the session's alliance. create subscribes the controller to three approval outcome
 * events. onModelLoaded builds a VirtualList over an adapter that is given this controller, so
 * cell clicks come back through onEvent(PooledUiEvent). Each outcome event then opens a one-button
 * dialog whose OK action calls rebuild, so the list is redrawn both right after a click and again
 * once the result is acknowledged.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.alliance.adapter.ApplicantListAdapter;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class AllianceApplicantController extends ViewController implements PooledEventHandler, EventHandler {

    @Override
    public void create() {
        super.create();

        // The three outcomes arrive later through onEvent(GameEvent, Object), which needs create
        // to have run first.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.AllianceApproveSuccess,
                GameEvent.AllianceApproveFailed, GameEvent.AllianceApproveDeny);
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        DelegateNode listContainer = (DelegateNode) getViewModel().findNodeOfType(
                "applicantListContainer", DelegateNode.class);

        // Copying the applicant array into a new ArrayList gives the adapter a growable list of
        // its own rather than the fixed-size view that Arrays.asList returns over the array.
        ApplicantListAdapter adapter = new ApplicantListAdapter(new ArrayList<>(Arrays.asList(GameContext.getSession()
                .getPlayer().getAlliance().getAlliance().getApplicants())), this);

        // The VirtualList draws cells inside the container on demand from the adapter, and setView
        // hands it to the container node.
        VirtualList controller =
                new VirtualList(listContainer, adapter);
        listContainer.setView(controller);
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // The event data is cast to AllianceApplicant, so the cell that raises these events must
        // attach the applicant it shows.
        if (event.getType() == UiEventType.ALLIANCE_APPROVE_CLICKED) {
            GameContext.getSession().getAlliance().approveApplicant(
                    (AllianceApplicant) event.getData());
        } else if (event.getType() == UiEventType.ALLIANCE_DENY_CLICKED) {
            GameContext.getSession().getAlliance().denyApplicant(
                    (AllianceApplicant) event.getData());
        }

        // rebuild runs after every UI event, including types other than the two handled above, so
        // the view is always redrawn from current session state.
        rebuild();
    }

    @Override
    public void onEvent(GameEvent type, Object data) {
        // Each case casts data to a different type: City on failure, Member on success and
        // AllianceApplicant on deny. A payload of another type throws ClassCastException, and
        // event types without a case do nothing.
        switch (type) {
            case AllianceApproveFailed:
                DialogBuilder dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui",
                                "alliance.approveFailed"))
                        .setMessage(Localizer.translate("ui",
                                "alliance.approveFailed.message", ((City) data).getUserName()))
                        .setConfirmText(Localizer.translate("ui", "dialog.ok"))
                        .setConfirmAction(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilding only after OK lets the list reflect the applicant set
                                // once the player has read the result.
                                rebuild();
                            }
                        });

                stage.show(dialog.build());
                break;
            case AllianceApproveSuccess:
                dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui",
                                "alliance.approveSuccess"))
                        .setMessage(Localizer.translate("ui",
                                "alliance.approveSuccess.message", ((Member) data).getName()))
                        .setConfirmText(Localizer.translate("ui", "dialog.ok"))
                        .setConfirmAction(new Runnable() {
                            @Override
                            public void run() {
                                rebuild();
                            }
                        });

                stage.show(dialog.build());
                break;
            case AllianceApproveDeny:
                dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui",
                                "alliance.approveDeny"))
                        .setMessage(Localizer.translate("ui",
                                "alliance.approveDeny.message", ((AllianceApplicant) data).getName()))
                        .setConfirmText(Localizer.translate("ui", "dialog.ok"))
                        .setConfirmAction(new Runnable() {
                            @Override
                            public void run() {
                                rebuild();
                            }
                        });

                stage.show(dialog.build());
                break;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.applianct.title");
    }
}
