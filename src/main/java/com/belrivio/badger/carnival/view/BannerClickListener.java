/*
 * Click handler bound to one carnival event's banner, which reports that event's selection to its
 * owning view's event sink.
 */
package com.belrivio.badger.carnival.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class BannerClickListener extends ClickDetectListener {
    final CarnivalBannerView owner;
    private CarnivalEvent banner;

    public BannerClickListener(CarnivalBannerView owner, CarnivalEvent banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The event carries both the banner id and the banner object, and owner.eventSink is read
        // at click time rather than captured when the listener is built.
        PooledUiEvent.dispatch(owner.eventSink, UiEventType.CARNIVAL_SELECTED, banner.getId(), banner);
    }
}
