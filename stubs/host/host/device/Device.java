package host.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone the game runs on, inside Robolectric: it launches the app's launcher activity (the
 * game, a libGDX AndroidApplication), drives its GL surface one frame at a time (about 30 a second),
 * and answers what a user or the system would answer: touches, keys, typed text, permission dialogs
 * and the activities the game starts.
 */
public class Device {
    public static final float FRAME_SECONDS = 1f / 30f;

    private final ActivityController<? extends Activity> controller;
    private final Activity starter;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private final Deque<ActivityController<?>> onTop = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    private boolean closed;
    /** The user left the game with the home button. */
    private boolean away;

    private Device(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.starter = controller.get();
        this.graphics = (AndroidGraphics) Gdx.graphics;
        Object standIn = GlStandIn.create();
        this.gl = (GL10) standIn;
        Gdx.gl = (GL20) standIn;
        Gdx.gl20 = (GL20) standIn;
        setField(graphics, "gl20", standIn);
    }

    /** Switches the phone on (Play services installed), launches the game and runs its first frame. */
    public static Device start() {
        installPlayServices();
        // The phone's media player plays any sound file the game opens (ten minutes long, silent here).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0));
        BillingStandIn.install();
        Device device = new Device(Robolectric.buildActivity(launcherActivity(), launchIntent()).setup());
        moveServerPorts();
        device.importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        DisplayMetrics metrics = device.starter.getResources().getDisplayMetrics();
        device.graphics.onSurfaceChanged(device.gl, metrics.widthPixels, metrics.heightPixels);
        device.frame();
        return device;
    }

