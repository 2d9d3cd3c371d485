/*
 * An empty package-private class that holds no fields or methods.
 */
package com.belrivio.badger.hero.view;

class HeroListMarker {

}
