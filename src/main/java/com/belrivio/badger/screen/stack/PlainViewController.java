/*
 * Marker type ranked plain by ControllerLevel, so the stage shows the background.
 */
package com.belrivio.badger.screen.stack;

public class PlainViewController extends ViewController {

}
