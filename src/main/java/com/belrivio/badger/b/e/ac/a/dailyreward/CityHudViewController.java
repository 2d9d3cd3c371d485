package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.screen.stack.ViewController;

/**
 * The city's own HUD layer (main/city/cityHudViewController), drawn above the map by
 * CityViewController.
 */
public class CityHudViewController extends PeriodicRewardPanel {
}
