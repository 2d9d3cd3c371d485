/*
 * Reads main and daily quests from JSON, fills Quest's static arrays and category index, and
 * returns the combined array to the registry.
 */
package com.belrivio.badger.common.model.v;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class QuestDataLoader implements Loader<IdentifiedData[]> {
	@Override
	public IdentifiedData[] load() {
		return loadQuests();
	}

	public IdentifiedData[] loadQuests() {
		Quest.mainQuests = BadgerUtils.readJson(Quest[].class, "data/quest.json");
		Quest.dailyQuests = BadgerUtils.readJson(Quest[].class, "data/dailyQuest.json");
		Quest.quests = BadgerUtils.concatArrays(new Quest[][] { Quest.mainQuests, Quest.dailyQuests });
		for (final Quest q : Quest.quests) {
			// Only rewards that carry an item map go through sumValues; the rest are left as read.
			if (q.reward != null && q.reward.item != null) {
				BadgerUtils.sumValues(q.reward.item);
			}
		}
		BadgerUtils.sortByKey(Quest.quests);
		// Only the main quests are sorted by priority; the combined array was sorted by key just
		// before.
		Arrays.sort(Quest.mainQuests, new PriorityComparator(this));
		Quest.categorized = new ArrayList<>();
		// One empty map per category, so every ordinal lookup in getQuestsByCategory finds a map.
		for(int i=0;i<QuestCategory.values().length;i++) {
			Quest.categorized.add(new HashMap<>());
		}
		// index every quest by its category and condition target
		for (final Quest quest : Quest.quests) {
			final HashMap<Integer, ArrayList<Quest>> map = Quest.categorized.get(quest.category.ordinal());
			ArrayList<Quest> list = map.get(quest.conditionTarget);
			if(list == null) {
				list = new ArrayList<>();
				map.put(quest.conditionTarget, list);
			}
			list.add(quest);
			// If several quests have this category, the last one in key order is kept.
			if(quest.category == QuestCategory.APPLY_ALLIANCE) {
				Quest.APPLY_ALLIANCE_QUEST = quest;
			}
		}
		return Quest.quests;
	}
}
