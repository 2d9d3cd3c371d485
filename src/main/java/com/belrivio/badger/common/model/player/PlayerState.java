/*
 * Acts as the root of a player's saved state: it holds the serialized child models, the server and
 * client clocks, and the counters that issue object ids. After loading, linkAll gives each child a
 * back-reference through setState(this); AccountState rebuilds its reward index at that point. The
 * id methods increment a counter and mark its key as changed. meetsRequirements combines game
 * level, research and buildings into one check.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.PlayerBase;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.event.Identified;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

public class PlayerState extends PlayerBase implements Identified
{
	/**
	 * Pre-increments, so the first id from a zero counter is 1.
	 */
	public int nextClientObjectId() {
		int objectId = ++clientObjectId;
		markAll(PlayerDataKey.clientObjectID);
		return objectId;
	}

	public long nextLongObjectId() {
		long prefix = id;
		long objectId = ++clientObjectId;
		// The player id goes in the upper 32 bits and the counter in the lower 32; for id 5 and
		// counter 7 the result is 21474836487. This method shares its counter with
		// nextClientObjectId.
		long composite = (prefix << 32) | objectId;
		markAll(PlayerDataKey.clientObjectID);
		return composite;
	}

	/**
	 * Uses a separate counter from the client ids.
	 */
	public int nextServerObjectId() {
		int objectId = ++serverObjectId;
		markAll(PlayerDataKey.serverObjectID);
		return objectId;
	}

	
	/**
	 * Links every child component back to this player.
	 */
	public void linkAll()
	{
		// Every child other than merchant must be non-null here, because each getter's result is
		// dereferenced directly.
		getAccount().setState(this);
		getGame().setState(this);
		getInventory().setState(this);
		getCity().setState(this);
		getResearch().setState(this);
		getArmy().setState(this);
		getDefense().setState(this);
		getMarches().setState(this);
		getPolicies().setState(this);
		getBank().setState(this);
		getAlliance().setState(this);
		getQuests().setState(this);
		getAchievements().setState(this);
		getBrewing().setState(this);
		getPrayer().setState(this);
		getMercenaries().setState(this);
		getGrace().setState(this);
		getCarnival().setState(this);
		getAcquisitions().setState(this);
		getPreferences().setState(this);
		// getMerchant creates and marks a merchant when none exists, so linking also fills it in.
		getMerchant().setState(this);
	}

	//-----------------------------------------
	//  player data
	
	// field
	@SerializedName(value = "t") private int time;
	@SerializedName(value = "ctm") private int clientTime;
	
	// child
	@SerializedName(value = "acc") private AccountState account;
	@SerializedName(value = "g") private GameProfile game; 
	@SerializedName(value = "it") private PlayerWallet inventory;
	@SerializedName(value = "city") private CityBuildings city;
	@SerializedName(value = "rs") private ResearchData resources;
	@SerializedName(value = "ar") private ArmyManager army;
	@SerializedName(value = "def") private DefenseWall defense;
	@SerializedName(value = "mar") private MarchState market;
	@SerializedName(value = "pc") private PolicyState playerCards;
	@SerializedName(value = "bn") private BankDeposit buildings;
	@SerializedName(value = "al") private Village alliance;
	@SerializedName(value = "qs") private QuestData quests;
	@SerializedName(value = "ac") private AchievementProgress achievements;
	@SerializedName(value = "br") private Brewing barracks;
	@SerializedName(value = "pr") private PrayData prizes;
	@SerializedName(value = "mc") private MercenaryState mercenaries;
	@SerializedName(value = "gc") private GraceStatus gifts;
	@SerializedName(value = "cv") private CarnivalProgress caravans;
	@SerializedName(value = "acq") private AcquisitionState acquisitions;
	@SerializedName(value = "pref") private SocialData preferences;
	
	@SerializedName(value = "mch") private SquadState merchant;
	
	// field
	@SerializedName(value = "coid") private int clientObjectId;

	@Since(value = 10) @SerializedName(value = "soid") private int serverObjectId;
	
	public void setTime(int value) {
		// Server time never moves backward: with time at 100, setTime(90) is ignored and
		// setTime(120) is stored.
		if (value >= time) {
			time = value;
		}
	}
	
	/**
	 * Returns server time, which TroopTraining reads as the current moment.
	 */
	@Override public int getCount() {
		return time;
	}

	public int getServerTime() {
		return time;
	}
	
	public int getClientTime() {
		return clientTime;
	}
	
	public AccountState getAccount() {
		return account;
	}
	
	public GameProfile getGame() {
		return game;
	}
	
	public PlayerWallet getInventory() {
		return inventory;
	}
	
	public CityBuildings getCity() {
		return city;
	}
	
	public ResearchData getResearch(){
		return resources;
	}
	
	public ArmyManager getArmy() {
		return army;
	}
	
	public DefenseWall getDefense() {
		return defense;
	}
	
	public MarchState getMarches() {
		return market;
	}
	
	public PolicyState getPolicies() {
		return playerCards;
	}
	
	public BankDeposit getBank() {
		return buildings;
	}
	
	public QuestData getQuests() {
		return quests;
	}
	
	public AchievementProgress getAchievements() {
		return achievements;
	}
	
	public Brewing getBrewing() {
		return barracks;
	}
	
	public PrayData getPrayer() {
		return prizes;
	}
	
	public MercenaryState getMercenaries() {
		return mercenaries;
	}
	
	public GraceStatus getGrace() {
		return gifts;
	}
	
	public CarnivalProgress getCarnival() {
		return caravans;
	}
	
	public SocialData getPreferences() {
		return preferences;
	}
	
	public AcquisitionState getAcquisitions() {
		return acquisitions;
	}
	
	public Village getAlliance() {
		return alliance;
	}

	public SquadState getMerchant() {
		// A missing merchant is created lazily and marked, so this getter never returns null.
		if (merchant == null) {
			merchant = SquadState.create();
			markAll(PlayerDataKey.merchant);
		}
		return merchant;
	}
	
	/** The first mission after NONE that has not been recommended yet, or NONE when all were. */
	public MissionType getNextMission() {
		for (MissionType type : MissionType.values()) {
			// Missions are compared by ordinal against the stored recommended indexes, in
			// declaration order.
			if (type != MissionType.NONE && !getPreferences().getRecommendedMissionIndexes().contains(type.ordinal())) {
				return type;
			}
		}
		return MissionType.NONE;
	}

	public boolean meetsRequirements(Requirement requirement) {
		// A null requirement counts as met; otherwise level, research and building must all pass,
		// checked in that order.
		return (requirement == null || 
				(getGame().getLevel() >= requirement.level &&
				 getResearch().isResearchRequirementMet(requirement.research) &&
				 getCity().meetsRequirement(requirement.building)));
	}
}
