/*
 * Opens the beer list on top of the brewing screen when its select button is clicked.
 */
package com.belrivio.badger.brew.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;

class OpenBeerListListener extends ClickDetectListener {
    final BrewDetailScreen screen;

    OpenBeerListListener(BrewDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        BrewBeerListScreen beerList = new BrewBeerListScreen();
        // open is used because init on the list screen is blocked. The detail screen is passed as
        // the handler, so the chosen beer returns to BrewDetailScreen.onEvent as
        // BREW_START_CLICKED.
        beerList.open(
                new ViewKey("brew/brewDetailListViewController"), screen.beers, screen);
        screen.getTransitionHandler().push(beerList);
    }
}
