/*
 * Turns a click on an actor into a pooled UI event sent to a handler. The type, code and data are
 * fixed when the listener is built and reused on every click. With no handler, the click is
 * dropped inside PooledUiEvent.dispatch.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

public class EventTriggerListener extends ClickDetectListener {

    private PooledEventHandler handler;
    private UiEventType type;
    private int code;
    private Object data;

    /**
     * Code stays 0 and data stays null with this constructor.
     */
    public EventTriggerListener(final PooledEventHandler handler, final UiEventType type) {
        this.handler = handler;
        this.type = type;
    }

    /**
     * Data stays null with this constructor.
     */
    public EventTriggerListener(final PooledEventHandler handler, final UiEventType type, final int code) {
        this.handler = handler;
        this.type = type;
        this.code = code;
    }

    public EventTriggerListener(final PooledEventHandler handler, final UiEventType type, final int code, final Object data) {
        this.handler = handler;
        this.type = type;
        this.code = code;
        this.data = data;
    }

    @Override
    public void onClick(final InputEvent event, final float x, final float y) {
        // The event lives only for the handler call and is returned to the pool afterwards.
        PooledUiEvent.dispatch(this.handler, this.type, this.code, this.data);
    }

}
