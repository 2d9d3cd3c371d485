package com.belrivio.badger.event;

/**
 * A list of events that widgets can subscribe notifications.
 */

public enum GameEvent {


	/**
	 * User refreshed
	 */
	UserChanged,

	/**
	 * Cash changed by server
	 */
	CashChanged,

	/**
	 * Each constant is a subscription key in EventDispatcher; a handler hears only the constants
	 * it subscribed to.
	 */
	ItemChanged,

	/**
	 * Research info changed by server
	 */
	ResearchChanged,

	/**
	 * User portrait changed
	 */
	UserPortraitChanged,

	/**
	 * User name changed
	 */
	UserNameChanged,

	/**
	 * User State's comment changed
	 */
	UserCommentChanged,
	/**
	 * User Crystal changed
	 */
	CrystalChanged,
	/**
	 * User Equipment changed
	 */
	EquipmentChanged,

	/**
	 * User Level Up
	 */
	UserLevelUp,
	/**
	 * User VIP Level Up
	 */
	VipLevelUp,
	/**
	 * User Gold changed
	 */
	GoldChanged,

	/**
	 * Building upgrade level changed/evolution
	 */
	BuildingChanged,

	/**
	 * Troop training count
	 */
	TroopChanged,

	/**
	 * Hero tier or level changed
	 */
	HeroChanged,

	CityMoved, CityBuffChanged,

	/**
	 * Advisor has been updated
	 */
	AdvisorUpdated,

	/**
	 * New policy has been set
	 */
	PolicyChanged,

	/**
	 * new resource amount come
	 */
	ResourceChanged,

	/**
	 * Building construction speedup or one building completed
	 */
	ConstructionUpdated,

	/**
	 * Research study speedup or one research completed
	 */
	StudyUpdated,

	/**
	 * Hero treatment speedup or one hero treated
	 */
	TreatmentUpdated,

	/**
	 * training speedup or one troop completed
	 */
	TrainUpdated,

	/**
	 * Troop collected from training
	 */
	TroopCollected, ManufactureUpdated, CraftUpdated, HeroTreated, MarchUpdated, BrewUpdated,

	/**
	 * Connected to Chat Server
	 */
	ChatServerConnected,

	/**
	 * Disconnected from Chat Server
	 */

	ChatServerDisconnected,

	/**
	 * Chat History of last Chat message updated
	 */

	ChatHistoryUpdated,

	/**
	 * Receive Public Chat log
	 */
	PublicChatLogReceived,

	/**
	 * Receive Alliance Chat log
	 */
	AllianceChatLogReceived,

	/**
	 * Receive Private(Whisper) Chat log list
	 */
	WhisperChatLogReceived, WhisperTimeStampChanged, AllianceChatTimeStampChanged,

	/**
	 * Mail read
	 */
	MailRead,

	/**
	 * Email removed
	 */
	MailRemoved,

	/**
	 * Email received
	 */
	MailReceived, MailCategoryRemoved,

	/**
	 * Unread mail count
	 */
	UnreadMailCountChanged,


	/**
	 * When alliance application is allowed with approval.
	 */
	ApplicantChanged,

	/**
	 * When alliance member list is changed.
	 */
	AllianceMemberChanged,

	/**
	 * Received alliance approve success.
	 */
	AllianceApproveSuccess,
	/**
	 * Received alliance approve deny.
	 */
	AllianceApproveDeny,
	/**
	 * Received alliance kick.
	 */
	AllianceKicked,
	/**
	 * Received alliance quit.
	 */
	AllianceQuit,
	/**
	 * Alliance changed (create/modify)
	 */
	AllianceChanged,

	/**
	 * Alliance gift updated
	 */
	AllianceGiftUpdated,
	/**
	 * Alliance updated
	 */
	AllianceUpdated,

	/**
	 * Alliance notice updated
	 */
	AllianceNoticeUpdated,

	/**
	 * Alliance research updated
	 */
	AllianceResearchUpdated,

	AllianceApproveFailed,

	AllianceVillageUpgradeStarted,

	QuestRewarded, AchievementRewarded, MissionUpdated, DefenseStrategyChanged, ResourceTransported, ReceivedReinforcement,

	/**
	 * IAB bought
	 */
	CurrencyPurchased,

	/**
	 * IAB canceled (FAB or IAB)
	 */
	CurrencyCanceled, EvacuationStrategyChanged, CurrencyProductChanged, ToggleToWorldView, ConquestStatusUpdated, PrayWishListUpdated, PrayUpdated, MarchDetected, MarchBegin, MarchEnergyUsed,

	/**
	 * Guidance has been clicked
	 */
	QuestGuidanceClicked, RequestCollectEffect, RequestCollectNumberEffect, QueueBarComponentClicked,

	/**
	 * Requires to toggle city to world view or vice versa
	 */
	ToggleCityToWorld, GoToRegionInWorld,

	//Tutorial Events///
	/**
	 * Tutorial Tile has been clicked
	 */
	TutorialTileClicked, TutorialPlantationInfoClicked,

	/**
	 * Tutorial Finger only action added
	 */
	TutorialFingerAdded,

	TickerMessageReceived,
	/**
	 * Tutorial Recommended Mission completed
	 */
	RecommendMissionCompleted,

	/**
	 * Conquest change your tiles to different region
	 */
	WorldConquestStatusChanged,

	/**
	 * Enemy alliance conquered several tiles from my alliance region
	 */
	AllianceRegionLost,
	GPGSStatusUpdated,
	CarnivalUpdated,
	CarnivalProgressesUpdated,
	/**
	 * The constant names are the keys handlers subscribe with, so renaming or removing one affects
	 * every subscriber of it.
	 */
	PeriodicRewardStatusesUpdated, DayChanged
}
