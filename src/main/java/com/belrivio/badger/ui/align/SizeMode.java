/*
 * Four named sizing modes, declared in lowercase, with no behavior of their own.
 */
package com.belrivio.badger.ui.align;

public enum SizeMode {
    none,
    wrap,
    fill,
    fitScreen;
}
