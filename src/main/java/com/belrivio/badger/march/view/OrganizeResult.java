/*
 * The three statuses OrganizeClickListener switches on: proceed, or warn about too few or too many
 * troops.
 */
package com.belrivio.badger.march.view;

enum OrganizeResult {
    POSSIBLE, NOTHING_COUNT, OVER_COUNT
}
