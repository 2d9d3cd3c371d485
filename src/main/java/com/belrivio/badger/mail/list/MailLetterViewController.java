/*
 * Shows one mail letter and handles its menu actions. init(ViewKey, Mail) stores the letter. When
 * the model loads, the text fields and allianceId are read according to the letter's kind, the
 * content is censored, and the text nodes, optional extra-data group, shared action button and
 * menu are filled. viewLoaded marks the letter read and places the extra-data group, and onEvent
 * turns menu actions into reply, forward, block or delete.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.letter.AllianceLetter;
import com.belrivio.badger.common.model.mail2.letter.SystemLetter;
import com.belrivio.badger.common.model.mail2.letter.SystemLetterType;
import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ToastPopup;
import com.belrivio.badger.mail.action.MailAction;
import com.belrivio.badger.mail.view.MailMenuView;

import java.util.HashMap;
import java.util.Locale;

public class MailLetterViewController extends ViewController implements PooledEventHandler {

    private String title;
    /**
     * Censored in onModelLoaded before it is shown or forwarded.
     */
    private String content;
    private String sender;
    private int time;
    /**
     * Nonzero only for message-type letters, where it holds the letter's folderId; REPLY and BLOCK
     * do nothing while it is 0.
     */
    private int allianceId;
    Mail letter;

    @Override
    public void init(ViewKey viewKey) {
        // Forces the two-argument init, since every later step reads letter.
        throw new PlainException();
    }


    public void init(ViewKey viewKey, Mail letter) {
        super.init(viewKey);
        this.letter = letter;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        time = letter.sentTime;
        // Reset on each load, so any letter that is not a message type keeps 0.
        allianceId = 0;

        if (letter.isMessageType()) {
            content = letter.getLetter().message;
            title = letter.getLetter().title;
            sender = letter.getLetter().sender;
            allianceId = letter.getLetter().folderId;
        } else {
            // Any other type leaves title and content as they were, which is null on a first load.
            switch (letter.getType()) {
                case ALLIANCE_LETTER:
                    AllianceLetter allianceMail = letter.getAllianceLetter();
                    title = allianceMail.getTitle();
                    // For a positive region id the message is a format string whose placeholder
                    // gets the region's localized name. Region 7 looks up "region7.name";
                    // Locale.ROOT keeps the digits plain.
                    if (allianceMail.getRegionId() > 0) {
                        content = String.format(letter.getAllianceLetter().getMessage(), Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", allianceMail.getRegionId())));
                    } else {
                        content = allianceMail.getMessage();
                    }

                    // Only UNDER_ATTACK and INVITE add extra UI; other alliance types show text
                    // only.
                    switch (allianceMail.getType()) {
                        case UNDER_ATTACK:
                            showAllianceStats(allianceMail.getRegionId());
                            break;
                        case INVITE:
                            showApplyButton(allianceMail.allianceId);
                            break;
                    }
                    break;
                case SYSTEM:
                    SystemLetter systemMail = letter.getSystem();
                    title = letter.getSystem().getTitle();
                    content = letter.getSystem().getMessage();
                    // Only tutorial completion gets the reward button. The alliance and system
                    // branches exclude each other, so the apply and reward setups never both claim
                    // the shared "button" node.
                    if (systemMail.getType() == SystemLetterType.TUTORIAL_COMPLETE) {
                        showRewardButton(systemMail.items);
                    }
                    break;
            }
        }

        // This runs after every branch, so the shown text and the forwarded copy both use the
        // censored version.
        content = Censor.censor(content);

        initView();
        fillContent();
        fillActions();
    }

    @Override
    public void viewLoaded() {
        // The letter is marked read each time the view loads.
        GameContext.getSession().getMail().markRead(letter);

        /* Set extraDataGroup's proper position */
        Actor content = getView().findActor("content");
        Group extraData = getView().findGroup("extraDataGroup");
        float parentY = content.getY();
        float parentHeight = content.getHeight();
        // In libGDX's y-up coordinates this puts the group's bottom at the content actor's top
        // edge: content at y 100 with height 250 places it at 350.
        extraData.setY(parentY + parentHeight);

        super.viewLoaded();
    }

    private void initView() {
        // Only message-type letters set a sender; other letters leave the layout's sender text as
        // it is.
        if (sender != null) {
            getViewModel().findTextNode("sender").setText(Localizer.translate("ui", "mail.letter.from", sender));
        }
        getViewModel().findTextNode("title").text = title;
        getViewModel().findTextNode("time").setText(TimeFormatter.formatTime(time));
    }

    private void fillContent() {

        getViewModel().findTextNode("content").text = content;

    }

    private void fillActions() {
        MailMenuView menu = new MailMenuView();
        // The menu gets this controller as its event handler, and onEvent expects those events to
        // carry a MailAction.
        menu.setup(this, allianceId);
        getViewModel().addChild(menu.build());
    }

    private void showAllianceStats(int regionId) {
        // A region id of 0 or less leaves the group hidden.
        if (regionId > 0) {
            GroupNode dataGroup = getViewModel().findGroupNode("extraDataGroup");
            dataGroup.visible = true;
            MapSector sector = GameContext.getWorld().getMap().getRegionById(regionId);
            getViewModel().findTextNode("extraData").text = Localizer.translate("ui", "mail.alliance.point", sector.getX(), sector.getY());
            // The label shows the region's x and y, while the listener gets both packed into one
            // int by Tile.packCoords.
            dataGroup.eventListener = new ExtraDataClickListener(this, Tile.packCoords(sector.getX(), sector.getY()));
        }
    }

    private void showApplyButton(int allianceId) {
        // The apply button appears only to a player without an alliance.
        if (!GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
            TextButtonSpec button = getViewModel().findActorNode("button");
            button.visible = true;
            button.textKey = "alliance.apply";
            button.eventListener = new ApplyClickListener(this, allianceId);

        }
    }

    private void showRewardButton(HashMap<Integer, Integer> items) {
        TextButtonSpec button = getViewModel().findActorNode("button");
        button.visible = true;
        button.textKey = "quest.getReward";
        button.eventListener = new RewardClickListener(this);

    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Data that is not a MailAction fails this cast. A compose controller is built for every
        // event, though only REPLY and FORWARD push it.
        MailAction action = (MailAction) event.getData();
        MailComposeController controller = new MailComposeController();
        controller.init(new ViewKey("mail/mailWriteViewController"));
        switch (action) {
            case REPLY:

                if (allianceId != 0) {
                    // Presets the receiver to the original sender.
                    controller.setPresetReceiver(letter.getLetter().getSenderName());
                    getTransitionHandler().push(controller);
                }
                break;
            case FORWARD:
                // The forward title wraps the original title, and the body is the censored
                // content.
                controller.setPresetTitle(Localizer.translate("ui", "mail.letter.forward", title));
                controller.setPresetMessage(content);
                getTransitionHandler().push(controller);
                break;
            case BLOCK:
                if (allianceId != 0) {
                    GameContext.getSession().getChat().blockUser(allianceId, letter.getLetter().getSenderName());
                    ToastPopup.show(Localizer.translate("ui", "chat.ban.message", letter.getLetter().getSenderName()));
                }
                break;
            case DELETE:
                // After the delete request, a toast is shown and this letter's view is popped.
                GameContext.getSession().getMail().deleteMail(letter);

                ToastPopup.show(Localizer.translate("ui", "mail.delete.message"));
                getTransitionHandler().pop();
                break;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "navigation.mail");
    }

}
