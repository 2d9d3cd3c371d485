/*
 * Receives the server connection callbacks and incoming packets, and applies each message to the
 * client's game state. onMessage sends packets named "a" to handleCommand, which passes them to
 * the AllianceEventHandler; every other packet is parsed as Mail and routed by its mail type in
 * handleEvent. setWorld must run first, because handleEvent drops all mail while the player state
 * is null. Each handler updates the player state, the global map or the session through
 * GameContext, then dispatches a GameEvent so listeners can refresh, and some also show a toast.
 */
package com.belrivio.badger.net.handler;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.CachePolicy;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchState;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.map.MapChangeSet;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.mail.AllianceMail;
import com.belrivio.badger.common.model.mail.BattleResult;
import com.belrivio.badger.common.model.mail.Mail;
import com.belrivio.badger.common.model.mail.ResourceInfo;
import com.belrivio.badger.common.model.mail.TileGroupInfo;
import com.belrivio.badger.common.model.pair.NamedValue;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.ErrorHandler;
import com.belrivio.badger.ui.widgets.ToastPopup;

public class NetworkEventHandler implements CachePolicy {
    /**
     * The player's own state, shared with the alliance handler and the model holder; null until
     * setWorld is called.
     */
    private PlayerState world;
    private AllianceEventHandler worldListener = new AllianceEventHandler();
    private ModelHolder modelHolder = new ModelHolder();

    /**
     * Passes the same PlayerState to both helpers so all three objects work on one state; calling
     * it again swaps the state everywhere at once.
     */
    public void setWorld(PlayerState world) {

        this.world = world;
        this.worldListener.setPlayerState(world);
        this.modelHolder.setWorld(world);
    }

    public void handleEvent(Mail event) {

        // Mail that arrives before setWorld is discarded, not queued. Without this guard, the
        // handlers below would dereference a null world.
        if (world == null) {
            return;
        }

        // Mail types not listed here are ignored.
        switch (event.getMailType()) {
            case NEW_MAIL:
                // The mail is stored before MailReceived is dispatched, so listeners that read the
                // mailbox already see it.
                GameContext.getSession().getMail().addMail(event.getContent());
                GameContext.getEventDispatcher().dispatch(GameEvent.MailReceived, event.getContent().getCategory());
                break;
            case NOTICE_UPDATED:
                GameContext.getSession().getMail().refreshNotices();
                break;
            case CITY_ATTACKED:
                handleCityAttacked(event);
                break;
            case MARCH_RESULT:
                handleMarchResult(event);
                break;
            case MARCH_WITHDREW:
                handleMarchWithdrew(event);
                break;
            case OTHERS_MARCH_ADDED:
                handleOthersMarchAdded(event);
                break;
            case REINFORCEMENT:
                handleReinforcement(event);
                break;
            case ALLIANCE_APPROVED:
                handleAllianceApproved(event);
                break;
            case OBSERVED_MARCH:
                handleObservedMarch(event);
                // Dispatched after handleObservedMarch has set the wall state, so listeners see
                // the updated city actions.
                GameContext.getEventDispatcher().dispatch(GameEvent.MarchDetected, event.getObservedMarch());
                break;
            case TRANSPORTATION:
                handleTransportation(event);
                break;
            case TELEPORTED:
                handleTeleported(event);
                break;
            case CURRENCY_PRODUCT_UPDATED:
                GameContext.getEventDispatcher().dispatch(GameEvent.CurrencyProductChanged);
                break;
            case TILE_GROUP_UPDATED:
                handleTileGroupUpdated(event);
                break;
            case TILE_UPDATED:
                handleTileUpdated(event);
                break;
            case ALLIANCE_KICKED:
                handleAllianceKicked(event);
                break;
            case TICKER_NOTIFIED:
                handleTickerNotified(event);
                break;
            case CARNIVAL_REWARD_UPDATE:
                handleCarnivalRewardUpdate(event);
                break;
        }
    }

    private void handleAllianceApproved(Mail event) {

        int allianceId = event.getApprovedId();

        // The lookup is asynchronous. ResponseCallback stores the found alliance in the session
        // when the reply arrives, so nothing here waits for it.
        GameContext.getServerApi().findAlliance(allianceId, new ResponseCallback(this));
    }

