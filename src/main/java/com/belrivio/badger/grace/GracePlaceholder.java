/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.belrivio.badger.grace;

class GracePlaceholder {
}
