/*
 * Plain mutable holder for three strings, with no behavior of its own.
 */
package com.callalin.marchinglegions.android;

public class TextTriplet {
    public String first;
    public String second;
    public String third;
}
