/*
 * Passes the result of a restore-by-email request back to the activity that started it, and
 * finishes that activity. Success puts errorCode 0 in the result Intent. Any other code puts
 * errorCode 6 and the server's errorText there instead. Both paths use RESULT_OK, so the caller
 * must read the errorCode extra.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.app.Activity;
import android.content.Intent;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class DataRestoreByEmailListener implements NPListener {
    final NXToyDataRestoreMessageActivity activity;

    DataRestoreByEmailListener(NXToyDataRestoreMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result.errorCode == 0) {
            Intent i = new Intent();
            i.putExtra("errorCode", 0);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            Intent i = new Intent();
            // 6 is the same value as MESSAGE_TYPE_RESTORE_SERVER_ERROR in the activity.
            i.putExtra("errorCode", 6);
            i.putExtra("errorText", result.errorText);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
