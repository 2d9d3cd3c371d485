/*
 * Lists one category of research for the player and opens a detail view when an item is clicked.
 * init stores the player and category, onModelLoaded builds one ResearchItem per building type in
 * that category and hands them to a virtual list, and viewLoaded attaches a GaugeAction to the
 * progress bar. The gauge and researchState fields are shared with GaugeAction.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.research.item.ResearchItem;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.ui.trio.list.TrioListAdapter;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class ResearchListController extends ViewController implements PooledEventHandler {
    PlayerState researchState;
    private int category;
    ProgressBar gauge;

    // A category is required; use init(ViewKey, int).
    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    public void init(ViewKey key, int category){
        super.init(key);
        researchState = GameContext.getSession().getPlayer();
        this.category = category;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType("researchListView", DelegateNode.class);
        TrioListAdapter adapter = new TrioListAdapter(this, buildItems());
        listView.setView(new VirtualList(listView, adapter));
    }

    private ArrayList<TrioItem> buildItems() {
        ArrayList<TrioItem> items = new ArrayList<TrioItem>();
        for (BuildingType type : BuildingType.values()) {
            // Each building type is built at the player's current research level for it; a null
            // result or a different category is skipped, so the list has at most one item per
            // type.
            AcademyBuilding bldg = AcademyBuilding.create(type, researchState.getResearch().getResearchLevel(type));
            if (bldg != null && bldg.getCategory() == category) {
                items.add(new ResearchItem(bldg));
            }
        }

        return items;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        gauge = (ProgressBar)getView().findActor("gauge");
        // The gauge is looked up only here, after the view exists, so GaugeAction cannot be
        // attached any earlier.
        gauge.addAction(new GaugeAction(this));
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Clicks with null data are ignored, as are clicks on the research already being studied
        // (compared by reference), so only a different level opens the detail view.
        if (event.getType() == UiEventType.TRIO_COMPONENT_CLICKED && event.getData() != null && event.getData() != researchState.getResearch().getStudy().getResearch()) {
            ResearchInfoController controller = new ResearchInfoController();
            controller.init(new ViewKey("research/researchStudyViewController"), (AcademyBuilding)event.getData());
            getTransitionHandler().push(controller);
        }
    }
}
