/*
 * Supplies the pool with new PooledUiEvent instances whenever it has none free to hand out.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.utils.Pool;

final class PooledUiEventPool extends Pool {

    @Override
    protected Object newObject() {
        return this.createEvent();
    }

    protected PooledUiEvent createEvent() {
        return new PooledUiEvent();
    }

}
