/*
 * Abstract base whose resume and activity-result hooks do nothing unless a subclass overrides
 * them.
 */
package com.callalin.marchinglegions.android;

import android.content.Intent;

public abstract class ActivityHooks {
    public void onResume() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
