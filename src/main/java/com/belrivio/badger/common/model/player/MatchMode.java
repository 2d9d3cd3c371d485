/*
 * Selects how strictly event keys and values must match element conditions.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.serialization.Flags;

@Flags
enum MatchMode {
    SOFT,
    MIXED,
    HARD,
}
