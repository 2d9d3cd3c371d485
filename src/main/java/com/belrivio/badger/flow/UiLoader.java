/*
 * Parses UI layout and style JSON from internal assets into UiNode trees. A static initializer
 * maps each layout type tag, such as "UIText" or "UIRoot", to a node class. Layout files are read
 * under "ui/" and style files from a style folder. Each parsed template is cached by path or style
 * name, and callers receive the result of copy() instead of the cached instance; clearCaches
 * empties both caches so the next request reads the file again. The other helpers position scroll
 * pane content, convert actor coordinates to stage coordinates, fit a scroll pane into a view and
 * place one actor after a label's image.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Json;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.CheckBoxSpec;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.DockLayout;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.GroupWrapperNode;
import com.belrivio.badger.ui.actors.ImageElement;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.MarginLayoutNode;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ScrollElement;
import com.belrivio.badger.ui.actors.SliderElement;
import com.belrivio.badger.ui.actors.SliderLayout;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.TextFieldSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.HashMap;

public class UiLoader {
    /**
     * Keyed by the resolved path alone, not by the requested type, so the first load of a path
     * decides which class its template was parsed as.
     */
    private static HashMap<String, UiNode> uiCache = new HashMap<>();
    /**
     * Keyed by the style name as given, before its slashes are replaced.
     */
    private static HashMap<String, UiNode> styleCache = new HashMap<>();
    private static Json json;
    private static boolean nonPowerOfTwoSupported;

    static {
        json = new ClassAwareJson();
        // Fields in the JSON that the target class lacks are skipped instead of failing the parse.
        json.setIgnoreUnknownFields(true);

        json.addClassTag("UIText", LabelSpec.class);
        json.addClassTag("UIRoot", DockLayout.class);
        json.addClassTag("UIGroup", GroupNode.class);
        json.addClassTag("UIClipper", GroupWrapperNode.class);
        json.addClassTag("UIImage", ImageNode.class);
        json.addClassTag("UIGauge", ProgressNode.class);
        json.addClassTag("UIButton", ButtonSpec.class);
        json.addClassTag("UISlider", SliderElement.class);
        json.addClassTag("UITextField", TextFieldSpec.class);
        json.addClassTag("UINinePatch", NinePatchNode.class);
        json.addClassTag("UIAnimation", AnimationSpec.class);
        json.addClassTag("UIImageText", LabelNode.class);
        json.addClassTag("UITextButton", TextButtonSpec.class);
        json.addClassTag("UIScrollPane", ScrollElement.class);
        json.addClassTag("UIToggleButton", CheckBoxSpec.class);
        json.addClassTag("UIProgressBar", ImageElement.class);
        json.addClassTag("UIScrollView", ZoomScrollElement.class);
        json.addClassTag("UIListView", DelegateNode.class);
        json.addClassTag("UIView", ViewSpec.class);
        json.addClassTag("UIFrameLayout", MarginLayoutNode.class);
        json.addClassTag("UILinearLayout", BoxLayoutNode.class);
        json.addClassTag("UISliderView",SliderLayout.class);
        json.addClassTag("UIParticle",EffectElement.class);

        // Probed once, when the class is first initialized, through Gdx.graphics, so the class
        // must not be used before the libGDX graphics backend exists.
        nonPowerOfTwoSupported =  // non-power-of-two textures via the GL ES or desktop GL extension
                Gdx.graphics.supportsExtension("GL_OES_texture_npot") ||
                        Gdx.graphics.supportsExtension("GL_ARB_texture_non_power_of_two");
    }

    public static <T> T loadJson(Class<T> type, String path) {
        return json.fromJson(type, Gdx.files.internal(path).readString());
    }

    public static boolean supportsNonPowerOfTwo() {
        return nonPowerOfTwoSupported;
    }

    private static <T extends UiNode> T loadUi(String path, Class<T> type) {
        // Example: "factory/header" becomes "ui/factory/header.json"; a path that already ends in
        // ".json" only gets the prefix.
        path = "ui/" + path;

        if (!path.endsWith(".json")) {
            path = path + ".json";
        }

        UiNode node = uiCache.get(path);

        if (node == null) {
            node = loadJson(type, path);
            uiCache.put(path, node);
        }

        // The cast is unchecked, so a template of another class fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) node.copy();
    }

    public static void clearCaches() {
        uiCache.clear();
        styleCache.clear();
    }

    public static DockLayout loadUiRoot(String path) {
        return loadUi(path, DockLayout.class);
    }

    public static GroupNode loadUiGroup(String path) {
        return loadUi(path, GroupNode.class);
    }

    public static GroupNode loadUiGroupFor(ViewKey key) {
        return loadUiGroup(key.getName());
    }

    public static <T extends UiNode> T loadUiAs(String path, Class<T> type) {
        return loadUi(path, type);
    }

    public static <T extends UiNode> T loadUiAsFor(ViewKey key, Class<T> type) {
        return loadUi(key.getName(), type);
    }

    public static ViewSpec loadUiView(String path) {
        return loadUi(path, ViewSpec.class);
    }

    public static ViewSpec loadUiViewFor(ViewKey key) {
        return loadUi(key.getName(), ViewSpec.class);
    }

    public static <T extends UiNode> T loadStyle(String name) {
        UiNode result = styleCache.get(name);

        if (result == null) {
            // A null target class lets the class tag in the JSON choose the node type. Slashes in
            // the name become underscores, so "UIText/title" reads the file "UIText_title.json" in
            // the style folder.
            result = (UiNode) loadJson((Class) null, String.format("%s/style/%s.json", "ui/",
                    name.replace("/", "_")));
            styleCache.put(name, result);
        }

        return (T) result.copy();
    }

    public static void scrollIntoView(Actor actor) {
        scrollActorIntoView(actor, true);
    }

    public static void scrollActorIntoView(Actor actor, boolean alignBottom) {
        // Expects the actor to sit in a viewport group whose parent is a ScrollPane. If either
        // parent is missing nothing changes; a grandparent that is not a ScrollPane throws
        // ClassCastException.
        Group viewport = actor.getParent();
        if (viewport == null || viewport.getParent() == null) {
            return;
        }

        ScrollPane parent = (ScrollPane) viewport.getParent();

        // A negative actor height sets the viewport's base at the pane's top edge and gives the
        // viewport that same negative height.
        if (actor.getHeight() < 0) {
            viewport.setY(parent.getHeight());
            viewport.setHeight(actor.getHeight());
            actor.setY(viewport.getHeight());
        } else {
            // Otherwise the viewport is at least as tall as the pane, and the actor is pushed to
            // its top. Pane 400 with actor 250 gives a viewport of 400 and actor y 150; actor 600
            // gives a viewport of 600 and actor y 0.
            viewport.setY(0);
            viewport.setHeight(Math.max(parent.getHeight(), actor.getHeight()));
            actor.setY(Math.max(parent.getHeight() - actor.getHeight(), 0));
        }

        // Layout must run before scrollTo so the pane works from the new viewport size.
        parent.layout();

        // scrollIntoView always passes true, so through it the content is resized and placed but
        // the scroll offset is left unchanged.
        if (alignBottom) {
            return;
        }

        // With viewport 600 and pane 400, this scrolls to the rectangle starting at y 200, which
        // is the top 400 units of the content in y-up coordinates.
        if (viewport.getHeight() > parent.getHeight()) {
            parent.scrollTo(0, viewport.getHeight() - parent.getHeight(),
                    parent.getWidth(), parent.getHeight());
        }
    }

    /**
     * Copies only the color reference from the named UIText style; other fields of node are
     * untouched, and a style that is not a LabelSpec leaves node unchanged.
     */
    public static void applyTextColor(LabelSpec node, String path) {
        UiNode toCopy = UiLoader.loadStyle(String.format("UIText/%s", path));
        if (toCopy == null || !(toCopy instanceof LabelSpec)) {
            return;
        }
        LabelSpec copyFrom = (LabelSpec) toCopy;

        node.color = copyFrom.color;
    }

    /**
     * Mutates and returns location, climbing one parent per step up to the root, whose own x and y
     * are added last.
     */
    public static Vector2 actorToStageCoords(Actor actor, Vector2 location) {
        while (actor.getParent() != null) {
            if (actor.getParent() instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) actor.getParent();
                // a zoomed widget (the world map) draws its children at its scale
                location.scl(actor.getScaleX(), actor.getScaleY());
                location.x -= pane.getScrollX();
                // ScrollPane counts scroll Y down from the widget's top, so this converts it to
                // y-up. A widget 1000 tall in a pane 400 tall at scroll Y 0 subtracts 600, showing
                // the top; scroll Y 600 subtracts 0.
                location.y -= pane.getWidget().getHeight() -
                        pane.getScrollY() - pane.getHeight();
            } else {
                actor.localToParentCoordinates(location);
            }
            actor = actor.getParent();
        }

        location.set(location.x + actor.getX(), location.y + actor.getY());
        return location;
    }

    public static Vector2 stageCoordinatesOf(Actor actor) {
        return actorToStageCoords(actor, new Vector2());
    }

    /**
     * Puts the pane at the view's origin and sizes it to the smaller of the widget size and the
     * view size, using the preferred size when the widget implements Layout.
     */
    public static void fitScrollPane(View view, ScrollPane pane) {
        Actor widget = pane.getWidget();

        pane.setX(0.0f);
        pane.setY(0.0f);

        float wHeight = widget instanceof Layout ?
                ((Layout) widget).getPrefHeight() : widget.getHeight();

        if (wHeight < view.getHeight()) {
            pane.setHeight(wHeight);
        } else {
            pane.setHeight(view.getHeight());

            // Layout runs first so the pane knows its new scroll limits before the scroll is set.
            pane.layout();

            // Scrolls to the bottom of the content: a widget 900 tall in a 600 view gets scroll Y
            // 300, and updateVisualScroll applies that offset at once instead of animating.
            pane.setScrollY(wHeight - view.getHeight());
            pane.updateVisualScroll();
        }

        float wWidth = widget instanceof Layout ?
                ((Layout) widget).getPrefWidth() : widget.getWidth();

        // Width is only clamped; no horizontal scroll is set.
        if (wWidth < view.getWidth()) {
            pane.setWidth(wWidth);
        } else {
            pane.setWidth(view.getWidth());
        }
    }

    /** s2를 s1의 이미지 오른쪽 끝에서 margin만큼 띄워 배치한다.
     */
    public static void alignActorAfter(Group parent, String s1, String s2, float margin) {
        // findActor must return a TextLabel for s1 and an actor for s2, or this throws. Only x
        // changes: a label at x 20 with image width 80 and margin 6 puts s2 at 106.
        TextLabel label1 = parent.findActor(s1);
        Actor actor2 = parent.findActor(s2);

        float x = label1.getX();
        actor2.setX(x + label1.getImageWidth() + margin);
    }
}
