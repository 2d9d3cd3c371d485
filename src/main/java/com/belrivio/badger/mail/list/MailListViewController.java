/*
 * Hosts the mail screen as four tabs, one per mail category, each backed by its own
 * MailViewController opened with this controller as third argument. Callers must use layoutTabs()
 * instead of init or setup, both of which throw. onModelLoaded adds a hidden number badge to each
 * tab button, and viewLoaded attaches an UnreadCountAction to each badge. onEvent routes list
 * selections by category and type, either pushing a matching controller or fetching a battle log
 * first.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

public class MailListViewController extends TabController implements PooledEventHandler
{
    public MailListViewController()
    {
    }

    // Tabs are set up by layoutTabs()
    @Override
    public void init(ViewKey viewKey)
    {
        throw new PlainException();
    }

    @Override
    public void setup(TabType tabType, Tab... tabs)
    {
        // Direct setup calls always fail; layoutTabs reaches the real setup through super.setup.
        throw new PlainException();
    }

    public void layoutTabs()
    {
        // All four tab controllers share one ViewKey and differ only in MailCategory.
        MailViewController reportViewController = new MailViewController();
        reportViewController.open(new ViewKey("mail/mailListViewController"), MailCategory.REPORT, this);

        MailViewController noticeViewController = new MailViewController();
        noticeViewController.open(new ViewKey("mail/mailListViewController"), MailCategory.NOTICE, this);

        MailViewController letterViewController = new MailViewController();
        letterViewController.open(new ViewKey("mail/mailListViewController"), MailCategory.LETTER, this);

        MailViewController adminViewController = new MailViewController();
        adminViewController.open(new ViewKey("mail/mailListViewController"), MailCategory.ADMIN, this);

        // Tab order here is REPORT, NOTICE, LETTER, ADMIN; viewLoaded assumes badge#0 to badge#3
        // follow this same order, so reordering tabs needs the same change there.
        super.setup(TabType.DEFAULT,
                Tab.create(Localizer.translate("ui", "tab.report"), reportViewController),
                Tab.create(Localizer.translate("ui", "tab.notice"), noticeViewController),
                Tab.create(Localizer.translate("ui", "tab.letter"), letterViewController),
                Tab.create(Localizer.translate("ui", "tab.admin"), adminViewController)
        );
    }

    @Override
    protected void onModelLoaded(ViewSpec model)
    {
        super.onModelLoaded(model);

        // One badge per category; badge i becomes a child of the container named tabButton#i.
        for(int i = 0; i < MailCategory.getCount(); i++)
        {
            // Locale.ROOT keeps the digits in these names ASCII whatever the device locale, so the
            // lookups by name in viewLoaded match.
            ViewSpec tabModel = getViewModel().findContainerNode(String.format(Locale.ROOT, "tabButton#%d", i));
            ViewSpec numBadge = UiLoader.loadUiView("widget/badge/number");
            numBadge.name = String.format(Locale.ROOT, "badge#%d", i);
            numBadge.visible = false;
            // Right-aligns the badge inside its tab: with a 150 wide tab and a 40 wide badge, x is
            // 110.
            numBadge.x = tabModel.width - numBadge.width;
            tabModel.addChild(numBadge);
        }
    }

    @Override
    public void viewLoaded()
    {
        super.viewLoaded();

        // The names badge#0 to badge#3 come from onModelLoaded; each badge gets an
        // UnreadCountAction for its category and its child actor named number.
        Group reportBadge = getView().findGroup("badge#0");
        reportBadge.addAction(new UnreadCountAction(this, MailCategory.REPORT, reportBadge, reportBadge.findActor("number")));

        Group noticeBadge = getView().findGroup("badge#1");
        noticeBadge.addAction(new UnreadCountAction(this, MailCategory.NOTICE, noticeBadge, noticeBadge.findActor("number")));

        Group letterBadge = getView().findGroup("badge#2");
        letterBadge.addAction(new UnreadCountAction(this, MailCategory.LETTER, letterBadge, letterBadge.findActor("number")));

        Group adminBadge = getView().findGroup("badge#3");
        adminBadge.addAction(new UnreadCountAction(this, MailCategory.ADMIN, adminBadge, adminBadge.findActor("number")));
    }

    @Override
    public void onEvent(PooledUiEvent event)
    {
        // Other event types are ignored; for both handled types the event data is expected to be a
        // Mail.
        if(event.getType() == UiEventType.LIST_ITEM_SELECTED)
        {
            Mail mail = (Mail) event.getData();

            // Routing is by category first, then by exact type; report types other than the four
            // checked below open nothing.
            switch (mail.getType().getCategory())
            {
                case REPORT:
                    if(mail.getType() == MailType.BATTLE)
                    {
                        // Battle mails open only after the log is fetched; MailReportCallback
                        // receives this controller and the mail.
                        GameContext.getSession().getMarch().fetchBattleLog(mail.getBattle().getBattleId(), new MailReportCallback(this, mail));
                    }
                    else if(mail.getType() == MailType.SCOUT)
                    {
                        ScoutReportViewController vc = new ScoutReportViewController();
                        vc.init(new ViewKey("mail/mailScoutReportViewController"), mail);
                        getTransitionHandler().push(vc);
                    }
                    else if(mail.getType() == MailType.SCOUTED)
                    {
                        ScoutedReportViewController vc = new ScoutedReportViewController();
                        vc.init(new ViewKey("mail/mailScoutedReportViewController"), mail);
                        getTransitionHandler().push(vc);
                    }
                    else if(mail.getType() == MailType.BATTLE_BUNDLE)
                    {
                        // A bundle of battles opens as a nested list built from the bundle mail,
                        // with this controller passed as third argument.
                        MailListController vc = new MailListController();
                        vc.init(new ViewKey("mail/mailListViewController"), mail, this);
                        getTransitionHandler().push(vc);
                    }
                    break;

                case NOTICE:
                case LETTER:
                case ADMIN:
                    // Admin letters, notices and system mails use the detail view whichever tab
                    // they came from; every other type in these three categories opens as a
                    // letter.
                    if (mail.getType() == MailType.ADMIN_LETTER || mail.getType() == MailType.NOTICE || mail.getType() == MailType.SYSTEM)
                    {
                        MailDetailController vc = new MailDetailController();
                        vc.init(new ViewKey("mail/noticeMailViewController"), mail);
                        getTransitionHandler().push(vc);
                    }
                    else
                    {
                        MailLetterViewController vc = new MailLetterViewController();
                        vc.init(new ViewKey("mail/mailLetterViewController"), mail);
                        getTransitionHandler().push(vc);
                    }
                    break;
            }
        }
        else if (event.getType() == UiEventType.MAIL_BATTLE_REPORT_CLICKED)
        {
            Mail mail = (Mail) event.getData();
            // The event code is the index of the clicked record in the bundle, e.g. code 2 picks
            // the third BattleRecord.
            BattleRecord battle = mail.getBattleBundle().getRecords().get(event.getCode());

            // MailItemReportCallback gets both the bundle mail and the chosen record.
            GameContext.getSession().getMarch().fetchBattleLog(battle.getBattleId(), new MailItemReportCallback(this, mail, battle));
        }
    }

    @Override
    public String getViewName()
    {
        return Localizer.translate("ui", "navigation.mail");
    }
}
