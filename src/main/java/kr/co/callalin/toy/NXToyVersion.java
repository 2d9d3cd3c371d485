/*
 * Holds the library version string as a compile-time constant.
 */
package kr.co.callalin.toy;

public class NXToyVersion {
	public final static String VERSION = "1.3.22";
}
