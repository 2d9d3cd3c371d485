/*
 * Runs a single tutorial command when the step starts and then finishes at once, so update and
 * stop have nothing to do. Each constructor sets the command plus at most one parameter, and only
 * the command that reads that parameter uses it. Commands change player state, saved preferences,
 * the mailbox, analytics funnels, the world or the view stack. They also dispatch events.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.mail.list.BattleReportViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tutorial.TutorialClickType;
import com.belrivio.badger.tutorial.TutorialCommand;
import com.belrivio.badger.tutorial.TutorialFlag;
import com.belrivio.badger.tutorial.TutorialStage;
import com.belrivio.badger.tutorial.TutorialTrigger;

public class ActionStep extends Step {
  private PlayerState player;
  private TutorialCommand action;

  /**
   * These stay null unless set by their constructor; a command that reads a parameter left unset
   * gets null.
   */
  private TutorialStage saveData = null;
  private TutorialFlag checkCondition = null;
  private TutorialTrigger worldStatus = null;
  private TutorialClickType fingerType = null;
  private MissionType recommendMission = null;
  private GameEvent notification = null;
  private AdjustEvent funnelEvent = null;

  public ActionStep(TutorialCommand action) {
    this.action = action;
  }

  public ActionStep(TutorialCommand action, GameEvent notification) {
    this.action = action;
    this.notification = notification;
  }

  public ActionStep(TutorialCommand action, TutorialFlag checkCondition) {
    this.action = action;
    this.checkCondition = checkCondition;
  }

  public ActionStep(TutorialCommand action, AdjustEvent funnelEvent) {
    this.action = action;
    this.funnelEvent = funnelEvent;
  }

  public ActionStep(TutorialCommand action, TutorialTrigger worldStatus) {
    this.action = action;
    this.worldStatus = worldStatus;
  }

  public ActionStep(TutorialCommand action, MissionType recommendMission) {
    this.action = action;
    this.recommendMission = recommendMission;
  }

  public ActionStep(TutorialCommand action, TutorialClickType fingerType) {
    this.action = action;
    this.fingerType = fingerType;
  }

  public ActionStep(TutorialCommand action, TutorialStage saveData) {
    this.action = action;
    this.saveData = saveData;
  }

  @Override
  public void start() {
    // The player is fetched again on every start and shared by the commands below that read it.
    player = GameContext.getSession().getPlayer();

    switch (action) {

      case CHECK_SKIP_FTE:
        // The saved FTE user is cleared, and the server API is enabled, before the completion
        // request is sent. The callback resets account state when the request completes.
        GameContext.getPreferences().getContextPrefs().clearFteUser();
        GameContext.getServerApi().setDisabled(false);
        GameContext.getServerApi().completeFte(false, new SkipFteCallback(this, stage.peekController()));
        break;

      case ADD_TROOP:
        // GIVE THE PLAYER SOME TROOPS:
        player.getArmy().addTroops(TroopType.FOOTMAN, 50);
        break;

      case NOTIFY:
        // Needs the GameEvent constructor, otherwise notification is null.
        GameContext.getEventDispatcher().dispatch(notification);
        break;

      case ADD_BATTLE_LOG:
        // SAVE A DUMMY BATTLE LOG INTO THE MAILBOX:
        final Mail mail = new Mail();
        mail.setType(MailType.BATTLE);
        // The mail id reuses the player's id, and the sent time is the player's getCount() value.
        mail.setMailId(player.getId());
        mail.setSentTime(player.getCount());
        // The body is a fixed JSON text with the player's id and name inserted. Backslashes are
        // escaped before quotes so the backslashes added for quotes are not doubled: a name Al"x
        // becomes Al\"x. String.valueOf turns a null name into the text null.
        mail.setBody("{\"tid\":8388637,\"tsd\":41001,\"bid\":1,\"att\":{\"user\":{\"id\":" + player.getId() + ",\"name\":\"" + String.valueOf(player.getGame().getPlayerName()).replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"aid\":0,\"up\":0},\"trp\":{},\"wh\":0,\"wm\":0,\"grp\":[{\"hero\":53025,\"lv\":1,\"exp\":0,\"tr\":70001,\"ap\":31,\"hp\":31,\"on\":100,\"rn\":93}],\"bst\":{\"i\":{\"ims\":70},\"b\":{\"ims\":70}},\"exp\":10,\"kill\":0},\"def\":{\"trp\":{},\"wh\":0,\"wm\":0,\"grp\":[{\"hero\":51041,\"lv\":1,\"exp\":0,\"tr\":70001,\"ap\":8,\"hp\":1,\"on\":10,\"rn\":0},{\"hero\":51046,\"lv\":1,\"exp\":0,\"tr\":70301,\"ap\":1,\"hp\":1,\"on\":10,\"rn\":0},{\"hero\":51039,\"lv\":1,\"exp\":0,\"tr\":70201,\"ap\":1,\"hp\":1,\"on\":10,\"rn\":0},{\"hero\":51036,\"lv\":1,\"exp\":0,\"tr\":70101,\"ap\":1,\"hp\":1,\"on\":10,\"rn\":0}],\"exp\":0,\"kill\":0},\"win\":true,\"res\":{\"f\":0,\"w\":0,\"s\":0,\"o\":0,\"v\":500},\"item\":{\"11001\":1}}");
        GameContext.getSession().getMail().addMail(mail);
        break;

      case OPEN_BATTLE_LOG:
        // Takes the first mail in the REPORT category, so at least one report mail must exist.
        final Mail mail2 = GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0);

        BattleReportViewController reportView = new BattleReportViewController();
        reportView.setup(new ViewKey("mail/mailBattleReportViewController"),
                          GameContext.getSession().getPlayer().getId(),
                          mail2.sentTime,
                          mail2.getBattle(),
                          TutorialBattleLog.load());
        // The report view is pushed onto the transition handler of the controller currently on
        // top.
        stage.peekController().getTransitionHandler().push(reportView);
        break;

      case SET_CHECK_TRUE:
        // Needs the TutorialFlag constructor.
        checkCondition.complete();
        break;

      case SAVE:
        // Needs the TutorialStage constructor; the stage is saved together with the current
        // player.
        GameContext.getPreferences().getContextPrefs().saveFteUser(player, saveData);
        break;

      case MARK_FUNNEL:
        // The loop runs getOrdinal() + 1 times, for example three calls for ordinal 2. Events are
        // sent on each call where advanceFunnel returns true.
        for (int i = 0; i <= funnelEvent.getOrdinal(); i++) {
          if (GameContext.getPreferences().getContextPrefs().advanceFunnel(funnelEvent)) {
            Services.messageSink.sendApiEvent(funnelEvent);

            // Only these two events are also tracked by analytics and logged to the value
            // reporter.
            if (funnelEvent == AdjustEvent.ENTER_LOBBY_TUTORIAL) {
              Services.analytics.trackEvent(funnelEvent);
              Services.valueReporter.logEvent("fb_mobile_Tutorial_Start");
            } else if (funnelEvent == AdjustEvent.ENTER_LOBBY_TUTORIAL_SKIP) {
              Services.analytics.trackEvent(funnelEvent);
              Services.valueReporter.logEvent("fb_mobile_Tutorial_Skip");
            }
          }
        }
        break;

      case SET_WORLD_STATUS:
        // Needs the TutorialTrigger constructor.
        GameContext.getWorld().triggerScriptedEvent(worldStatus);
        break;

      case MARK_RECOMMEND:
        // Needs the MissionType constructor; ProgressCondition reads this value back with
        // loadRecId().
        GameContext.getPreferences().getGamePrefs().saveRecId(recommendMission);
        break;

      case ADD_WORLD_FINGER:
        int position = player.getCity().getTileId();
        int tilePosition;

        // The finger tile is offset from the city tile. For a city at (10, 10), BARBARIAN_CLICK
        // gives (9, 8) and any other type gives (11, 8).
        switch (fingerType){
          case BARBARIAN_CLICK:
            tilePosition = Tile.packCoords(Tile.unpackX(position) - 1, Tile.unpackY(position) - 2);
            break;
          default:
            tilePosition = Tile.packCoords(Tile.unpackX(position) + 1, Tile.unpackY(position) - 2);
            break;
        }
        GameContext.getEventDispatcher().dispatch(GameEvent.TutorialFingerAdded, tilePosition);
        break;
    }
    // Runs for every command, including ones with no case, so the step always ends within start.
    finish();
  }

  @Override
  public void update() {

  }

  @Override
  public void stop() {

  }
}
