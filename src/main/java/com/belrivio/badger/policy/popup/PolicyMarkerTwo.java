/*
 * Declares an empty package-private class with no members.
 */
package com.belrivio.badger.policy.popup;

class PolicyMarkerTwo { }
