package host.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belrivio.badger.ui.widgets.CheckButton;

import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.util.stream.Collectors;

/** Reads what the phone shows: the game scene's visible actors, or an Android activity's views. */
public final class Screen {
    private Screen() {
    }

    /** One line a visible actor: name, class, text and bounds in stage coordinates. */
    public static String describe(Stage stage) {
        StringBuilder out = new StringBuilder();
        for (Actor actor : stage.getActors()) {
            describe(actor, 0, out);
        }
        return out.toString();
    }

    private static void describe(Actor actor, int depth, StringBuilder out) {
        if (!actor.isVisible()) {
            return;
        }
        Vector2 at = actor.localToStageCoordinates(new Vector2());
        out.append("  ".repeat(depth))
                .append(actor.getName() == null ? "-" : actor.getName())
                .append(" ").append(actor.getClass().getSimpleName());
        String text = textOf(actor);
        if (text != null && !text.isEmpty()) {
            out.append(" \"").append(text.replace("\n", "\\n")).append('"');
        }
        if (actor instanceof CheckButton) {
            out.append(((CheckButton) actor).isChecked() ? " on" : " off");
        }
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button && ((com.badlogic.gdx.scenes.scene2d.ui.Button) actor).isDisabled()) {
            out.append(" disabled"); // a button the game greys out: its tap starts nothing
        }
        out.append(String.format(" [%.0f,%.0f %.0fx%.0f]%n", at.x, at.y, actor.getWidth(), actor.getHeight()));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, depth + 1, out);
            }
        }
    }

    /** The text an actor shows, for labels, buttons and text fields; null for the rest. */
    public static String textOf(Actor actor) {
        for (String name : new String[] {"getTextString", "getText"}) {
            try {
                Method method = actor.getClass().getMethod(name);
                Object value = method.invoke(actor);
                if (value != null) {
                    return drawn(actor, value.toString());
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Not a text actor, or one without text yet.
            }
        }
        return null;
    }

    /** A label that renders markup (TextTextureRenderer: Html.fromHtml) shows its text as drawn, without the tags. */
    private static String drawn(Actor actor, String text) throws ReflectiveOperationException {
        if (!(actor instanceof com.belrivio.badger.ui.widgets.TextLabel) || !text.contains("</")) {
            return text;
        }
        java.lang.reflect.Field markup = com.belrivio.badger.ui.widgets.TextLabel.class.getDeclaredField("wrapText");
        markup.setAccessible(true);
        return markup.getBoolean(actor) ? android.text.Html.fromHtml(text.replace("\n", "<br>"), null, null).toString() : text;
    }

    /** The first visible actor with this name, else with this text; null if none. */
    public static Actor find(Stage stage, String nameOrText) {
        Actor byName = null;
        Actor byText = null;
        for (Actor actor : stage.getActors()) {
            Actor[] found = find(actor, nameOrText);
            byName = byName != null ? byName : found[0];
            byText = byText != null ? byText : found[1];
        }
        return byName != null ? byName : byText;
    }

    /** The actor of this layer with the name, or else with the text. */
    public static Actor findIn(Actor layer, String nameOrText) {
        Actor[] found = find(layer, nameOrText);
        return found[0] != null ? found[0] : found[1];
    }

    private static Actor[] find(Actor actor, String key) {
        Actor[] found = new Actor[2];
        if (!actor.isVisible()) {
            return found;
        }
        if (key.equals(actor.getName())) {
            found[0] = actor;
        }
        if (key.equals(textOf(actor))) {
            found[1] = actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor[] inner = find(child, key);
                found[0] = found[0] != null ? found[0] : inner[0];
                found[1] = found[1] != null ? found[1] : inner[1];
            }
        }
        return found;
    }

    /** The view tree of an activity on top of the game: id name, class, text, bounds. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    /** The view tree of a dialog shown over the activity or the game: its title, message and buttons. */
    public static String describe(Dialog dialog) {
        StringBuilder out = new StringBuilder("dialog ").append(dialog.getClass().getName()).append('\n');
        describe(dialog.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        out.append("  ".repeat(depth)).append(idName(view)).append(" ").append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (view instanceof ImageView) {
            // the placeholder art is a plain shape: the picture's name tells what it shows
            Drawable picture = ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable() : view.getBackground();
            int res = picture == null ? 0 : shadowOf(picture).getCreatedFromResId();
            out.append(res > 0 ? " picture " + view.getResources().getResourceEntryName(res) : "");
        }
        if (view instanceof CompoundButton) {
            out.append(((CompoundButton) view).isChecked() ? " on" : " off");
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            out.append(" ").append(((WebView) view).getUrl());
        }
        out.append(String.format(" [%d,%d %dx%d]%n", at[0], at[1], view.getWidth(), view.getHeight()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** The notifications the device shows, and the alarms the app has set (what each will start, and when). */
    public static String notifications(Context context) {
        StringBuilder out = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.append("notification \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            out.append(String.format("alarm in %ds", Math.max(0, alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000))
                    .append(intent == null || intent.getExtras() == null ? "" : " " + intent.getExtras().keySet().stream().sorted()
                            .map(key -> key + "=\"" + intent.getExtras().get(key) + "\"").collect(Collectors.joining(" ")))
                    .append('\n');
        }
        return out.toString();
    }

    /** The first visible view with this id name, else with this text; null if none. */
    public static View find(View root, String nameOrText) {
        View byName = findView(root, nameOrText, true);
        return byName != null ? byName : tapTarget(findView(root, nameOrText, false));
    }

    /** A finger on a text reaches the nearest clickable view under it (the row around a label, a list's item), or null. */
    private static View tapTarget(View view) {
        while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View findView(View view, String key, boolean byName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byName ? key.equals(idName(view))
                : view instanceof TextView && key.equals(((TextView) view).getText().toString()) && tapTarget(view) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), key, byName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
