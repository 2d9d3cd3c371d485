/*
 * Empty package-private class with no members and no behavior.
 */
package com.belrivio.badger.army.view;

class Placeholder {
}
