/*
 * Shows the heroes granted to an assignment. With none granted it shows the grant layout. With
 * some granted it shows one buff row per specialty plus the change layout, and grows to fit.
 * setData must run before the model is attached, because onModelAttached and onActorsCreated read
 * the advisors and grantCounts built there. The grant, change, cancel and recommended buttons each
 * get a listener that sends its click event to eventSink.
 */
package com.belrivio.badger.city.assignment.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.buff.view2.AdvisorBuffView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentAdvisorView extends View {

    private PlayerState cityState;
    private ArrayList<Hero> advisors;
    private HashMap<CitySpecialty, Integer> grantCounts;
    /**
     * Package-private so the three listener classes can dispatch through it when clicked.
     */
    PooledEventHandler eventSink;

    private boolean showGrantEffect;

    public AssignmentAdvisorView() {
        super(new ViewKey("city/assignment/assignmentAdvisorGrantView"));
    }

    public void setData(ArrayList<Hero> arrayList, PooledEventHandler eventSink, boolean highlight) {
        cityState = GameContext.getSession().getPlayer();
        this.eventSink = eventSink;
        showGrantEffect = highlight;

        advisors = arrayList;
        // Rebuilt on each call and filled by one BadgerUtils.addCount per hero, keyed by its
        // specialty, so heroes sharing a specialty land on one key and one row.
        grantCounts = new HashMap<>();
        for (Hero hero : advisors) {
            BadgerUtils.addCount(grantCounts, hero.getCitySpecialty(), hero.getCitySpecialtyValue());
        }
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        // A null or empty list counts as nothing granted, which decides which of the two layouts
        // is visible.
        boolean isGranted = advisors != null && advisors.size() > 0;
        viewSpec.findNode("grantLayout").visible = !isGranted;
        viewSpec.findNode("changeLayout").visible = isGranted;

        if (isGranted) {
            BoxLayoutNode appliedBuffLayout = viewSpec.findNodeOfType("appliedBuffLayout", BoxLayoutNode.class);

            boolean first = true;
            // HashMap order is unspecified, so the order of buff rows can differ between runs.
            for (Map.Entry<CitySpecialty, Integer> entry : grantCounts.entrySet()) {
                CitySpecialty key = entry.getKey();
                int val = entry.getValue();
                AdvisorBuffView advisorBuffView = new AdvisorBuffView();
                advisorBuffView.setBuff(key, val);
                // The first row sits flush at the top and each later row is spaced 4 below the
                // previous one.
                advisorBuffView.getSpec().layoutMarginTop = first ? 0 : 4;
                appliedBuffLayout.addChild(advisorBuffView.getSpec());

                first = false;
            }

            GroupNode changeLayout = viewSpec.findGroupNode("changeLayout");

            GroupNode changeButtonLayout = changeLayout.findGroupNode("changeButtonLayout");
            // The change layout grows by the taller of the button column and the buff list, and
            // the whole view then takes that height.
            changeLayout.height += Math.max(changeButtonLayout.height, appliedBuffLayout.height);

            viewSpec.height = changeLayout.height;
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        Actor findActor = findActor("grantEffect");
        findActor.setVisible(false);
        // Pulses only when highlighting was requested and no hero is granted: 0.5 fade in and 0.5
        // fade out, repeated forever.
        if (showGrantEffect && advisors.size() == 0) {
            findActor.setVisible(true);
            findActor.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
        }

        // Grant and change send the same GRANT_ADVISOR_CLICKED event, so the handler cannot tell
        // them apart.
        findActor("grant").addListener(new GrantAdvisorListener(this));
        findActor("change").addListener(new GrantAdvisorListener(this));

        findActor("cancel").addListener(new CancelGrantListener(this));

        findActor("grantRecommended").addListener(new GrantRecommendedListener(this));
    }
}
