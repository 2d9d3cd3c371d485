/*
 * Holds one player session: the current player, the server info, a VIP level snapshot and one
 * controller per game area, each built with this context so it can read the player back.
 * startSession sets the player, runs start-up steps across controllers and platform services, then
 * announces UserChanged. endSession only clears the active flag. applyReward and the two level
 * checks update the player and fire matching events through the static
 * com.belrivio.badger.GameContext, which is a separate class.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.platform.service.PlatformService;
import com.belrivio.badger.net.handler.NetworkEventHandler;

/**
 * vipLevel keeps the VIP level seen at session start or at the last VIP change, so checkVipLevelUp
 * can tell when a threshold was just crossed.
 */
public final class GameContext { private int vipLevel;

    /**
     * Null until setServerInfo runs; the server getters below fall back to null or 0 until then.
     */
    private ServerInfo serverInfo;

    /**
     * Set by startSession and cleared by endSession; it is only reported through isActive.
     */
    private boolean active;
	private PlayerState player;
    
    /**
     * Every controller is created eagerly, once per context, with this context as its owner;
     * startSession does not rebuild them, so they persist from one session to the next.
     */
    private AccountController accountController = new AccountController(this);
    private BankController bank = new BankController(this);
    private AllianceController alliance = new AllianceController(this);
    private MailManager mail = new MailManager(this);
    private CityActions cityActions = new CityActions(this);
    private ConstructionManager construction = new ConstructionManager(this);
    private ResearchController research = new ResearchController(this);
    private TrainController training = new TrainController(this);
    private ManufactureController manufacture = new ManufactureController(this);
    private MarchService march = new MarchService(this);
    private CraftController craft = new CraftController(this);
    private HeroController hero = new HeroController(this);
    private PlayerActions playerActions = new PlayerActions(this);
    private QuestRewardController questRewards = new QuestRewardController(this);
    private AchievementController achievements = new AchievementController(this);
    private PolicyService policy = new PolicyService(this);
    private ModelHolder modelHolder = new ModelHolder(this);
    private WorldController world = new WorldController(this);
    private CapitalController capital = new CapitalController(this);
    private RewardController rewards = new RewardController(this);
    private ChatController chat = new ChatController(this);
    private TransactionController transactions = new TransactionController(this);
    private BrewController brew = new BrewController(this);
    private PrayService pray = new PrayService(this);
    private MercenaryService mercenary = new MercenaryService(this);
    private GraceController grace = new GraceController(this);
    private RankingController ranking = new RankingController(this);
    private CarnivalManager carnival = new CarnivalManager(this);
    private MerchantService merchant = new MerchantService(this);

