/*
 * Rebuilds the prayer view after a finish-wish request returns, once the spinner callback's own
 * result handling has run; the integer result itself is not read.
 */
package com.belrivio.badger.pray;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

class WishRequestCallback extends SpinnerCallback<Integer> {
    final WishRequestClickListener request;

    WishRequestCallback(WishRequestClickListener request, ViewController view) {
        super(view);
        this.request = request;
    }

    @Override
    public void onResult(Integer result) {
        super.onResult(result);
        request.adapter.view.rebuild();
    }
}
