package com.belrivio.badger.achievement.list;

/**
 * Empty class; declares no fields or methods.
 */
class AchievementListPlaceholder {

}
