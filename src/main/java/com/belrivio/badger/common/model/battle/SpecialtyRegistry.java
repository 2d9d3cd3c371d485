/*
 * Holds the key-to-specialty map that BattleSpecialty constructors fill and check for duplicates.
 */
package com.belrivio.badger.common.model.battle;

import java.util.HashMap;

class SpecialtyRegistry {
    static HashMap<String, BattleSpecialty> specialtyByKey = new HashMap<String, BattleSpecialty>();

    private SpecialtyRegistry() {
    }
}
