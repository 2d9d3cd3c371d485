/*
 * Drives the mercenary hiring screen. init builds one troop per troop type and records the current
 * hiring reset time. Once the view model loads, the screen collects the matching mercenary
 * definitions and attaches a virtual list whose adapter reads the shared player, troop list and
 * timer fields. When the view is shown, it starts the per-interval arrival timer and raises a
 * guide event, and findTarget lets the guide highlight a list cell by its hire key.
 */
package com.belrivio.badger.mercenary;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.mercenary.Mercenary;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class MercenaryScreen extends ViewController implements GuideTargetFinder {

    PlayerState player;
    ArrayList<Troop> mercenaries;
    private ArrayList<Mercenary> availableTypes;

    TextLabel arrivalLabel;

    int hireEndTime;

    private VirtualList listController;

    /**
     * Gives keys such as hire#X for a type named X; fillCell uses this key as the hire button's
     * name.
     */
    public static String hireKey(TroopType troopType) {
        return String.format("hire#%s", troopType.name());
    }

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        mercenaries = new ArrayList<>();
        availableTypes = new ArrayList<>();
        player = GameContext.getSession().getPlayer();
        for (TroopType troopType : TroopType.values()) {
            // Types are compared by localized name, so the wall and any type whose name translates
            // the same way are left out.
            if (troopType.getLocalizedName().equals(TroopType.WALL.getLocalizedName())) {
                continue;
            }
            Troop troop = player.getArmy().resolveBuilding(troopType);
            mercenaries.add(troop);
        }

        // Seeds the value that HiringTimerAction compares against, so the first tick rebuilds only
        // if the reset time has changed since init.
        hireEndTime = player.getMercenaries().getResetTime();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        // Runs after init has filled the mercenaries list, which the matching needs.
        loadAvailableTypes();
        initView();
    }

    public void initView() {
        DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType("mercenaryListView", DelegateNode.class);
        MercenaryListAdapter adapter = new MercenaryListAdapter(this);
        listController = new VirtualList(listView, adapter);
        listView.setView(listController);
    }

    private void loadAvailableTypes() {
        Mercenary[] all = Mercenary.getMercenaries();
        boolean found = false;
        for (Mercenary mercenary : all) {
            for (int i = 0; i < mercenaries.size(); i++) {
                // A mercenary is kept when some troop's id equals its type. The kept mercenaries
                // follow the order of Mercenary.getMercenaries().
                if (mercenaries.get(i).getId() == mercenary.getType()) {
                    found = true;
                    break;
                }
            }
            if (found) {
                availableTypes.add(mercenary);
                // Reset so that the next mercenary is judged only on its own match.
                found = false;
            }
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Set before the timer is added, because each tick writes to this label.
        arrivalLabel = getView().findWidget("newArrival");

        arrivalLabel.addAction(new HiringTimerAction(this));

        GuideManager.getInstance().onTrigger(new GuideEvent(this));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "mercenary.name");
    }

    @Override
    public GuideHighlight findTarget(Object details) {
        // Any other kind of detail gets null.
        if (details instanceof String) {
            String itemKey = (String) details;
            return GuideHighlighter.createHighlight(listController, itemKey);
        }
        return null;
    }
}
