/*
 * An empty package-private class with no fields or methods.
 */
package com.belrivio.badger.tiledialog;

class Placeholder {
}
