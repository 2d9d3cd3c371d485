/*
 * Shows one march in detail. loadWatchtower stores the march and the player session and then
 * initialises the view. When the model loads, the owner's name, alliance name and flag are filled
 * in, and a horizontal row of five troop group flags is added. When the view loads, the marchGauge
 * progress bar is found and given a LegionGaugeAction that updates it every second. Both callbacks
 * read the march, so the view must be opened through loadWatchtower and not through init alone.
 */
package com.belrivio.badger.watchtower;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.view.TroopGroupFlagView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.SizeMode;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class WatchtowerDetailController extends ViewController {
    MarchInfo watchtower;
    ProgressBar gauge;
    PlayerState session;

    @Override
    public void init(ViewKey key) {
        super.init(key);
    }

    public void loadWatchtower(ViewKey key, MarchInfo watchtower) {
        this.watchtower = watchtower;
        // The session is captured once here, and the gauge action reads server time from it on
        // every tick.
        this.session = GameContext.getSession().getPlayer();

        super.init(key);
    }


    @Override
    public void viewLoaded() {
        // The gauge is assigned before the action is added, because the action reads
        // controller.gauge on each tick.
        gauge = getView().findActor("marchGauge");
        gauge.addAction(new LegionGaugeAction(this));
        super.viewLoaded();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {

        LabelSpec name = model.findTextNode("name");
        LabelSpec alliance = model.findTextNode("alliance");
        ImageNode node = model.findImageNode("flag");

        name.setText(watchtower.getOwner().getUserName());
        // An alliance id of 0 leaves the alliance label and the flag image as they were loaded.
        if (watchtower.getOwner().getAllianceId() != 0) {
            alliance.setText(watchtower.getOwner().getAllianceName());
            // The flag image is chosen by the owner's alliance badge id, not by the alliance name shown
            // above it.
            node.file = AllianceBadge.getById(watchtower.getOwner().getAllianceBadgeId()).getNationalFlagPath();
        }


        TroopGroupFlagView flag = null;

        BoxLayoutNode box = WidgetFactory.createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
        box.x = 48;
        box.y = 173;
        box.centerAligned = true;


        // always five slots; missing troop groups get an empty flag
        for(int i=0; i<5; i++) {

            // A slot gets a real flag only when the army has a non-null group at that index. With
            // three groups, slots 3 and 4 get empty flags. getArmy is called without a null check
            // here.
            if( i < watchtower.getArmy().getTroops().size() && watchtower.getArmy().getTroops().get(i) != null) {
                    flag = new TroopGroupFlagView();
                    flag.setGroup(watchtower.getArmy(), watchtower.getArmy().getTroops().get(i), false, false);
                    box.addChild(flag.build());
            } else {
                flag = new TroopGroupFlagView();
                flag.setGroup(null, null, false, false);

                box.addChild(flag.build());
            }
        }
        // The flag row is added to the view model before the base model-loaded handling runs.
        getViewModel().addChild(box);

        super.onModelLoaded(model);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "watchtower.detail.name", new Object[0]);
    }

}
