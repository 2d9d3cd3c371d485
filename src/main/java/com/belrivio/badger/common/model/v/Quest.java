/*
 * Describes one quest read from JSON data and turns its fields into localized display text and an
 * icon path. The static initializer registers QuestDataLoader with DataRegistry, and that loader
 * fills the static arrays and the category index that the static lookups read, so those lookups
 * only work after loading has run. getName and getInfoUrl pick a translation bundle by quest type
 * and build their format arguments from the condition target, resolved through the lookup that
 * fits the category.
 */
package com.belrivio.badger.common.model.v;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.equipment.EquipmentInfo;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.map.tile.TileRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class Quest implements Displayable {
	public static Quest APPLY_ALLIANCE_QUEST;
	/**
	 * Filled by the loader: main quests sorted by ascending priority, daily quests as read from
	 * their file.
	 */
	static Quest[] mainQuests, dailyQuests;
	/**
	 * Main and daily quests together, sorted by key and handed back to the registry as its data.
	 */
	static Quest[] quests;
	/**
	 * Indexed by QuestCategory ordinal; each map keys a condition target to the quests with that
	 * category and target.
	 */
	static ArrayList<HashMap<Integer, ArrayList<Quest>>> categorized;
	private static ArrayList<Quest> empty;

	/**
	 * A registry entry under this id that is not a Quest fails the cast.
	 */
	public static Quest fromId(final int requestId) {
		return (Quest) DataRegistry.getById(requestId);
	}

	public static Quest[] getMainQuests() {
		return mainQuests;
	}

	public static Quest[] getDailyQuests() {
		return dailyQuests;
	}

	private int id;
	private String textKey;
	private String imageKey;
	private QuestType type;
	/**
	 * Category, target, reward and priority are package-private so the loader and comparator read
	 * them directly.
	 */
	QuestCategory category;
	int conditionTarget;
	private int conditionCount;
	private boolean guidance;
	QuestReward reward;
	int priority;

	/**
	 * Returns a new list holding the quests with this category and exact target, followed by that
	 * category's target-0 quests, which are appended for every target; asking for target 0 adds
	 * that list only once. For example, BUILDING with target 5 gives the target-5 quests, then the
	 * target-0 BUILDING quests.
	 */
	public static ArrayList<Quest> getQuestsByCategory(final QuestCategory category, final int conditionTarget) {
		ArrayList<Quest> quests = new ArrayList<>();
		if(categorized.get(category.ordinal()).get(conditionTarget) != null) {
			quests.addAll(categorized.get(category.ordinal()).get(conditionTarget));
		}
		if(conditionTarget != 0 && categorized.get(category.ordinal()).get(0) != null) {
			quests.addAll(categorized.get(category.ordinal()).get(0));
		}
		return quests;
	}

	@Override
	public int getId() {
		return this.id;
	}

	/**
	 * Daily quests use the dailyQuest bundle with the count alone; other quests use the quest
	 * bundle, key textKey.name, with arguments chosen by category, usually the target's display
	 * name and then the count.
	 */
	@Override
	public String getName() {
		String text;
		// The type check comes first, so a daily quest never reaches the category switch and
		// cannot throw there.
		if (this.type == QuestType.DAILY) {
			text = Localizer.translate("dailyQuest", String.format("%s.name", this.textKey), new Object[] { this.conditionCount });
		} else {
			 switch (this.category) {
				case BUILDING: {
					// Passes the building's name for the required level, where the description
					// passes its base name.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { Building.fromId(this.conditionTarget).getNameForLevel(this.conditionCount), this.conditionCount });
					break;
				}
				case TRAIN:
				case HIRE_MERCENARY: {
					// Train and mercenary quests both name the troop's type, not the troop itself.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { Troop.fromId(this.conditionTarget).getType().getLocalizedName(), this.conditionCount });
					break;
				}
				case MANUFACTURE: {
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { Trap.fromId(this.conditionTarget).getBaseName(), this.conditionCount });
					break;
				}
				case RESEARCH: {
					// Research passes only the academy building's name, with no count.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { AcademyBuilding.getById(this.conditionTarget).getName() });
					break;
				}
				case BATTLE: {
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { TileRecord.findById(this.conditionTarget).getDialogTitle(), this.conditionCount });
					break;
				}
				case QUEST: {
					// The first argument is a literal 0, not a looked-up name; the count follows.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { 0, this.conditionCount });
					break;
				}
				case QUALITYUP_EQUIPMENT: {
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { EquipmentInfo.findById(this.conditionTarget).getLocalizedName(), this.conditionCount });
					break;
				}
				case SCAVENGE:
				case PRODUCTION:
				case GET_HERO:
				case HERO_SKILL:
				case HERO_EQUIP:
				case HERO_UPGRADE:
				case HERO_EVOLVE:
				case USE_GOLD:
				case SET_ADVISOR:
				case MARCH:
				case USE_CRYSTAL:
				case START_WISH:
				case TIERUP_EQUIPMENT: {
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { this.conditionCount });
					break;
				}
				case BREW:
				case USE_ITEM: {
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { Item.getItem(this.conditionTarget).getName(), this.conditionCount });
					break;
				}
				case CRAFT: {
					final Item item = Item.getItem(this.conditionTarget);
					// Three arguments: the quality name derived from the item's effect value, the
					// item name, then the count.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[] { ItemQuality.fromLevel(item.getEffectValue()).getDisplayName(), item.getName(), this.conditionCount });
					break;
				}
				case CHANGE_PROPERTY:
				case APPLY_ALLIANCE: {
					// These keys take no arguments.
					text = Localizer.translate("quest", String.format("%s.name", this.textKey), new Object[0]);
					break;
				}
				// Categories without a case, such as COMPLETE_DAILY_QUEST, LEVELUP_EQUIPMENT,
				// ATTENDANCE or HERO_EXP, throw here for non-daily quests.
				default: {
					throw new UncheckedException("invalid category type");
				}
			}
		}
		return text;
	}

	/**
	 * Returns description text, not a link: it is built the same way as getName but from the
	 * textKey.desc key.
	 */
	@Override
	public String getInfoUrl() {
		String text;
		if (this.type == QuestType.DAILY) {
			text = Localizer.translate("dailyQuest", String.format("%s.desc", this.textKey), new Object[] { this.conditionCount });
		} else {
			 switch (this.category) {
				case BUILDING: {
					// Uses the building's base name, where getName uses the level-specific name.
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { Building.fromId(this.conditionTarget).getName(), this.conditionCount });
					break;
				}
				case TRAIN:
				case HIRE_MERCENARY: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { Troop.fromId(this.conditionTarget).getType().getLocalizedName(), this.conditionCount });
					break;
				}
				case MANUFACTURE: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { Trap.fromId(this.conditionTarget).getBaseName(), this.conditionCount });
					break;
				}
				case RESEARCH: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { AcademyBuilding.getById(this.conditionTarget).getName() });
					break;
				}
				case BATTLE: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { TileRecord.findById(this.conditionTarget).getDialogTitle(), this.conditionCount });
					break;
				}
				case QUEST: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { 0, this.conditionCount });
					break;
				}
				case QUALITYUP_EQUIPMENT: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { EquipmentInfo.findById(this.conditionTarget).getLocalizedName(), this.conditionCount });
					break;
				}
				case SCAVENGE:
				case PRODUCTION:
				case GET_HERO:
				case HERO_SKILL:
				case HERO_EQUIP:
				case HERO_UPGRADE:
				case HERO_EVOLVE:
				case USE_GOLD:
				case SET_ADVISOR:
				case MARCH:
				case USE_CRYSTAL:
				case START_WISH:
				case TIERUP_EQUIPMENT: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { this.conditionCount });
					break;
				}
				case BREW:
				case USE_ITEM: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { Item.getItem(this.conditionTarget).getName(), this.conditionCount });
					break;
				}
				case CRAFT: {
					final Item item = Item.getItem(this.conditionTarget);
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[] { ItemQuality.fromLevel(item.getEffectValue()).getDisplayName(), item.getName(), this.conditionCount });
					break;
				}
				case CHANGE_PROPERTY:
				case APPLY_ALLIANCE: {
					text = Localizer.translate("quest", String.format("%s.desc", this.textKey), new Object[0]);
					break;
				}
				default: {
					throw new UncheckedException("invalid category type");
				}
			}
		}
		return text;
	}

	@Override
	public String getIconPath() {
		// Main quests take icons from quest_icon and every other type from dailyQuest_icon; a main
		// quest with imageKey b1 gives images_ext/quest_icon/b1.jpg.
		return (this.type == QuestType.MAIN) ? String.format("images_ext/quest_icon/%s.jpg", this.imageKey) : String.format("images_ext/dailyQuest_icon/%s.jpg", this.imageKey);
	}

	public int getPriority() {
		return this.priority;
	}

	public QuestCategory getCategory() {
		return this.category;
	}

	public int getConditionTarget() {
		return this.conditionTarget;
	}

	public int getConditionCount() {
		return this.conditionCount;
	}

	public boolean isGuidance() {
		return this.guidance;
	}

	public QuestReward getReward() {
		return this.reward;
	}

	public QuestType getType() {
		return this.type;
	}

	static {
		// Registers the loader when the class is initialized; the static arrays and index stay
		// null until that loader's load runs.
		DataRegistry.register(new QuestDataLoader());
		empty = new ArrayList<>();
	}
}
