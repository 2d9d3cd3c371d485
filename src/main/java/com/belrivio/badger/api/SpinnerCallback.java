/*
 * Shows a spinner dialog on the owning view controller's stage while a request runs: onStart
 * attaches it, and whichever of onComplete, onResult or onError comes first removes it before the
 * base handling runs.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.dialog.SpinnerDialog;

public class SpinnerCallback<T> extends Callback<T> {
    private ViewController connection;
    private SpinnerDialog handle;

    public SpinnerCallback(ViewController connection) {
        this.connection = connection;
    }

    @Override
    public void onStart() {
        super.onStart();
        attachHandle();
    }

    @Override
    public void onComplete() {
        releaseHandle();
        super.onComplete();
    }

    @Override
    public void onResult(T value) {
        releaseHandle();
        super.onResult(value);
    }

    @Override
    public boolean onError(GameException e) {
        releaseHandle();
        return super.onError(e);
    }

    private void attachHandle() {
        // The null check keeps a second onStart from stacking another spinner.
        if (handle == null) {
            handle = new SpinnerDialog();
            handle.initView();
            connection.stage.show(handle);
        }
    }

    private void releaseHandle() {
        // Closed only while still attached; clearing handle makes later end callbacks skip it.
        if ((handle != null) && (handle.getView().getParent() != null)) {
            handle.handleBackSecondary();
            handle = null;
        }
    }
}
