/*
 * Declares an empty class with no fields or methods.
 */
package com.belrivio.badger.tutorial;

class TutorialPlaceholder
{
}
