/*
 * Shows a scouted report mail as a basic header built from the mail and a scene name, followed by
 * a title, with no further sections. The scouted data comes from the mail in init(ViewKey, Mail),
 * which must be used instead of init(ViewKey). Loading the view marks the mail read, and a world
 * map click pops to the root and dispatches ToggleCityToWorld.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mapobject.NamedMapObject;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.mail.view.MailReportBasicView;

public class ScoutedReportViewController extends ViewController implements PooledEventHandler
{
    private Mail report;
    private NamedMapObject scoutInfo;

    public ScoutedReportViewController()
    {

    }

    // Only usable with a report, see init(ViewKey, Mail)
    @Override
    public void init(ViewKey viewKey)
    {
        throw new PlainException();
    }

    public void init(ViewKey viewKey, Mail report)
    {
        super.init(viewKey);
        this.report = report;

        // Read once; initView needs it when the model loads.
        scoutInfo = report.getScouted();
    }

    @Override
    protected void onModelLoaded(ViewSpec model)
    {
        super.onModelLoaded(model);
        initView();
    }

    private void initView()
    {
        MailReportBasicView basicView = new MailReportBasicView();
        // Where the scout report passes the owner, this one passes the scouted object's sceneName.
        basicView.setup(report.sentTime, report.getDetail(), scoutInfo.sceneName, this);
        getViewModel().addChild(basicView.build());

        GroupNode title = WidgetFactory.createHeader(Localizer.translate("ui", "mail.title.scouted"));
        getViewModel().addChild(title);
    }

    @Override
    public void viewLoaded()
    {
        super.viewLoaded();
        GameContext.getSession().getMail().markRead(report);
    }

    @Override
    public void onEvent(PooledUiEvent event)
    {
        if(event.getType() == UiEventType.MOVE_TO_WORLD_MAP_CLICKED)
        {
            // Pops back to the root before the toggle, using the event code as its argument.
            stage.popToRoot();
            GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, event.getCode());
        }
    }
}
