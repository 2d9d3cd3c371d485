/*
 * Lets an event source resolve a step's target into a highlight, or null.
 */
package com.belrivio.badger.helper.guide;

public interface GuideTargetFinder {

    GuideHighlight findTarget(Object target);
}
