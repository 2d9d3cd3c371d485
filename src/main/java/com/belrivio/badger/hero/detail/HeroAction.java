/*
 * Which action a HeroActionListener performs: upgrade, evolve, sell, or lock toggle.
 */
package com.belrivio.badger.hero.detail;

enum HeroAction {
    UPGRADE,
    EVOLVE,
    SELL,
    LOCK
}
