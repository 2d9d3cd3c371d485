/*
 * Builds the popup that picks one resource-production hero as advisor for a single resource
 * building. init must run first: it stores the building id and loads the current advisor, which
 * the portrait, buff panel and preselected list are built from. Selecting or unselecting a hero in
 * the list raises an event that resets advisor from the list and rebuilds the view. The confirm
 * and cancel listeners read advisor and buildingId directly from this controller, so both fields
 * are package-visible.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.buff.view2.AdvisorBuffView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceAdvisorController extends ViewController implements PooledEventHandler {
    private PlayerState city;
    /**
     * Currently chosen hero, or null when none is chosen; the confirm listener saves it, and the
     * buff panel shows 0 for null.
     */
    Hero advisor;
    int buildingId;
    private HeroSelectionGroup advisorList;

    public void init(ViewKey view,CityField building){
        super.init(view);
        city= GameContext.getSession().getPlayer();
        this.buildingId = building.getId();
        // Looks up the hero through the building's stored advisor id; the code elsewhere allows
        // the result to be null.
        advisor= city.getArmy().getHero(city.getCity().getResourceBuilding(buildingId).getAdvisorId());
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        GroupNode group = view.findGroupNode("advisorLayout");

        // Both panels are built from the advisor value at this point, so a new selection only
        // shows after a rebuild.
        addAdvisorPanel(group);
        addResourcePanel(group);

        setupAdvisorList();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Listeners are attached here, once the view actors exist; the model nodes alone have no
        // actors to attach them to.
        getView().findActor("confirmButton").addListener(new ConfirmClickListener(this));
        getView().findActor("cancelButton").addListener(new CancelClickListener(this));

    }

    private void addAdvisorPanel(GroupNode parent) {
        HeroPortraitView heroPortraitView = new HeroPortraitView();
        heroPortraitView.setHeroState(advisor, PortraitState.NONE);
        heroPortraitView.getSpec().x = 258f;
        heroPortraitView.getSpec().y = 117f;

        parent.addChild(heroPortraitView.build());
    }

    private void addResourcePanel(GroupNode parent) {
        // With no advisor the buff panel still shows, with the production bonus set to 0.
        int val = advisor !=null?advisor.getCitySpecialtyValue():0;
        CitySpecialty cat = CitySpecialty.PRODUCTION_RESOURCE;
        AdvisorBuffView buffView = new AdvisorBuffView();
        buffView.setBuff(cat, val);
        buffView.getSpec().x = 218;
        buffView.getSpec().y = 328;

        parent.addChild(buffView.build());

    }


    private void setupAdvisorList() {

        // The list is built once and kept in the field; rebuild() then reuses this same list
        // actor.
        if (advisorList == null) {
            List<Hero> candidates = new ArrayList<>();
            // The current advisor is passed as the preselected hero, so the list opens with it
            // already checked.
            if(advisor != null) {
                candidates.add(advisor);
            }
            // Upper selection limit: with limits 0 and 1, the player can pick at most one hero or
            // none.
            int max = 1;

            // Starts from every hero suited to resource production, then removes heroes taken
            // elsewhere.
            ArrayList<Hero> list = ModelHelper.filterByCategory(city, CitySpecialty.PRODUCTION_RESOURCE);

            // heroes already advising another stock are not offered
            for (Map.Entry<Integer, ResourceBuilding> entry : city.getCity().getResourceBuildings().entrySet()) {
                ResourceBuilding resourceStock2=entry.getValue();
                // The Integer key is unboxed before comparing with the int id. The building being
                // edited is skipped, so its own advisor stays in the list.
                if(resourceStock2.isAdvisorActive() && entry.getKey() != buildingId)
                    list.remove(city.getArmy().getHero(resourceStock2.getAdvisorId()));

            }

            DelegateNode advisorListPlaceholder = (DelegateNode)getViewModel().findNodeOfType("candidateHeroListView", DelegateNode.class);
            advisorList = new HeroListBuilder(list)
                    .withCheckLimitsAndPreselected(0, max, candidates).setOwner(this).buildView(advisorListPlaceholder);

            // The placeholder node takes the built list as its view, so the model has a place for
            // it.
            advisorListPlaceholder.setView(advisorList);

        }
    }

    @Override
    public void rebuild() {
        super.rebuild();
        // swap the placeholder actor for the hero list
        Actor placeholder = getView().findActor("candidateHeroListView");
        // After the base rebuild, the placeholder actor is replaced by the kept list actor in the
        // same position, so list state carries over between rebuilds.
        getView().addActorAfter(placeholder, advisorList);
        placeholder.remove();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case HERO_SELECTED:
            case HERO_UNSELECTED: {


                initView();
                break;
            }
        }
    }

    public void initView(){

        // The first hero returned by relayout() becomes the advisor; if the list is empty, the
        // advisor is set to null.
        advisor = advisorList.relayout().size()>0?advisorList.relayout().get(0):null;

        rebuild();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui","advisor.title");
    }
}
