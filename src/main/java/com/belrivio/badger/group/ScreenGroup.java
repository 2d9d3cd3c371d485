/*
 * Holds the screens of one navigation history level and sends each lifecycle call to every screen
 * in the order they were added. Each screen takes its stage and transition handler from the owner
 * when it is added. The group's method names map to different screen calls: pause runs resume,
 * resume runs start, hide runs pause, destroy runs stop, dispose runs destroy, reset runs reload
 * and update runs rebuild. NavigationController relies on this mapping when it hides, restarts and
 * tears down levels.
 */
package com.belrivio.badger.group;

import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.navigation.NavigationController;

import java.util.ArrayList;

public class ScreenGroup {
    private ViewController owner;
    private ArrayList<ViewController> screens;

    public ScreenGroup(ViewController owner) {
        this.owner = owner;
        this.screens = new ArrayList<ViewController>();
    }

    public void add(ViewController screen) {
        screen.stage = owner.stage;
        screen.setTransitionHandler(owner.getTransitionHandler());
        screens.add(screen);
    }

    public void create() {
        for (ViewController screen : screens) {
            screen.create();
        }
    }

    public void show() {
        for (ViewController screen : screens) {
            screen.viewLoaded();
        }
    }

    public void resume() {
        for (ViewController screen : screens) {
            screen.start();
        }
    }

    public void pause() {
        for (ViewController screen : screens) {
            screen.resume();
        }
    }

    public void hide() {
        for (ViewController screen : screens) {
            screen.pause();
        }
    }

    public void destroy() {
        for (ViewController screen : screens) {
            screen.stop();
        }
    }

    public void dispose() {
        for (ViewController screen : screens) {
            screen.destroy();
        }
    }

    public void reset() {
        for (ViewController screen : screens) {
            screen.reload();
        }
    }

    public void update() {
        for (ViewController screen : screens) {
            screen.rebuild();
        }
    }

    public void setInputSink(NavigationController navigation) {
        for (ViewController screen : screens) {
            screen.setTransitionHandler(navigation);
        }
    }

    public ViewController top() {
        // The screen added last, or null for an empty group.
        return (screens.size() == 0 ? null : screens.get(screens.size() - 1));
    }
}
