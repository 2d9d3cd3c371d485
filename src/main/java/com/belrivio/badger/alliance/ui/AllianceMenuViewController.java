package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.common.i18n.Localizer;

/**
 * alliance 메뉴 ViewController
 * 본 페이지에서 우리는 창설버튼을 눌러서 alliance를 창설할수 있고 가입버튼을 눌러서 새로운 alliance를 찾아서 가입할수도 있습니다.
 */

public class AllianceMenuViewController extends ViewController {
    @Override
    public void viewLoaded() {
        super.viewLoaded();
        initView();
    }
    /**
     * 이 view에서의 두개 버튼에 해당한 리스너들을 추가합니다.
     */
    private void initView() {
        // Buttons are found by actor name. Each click pushes a freshly created page, so repeated
        // clicks never reuse an earlier instance.
        getView().findActor("createButton").addListener(new CreateAllianceClickListener(this));
        getView().findActor("joinButton").addListener(new JoinAllianceClickListener(this));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "navigation.alliance");
    }
}
