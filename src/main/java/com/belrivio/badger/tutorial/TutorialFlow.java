/*
 * Builds and launches the first-time tutorial as one ordered array of step sequences, each a chain
 * of messages, scrolls, waits, focus highlights and commands. The flow takes the player through
 * city building, a quest reward, troop training and a hero draw, then moves to the world map for
 * an attack, a gathering march, a withdrawal and a final hand-off to the quest HUD. start() shows
 * the backdrop, then hands the array to the inherited runSteps together with two action objects
 * bound to this flow. Most city sequences load a stage on entry, then mark a funnel event and save
 * that same stage on exit.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.buff.view.BuildingListScreen;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.tutorial.condition.OrCondition;
import com.belrivio.badger.tutorial.condition.RequirementCondition;
import com.belrivio.badger.tutorial.sequence.StepSequence;
import com.belrivio.badger.tutorial.step.ActionStep;
import com.belrivio.badger.tutorial.step.WorkUpdateStep;
import com.belrivio.badger.tutorial.step.ActorFocusStep;
import com.belrivio.badger.tutorial.step.ActorTapStep;
import com.belrivio.badger.tutorial.step.MessageStep;
import com.belrivio.badger.tutorial.step.ResourceGainStep;
import com.belrivio.badger.tutorial.step.ScrollStep;
import com.belrivio.badger.tutorial.step.TutorialScreenStep;
import com.belrivio.badger.tutorial.step.WaitStep;
import com.belrivio.badger.ui.trio.component.TrioComponent;

/**
 * Subclass of TutorialStep that supplies the concrete sequence list; the stage passed in is
 * forwarded to the superclass. The sequence-running logic comes from the parent through runSteps.
 */
public class TutorialFlow extends TutorialStep {
    /**
     * Player state taken from the current GameContext session when the flow is built. It is
     * package-private, so other tutorial classes in this package can read it. It reflects whatever
     * player the session held at that moment.
     */
    PlayerState assetLoader;

    /**
     * Package-private, so only tutorial-package code can create a flow. The player is fetched from
     * the global session here, which means a session with a player must already exist when the
     * flow is built.
     */
    TutorialFlow(BadgerStage gameStage) {
        super(gameStage);
        this.assetLoader =  GameContext.getSession().getPlayer();
    }

    /**
     * Shows the tutorial backdrop before any sequence runs, so the first message or focus step
     * appears over it. It then builds a new CityStartAction and a new CompleteFteAction, each
     * holding this flow, and passes them to runSteps with a freshly built sequence array. Calling
     * start twice builds a second array and a second pair of actions.
     */
    public void start() {
        TutorialManager.getState().showBackdrop();
        CityStartAction cityStartCondition = new CityStartAction(this);
        CompleteFteAction completeFteAction = new CompleteFteAction(this);
        runSteps(buildSteps(), cityStartCondition, completeFteAction);
    }

    /**
     * Returns 25 sequences in run order: the first 19 cover the city part, and the last six cover
     * the world map. Every one of the first 19 opens with a condition: 16 use a plain
     * RequirementCondition and three use an OrCondition. Most pair TutorialFlag.LOAD with a stage
     * and later save that same stage, so a save after the last save resumes at the next one.
     * Inside a sequence, a FIND_ACTOR wait for a name usually comes right before the
     * ActorFocusStep on that name, so focus begins only once the actor is found. Each city field
     * id appears in the ScrollStep, in the CityField.getById key and in the literal
     * collectBuilding name (62000 for the house, for example), so changing a field means editing
     * all three.
     */
    private StepSequence[] buildSteps() {
        return new StepSequence[]{
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.ENTER_LOBBY_TUTORIAL_SKIP),
                        new TutorialScreenStep()),

