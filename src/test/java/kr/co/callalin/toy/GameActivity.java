/*
 * Activity the tests use as the game. It forwards every activity result to NPAccount together with
 * its own listener, which appends each result to results in arrival order.
 */
package kr.co.callalin.toy;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

/** The game's side of the sign-in calls: activity results go back to NPAccount, as NexonToyManager.onActivityResult does. */
public class GameActivity extends Activity {
    /**
     * Read by tests by index; for example, results.get(0) is the first result the SDK reported.
     */
    public final List<NXToyResult> results = new ArrayList<>();
    public final NPListener listener = new NPListener() {
        @Override
        public void onResult(NXToyResult result) {
            results.add(result);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NPAccount.getInstance(this).onActivityResult(this, requestCode, resultCode, data, listener);
    }
}
