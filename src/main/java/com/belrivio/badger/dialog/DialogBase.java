/*
 * Declares an empty ViewController subclass that both Dialog and SpinnerDialog extend.
 */
package com.belrivio.badger.dialog;

import com.belrivio.badger.screen.stack.ViewController;

public class DialogBase extends ViewController {
}
