/*
 * Checks that `UiLoader.stageCoordinatesOf` gives the same point as libGDX's
 * `localToStageCoordinates` for an actor inside a scaled, scrolled `ScrollPane`. It also checks
 * that a `DockLayout` docked LEFT takes the screen's height. The `@Before` method fills `Gdx.app`
 * and `Gdx.graphics` with dynamic proxies, so scene2d widgets can be built without a running
 * application.
 */
package com.belrivio.badger.flow;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.ui.actors.Dock;
import com.belrivio.badger.ui.actors.DockLayout;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Where the tutorial puts an actor it lifts out of a scrolled view (UiLoader.stageCoordinatesOf):
 * on the spot where the view shows it, also when the scrolled content is zoomed out (the world map).
 */
public class LiftedActorRulesTest {

    /** The scroll pane's fling detector asks for the application, the layout loader for the graphics. */
    @Before
    public void device() {
        // Every call on this proxy answers null. The graphics proxy answers false for boolean
        // methods instead, because a proxy's null cannot be unboxed to a primitive return type.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> null);
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /**
     * The finger is placed past the content's unscaled width of 2100. It is only seen through the
     * scaled, scrolled view.
     */
    private static Actor inScrolledContent(float zoom) {
        Group content = new Group();
        content.setSize(2100, 1164);
        content.setScale(zoom);
        Actor finger = new Actor();
        finger.setBounds(2355, 600, 60, 60);
        content.addActor(finger);
        ScrollPane pane = new ScrollPane(content);
        pane.setBounds(0, 0, 480, 320);
        // `layout` runs before the scroll is set, because the pane clamps scroll values to limits
        // it works out in `layout`. `updateVisualScroll` makes the shown scroll jump to the target
        // instead of easing toward it, and the second `layout` places the content at that scroll.
        pane.layout();
        pane.setScrollX(1503);
        pane.setScrollY(346);
        pane.updateVisualScroll();
        pane.layout();
        // With no stage, "stage coordinates" are those of this root group, the top of the finger's
        // parent chain.
        Group root = new Group();
        root.addActor(pane);
        return finger;
    }

    @Test
    public void aLiftedActorStandsWhereTheZoomedContentShowsIt() {
        Actor finger = inScrolledContent(0.7f);
        Vector2 shown = finger.localToStageCoordinates(new Vector2());
        Vector2 lifted = UiLoader.stageCoordinatesOf(finger);
        // The two points must agree within 0.01 on each axis.
        assertEquals(shown.x, lifted.x, 0.01f);
        assertEquals(shown.y, lifted.y, 0.01f);
    }

    @Test
    public void aLayerDockedLeftIsAsTallAsTheScreen() {
        // Graphics now reports a 640 by 360 screen; `getWidth` and `getHeight` answer boxed ints
        // and boolean methods still answer false.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getName().equals("getWidth") ? 640 : method.getName().equals("getHeight") ? 360 : null);
        DockLayout layer = new DockLayout();
        layer.dock = Dock.LEFT;
        layer.children = new ArrayList<>();
        // The left-docked group with no children takes the screen height of 360.
        assertEquals(360, layer.createGroup().getHeight(), 0.01f);
    }
}
