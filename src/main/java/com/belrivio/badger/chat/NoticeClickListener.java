/*
 * Routes a click on a chat line by channel: gacha and equipment lines ignore it, alliance notices
 * act by notice type, battle-report shares are skipped, and other lines from a player channel open
 * a player action menu. The index passed in is reused as an id whose meaning depends on the notice
 * type.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.chat.whisper.menu.PlayerActionMenu;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.alliance.AllianceNoticeType;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class NoticeClickListener extends ClickDetectListener {
	final ChatViewController owner;
	private ChatMessage mail;
    private int index;

    NoticeClickListener(ChatViewController chatViewController, ChatMessage chatMessage, int index) {
        super();
        owner = chatViewController;
        this.mail = chatMessage;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
		if (mail.getChannel() == ChannelType.GACHA
				|| mail.getChannel() == ChannelType.EQUIPMENT) {
			// do nothing
		} else if (mail.getChannel() == ChannelType.ALLIANCE_NOTICE) {
			// An index of zero or less means no target, so the notice does nothing.
			if (index > 0) {
				AllianceNoticeType type = AllianceNoticeType.fromString(mail.getExtra("noticeType"));
				switch (type) {
					case JOIN:
                        // For JOIN the index serves as the player id sent with the info event.
                        PooledUiEvent.dispatch(owner, UiEventType.PLAYER_INFO_CLICKED, 0, index);
						break;
					case UNDER_ATTACK:
						// For UNDER_ATTACK the index is a region id: the stage is cleared, then
						// the region's x and y, packed into one int, go out with the city-to-world
						// toggle.
						owner.stage.clear();
						MapSector sector = GameContext.getWorld().getMap().getRegionById(index);
						int value = Tile.packCoords(sector.getX(), sector.getY());
						GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, value);
						break;
				}
			}
		} else if (mail.getChannel() != ChannelType.SHARE_BATTLE_REPORT) {
			if (mail.isPlayerChannel()) {
				// Clicking one's own message opens no menu.
				if (mail.fromId != owner.player.getId()) {
					PlayerActionMenu playerMenu = new PlayerActionMenu();
					playerMenu.open(new ViewKey("chat/chatUserActionViewController"), mail, owner);
					owner.stage.show(playerMenu);
				}
			}
		}
    }
}
