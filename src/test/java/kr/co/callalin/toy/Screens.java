/*
 * Static helpers that move Robolectric tests between activities the way Android would. open builds
 * and resumes the activity most recently started by another one, with that one set as its caller.
 * returnTo hands a finished child's result code and data back to its parent. tap clicks the first
 * shown TextView whose text matches. Each helper runs the main looper's queued tasks so posted UI
 * work has finished before and after it acts.
 */
package kr.co.callalin.toy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Opens the screens an activity starts, the way Android would, and hands their results back. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs every task queued on the main looper until it is empty.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, created, started and resumed with it as caller. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        // Idling first records any startActivity call that was posted and not yet run.
        idle();
        // Taking the next started intent consumes it, so a second open gets the following one or
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // The class comes from the intent's component. An implicit intent has none, and
            // getComponent() returns null there.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent);
            // The caller is set before setup, so the screen's onCreate already sees who opened it.
            shadowOf(c.get()).setCallingActivity(new ComponentName(from, from.getClass()));
            c.setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result to the activity that started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        // Idling lets a posted finish() take effect before isFinishing is checked.
        idle();
        ShadowActivity sc = shadowOf(child);
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        ShadowActivity sp = shadowOf(parent);
        Intent started = null;
        // Drains every intent the parent started for a result and keeps the last one aimed at the
        // child's class. If there is none, the child's own intent is used below.
        for (ShadowActivity.IntentForResult r; (r = sp.getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(child.getClass().getName())) {
                started = r.intent;
            }
        }
        if (started == null) {
            started = child.getIntent();
        }
        // Delivers the child's result code and result intent to the parent's onActivityResult.
        sp.receiveResult(started, sc.getResultCode(), sc.getResultIntent());
        idle();
    }

    /** Clicks the view showing this text (a button's label, or the handler name on a plain button). */
    public static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view '" + text + "' on " + activity.getClass().getSimpleName());
        }
        v.performClick();
        idle();
    }

    /**
     * A depth-first search in child order. Only shown TextViews count, Buttons included, and the
     * first match wins.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
