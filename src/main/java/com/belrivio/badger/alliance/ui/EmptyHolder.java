/*
 * Declares an empty package-private class that has no members.
 */
package com.belrivio.badger.alliance.ui;

class EmptyHolder {}
