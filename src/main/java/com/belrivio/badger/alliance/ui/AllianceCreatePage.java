/*
 * Collects the inputs for a new alliance: name, alias, description, open-to-join flag and badge.
 * The text fields push their values into the page through the field listeners. The name and alias
 * check buttons record server-approved values in savedName and savedAlias. CreateClickListener
 * submits only when a badge is set and both saved values still match the current text. Choosing a
 * badge goes through BadgeListPage and comes back as a BADGE_CHANGE_CLICKED event that rebuilds
 * the page.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;

public class AllianceCreatePage extends ViewController implements PooledEventHandler {

    boolean openToJoin;
    AllianceBadge badge;

    /**
     * Set only by the check callbacks after a successful duplicate check, and null until then.
     */
    String savedName;
    String savedAlias;
    String name;
    String alias;
    String description;

    @Override
    public void init(ViewKey data) {
        super.init(data);
        // init clears badge, name and alias; the other fields keep whatever values they hold.
        badge = null;
        name = "";
        alias = "";
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);
        getViewModel().findActorNode("change").eventListener = new
                EventTriggerListener(this, UiEventType.BADGE_BUTTON_CLICKED);
        // badge stays null until one is picked, so the default badge nodes are left untouched.
        if(badge != null) {
            getViewModel().findImageNode("badgeImage").file = badge.getNationalFlagPath();
            getViewModel().findTextNode("badgeName").setText(badge.getLocalizedName());
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        initView();
    }

    private void initView() {
        // Runs from viewLoaded, after the actors exist: it copies name, alias, description and
        // openToJoin into the widgets, then attaches the field and click listeners.
        final LabelHolder create = (LabelHolder) getView().findActor("createButton");
        final LabelHolder nameCheck = (LabelHolder) getView().findActor("nameCheck");
        final LabelHolder aliasCheck = (LabelHolder) getView().findActor("aliasCheck");

        ((HintTextField) getView().findActor("allianceName")).setText(name);
        ((HintTextField) getView().findActor("allianceAlias")).setText(alias);
        ((HintTextField) getView().findActor("allianceDescription")).setText(description);
        ((Button) getView().findActor("open")).setChecked(openToJoin);

        ((HintTextField) getView().findActor("allianceName")).setInputHandler(new NameFieldListener(this));
        ((HintTextField) getView().findActor("allianceAlias")).setInputHandler(new AliasFieldListener(this));
        ((HintTextField) getView().findActor("allianceDescription")).setInputHandler(new DescriptionFieldListener(this));

        nameCheck.addListener(new NameCheckClickListener(this, nameCheck));

        aliasCheck.addListener(new AliasCheckClickListener(this, aliasCheck));

        create.addListener(new CreateClickListener(this));

    }


    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.createTitle");
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case BADGE_BUTTON_CLICKED : {
                // The toggle state is saved before leaving, so initView can restore it when the
                // page is shown again.
                openToJoin = ((Button) getView().findActor("open")).isChecked();
                BadgeListPage controller = new BadgeListPage();
                controller.open(new ViewKey("alliance/allianceBadgeListViewController"), this);
                getTransitionHandler().push(controller);
                break;
            }
            case BADGE_CHANGE_CLICKED : {
                // The event code is the badge id, and rebuild is called so the new badge's image
                // and name can be shown.
                badge = AllianceBadge.getById(event.getCode());
                rebuild();
                break;
            }
        }
    }
}
