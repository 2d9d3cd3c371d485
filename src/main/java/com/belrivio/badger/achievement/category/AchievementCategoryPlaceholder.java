/*
 * Empty package-private class with no members, so nothing in it runs.
 */
package com.belrivio.badger.achievement.category;

class AchievementCategoryPlaceholder {

}