	/**
	 * The player and VIP snapshot are set before any controller start-up call. The global
	 * preferences, session and network handler are pointed at the player next. UserChanged is
	 * dispatched last, so listeners see the finished set-up.
	 */
	public void startSession(PlayerState inPlayer, NetworkEventHandler handler) {
        active = true;
		player = inPlayer;
        vipLevel = player.getGame().getVipLevel();

        alliance.clearPending();
        mail.loadAll();
        
        cityActions.updateWall();
        world.initConquest();

        ranking.initialize();

        rewards.syncLastLoginDay();

        Services.session.resetSession();
        Services.pushRegistration.obtainRegistrationId();

        com.belrivio.badger.GameContext.getPreferences().getGamePrefs().setPlayer(inPlayer.getCity());
        com.belrivio.badger.GameContext.getSession().setPlayer(inPlayer);
        handler.setWorld(inPlayer);

		com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.UserChanged);
	}

	public PlayerState getPlayer() {
		return player;
	}

	/**
	 * Replaces the player without any of startSession's set-up steps or events.
	 */
	public void setPlayer(PlayerState inPlayer) {
		player = inPlayer;
	}

	/**
	 * Only clears the flag; the player, controllers and server info stay as they are.
	 */
	public void endSession() {
        active = false;
	}

	public boolean isActive() {
		return active;
	}

    public AccountController getAccountController() {
        return accountController;
    }

    public BankController getBank() {
        return bank;
    }
    
    public AllianceController getAlliance() {
        return alliance;
    }
    
    public MailManager getMail() {
        return mail;
    }
    
    public CityActions getCityActions() {
        return cityActions;
    }

    public ConstructionManager getConstruction() {
        return construction;
    }

    public ResearchController getResearch() {
        return research;
    }

    public TrainController getTraining() {
        return training;
    }
    
    public ManufactureController getManufacture() {
        return manufacture;
    }

    public MarchService getMarch() {
        return march;
    }

    public CraftController getCraft() {
        return craft;
    }

    public HeroController getHero() {
        return hero;
    }

    public PlayerActions getPlayerActions() {
        return playerActions;
    }
    
    public QuestRewardController getQuestRewards(){
    	return questRewards;
    }
    
    public AchievementController getAchievements() { return achievements; }
    
    public PolicyService getPolicy() {
    	return policy;
    }
    
    public WorldController getWorld() {
    	return world;
    }
    
    public CapitalController getCapital() {
    	return capital;
    }
    
    public RewardController getRewards() { return rewards; }
    
    public ChatController getChat() { return chat; }
    
    public TransactionController getTransactions() { return transactions; }
    
    public BrewController getBrew() { return brew; }

    public PrayService getPray() {
        return pray;
    }

    public MercenaryService getMercenary() {
        return mercenary;
    }

    public GraceController getGrace() { return grace; }

    public RankingController getRanking() { return ranking; }

    /**
     * Not a field: the platform-wide singleton is returned on each call.
     */
    public PlatformService getPlatformService() { return PlatformService.getInstance(); }
    
    public CarnivalManager getCarnival() { return carnival; }
    
    public MerchantService getMerchant() { return merchant; }

    public void setServerInfo(ServerInfo server) {
        serverInfo = server;
    }

    public String getServerTitle() {
        return serverInfo == null ? null : serverInfo.title;
    }

    public int getServerId() {
        return serverInfo == null ? 0 : serverInfo.serverId;
    }

    public int getOtherCount() {
        return serverInfo == null ? 0 : serverInfo.otherCount;
    }
    
    /**
     * Applies the whole reward to the player, then fires one event per non-empty part: ItemChanged
     * for items, HeroChanged for heroes, and ResourceChanged when resources total above zero. A
     * null reward does nothing. A reward whose only content is resources totalling zero fires no
     * event.
     */
    public void applyReward(Reward reward) {
    	if(reward != null) {
    		reward.apply(player);
    		if(reward.items != null && reward.items.size() > 0)
    			com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
    		if(reward.heroes != null && reward.heroes.size() > 0)
    			com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
    		if(reward.resources != null && reward.resources.getTotal() > 0)
    			com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.ResourceChanged);
    	}
    }

    /**
     * Uses the player passed in, not the session field. UserLevelUp fires only when
     * checkLevelChanged reports a change, and the same answer is returned.
     */
    public boolean checkLevelUp(PlayerState player) {
        if(player.getGame().checkLevelChanged()) {
            com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.UserLevelUp);
            return true;
        }
        return false;
    }

    /**
     * Fires VipLevelUp when the VIP level changed. The bank building is unlocked in preferences
     * only on the change that crosses BANK_ACTIVATION_VIP_LEVEL: with a threshold of 3, moving
     * from 2 to 4 unlocks it, but moving from 4 to 5 does not. The stored vipLevel is updated
     * after the comparison, so each crossing is seen once.
     */
    public boolean checkVipLevelUp(PlayerState player) {
        if(player.getGame().checkVipLevelChanged()) {
            if(vipLevel < VipAdvantage.BANK_ACTIVATION_VIP_LEVEL && VipAdvantage.BANK_ACTIVATION_VIP_LEVEL <= player.getGame().getVipLevel()) {
                com.belrivio.badger.GameContext.getPreferences().getGamePrefs().unlockBuilding(CityField.findByBuildingType(CityBuildingType.BANK));
            }

            vipLevel = player.getGame().getVipLevel();

            com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.VipLevelUp);
            return true;
        }
        return false;
    }
}
