/*
 * Receives a fetched player profile and opens the player detail page for it on the owning member
 * controller's navigation stack.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.player.PlayerProfile;

//대상으로 된 Player를 지정한 다음 선택된 Player의 콜백함수이다.
class PlayerSelectCallback extends SpinnerCallback<PlayerProfile> {

    final AllianceMemberViewController owner;

    PlayerSelectCallback(AllianceMemberViewController controller, ViewController viewController) {
        super(viewController);
        this.owner = controller;
    }

    @Override
    public void onResult(PlayerProfile result) {
        // The base class's result handling runs first, then the detail page is built from the
        // profile and pushed.
        super.onResult(result);
        PlayerDetailController detail = new PlayerDetailController();
        detail.enterWithInfo(new ViewKey("player/playerViewController"), result);
        owner.getTransitionHandler().push(detail);
    }
}
