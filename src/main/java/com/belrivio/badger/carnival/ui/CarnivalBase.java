/*
 * Declares an empty package-private class with no members.
 */
package com.belrivio.badger.carnival.ui;

class CarnivalBase {
}
