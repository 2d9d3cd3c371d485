/*
 * Carries a UI event's type, code and optional data in objects reused through one static pool.
 * dispatch takes an event from the pool, fills it, hands it to the handler synchronously and then
 * frees it, and reset clears all three fields. A handler must copy anything it needs before
 * returning, because the same object may carry a later event.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.utils.Pool;

public class PooledUiEvent implements Pool.Poolable {

    /**
     * Shared by every dispatch call, with no locking.
     */
    private static Pool<PooledUiEvent> pool = new PooledUiEventPool();
    private int code;
    private UiEventType type;
    private Object data;

    public static void dispatch(final PooledEventHandler handler, final UiEventType type, final int code) {
        dispatch(handler, type, code, null);
    }

    public static void dispatch(final PooledEventHandler handler, final UiEventType type, final int code, final Object data) {
        // A null handler means no event is taken from the pool at all.
        if (handler != null) {
            final PooledUiEvent event = obtain(type, code, data);
            handler.onEvent(event);
            // If onEvent throws, this line is skipped and the event is not returned, so the pool
            // simply creates a new object next time.
            pool.free(event);
        }
    }

    private static PooledUiEvent obtain(final UiEventType type, final int code, final Object data) {
        final PooledUiEvent event = pool.obtain();
        event.code = code;
        event.type = type;
        event.data = data;
        return event;
    }

    public UiEventType getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public void reset() {
        this.code = 0;
        this.type = null;
        this.data = null;
    }

    /**
     * The cast is unchecked. A wrong type only fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T> T getData() {
        return (T) this.data;
    }

}