                new StepSequence(
                        new RequirementCondition(TutorialFlag.SKIP_FTE),
                        new ActionStep(TutorialCommand.CHECK_SKIP_FTE),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.ENTER_LOBBY_TUTORIAL_SKIP)),

                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.ENTER_LOBBY_TUTORIAL),
                        new MessageStep(Localizer.translate("tutorial","first_fte1"),Localizer.translate("tutorial","first_fte2")),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.ENTER_LOBBY_TUTORIAL),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.ENTER_LOBBY_TUTORIAL)),

                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.HOUSE_CONSTRUCT_START),
                        new ScrollStep(62000),
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(62000))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, BuildingListScreen.actorNameOf(Building.fromTypeAndLevel(CityBuildingType.HOUSE, 1))),
                        new ActorFocusStep(BuildingListScreen.actorNameOf(Building.fromTypeAndLevel(CityBuildingType.HOUSE, 1))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "startButton"),
                        new ActorFocusStep("startButton"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.HOUSE_CONSTRUCT_START),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.HOUSE_CONSTRUCT_START)),

                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.HOUSE_CONSTRUCT_FINISH),
                        new ScrollStep(62000),
                        new WaitStep(TutorialTarget.COLLECT_BUILDING),//지을 때까지 대기
                        new MessageStep(Localizer.translate("tutorial","first_fte3")),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "collectBuilding62000"),
                        new ActorFocusStep("collectBuilding62000"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.HOUSE_CONSTRUCT_FINISH),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.HOUSE_CONSTRUCT_FINISH)),

                // 퀘스트창열기
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.QUEST_REWARD),
                        new MessageStep(Localizer.translate("tutorial","first_fte4")),
                        new ActorFocusStep("questButton"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "selectable0"),
                        new ActorFocusStep("selectable0"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "reward"),
                        new ActorFocusStep("reward"),

                        new ResourceGainStep(4),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.QUEST_REWARD),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.QUEST_REWARD)),

                //농장건설
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FARM_CONSTRUCT_START),
                        new MessageStep(Localizer.translate("tutorial","first_fte5")),
                        new ScrollStep(62001),
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(62001))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, BuildingListScreen.actorNameOf(Building.fromTypeAndLevel(CityBuildingType.FARM, 1))),
                        new ActorFocusStep(BuildingListScreen.actorNameOf(Building.fromTypeAndLevel(CityBuildingType.FARM, 1))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "startButton"),
                        new ActorFocusStep("startButton"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FARM_CONSTRUCT_START),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FARM_CONSTRUCT_START)),

                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FARM_CONSTRUCT_FINISH),
                        new ScrollStep(62001),
                        new WaitStep(TutorialTarget.COLLECT_BUILDING),//지을 때까지 대기
                        new WaitStep(TutorialTarget.FIND_ACTOR, "collectBuilding62001"),
                        new ActorFocusStep("collectBuilding62001"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FARM_CONSTRUCT_FINISH),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FARM_CONSTRUCT_FINISH)),

                // CONSTRUCT_START
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_START_1),
                        new MessageStep(Localizer.translate("tutorial","first_fte6")),
                        new ScrollStep(60000),
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(60000))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonCONSTRUCT"),
                        new ActorFocusStep("actionButtonCONSTRUCT"),

                        new WaitStep(TutorialTarget.FIND_ACTOR, "startButton"),
                        new ActorFocusStep("startButton"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FORTRESS_CONSTRUCT_START_1),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FORTRESS_CONSTRUCT_START_1)),

                // CONSTRUCT_FINISH
                new StepSequence(
                        new OrCondition(
                                new RequirementCondition(TutorialFlag.FREE_CONSTRUCT),
                                new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_FINISH_1)
                        ),
                        new ScrollStep(60000),
                        new WaitStep(TutorialTarget.WAIT_CONSTRUCT_START),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "completeButton"),
                        new MessageStep(Localizer.translate("tutorial","first_fte7")),
                        new ActorFocusStep("completeButton"),
                        new ActionStep(TutorialCommand.SET_CHECK_TRUE, TutorialFlag.FREE_CONSTRUCT)),

                // alt
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_FINISH_1),
                        new ScrollStep(60000),
                        new WorkUpdateStep(TutorialFlag.FREE_CONSTRUCT),

                        new WaitStep(TutorialTarget.FIND_ACTOR, "completeButton"),
                        new ActorFocusStep("completeButton"),

                        new ResourceGainStep(4),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FORTRESS_CONSTRUCT_FINISH_1),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FORTRESS_CONSTRUCT_FINISH_1)),

                // 요새 건설 시작
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_START_2),
                        new MessageStep(Localizer.translate("tutorial","first_fte8")),
                        new ScrollStep(60000),
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(60000))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonCONSTRUCT"),
                        new ActorFocusStep("actionButtonCONSTRUCT"),

                        new WaitStep(TutorialTarget.FIND_ACTOR, "startButton"),
                        new ActorFocusStep("startButton"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FORTRESS_CONSTRUCT_START_2),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FORTRESS_CONSTRUCT_START_2)),

                // 요새 건설 완료
                new StepSequence(
                        new OrCondition(
                                new RequirementCondition(TutorialFlag.ITEM_USE_CONSTRUCT),
                                new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_FINISH_2)
                        ),
                        new WaitStep(TutorialTarget.WAIT_CONSTRUCT_START),
                        new ScrollStep(60000),
                        new MessageStep(Localizer.translate("tutorial","first_fte9")),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "completeButton"),
                        new ActorFocusStep("completeButton"),

                        new WaitStep(TutorialTarget.FIND_ACTOR, "select"),
                        new ActorFocusStep("select"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "freeShortenButton"),
                        new ActorFocusStep("freeShortenButton"),
                        new ActionStep(TutorialCommand.SET_CHECK_TRUE, TutorialFlag.ITEM_USE_CONSTRUCT)
                ),

                // alt
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.FORTRESS_CONSTRUCT_FINISH_2),
                        new ScrollStep(60000),
                        new WorkUpdateStep(TutorialFlag.ITEM_USE_CONSTRUCT),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "collectBuilding60000"),
                        new ActorFocusStep("collectBuilding60000"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FORTRESS_CONSTRUCT_FINISH_2),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.FORTRESS_CONSTRUCT_FINISH_2)),

                // 병사 훈련 시작
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.TROOP_TRAIN_START),
                        new MessageStep(Localizer.translate("tutorial","first_fte10")),
                        new ScrollStep(61011), // 병영
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(61011))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonTRAIN"),
                        new ActorFocusStep("actionButtonTRAIN"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, TrioComponent.componentName(70001)),
                        new ActorFocusStep(TrioComponent.componentName(70001)),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "startButton"),
                        new ActorFocusStep("startButton"),
                        new WaitStep(TutorialTarget.WAIT_TRAIN_START),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.TROOP_TRAIN_START),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.TROOP_TRAIN_START)),

                // 훈련 가속
                new StepSequence(
                        new OrCondition(
                                new RequirementCondition(TutorialFlag.SHORTEN_TRAIN),
                                new RequirementCondition(TutorialFlag.LOAD, TutorialStage.TRAIN_ACCELERATE)
                        ),
                        new ScrollStep(61011),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "completeButton"),
                        new ActorFocusStep("completeButton"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "shortenButton"),
                        new ActorFocusStep("shortenButton"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "confirm"),
                        new ActorFocusStep("confirm"),
                        new ActionStep(TutorialCommand.SET_CHECK_TRUE, TutorialFlag.SHORTEN_TRAIN)
                ),

                // ACCELERATE
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.TRAIN_ACCELERATE),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.TRAIN_ACCELERATE),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.TRAIN_ACCELERATE)),

                // 병사 훈련 완료
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.TROOP_TRAIN_FINISH),
                        new ScrollStep(61011),
                        new WorkUpdateStep(TutorialFlag.SHORTEN_TRAIN),

                        new WaitStep(TutorialTarget.FIND_ACTOR, "collectTrain"),
                        new ActorFocusStep("collectTrain"),

                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.TROOP_TRAIN_FINISH),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.TROOP_TRAIN_FINISH)),

                // GET_HERO
                new StepSequence(
                        new RequirementCondition(TutorialFlag.LOAD, TutorialStage.GET_HERO),
                        new MessageStep(Localizer.translate("tutorial","first_fte11"),Localizer.translate("tutorial","first_fte12")),
                        new ScrollStep(61002), // 영웅공방
                        new ActorFocusStep(CityBuildingActor.buildingKey(CityField.getById(61002))),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonGACHA"),
                        new ActorFocusStep("actionButtonGACHA"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "openCrystalGacha"), // 크리스탈 구매
                        new ActorFocusStep("openCrystalGacha"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "singleGachaEye"),
                        new ActorFocusStep("singleGachaEye"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "close"),
                        new ActorFocusStep("close"),
                        new ResourceGainStep(0),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.GET_HERO),
                        new ActionStep(TutorialCommand.SAVE, TutorialStage.GET_HERO)),

                // WORLD_MAP FTE
                new StepSequence(
                        new ActionStep(TutorialCommand.SET_WORLD_STATUS, TutorialTrigger.WORLD),
                        new ActionStep(TutorialCommand.ADD_TROOP),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "toggleMain"),
                        new ActorFocusStep("toggleMain")),

                //--------------------BARBARIAN------------------------
                new StepSequence(
                        new MessageStep(Localizer.translate("tutorial","second_fte1"),Localizer.translate("tutorial","second_fte2")),
                        new ActionStep(TutorialCommand.ADD_WORLD_FINGER, TutorialClickType.BARBARIAN_CLICK),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "tutorialFinger"),
                        new ActorFocusStep("tutorialFinger"), // 바바클릭
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonATTACK"), // 행군
                        new ActorFocusStep("actionButtonATTACK"),

                        new MessageStep(Localizer.translate("tutorial","second_fte3")),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "makeButton"),
                        new ActorFocusStep("makeButton"), // formation 만들기
                        new WaitStep(TutorialTarget.FIND_ACTOR, "HeroPortraitView#1"),
                        new ActorFocusStep("HeroPortraitView#1"), // 참전
                        new ActorFocusStep("nextButton"), // 다음페이지
                        new WaitStep(TutorialTarget.FIND_ACTOR, "nextButton1"),
                        new ActorFocusStep("nextButton1"), // 다음페이지
                        new WaitStep(TutorialTarget.FIND_ACTOR, "nextButton2"),
                        new ActorFocusStep("nextButton2"), // 다음페이지
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.BARBARIAN_ATTACK_START),

                        new MessageStep(Localizer.translate("tutorial","second_fte4")),
                        new WaitStep(TutorialTarget.WAIT_MARCHING, TutorialTrigger.AFTER_ATTACK_BARBARIAN),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.BARBARIAN_ATTACK_FINISH)),

                //--------------------PLANTATION_MINING------------------------
                new StepSequence(
                        new MessageStep(Localizer.translate("tutorial","second_fte5"),Localizer.translate("tutorial","second_fte6")),
                        new ActorTapStep("marchGroupButton"),
                        new ActionStep(TutorialCommand.ADD_WORLD_FINGER, TutorialClickType.PLANTATION_CLICK),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "tutorialFinger"),
                        new ActorFocusStep("tutorialFinger"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonMINING"),
                        new ActorFocusStep("actionButtonMINING"),
                        new ActionStep(TutorialCommand.SET_WORLD_STATUS, TutorialTrigger.START_MARCH_FOR_MINING),
                        new WaitStep(TutorialTarget.WAIT_MARCHING, TutorialTrigger.MINING_FARM),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FARM_MINE_START)),

                // PLANTATION_CLICK_INFO
                new StepSequence(
                        new ActionStep(TutorialCommand.ADD_WORLD_FINGER, TutorialClickType.PLANTATION_INFORMATION_CLICK),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "tutorialFinger"),
                        new ActorFocusStep("tutorialFinger"),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonINFO"),
                        new ActorFocusStep("actionButtonINFO"),
                        new ActionStep(TutorialCommand.NOTIFY, GameEvent.TutorialPlantationInfoClicked),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.FARM_MINE_FINISH)),

                // WITHDRAW
                new StepSequence(
                        new WaitStep(TutorialTarget.WAIT_MINING, TutorialTrigger.AFTER_MINING_RESOURCE),
                        new MessageStep(Localizer.translate("tutorial","second_fte7")),
                        new ActionStep(TutorialCommand.ADD_WORLD_FINGER, TutorialClickType.MARCH_CLICK),
                        new WaitStep(TutorialTarget.FIND_ACTOR, "tutorialFinger"),
                        new ActorFocusStep("tutorialFinger"), // 부대클릭

                        new WaitStep(TutorialTarget.FIND_ACTOR, "actionButtonLEGION_INFO"),
                        new ActorFocusStep("actionButtonLEGION_INFO"), // 부대 정보

                        new WaitStep(TutorialTarget.FIND_ACTOR, "withdraw"),
                        new ActorFocusStep("withdraw"), // 부대 철수
                        new ActionStep(TutorialCommand.SET_WORLD_STATUS, TutorialTrigger.START_WITHDRAW),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.WITHDRAW_LEGION)),

                // FINISH TUTORIAL
                new StepSequence(
                        new WaitStep(TutorialTarget.WAIT_MARCHING, TutorialTrigger.AFTER_WITHDRAW),
                        new MessageStep(Localizer.translate("tutorial","second_fte8")),
                        new ActorFocusStep("toggleMain"),
                        new MessageStep(Localizer.translate("tutorial","second_fte9")),
                        new WaitStep(TutorialTarget.FIND_STAGE_ACTOR, "questHudView"),
                        new ActorFocusStep("questHudView"),
                        new ActionStep(TutorialCommand.MARK_FUNNEL, AdjustEvent.TUTORIAL_FINISH))
        };
    }
}