    private void handleMarchResult(Mail event) {

        BattleResult result = event.parseBody(BattleResult.class);

        // applyBattleResult reports whether the result changed the marches. When it returns false
        // there is no redraw, no event and no toast.
        if (world.getMarches().applyBattleResult(result)) {
            March march = result.getReward();
            Gdx.graphics.requestRendering();
            GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);

            // The toast only applies to a withdrawal from a plantation with a tile unit of 0. If
            // the army carries resources with a total of, say, 500, it shows the finished-mining
            // text. If the resources are null or total 0, it shows the attacked-while-mining text.
            if (march.getTileType() == TileType.PLANTATION
                    && march.getPurpose() == MarchType.WITHDRAWAL
                    && march.getTileUnit() == 0) {

                if (march.getArmy().getResources() != null
                        && march.getArmy().getResources().getTotal() != 0) {
                    ToastPopup.show(Localizer.translate("ui", "toast.finished.mining"));
                } else {
                    ToastPopup.show(Localizer.translate("ui", "toast.attacked.mining"));
                }
            }
        }
    }

    private void handleMarchWithdrew(Mail event) {

        // the withdrawal must concern this player
        if (event.getUserId() != world.getId()) {
            throw ErrorCode.GENERAL.toException();
        }

        // The id of the march to remove is read from the mail's getWithdrawTime field.
        long marchId = event.getWithdrawTime();

        world.getMarches().removeMarch(marchId);

        Gdx.graphics.requestRendering();
        GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
        // TroopChanged is dispatched as well as MarchUpdated, since a withdrawn march returns its
        // troops.
        GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);

        ToastPopup.show(Localizer.translate("ui", "toast.withdraw"));
    }

    private void handleOthersMarchAdded(Mail event) {

        // Other players' marches go into the shared world map from GameContext, not into this
        // player's own march list.
        GameContext.getWorld().updateMarches(event.parseBody(MarchState.class));
    }

    private void handleTileGroupUpdated(Mail event) {

        // The mail's user id is passed on as the id for the tile data update.
        int id = event.getUserId();

        MapChangeSet change = event.parseBody(MapChangeSet.class);

        GameContext.getWorld().setTileData(id, change);
    }

    private void handleTileUpdated(Mail event) {

        // As with tile groups, the user id field selects the target of setTile.
        int id = event.getUserId();

        Tile tile = event.parseBody(Tile.class);
        GameContext.getWorld().setTile(id, tile);
    }

    private void handleReinforcement(Mail event) {

        TileGroupInfo info = event.getReinforcement();
        // Only the tile group from the reinforcement info is added to the player's defense.
        world.getDefense().addReinforcement(info.tileGroup);
        GameContext.getEventDispatcher().dispatch(GameEvent.ReceivedReinforcement);
    }

    private void handleCityAttacked(Mail event) {

        // The attack is applied to the player state before the event and the battle-unit reset, so
        // both work on the post-attack state.
        event.getCityAttack().applyTo(world);

        GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
        GameContext.getSession().getCityActions().resetBattleUnits();
        ToastPopup.show(Localizer.translate("ui", "toast.attacked"));
    }

    private void handleTransportation(Mail event) {

        ResourceInfo resourceInfo = event.getTransportation();
        world.getAlliance().addArrivedResources(resourceInfo.resources);
        GameContext.getEventDispatcher().dispatch(GameEvent.ResourceTransported);
    }

    private void handleObservedMarch(Mail event) {

        MarchType marchType = event.getObservedMarch().getMarchType();

        // The incoming toast appears only once at least one watchtower is built. The wall state
        // and battle units are updated either way.
        if (world.getCity().getBuiltCount(CityBuildingType.WATCHTOWER) >= 1) {
            ToastPopup.show(Localizer.translate("ui", "toast.incoming"));
        }

        GameContext.getSession().getCityActions().setWallState(marchType);
        GameContext.getSession().getCityActions().resetBattleUnits();
    }

    /**
     * Unlike handleEvent, this forwards without checking whether the player state has been set.
     */
    public void handleCommand(AllianceMail message) {
        worldListener.handleEvent(message);
    }

    private void handleTeleported(Mail event) {

        int teleportedId = event.getTeleportedId();
        GameContext.getSession().getWorld().finishCityMove(teleportedId);
    }

    private void handleAllianceKicked(Mail event) {

        // Leaving the alliance is given the player's count from the player state.
        world.getAlliance().leaveAlliance(world.getCount());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceKicked);
    }

    private void handleTickerNotified(Mail event) {

        // The mail body is parsed as a plain string and sent to listeners as the ticker text.
        String message = event.parseBody(String.class);
        GameContext.getEventDispatcher().dispatch(GameEvent.TickerMessageReceived, message);
    }

    private void handleCarnivalRewardUpdate(Mail event) {

        // The reward id is read from the mail's getTeleportedId field.
        int rewardId = event.getTeleportedId();
        GameContext.getSession().getCarnival().addScore(rewardId);
    }

    @Override
    public void onConnected() {
        Gdx.app.log("NET", "Connected to the server");
    }

    @Override
    public void onConnectFailed() {
        Gdx.app.log("NET", "Failed to connect to the server.");
        ErrorHandler.showConnectionFailed();
    }

    @Override
    public void onMessage(NamedValue packet) {
        Gdx.app.log("NET", "Message received: " + packet);

        // Only the packet name "a" marks an alliance command. Any other name is parsed as regular
        // Mail.
        if (packet.name.equals("a")) {
            handleCommand(AllianceMail.parse(packet.value));
        } else {
            handleEvent(Mail.parse(packet.value));
        }
    }

    @Override
    public void onDisconnected() {
        Gdx.app.log("NET", "Disconnected from server");
        // The disconnect dialog is shown before the shared world map is reset.
        ErrorHandler.showDisconnected();
        GameContext.getWorld().reset();
    }
}
