/*
 * Scrolls the city view so one city field is in sight, then finishes at once.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.ui.widgets.ScrollContainer;

public class ScrollStep extends Step {
    private CityField scrollBounds;

    public ScrollStep(int fieldId) {
        // The field is resolved from its id when the step is built, not when it starts.
        scrollBounds = CityField.getById(fieldId);
    }

    @Override public void start() {
        // the city's map is on top: what a step left open (a building's popup) closes first
        stage.popToRoot();
        ScrollContainer scroll = (ScrollContainer) stage.peekController().getView().findActor("scrollView");
        // Field bounds are multiplied by the view model's actualScale, so x = 100 at scale 1.5
        // scrolls to 150. The cast assumes the actor named scrollView is a ScrollContainer.
        scroll.scrollTo(scrollBounds.getX() * stage.peekController().getViewModel().actualScale, scrollBounds.getY() * stage.peekController().getViewModel().actualScale, scrollBounds.getWidth() * stage.peekController().getViewModel().actualScale, scrollBounds.getHeight() * stage.peekController().getViewModel().actualScale);
        // This makes the pane show the new scroll position straight away.
        scroll.getScrollPane().updateVisualScroll();

        finish();
    }

    @Override public void update() {

    }

    @Override public void stop() {

    }
}
