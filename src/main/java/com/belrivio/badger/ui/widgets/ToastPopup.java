package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.Game;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.DockLayout;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.align.Alignment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

public class ToastPopup extends Group {

    /**
     * Durations are seconds, passed straight to Actions.delay.
     */
    public static float shortDuration = 1.5f;
    public static float defaultDuration = 2.5f;
    public static float longDuration = 3.5f;
    private static Game screen;
    // The queue keeps the toasts waiting to be displayed in FIFO order
    private static Queue<ToastPopup> pending = new ArrayDeque();
    /**
     * Ids only increase and start at 1, so 0 in relayout means no toast was activated.
     */
    private static int nextId = 1;
    private int id;
    // Toasts currently shown, used for layout calculations
    static ArrayList<ToastPopup> visible = new ArrayList<ToastPopup>();
    /**
     * Loaded when the class initializes, so UiLoader must be ready before the first toast call.
     */
    private static DockLayout frame = UiLoader.loadUiRoot("widget/toast/frame");
    private static GroupNode container;
    private static float originX;
    private static float originY;
    private float duration;
    private String message;
    private Action currentAction;
    // Limit on how many toasts can be shown simultaneously
    private static int maxVisible = 3;

    static {
        // The origin is computed once from the frame layout; later size changes are not reflected.
        // For example, actualX 20 at scale 2 gives originX 40.
        container = (GroupNode) frame.findNodeOfType("container", GroupNode.class);
        frame.createGroup();
        originX = container.actualX * container.actualScale;
        originY = (frame.actualHeight + container.actualY) * container.actualScale;
    }

    /**
     * Sets the game screen used as the root container for toasts.
     *
     * All existing toasts are removed immediately.
     *
     * @param s the Game screen to attach toasts to
     */
    public static void setScreen(Game s) {
        // Must be set before the first toast, since relayout adds toasts to this screen's root
        // group.
        screen = s;
        for (ToastPopup toast : pending) {
            toast.remove();
        }
        for (ToastPopup toast : visible) {
            toast.remove();
        }
        pending.clear();
        visible.clear();
    }

    /**
     * Shows a toast popup with default duration.
     *
     * @param message the message text to display
     */
    public static void show(String message) {
        showFor(message, defaultDuration);
    }

    /**
     * Shows a toast popup for a specified duration.
     *
     * @param message  the message text to display
     * @param duration how long the toast should remain visible (seconds)
     */
    public static void showFor(String message, float duration) {
        showToast(message, duration, true);
    }

    /**
     * Shows a toast popup with specified alignment.
     *
     * @param message  the message text to display
     * @param duration how long the toast should remain visible (seconds)
     * @param center   whether text should be center-aligned
     */
    public static void showToast(String message, float duration, boolean center) {
        ToastPopup toast = new ToastPopup();
        toast.id = nextId++;
        toast.message = message;
        toast.duration = duration;
        // Toasts ignore touches so they never block input underneath.
        toast.setTouchable(Touchable.disabled);
        GroupNode nd = UiLoader.loadUiGroup("widget/toast/message");
        LabelSpec text = nd.findTextNode("message");
        text.text = message;
        text.align = (center ? Alignment.CENTER : Alignment.LEFT);
        if (!center) {
            // Left-aligned text is inset 10 on each side, so its width shrinks by 20.
            text.x += 10;
            text.width -= 20;
        }
        nd.populateGroup(container, toast);
        toast.setX(originX + nd.x * nd.actualScale);
        TextLabel lbl = toast.findActor("message");
        // getImageHeight builds the text texture now. For example, group height 20 with label
        // height 36 gives 56.
        toast.setHeight(toast.getHeight() + lbl.getImageHeight());
        toast.findActor("frame").setHeight(toast.getHeight());
        lbl.setHeight(lbl.getImageHeight());
        // Centers the label vertically: (56 - 36) / 2 = 10.
        lbl.setY((toast.getHeight() - lbl.getImageHeight()) / 2f);

        enqueue(toast);
    }

    /**
     * Hides the toast and queues it for display.
     *
     * Toasts appear in FIFO order, but at most maxVisible are shown
     * at any one time. When earlier toasts are removed, the remaining toasts
     * move down to close the gaps.
     *
     * Each toast goes through three stages:
     * 1. Fade in (alpha 0→1 over 0.3s)
     * 2. Display (stay at alpha 1 for duration)
     * 3. Fade out (alpha 1→0 over 0.3s)
     *
     * @param toast the toast popup to enqueue
     */
    private static void enqueue(ToastPopup toast) {
        // Starts fully transparent so the toast stays hidden until its fade-in.
        toast.setColor(1, 1, 1, 0);
        pending.add(toast);
        relayout();
    }

    static void relayout() {
        // Activate pending toasts up to maxVisible
        int firstAdded = 0;
        // At most maxVisible toasts are active; the rest wait in FIFO order.
        while (!pending.isEmpty() && visible.size() < maxVisible) {
            ToastPopup toast = pending.poll();
            // Total time before removal is 0.3 + 0.3 + duration + 0.3 s, e.g. 3.4 s for the 2.5 s
            // default.
            toast.addAction(Actions.sequence(
                    Actions.alpha(0),           // Start invisible
                    Actions.delay(0.3f),        // Pause before appearing
                    Actions.fadeIn(0.3f),       // Fade in
                    Actions.delay(toast.duration),  // Display for specified time
                    Actions.fadeOut(0.3f),      // Fade out
                    new ToastRemoveAction(),    // Remove from visible list and reposition
                    Actions.removeActor()));    // Remove actor from scene

            visible.add(toast);
            // Pending toasts are newer than any visible one, so every id at or above this one was
            // activated in this pass.
            firstAdded = (firstAdded == 0) ? toast.id : firstAdded;
        }

        // Position each toast based on its index in the visible collection
        // Higher index toasts have a higher y position to avoid overlap
        float y = originY;
        for (ToastPopup toast : visible) {
            // Set y-position
            if (firstAdded != 0 && toast.id >= firstAdded) {
                // New toasts are placed directly and attached; toasts already shown slide instead.
                toast.setY(y);
                screen.getRootGroup().addActor(toast);
            } else {
                // Smooth transition for repositioning
                if (toast.getY() != y) {
                    // Goes through setAction so only the previous move is replaced; the fade
                    // sequence keeps running.
                    toast.setAction(Actions.moveTo(toast.getX(), y, 0.3f));
                }
            }
            // Each toast stacks on top of the previous one by its own height.
            y += toast.getHeight();
        }
    }

    /**
     * Private constructor to enforce use of static show methods only.
     */
    private ToastPopup() {
    }

    public void setAction(Action action) {
        // Only the action set here is tracked; the fade sequence added by relayout is never
        // cancelled by this.
        if (currentAction != null) {
            removeAction(currentAction);
        }
        currentAction = action;
        addAction(currentAction);
    }
}
