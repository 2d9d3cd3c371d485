/*
 * Turns a building action picked on a city field into the screen, popup or server request it
 * starts. handleAction tests the action against each constant in turn; most branches build a
 * screen, give it a ViewKey layout path and leave it in controller, which the final block shows
 * full screen on the parent's stage. Other branches show a popup or full screen themselves, call
 * the session or start a server request whose callback opens a screen later, leaving controller
 * null. Checks on session state (no next building, brewing in progress, no alliance) can stop a
 * branch from opening anything, and an action matching no branch does nothing.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.support.AllianceResourceSupportView;
import com.belrivio.badger.alliance.support.ResourceSupportView;
import com.belrivio.badger.army.unit.screen.ArmyInfoScreen;
import com.belrivio.badger.army.unit.screen.ArmyUnitListScreen;
import com.belrivio.badger.bank.controller.BankController;
import com.belrivio.badger.brew.ui.BrewDetailScreen;
import com.belrivio.badger.buff.view.BuffListController;
import com.belrivio.badger.buff.view.BuildingConstructionScreen;
import com.belrivio.badger.buff.view.BuildingInfoController;
import com.belrivio.badger.buff.view.ResourceAdvisorController;
import com.belrivio.badger.buff.view.ResourceBuffDetailController;
import com.belrivio.badger.carnival.ui.CarnivalListViewController;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.craft.view.CraftController;
import com.belrivio.badger.embassy.EmbassyViewController;
import com.belrivio.badger.hero.detail.HeroListScreen;
import com.belrivio.badger.hud.menu.ItemMenu;
import com.belrivio.badger.hud.menu.ShortenPanel;
import com.belrivio.badger.mercenary.MercenaryScreen;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.reinforce.ReinforceRequestView;
import com.belrivio.badger.reinforce.ReinforceScreen;
import com.belrivio.badger.research.studyui.ResearchTabsController;
import com.belrivio.badger.resource.view.ResourceStatusView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.temple.view.TempleTabPage;
import com.belrivio.badger.wall.screen.WallScreen;

public final class ActionDispatcher {

    /**
     * The parent supplies the stage for every dialog, popup and screen shown here. The field must
     * be non-null for CONSTRUCT, COLLECT_RESOURCE and POTION, which read its id, and it is passed
     * on to the info, advisor, shorten and potion screens.
     */
    public static void handleAction(ViewController parent, CityField field, BuildingActionType action) {
        // Stays null for branches that show their own popup, only make a request, or are blocked
        // by a check, so the final block shows nothing for them.
        ViewController controller = null;
        if (action == BuildingActionType.GENERAL_INFO) {
            BuildingInfoController infoController = new BuildingInfoController();
            infoController.setBuilding(new ViewKey("building/buildingInfoViewController"), field);
            controller = infoController;
        } else if (action == BuildingActionType.CONSTRUCT) {
            // The building on this field is looked up in the player's city by the field id. If it
            // has no next building, an error dialog with the upgrade title and message is shown
            // and no construction screen opens.
            if (GameContext.getSession().getPlayer().getCity().getBuilding(field.getId()).getNextBuilding() == null) {
                parent.stage.showDialog(Localizer.translate("ui", "construction.error.upgradeTitle"), Localizer.translate("ui", "construction.error.upgradeMessage"));
            } else {
                BuildingConstructionScreen screen = new BuildingConstructionScreen();
    			screen.openNewConstruction(new ViewKey("city/constructionViewController"), field);
    			controller = screen;
            }
        } else if (action == BuildingActionType.TRAIN) {
			ArmyUnitListScreen listScreen = new ArmyUnitListScreen();
			// TRAIN and MANUFACTURE open the same list screen and layout, loaded with train units
			// or trap units.
			listScreen.loadTrainUnits(new ViewKey("army/armyUnitListViewController"));
			controller = listScreen;
		} else if (action == BuildingActionType.MANUFACTURE) {
			ArmyUnitListScreen listScreen = new ArmyUnitListScreen();
			listScreen.loadTrapUnits(new ViewKey("army/armyUnitListViewController"));
			controller = listScreen;
		} else if (action == BuildingActionType.RESOURCE_STATE) {
			ResourceStatusView view = new ResourceStatusView();
			view.init(new ViewKey("city/resourceStatusViewController"));
			controller = view;
		} else if (action == BuildingActionType.BREW) {
			// While brewing is in progress, only a warning is shown and the brew screen is not
			// opened.
			if (GameContext.getSession().getPlayer().getBrewing().isInProgress()) {
				parent.stage.showWarning(Localizer.translate("ui", "brew.error.message"));
			} else {
				BrewDetailScreen brewListScreen = new BrewDetailScreen();
				brewListScreen.init(new ViewKey("brew/brewViewController"));
				controller = brewListScreen;				
			}
		} else if (action == BuildingActionType.STUDY) {
			ResearchTabsController screen = new ResearchTabsController();
			screen.layoutTabs();
			controller = screen;
		} else if (action == BuildingActionType.TROOP_STATUS) {
			ArmyInfoScreen armyInfoScreen = new ArmyInfoScreen();
			armyInfoScreen.init(new ViewKey("army/armyInfoViewController"));
			controller = armyInfoScreen;
		} else if (action == BuildingActionType.COLLECT_RESOURCE) {
			// No screen opens here; the session is asked to collect the resource of the field with
			// this id.
			GameContext.getSession().getCityActions().collectResource(field.getId());
		} else if (action == BuildingActionType.ADVISOR) {
			ResourceAdvisorController screen = new ResourceAdvisorController();
			screen.init(new ViewKey("building/resourceAdvisorSelectViewController"), field);
			// Shown directly as a normal popup rather than through the full-screen block, so
			// controller stays null and the screen is not shown twice.
			parent.stage.show(PopupController.createNormal(screen));
		} else if (action == BuildingActionType.HERO) {
			HeroListScreen screen = new HeroListScreen();
			screen.init(new ViewKey("hero/heroListViewController"));
			controller = screen;
		} else if (action == BuildingActionType.BATTLE_FORMATION) {
			WallScreen wallScreen = new WallScreen();
			wallScreen.init(new ViewKey("wall/wallViewController"));
			controller = wallScreen;
		} else if (action == BuildingActionType.CRAFT) {
			CraftController screen = new CraftController();
			screen.init(new ViewKey("craft/craftListViewController"));
			controller = screen;
		} else if (action == BuildingActionType.CONSTRUCT_SHORTEN ||
				action == BuildingActionType.CRAFT_SHORTEN ||
				action == BuildingActionType.MANUFACTURE_SHORTEN ||
				action == BuildingActionType.STUDY_SHORTEN ||
				action == BuildingActionType.TRAIN_SHORTEN){
			// The five shorten actions share one panel, and the action is passed on to it with the
			// field. Like the advisor, it opens as a popup.
			ShortenPanel screen = new ShortenPanel();
			screen.initShorten(new ViewKey("item/shortenProgressViewController"), action, field);
			parent.stage.show(PopupController.createNormal(screen));
		} else if (action == BuildingActionType.RESOURCE_REQUEST) {
    		// This and the other alliance-gated branches show nothing, not even a message, when
    		// the player has no alliance.
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
    			ResourceSupportView view = new ResourceSupportView();
            	view.init(new ViewKey("market/marketRequestViewController"));
            	controller = view;
    		}
		} else if (action == BuildingActionType.RESOURCE_SUPPORT) {
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
    			AllianceResourceSupportView view = new AllianceResourceSupportView();
        		view.init(new ViewKey("market/marketRequestListViewController"));
        		controller = view;
    		}
    	} else if (action == BuildingActionType.REINFORCEMENT) {
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
    			ReinforceScreen view = new ReinforceScreen();
        		view.init(new ViewKey("battleStation/battleStationViewController"));
        		controller = view;
    		}
    	} else if (action == BuildingActionType.REINFORCEMENT_SUPPORT) {
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
    			ReinforceRequestView view = new ReinforceRequestView();
        		view.init(new ViewKey("battleStation/battleStationRequestListViewController"));
        		controller = view;
    		}
        } else if (action == BuildingActionType.GRACE) {
        	TempleTabPage screen = new TempleTabPage();
        	// GRACE and PRAY open the same temple page, differing only in the tab index passed: 0
        	// here, 1 for PRAY.
        	screen.initTabs(0);
			controller = screen;
		} else if (action == BuildingActionType.PRAY) {
        	TempleTabPage screen = new TempleTabPage();
			screen.initTabs(1);
			controller = screen;
		} else if (action == BuildingActionType.HIRE) {
			MercenaryScreen screen = new MercenaryScreen();
			screen.init(new ViewKey("mercenary/mercenaryViewController"));
			controller = screen;
		} else if (action == BuildingActionType.GACHA) {
        	ItemMenu itemMenu = new ItemMenu();
        	itemMenu.openSubTab(1, 0);
			controller = itemMenu;
		} else if (action == BuildingActionType.CITY_BUFF) {
        	BuffListController buffListController = new BuffListController();
        	buffListController.init(new ViewKey("building/buildingBuffListViewController"));
        	controller = buffListController;
		} else if (action == BuildingActionType.DEPOSIT) {
			BankController bankController = new BankController();
			bankController.init(new ViewKey("bank/bankViewController"));
			controller = bankController;
		} else if (action == BuildingActionType.POTION) {
        	// The resource comes from the building type on this field. When that type has no
        	// resource, the effect handed to the buff detail popup is null.
        	ResourceType type = GameContext.getSession().getPlayer().getCity().getBuilding(field.getId()).getType().getResource();
			ItemEffect effect = type == null ? 
					null : 
					type.getProductionType();
			ResourceBuffDetailController resourceBuffDetailController = new ResourceBuffDetailController();
			resourceBuffDetailController.setBuff(new ViewKey("item/commonItemListViewController"), effect, field);
			parent.stage.show(PopupController.createNormal(resourceBuffDetailController));
		} else if (action == BuildingActionType.INCOMING_MATCH) {
        	// the callback opens the watchtower list once the request below is answered
        	GameContext.getServerApi().fetchObservedMarches(new WatchtowerListCallback(parent));
			// the city's own list of the marches coming at it is read again too
			GameContext.getSession().getCityActions().resetBattleUnits();
		} else if (action == BuildingActionType.TRIBUTE) {
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
				EmbassyViewController embassyViewController = new EmbassyViewController();
				embassyViewController.showTabs(0);
				// TRIBUTE and ALLIANCE_GIFT both open the embassy full screen themselves, with tab
				// 0 or tab 1, so controller stays null for them.
				FullScreenController screenController = FullScreenController.forScreen(embassyViewController);
				parent.stage.show(screenController);
			}
		} else if (action == BuildingActionType.ALLIANCE_GIFT) {
    		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
				EmbassyViewController embassyViewController = new EmbassyViewController();
				embassyViewController.showTabs(1);
				FullScreenController screenController = FullScreenController.forScreen(embassyViewController);
				parent.stage.show(screenController);
			}
		} else if (action == BuildingActionType.EVENT) {
        	CarnivalListViewController carnivalListViewController = new CarnivalListViewController();
			carnivalListViewController.init(new ViewKey("carnival/carnivalListViewController"));
			controller = carnivalListViewController;
		} else if (action == BuildingActionType.MERCHANT) {
        	// Nothing opens now; MerchantCallback shows the merchant screen when the deal data
        	// arrives. The parent is passed both as the spinner's owner and as the source of the
        	// stage.
        	GameContext.getServerApi().getMerchant(new MerchantCallback(parent, parent));
		}
        
        // Every screen left in controller is wrapped full screen and shown on the parent's stage.
        if (controller != null) {
			FullScreenController screenController = FullScreenController.forScreen(controller);
			parent.stage.show(screenController);
        }
    }
}