    /**
     * The system ends the game's process (the phone needed the memory): the game's process-wide
     * objects (its locator's session, server connection, settings, world and chat) go, what it
     * stored on the device stays. A next start is Device.start().
     */
    public static void endProcess() {
        // its sockets close with it: the chat connection goes by the game's own disconnect; the game
        // server's loses its handler first, so its end reaches no one (the next start least of all)
        com.belrivio.badger.GameContext.getChat().disconnect();
        // and its threads: a chat connection of it that still comes up would wait in the game's
        // authorizer for an answer that only this process could run (see releaseEndedChatThreads)
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("pusher-java-client eventQueue")) {
                endedChatThreads.add(thread);
            }
        }
        Object connection = serverConnection();
        com.belrivio.badger.GameContext.getServerApi().disconnect();
        try {
            if (connection != null && access(connection.getClass().getDeclaredField("socket")).get(connection) != null) {
                ((com.badlogic.gdx.net.Socket) access(connection.getClass().getDeclaredField("socket")).get(connection)).dispose();
            }
            for (Field field : Class.forName("com.belrivio.badger.GameContext").getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            endSdks();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat library's event threads of processes that ended. */
    private static final java.util.Set<Thread> endedChatThreads = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * An ended process's thread that waits in the game's chat authorizer is let go, as the
     * process's end would: the chat library runs every connection's events under one lock of
     * this JVM, so it would hold up the chat of each later start.
     */
    private static void releaseEndedChatThreads() {
        endedChatThreads.removeIf(thread -> !thread.isAlive());
        for (Thread thread : endedChatThreads) {
            for (StackTraceElement element : thread.getStackTrace()) {
                if (element.getClassName().equals("com.belrivio.badger.chat2.SyncChatRequester")) {
                    thread.interrupt();
                    break;
                }
            }
        }
    }

    /** The sign-in and analytics SDKs' process-wide singletons: each is made anew by its next getInstance. */
    public static void endSdks() throws ReflectiveOperationException {
        for (String name : new String[] {"com.sdk.signal.SignalManager", "com.talmetec.config.ConfigurationManager",
                "com.callalin.sdk.identity.SdkGeneratedValues", "com.b.a.storage.Storage", "com.app.http.HttpService",
                "com.sdk.signal.adapter.AdapterManager", "com.talmetec.sdk.util.AppEnvironment", "com.b.a.queue.QueueProcessor",
                "kr.co.callalin.npaccount.NPAccount", "kr.co.callalin.npaccount.session.NXToySessionManager",
                "kr.co.callalin.npaccount.pref.NPCommonPrefCtl", "kr.co.callalin.npaccount.NXToyLocaleManager",
                "kr.co.callalin.npaccount.banner.NXBannerManager", "kr.co.callalin.android.sns.manager.NXToyEmailManager",
                "kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager"}) {
            access(Class.forName(name).getDeclaredField("instance")).set(null, null);
        }
    }

    /** The game's connection to its server (the dispatcher's), or null. */
    private static Object serverConnection() {
        try {
            Object api = access(com.belrivio.badger.GameContext.class.getDeclaredField("serverApi")).get(null);
            Object dispatcher = api == null ? null : access(api.getClass().getDeclaredField("dispatcher")).get(api);
            return dispatcher == null ? null : access(dispatcher.getClass().getDeclaredField("connection")).get(dispatcher);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The settings whose ports were moved for this test JVM (see GameServerStandIn.PORT_OFFSET). */
    private static Object movedSettings;

    /** Points the game's settings at this test JVM's server stand-in ports, once per loaded settings. */
    private static void moveServerPorts() {
        com.belrivio.badger.config.AppConfig settings = com.belrivio.badger.GameContext.getConfig();
        if (host.server.GameServerStandIn.PORT_OFFSET == 0 || settings == movedSettings) {
            return;
        }
        movedSettings = settings;
        for (Object address : new Object[]{settings.getServer(), settings.getChat()}) {
            if (address != null) {
                try {
                    Field port = address.getClass().getDeclaredField("port");
                    port.setAccessible(true);
                    port.setInt(address, port.getInt(address) + host.server.GameServerStandIn.PORT_OFFSET);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The activity the launcher opens, as the manifest names it; null when it is not built. */
    public static Class<? extends Activity> launcherActivity() {
        try {
            return Class.forName(launchIntent().getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Intent launchIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        android.content.pm.ResolveInfo found = context.getPackageManager().resolveActivity(main, 0);
        return new Intent(main).setClassName(found.activityInfo.packageName, found.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public Activity getStarter() {
        return starter;
    }

    /** The user leaves the game with the home button. */
    public void home() {
        controller.pause().stop();
        away = true;
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /** The user opens the game again from the recent apps. */
    public void reopen() {
        away = false;
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        frame();
    }

    /** What the system tells the app of its process: the user is in it, or away. */
    private void importance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(starter.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) starter.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(info));
    }

    /** The user left the game with the home button and has not opened it again. */
    public boolean isAway() {
        return away;
    }

    /** The game's current scene: the stage that takes the touches. */
    public Stage stage() {
        return Gdx.input.getInputProcessor() instanceof Stage ? (Stage) Gdx.input.getInputProcessor() : null;
    }

    /** An Android activity the game opened over itself, or null while the game is in front. */
    public Activity topActivity() {
        return onTop.isEmpty() ? null : onTop.peek().get();
    }

    /** A dialog shown over the activity on top or the game, the last shown first; null when none. */
    public Dialog topDialog() {
        java.util.List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** One frame: Android's main thread work, then the game's runnables, input and render. */
    public void frame() {
        if (closed) {
            return;
        }
        releaseEndedChatThreads();
        shadowOf(Looper.getMainLooper()).idle();
        fireAlarms();
        if (away) {
            // the game's surface is not drawn while the user is away
            return;
        }
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
        if (starter.isFinishing() && !closed) {
            // the game closed itself (Gdx.app.exit): the system takes its activity down
            closed = true;
            controller.pause().stop().destroy();
        }
    }

    /** The alarms whose time has come go off: the service each names handles its intent (the game's notifications). */
    private void fireAlarms() {
        AlarmManager alarms = (AlarmManager) starter.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() && alarm.operation != null && shadowOf(alarm.operation).isServiceIntent()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                alarms.cancel(alarm.operation);
                try {
                    Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent)
                            .create().handleIntent().destroy();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no such service: " + intent, e);
                }
            }
        }
    }

    /** The game's activity was closed: a next start is a new Device.start(). */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Lets the given time pass at about 30 frames a second: libGDX measures frames in real time,
     * Android's handlers in the device's clock, so both move on.
     */
    public void waitSeconds(float seconds) {
        int frames = Math.max(1, Math.round(seconds / FRAME_SECONDS));
        long millis = (long) (FRAME_SECONDS * 1000);
        for (int i = 0; i < frames; i++) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            frame();
        }
        awaitAnswers();
    }

    private Object lastAwaited;

    /**
     * A player waits for the server's answer: on a slow machine the time given may end before it,
     * so this waits (at most three seconds, once per request) until the game's sent requests are
     * answered, and lets the answers run.
     */
    private void awaitAnswers() {
        java.util.Deque<?> pending;
        try {
            Object connection = serverConnection();
            pending = connection == null ? null : (java.util.Deque<?>) access(connection.getClass().getDeclaredField("outgoing")).get(connection);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (pending == null) {
            return;
        }
        long end = System.currentTimeMillis() + 3000;
        Object head;
        boolean waited = false;
        while ((head = peek(pending)) != null && head != lastAwaited && System.currentTimeMillis() < end) {
            waited = true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        lastAwaited = head;
        if (waited) {
            frame();
            frame();
        }
    }

    private static java.lang.reflect.Field access(java.lang.reflect.Field field) {
        field.setAccessible(true);
        return field;
    }

    private static Object peek(java.util.Deque<?> pending) {
        synchronized (pending) {
            return pending.peekFirst();
        }
    }

    /** Lets frames pass until the condition holds (a server's answer may take a while), at most forty seconds (a loaded machine answers late). */
    public boolean waitUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            waitSeconds(0.1f);
        }
        if (!done.getAsBoolean() && stage() != null) {
            // what the screen showed when the wait ran out (a test's failure then tells why)
            System.out.println("[device] waited forty seconds in vain; the screen:\n" + host.console.Screen.describe(stage()));
        }
        return done.getAsBoolean();
    }

    /** Opens the activities the game or an activity on top started, and closes finished ones. */
    private void followActivities() {
        BillingStandIn.answer(starter);
        Activity top = topActivity() != null ? topActivity() : starter;
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            launch(started.intent, started.requestCode);
            return;
        }
        if (!onTop.isEmpty() && onTop.peek().get().isFinishing()) {
            closeTop();
        }
        finishPages((topActivity() != null ? topActivity() : starter).getWindow().getDecorView());
    }

    /** Closes the finished activity on top and hands its result to the one below. */
    private void closeTop() {
        ActivityController<?> finished = onTop.pop();
        Activity child = finished.get();
        int requestCode = child.getIntent().getIntExtra("host.requestCode", -1);
        finished.pause().stop().destroy();
        Activity parent = topActivity() != null ? topActivity() : starter;
        if (requestCode >= 0) {
            shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && onTop.stream().anyMatch(c -> c.get().getClass() == type)) {
                // the screens over the running one close; with SINGLE_TOP it takes the intent itself, else it is made anew
                while (topActivity().getClass() != type) {
                    topActivity().finish();
                    closeTop();
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    onTop.peek().newIntent(intent);
                    return;
                }
                topActivity().finish();
                closeTop();
            }
            Intent copy = new Intent(intent).putExtra("host.requestCode", requestCode);
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, copy);
            // started for a result, the new screen knows who called it
            shadowOf(next.get()).setCallingActivity((topActivity() != null ? topActivity() : starter).getComponentName());
            onTop.push(next.setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent, e);
        }
    }

    /** The address each web view was last told about. */
    private final Map<WebView, String> pages = new WeakHashMap<>();

    /** A web view given a new address tells its client the page started and finished (Robolectric fetches nothing). */
    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (url != null && client != null && !url.equals(pages.put(web, url))) {
                client.onPageStarted(web, url, null);
                client.onPageFinished(web, url);
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                finishPages(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A finger tap at screen pixels (origin top left). */
    public void tapScreen(float x, float y) {
        Activity top = topActivity() != null ? topActivity() : starter;
        // a dialog the screen on top shows takes the touch (one its finished screen left shown does not)
        Dialog dialog = topDialog() != null && ownerOf(topDialog()) == top ? topDialog() : null;
        View view = dialog != null ? dialog.getWindow().getDecorView()
                : topActivity() != null ? topActivity().getWindow().getDecorView() : graphics.getView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(press);
        press.recycle();
        frame();
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(release);
        release.recycle();
        frame();
    }

    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A finger held down at screen pixels (origin top left) for the seconds given, then lifted: a long press. */
    public void hold(float x, float y, float seconds) {
        View view = topActivity() != null ? topActivity().getWindow().getDecorView() : graphics.getView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(press);
        press.recycle();
        waitSeconds(seconds);
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(release);
        release.recycle();
        frame();
    }

    /** A finger drag at screen pixels (origin top left): down, a move a frame over eight frames, up. */
    public void drag(float x1, float y1, float x2, float y2) {
        View view = topActivity() != null ? topActivity().getWindow().getDecorView() : graphics.getView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 8) / 8f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 33, action, x1 + (x2 - x1) * step, y1 + (y2 - y1) * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            frame();
        }
    }

    /** Taps the middle of an actor of the game's scene. */
    public void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Vector2 screen = actor.getStage().stageToScreenCoordinates(centre);
        tapScreen(screen.x, screen.y);
    }

    /** Taps an Android view of the activity on top (an item of a list as the list takes it). */
    public void tap(View view) {
        if (view instanceof EditText) {
            // a tapped text field takes the keyboard's input
            view.requestFocus();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        frame();
    }

    /** A hardware key press, e.g. KeyEvent.KEYCODE_BACK. */
    public void key(int keyCode) {
        Activity top = topActivity();
        if (top != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                top.onBackPressed();
            } else {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        } else {
            View view = graphics.getView();
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        frame();
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Types text as the keyboard would: into the open text editor (then Done), each character
     * through the editor's key listener, else as key presses to the game.
     */
    public void type(String text) {
        Activity top = topActivity() != null ? topActivity() : starter;
        View focus = top.getWindow().getDecorView().findFocus();
        if (!(focus instanceof EditText)) {
            focus = lastEditor(top.getWindow().getDecorView());
        }
        if (focus instanceof EditText) {
            EditText editor = (EditText) focus;
            // A keyboard types only what the editor's key listener takes (a number field's digits).
            CharSequence typed = editor.getKeyListener() instanceof InputFilter
                    ? ((InputFilter) editor.getKeyListener()).filter(text, 0, text.length(), new SpannableString(""), 0, 0) : null;
            editor.setText(typed != null ? typed : text);
            editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
            if (editor.hasFocus() && top == starter) {
                editor.clearFocus();
            }
        } else {
            long now = SystemClock.uptimeMillis();
            graphics.getView().dispatchKeyEvent(new KeyEvent(now, text, 0, 0));
        }
        frame();
        frame();
    }

    /** The last shown text editor in a view tree (an editor opened over the game sits on top). */
    private static EditText lastEditor(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        EditText found = view instanceof EditText ? (EditText) view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText inner = lastEditor(group.getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** The permission request waiting for an answer, or null. */
    public String[] pendingPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(starter).getLastRequestedPermission();
        return request == null || request == answered ? null : request.requestedPermissions;
    }

    /** Answers the pending permission dialog as the user would; false when none is pending. */
    public boolean answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(starter).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            } else {
                // After one refusal the system asks apps to explain before asking again.
                shadowOf(starter.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], true);
            }
        }
        starter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        frame();
        return true;
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
