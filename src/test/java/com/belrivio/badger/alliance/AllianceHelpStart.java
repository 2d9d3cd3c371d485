package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;


/** Alliance help at the market: the player and the founder of its alliance, who has asked the alliance for 400 silver. */
public abstract class AllianceHelpStart extends BuildingStart {
    protected Player founder;

    @Override
    protected void prepare(Player player) {
        if (player.id != 1) {
            // the founder below is a new player too
            return;
        }
        build(player, CityBuildingType.MARKET, 1605);
        founder = new Founder(server, player, "Fen Watch", "FEN", "", true, 90002).joinedBy(player).player;
        // the founder, with a market of its own, has asked the alliance for 400 silver
        build(founder, CityBuildingType.MARKET, 1605);
        server.request(founder, "alliance/requestResourceSupport", ResourceType.SILVER.index(), 400);
    }

    /** The newest line of this kind in the alliance's chat. */
    protected static ChatMessage line(ChannelType channel) {
        java.util.List<ChatMessage> log = GameContext.getChat().getAllianceLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).getChannel() == channel) {
                return log.get(i);
            }
        }
        return null;
    }
}
