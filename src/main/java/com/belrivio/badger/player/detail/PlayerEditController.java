/*
 * Controls the screen for editing the local player's portrait, name and comment. onModelLoaded
 * fills the name, comment and portrait nodes and binds the three change buttons to events. onEvent
 * then covers two stages: the change buttons open an edit popup or the portrait picker, and the
 * PLAYER_EDIT events coming back from those open the change confirmation popup or close the
 * picker. The owned-portrait list is rebuilt by initView each time the portrait button is clicked,
 * so it reflects the latest ownership.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.player.model.PlayerEditType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class PlayerEditController extends ViewController implements PooledEventHandler {

    /**
     * Always the session player, set in init.
     */
    private PlayerState playerData;

    /**
     * selectedIndex is 0 when the current portrait is owned, otherwise -1. portraits holds the
     * image paths for the picker, and portraitFile is the path from refreshTracked.
     */
    private int selectedIndex;
    private ArrayList<String> portraits;
    private String portraitFile;

    @Override
    public void init(ViewKey key) {
        super.init(key);
        playerData = GameContext.getSession().getPlayer();
    }

    // Collects the owned portraits; the current one goes first.
    private void initView()
    {
        portraitFile = playerData.getGame().refreshTracked();
        selectedIndex = -1;

        portraits = new ArrayList<>();

        // Checks ids 1 through 319. For example, owned ids 3, 7 and 12 with current id 7 give
        // [path 7, path 3, path 12] and selectedIndex 0.
        for ( int i = 1; i < 320; ++i ) {
            if ( playerData.getGame().hasPortrait(i) ) {
                if ( i == playerData.getGame().getPortraitID() ) {
                    selectedIndex = 0;
                    portraits.add(0, HeroData.getPortraitPathByIndex(i));
                } else {
                    portraits.add(HeroData.getPortraitPathByIndex(i));
                }
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        // The views are filled first and the button listeners bound after.
        super.onModelLoaded(spec);
        refreshProfileView();
        this.bindEditButtons();
    }
    private void refreshProfileView(){
        getViewModel().findTextNode("playerName").setText(playerData.getGame().getPlayerName());
        // An empty comment shows a localized help prompt, and any other comment is shown in double
        // quotes.
        if(playerData.getGame().getComment().equals("")){
            getViewModel().findTextNode("playerComment").setText(Localizer.translate("ui", "player.comment.help"));
        }else{
            getViewModel().findTextNode("playerComment").setText("\"" + playerData.getGame().getComment() + "\"");
        }
        ImageNode portraitNode = getViewModel().findImageNode("portrait");
        portraitNode.file = playerData.getGame().refreshTracked();
    }
    private void bindEditButtons(){
        getViewModel().findEntityNode("portraitChangeButton").eventListener = new EventTriggerListener(this, UiEventType.PLAYER_DETAIL_CHANGE_PORTRAIT_CLICKED);
        getViewModel().findEntityNode("nameChangeButton").eventListener = new EventTriggerListener(this, UiEventType.PLAYER_DETAIL_CHANGE_NAME_CLICKED);
        getViewModel().findEntityNode("commentChangeButton").eventListener = new EventTriggerListener(this, UiEventType.PLAYER_DETAIL_CHANGE_COMMENT_CLICKED);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "player.edit.name");
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        PlayerEditPopup popup;
        switch (event.getType()) {
            case PLAYER_EDIT_PORTRAIT_CLICKED:
                popup = new PlayerEditPopup();
                // The event data, cast to String, is passed to the change popup as its value.
                popup.setup(new ViewKey("player/playerEditChangePopupViewController"), PlayerEditType.PORTRAIT, (String)event.getData(), this);
                stage.show(PopupController.create(popup, PopupSize.SMALL));
                break;
            case PLAYER_EDIT_NAME_CLICKED:
                // Validation runs before the popup is built. If it throws, no popup is shown.
                ItemValidator.validateNameChange(PlayerEditType.NAME.getChangeRecord(), (String)event.getData());
                popup = new PlayerEditPopup();
                popup.setup(new ViewKey("player/playerEditChangePopupViewController"), PlayerEditType.NAME, (String)event.getData(), this);
                // Pops the stage's current controller before showing the confirmation popup.
                stage.popController();
                stage.show(PopupController.create(popup, PopupSize.SMALL));
                break;
            case PLAYER_EDIT_COMMENT_CLICKED:
                ItemValidator.validateCommentChange(PlayerEditType.COMMENT.getChangeRecord(), (String)event.getData());
                popup = new PlayerEditPopup();
                popup.setup(new ViewKey("player/playerEditChangePopupViewController"), PlayerEditType.COMMENT, (String)event.getData(), this);
                stage.popController();
                stage.show(PopupController.create(popup, PopupSize.SMALL));
                break;
            case PLAYER_EDIT_PORTRAIT_CONFIRM:
                // After a portrait change is confirmed, pops the top of the transition stack.
                getTransitionHandler().pop();
                break;
            case PLAYER_DETAIL_CHANGE_PORTRAIT_CLICKED:
                this.initView();
                // An empty list means no owned portrait was found, so a warning dialog opens
                // instead of the picker.
                if(portraits.size() == 0){
                    DialogBuilder dialog = new DialogBuilder();
                    dialog.setTitle(Localizer.translate("ui", "player.edit.warningTitle"));
                    dialog.setMessage(Localizer.translate("error", "ErrorCode.PLAYER_NOTHING_PORTRAIT.desc"));
                    this.stage.show(dialog.build());
                }else{
                    PortraitPickerController portrait = new PortraitPickerController();
                    // The picker receives this controller along with the list, the current file
                    // and the selected index.
                    portrait.setup(new ViewKey("player/playerEditPortraitListViewController"), this, portraits, portraitFile, selectedIndex);
                    getTransitionHandler().push(portrait);
                }
                break;
            case PLAYER_DETAIL_CHANGE_NAME_CLICKED:
                NameCommentEditPopup nameEditPopup = new NameCommentEditPopup();
                // The boolean picks the mode: true for name, false for comment.
                nameEditPopup.setup(new ViewKey("player/playerEditPopupViewController"), true, this);
                stage.show(PopupController.create(nameEditPopup, PopupSize.SMALL));
                break;
            case PLAYER_DETAIL_CHANGE_COMMENT_CLICKED:
                NameCommentEditPopup commentEditPopup = new NameCommentEditPopup();
                commentEditPopup.setup(new ViewKey("player/playerEditPopupViewController"), false, this);
                stage.show(PopupController.create(commentEditPopup, PopupSize.SMALL));
                break;
            default: // NOP
                break;
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilds on resume so the name, comment and portrait show any changes made while the
        // screen was covered.
        rebuild();
    }
}
