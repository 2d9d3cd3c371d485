/*
 * Drives a battle replay one animation step per interval: each onInterval call waits until the
 * effect view and every troop group view report done, then either loads the next round or plays
 * the next step of the current turn. A turn walks a fixed script held in step: trap hit and death,
 * opening hits and deaths, melee run, attack and return with hits and deaths, then ranged volleys
 * from the second and third groups on each side. At the end of a turn, dead groups are retired and
 * the turn counter moves on. frontUnits is always the view's shared troopViews list, while
 * backUnits is reloaded per round from troopViewsBySide, and frontIndex and backIndex mark the
 * first living group on each side. When no rounds remain, the result effect plays and onInterval
 * returns true.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.battle.animation.data.AnimationState;
import com.belrivio.badger.battle.animation.data.EffectStatus;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.battle.BattleCounts;
import com.belrivio.badger.common.model.battle.BattleRound;
import com.belrivio.badger.common.model.battle.BattleTurn;
import com.belrivio.badger.common.model.battle.BattleType;

import java.util.ArrayList;

/**
 * Plays the turns of each battle wave step by step, advancing only once all troop views are ready.
 **/
class AttackSequenceAction extends IntervalAction {
	/**
	 * elapsed2 counts turns played across all rounds and is never reset by nextPhase; tickUnits
	 * passes elapsed2 + 1 to skill progress and the end-of-turn step shows elapsed2 as the turn
	 * number. attackIndex indexes wave.turns and restarts at 0 for each round.
	 */
	private int elapsed2, attackIndex;
	/**
	 * Position in the per-turn script. Each call runs one case and then adds one, so a case that
	 * writes step = n and breaks makes n + 1 run next. Any value above 16 falls to default, which
	 * ends the turn.
	 */
	private int step;
	/**
	 * Index into battle.battle.rounds; the constructor works on round 0 and nextPhase advances
	 * from there.
	 */
	private int phaseIndex;
	/**
	 * frontUnits is the very list held in battle.troopViews, so removals, reinsertions and clears
	 * done here change that list too. backUnits is the list stored for the current phase in
	 * troopViewsBySide, or, outside NORMAL rounds, a new empty list when none is stored.
	 */
	private ArrayList<com.belrivio.badger.battle.animation.view.TroopGroupView> frontUnits, backUnits;
	/**
	 * First group on each side that is not yet all dead. Groups before them stay in the lists, so
	 * indices taken from BattleCounts keep pointing at the same groups. frontIndex carries over
	 * between rounds, while backIndex restarts at 0.
	 */
	private int frontIndex, backIndex;
	private BattleRound wave;
	/**
	 * Selects both the step script in processCurrentAttack and the battlefield shift in
	 * setupPhase.
	 */
	private BattleType phaseType;
	/**
	 * Mark which side has a group acting in the current melee or ranged step. Later steps read
	 * them to decide whose hits and deaths to play, and the death steps clear them again.
	 */
	private boolean frontEngaged = false, backEngaged = false;
	/**
	 * Raised when a round runs out of groups on one side; onInterval consumes it and moves to the
	 * next round.
	 */
	private boolean finished;

	/**
	 * Owning view, which supplies the battle data, troop lists, effect view, field group and
	 * scale.
	 */
	final BattleAnimationView battle;

	public AttackSequenceAction(BattleAnimationView battleAnimationView, float interval, boolean repeat) {
		super(interval, repeat);
		this.battle = battleAnimationView;

		// Round 0 is read unconditionally, so the battle must hold at least one round.
		wave = battle.battle.rounds.get(0);
		phaseType = wave.getPhase();
		frontUnits = battle.troopViews;
		backUnits = battle.troopViewsBySide.get(phaseType);

		// setupPhase runs first because it may reorder frontUnits before tickUnits and
		// isPhaseFinished read it.
		setupPhase();

		tickUnits();

		// The return value is dropped and only the finished flag it sets is kept, so a round that
		// starts with one side already empty ends at the first ready interval.
		isPhaseFinished();
	}

	/**
	 * Returns true only when no round is left. frontUnits is re-read from the same shared list, so
	 * surviving front groups and frontIndex carry over, while backUnits and backIndex start fresh
	 * for the new side.
	 */
	private boolean nextPhase() {
		phaseIndex++;
		if (phaseIndex < battle.battle.rounds.size()) {
			wave = battle.battle.rounds.get(phaseIndex);
			phaseType = wave.getPhase();
			frontUnits = battle.troopViews;
			backUnits = battle.troopViewsBySide.get(phaseType);

			// attackIndex restarts for the new round's turns; elapsed2 keeps running so turn
			// numbers continue across rounds.
			attackIndex = 0;
			backIndex = 0;

			setupPhase();
			tickUnits();
			return false;
		}

		return true;
	}

	/**
	 * Plays one step of the current turn. Once attackIndex is past the last turn, nothing is done
	 * here. Only the four listed phase types have a script, so any other BattleType value plays
	 * nothing.
	 */
	private void processCurrentAttack() {
		if (attackIndex < wave.turns.size()) {
			// Both sides need a group at their current index; otherwise the round is marked
			// finished instead of playing a step.
			if (frontIndex < frontUnits.size() && backIndex < backUnits.size()) {
				BattleTurn turn = wave.turns.get(attackIndex);

				switch (phaseType) {
					case CITY_DEFENDERS:
					case NORMAL:
					case REINFORCEMENTS:
						applyNormalStep(turn);
						break;
					case WALL_DEFENDERS:
						applyWallDefenderStep(turn);
						break;
				}
			} else {
				finished = true;
			}
		}
	}

	/**
	 * Step script for the WALL_DEFENDERS round. It follows applyNormalStep, except that only the
	 * front group runs to the wall and the front's melee damage is the only melee exchange. The
	 * defending side's opening deaths also use WALL_DEATH, and an empty third-line check returns
	 * early.
	 */
	private void applyWallDefenderStep(BattleTurn turn) {
		int engagementCounter = 0;
		switch (step) {
			case 0:
				tickUnits();

				// Without troopDamage, step becomes 2 and the trailing increment makes 3 run next,
				// skipping both trap steps. With it, the trap event is chosen from the type of the
				// front group's entry in wave.attackHits at tier 1.
				if (turn.troopDamage != null) {
					battle.effectView.playEvent(Trap.fromTypeAndTier(wave.attackHits.get(frontIndex).getType(), 1));
				} else {
					step = 2;
				}
				break;
			case 1: //Trap hit
				frontUnits.get(frontIndex).playAction(AnimationState.HIT, EffectStatus.IDLE, turn.troopDamage.damage);
				break;
			case 2: //Trap death
				frontUnits.get(frontIndex).playAction(AnimationState.DEATH, EffectStatus.DEATH, turn.troopDamage.recoverCount);
				break; //Wait for death animations to end
			case 3: //Skip the opening hits when there are none
				// Null or empty attackerSurvivors jumps to step 6 (5 plus the increment), skipping
				// opening hits and deaths. Steps 4 and 5 therefore read defenderSurvivors only
				// when attackerSurvivors has entries.
				if (turn.attackerSurvivors == null || turn.attackerSurvivors.size() <= 0) {
					step = 5;
					break;
				}
				break;
			case 4:
				// Each entry's defenseRounds indexes the group to hit. engagementCounter gives
				// every hit in this step a distinct increasing value, with attacker-side entries
				// numbered first.
				for (BattleCounts count : turn.attackerSurvivors) {
					backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
					engagementCounter++;
				}

				for (BattleCounts count : turn.defenderSurvivors) {
					frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
					engagementCounter++;
				}
				break;
			case 5:
				for (BattleCounts count : turn.attackerSurvivors) {
					backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.WALL_DEATH, count.recoverCount);
				}

				for (BattleCounts count : turn.defenderSurvivors) {
					frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
				}
				break;
			case 6:
				// Only the front group advances, and only while both current groups still have
				// living members. Otherwise step 10 leads to 11, skipping the melee steps 7 to 10.
				if (!frontUnits.get(frontIndex).areAllDead() && !backUnits.get(backIndex).areAllDead()) {
					frontUnits.get(frontIndex).playAction(AnimationState.RUN_TO_FRONT_WALL, EffectStatus.IDLE, 0);
					frontEngaged = true;
				}

				if (!frontEngaged) {
					step = 10;
				}
				break;
			case 7:
				if (frontEngaged) {
					frontUnits.get(frontIndex).playAction(AnimationState.ATTACK, EffectStatus.IDLE, 0);
					// The wall side plays its attack animation with the melee hit effect, but it
					// deals no melee damage in this script.
					backUnits.get(backIndex).playAction(AnimationState.ATTACK, EffectStatus.HIT_MELEE, 0);
				}
				break;
			case 8:
				if (frontEngaged) {
					frontUnits.get(frontIndex).playAction(AnimationState.RUN_TO_BACK_WALL, EffectStatus.IDLE, 0);
				}
				break;
			case 9:
				if (frontEngaged) {
					int lastTarget = -1;
					// A hit is skipped only when it repeats the immediately previous target:
					// defenseRounds 2, 2, 3, 2 plays hits on 2, 3 and 2. No attackRounds filter is
					// applied here, unlike the death step.
					for (BattleCounts count : turn.attackerDamage) {
						if (lastTarget == -1 || lastTarget != count.defenseRounds) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
							lastTarget = count.defenseRounds;
							engagementCounter++;
						}
					}
				}
				break;
			case 10:
				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						// Only entries whose attacker is the current front group play deaths.
						// Clearing frontEngaged lets the ranged steps start from a clean flag.
						if (count.attackRounds == frontIndex) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.WALL_DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}
				break;
			case 11:
				// Ranged volley from the second group on each side. It fires only if that group is
				// an archer or ballista and the opposing current group still has living members.
				// The target plays IDLE with the HIT_RANGE effect.
				if (!backUnits.get(backIndex).areAllDead()) {
					if (frontUnits.size() > frontIndex + 1) {
						TroopType type = frontUnits.get(frontIndex + 1).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							frontEngaged = true;
							frontUnits.get(frontIndex + 1).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							backUnits.get(backIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				if (!frontUnits.get(frontIndex).areAllDead()) {
					if (backUnits.size() > backIndex + 1) {
						TroopType type = backUnits.get(backIndex + 1).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							backEngaged = true;
							backUnits.get(backIndex + 1).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							frontUnits.get(frontIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				// With neither side firing, step 13 leads to 14, skipping the second-line hit and
				// death steps.
				if (frontEngaged || backEngaged) {

				} else {
					step = 13;
				}

				break;
			case 12:
				if (backEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.defenderDamage) {
						// Only non-zero damage from the second back group (backIndex + 1) plays a
						// hit, with the same repeat-skipping as the melee hits.
						if (count.attackRounds == backIndex + 1) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				if (frontEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 1) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				break;
			case 13:
				// Deaths use every entry from the firing group regardless of damage, and then each
				// flag is cleared.
				if (backEngaged) {
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 1) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					backEngaged = false;
				}

				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 1) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}
				break;
			case 14:
				// Same checks as the second-line volley, but for the group two places behind the
				// current one.
				if (!backUnits.get(backIndex).areAllDead()) {
					if (frontUnits.size() > frontIndex + 2) {
						TroopType type = frontUnits.get(frontIndex + 2).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							frontEngaged = true;
							frontUnits.get(frontIndex + 2).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							backUnits.get(backIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				if (!frontUnits.get(frontIndex).areAllDead()) {
					if (backUnits.size() > backIndex + 2) {
						TroopType type = backUnits.get(backIndex + 2).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							backEngaged = true;
							backUnits.get(backIndex + 2).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							frontUnits.get(frontIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				// Unlike the other skips, this returns before the increment, so step stays 16.
				// Case 16 then runs with both flags false, plays nothing, and the increment makes
				// 17, so the turn ends one interval later.
				if (frontEngaged || backEngaged) {

				} else {
					step = 16;
					return;
				}
				break;
			case 15:
				if (backEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 2) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				if (frontEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 2) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				break;
			case 16:
				if (backEngaged) {
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 2) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					backEngaged = false;
				}

				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 2) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}

				break;
			default:
				// End of turn: advance to the next turn and the running count, retire dead groups,
				// and reset the script. Returning skips the increment, so step stays 0. The turn
				// number is shown only if the round goes on.
				attackIndex++;
				elapsed2++;

				removeDeadUnits();
				step = 0;

				if (isPhaseFinished()) {
					return;
				}

				battle.showTurnNumber(elapsed2);

				return;
		}

		step++;
	}

	/**
	 * Step script for NORMAL, CITY_DEFENDERS and REINFORCEMENTS rounds. Both current groups run
	 * forward, strike and return, and each side's damage list plays its hits and deaths.
	 */
	private void applyNormalStep(BattleTurn turn) {
		int engagementCounter = 0;
		switch (step) {
			case 0:
				tickUnits();

				// For example, with troopDamage null, step is set to 2 and the closing step++
				// gives 3, so the trap hit and trap death steps never read the null troopDamage.
				if (turn.troopDamage != null) {
					battle.effectView.playEvent(Trap.fromTypeAndTier(wave.attackHits.get(frontIndex).getType(), 1));
				} else {
					step = 2;
				}
				break;
			case 1: //Trap hit
				frontUnits.get(frontIndex).playAction(AnimationState.HIT, EffectStatus.IDLE, turn.troopDamage.damage);
				break;
			case 2: //Trap death
				frontUnits.get(frontIndex).playAction(AnimationState.DEATH, EffectStatus.DEATH, turn.troopDamage.recoverCount);
				break; //Wait for death animations to end
			case 3: //Skip the opening hits when there are none
				if (turn.attackerSurvivors == null || turn.attackerSurvivors.size() <= 0)
					step = 5;
				break;
			case 4: //Opening hits
				for (BattleCounts count : turn.attackerSurvivors) {
					backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
					engagementCounter++;
				}

				for (BattleCounts count : turn.defenderSurvivors) {
					frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
					engagementCounter++;
				}
				break;
			case 5: //Opening deaths
				for (BattleCounts count : turn.attackerSurvivors) {
					backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
				}

				for (BattleCounts count : turn.defenderSurvivors) {
					frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
				}
				break;
			case 6: //Run to front
				// Both current groups must still have living members. If either is wiped out, step
				// 10 plus the increment skips steps 7 to 10, and both flags stay false.
				if (!frontUnits.get(frontIndex).areAllDead() && !backUnits.get(backIndex).areAllDead()) {
					frontUnits.get(frontIndex).playAction(AnimationState.RUN_TO_FRONT, EffectStatus.IDLE, 0);
					frontEngaged = true;
					backUnits.get(backIndex).playAction(AnimationState.RUN_TO_FRONT, EffectStatus.IDLE, 0);
					backEngaged = true;
				} else {
					step = 10;
					break;
				}
				break;
			case 7: //Attack
				if (frontEngaged) {
					frontUnits.get(frontIndex).playAction(AnimationState.ATTACK, EffectStatus.HIT_MELEE, 0);
				}
				if (backEngaged) {
					backUnits.get(backIndex).playAction(AnimationState.ATTACK, EffectStatus.HIT_MELEE, 0);
				}
				break;
			case 8: //Run back
				if (frontEngaged) {
					frontUnits.get(frontIndex).playAction(AnimationState.RUN_TO_BACK, EffectStatus.IDLE, 0);
				}
				if (backEngaged) {
					backUnits.get(backIndex).playAction(AnimationState.RUN_TO_BACK, EffectStatus.IDLE, 0);
				}
				break;
			case 9: //Melee hit
				if (backEngaged) {
					int lastTarget = -1;
					// Defender hits come first, so engagementCounter numbers them before the
					// attacker hits; each list skips only an immediately repeated target.
					for (BattleCounts count : turn.defenderDamage) {
						if (lastTarget == -1 || lastTarget != count.defenseRounds) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
							lastTarget = count.defenseRounds;
							engagementCounter++;
						}
					}
				}
				if (frontEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.attackerDamage) {
						if (lastTarget == -1 || lastTarget != count.defenseRounds) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
							lastTarget = count.defenseRounds;
							engagementCounter++;
						}
					}
				}
				break;
			case 10: //Melee death
				if (backEngaged) {
					for (BattleCounts count : turn.defenderDamage) {
						// Melee deaths are limited to entries from the current group on each side,
						// while the hit step above played every entry in both lists.
						if (count.attackRounds == backIndex) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					backEngaged = false;
				}

				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}
				break;
			case 11: //Second-line ranged attack
				// Second-line ranged volley: the group behind the current one fires only if it is
				// an archer or ballista and the opposing current group still has living members.
				if (!backUnits.get(backIndex).areAllDead()) {
					if (frontUnits.size() > frontIndex + 1) {
						TroopType type = frontUnits.get(frontIndex + 1).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							frontEngaged = true;
							frontUnits.get(frontIndex + 1).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							backUnits.get(backIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				if (!frontUnits.get(frontIndex).areAllDead()) {
					if (backUnits.size() > backIndex + 1) {
						TroopType type = backUnits.get(backIndex + 1).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							backEngaged = true;
							backUnits.get(backIndex + 1).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							frontUnits.get(frontIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				// Neither side fired, so step 13 becomes 14 next, skipping the ranged hits and
				// deaths.
				if (frontEngaged || backEngaged) {

				} else {
					step = 13;
					break;
				}
				break;
			case 12:
				if (backEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.defenderDamage) {
						// The firing group is matched by attackRounds == backIndex + 1.
						// Zero-damage entries and immediate repeats of a target play no hit.
						if (count.attackRounds == backIndex + 1) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				if (frontEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 1) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				break;
			case 13: //Ranged death
				if (backEngaged) {
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 1) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					backEngaged = false;
				}

				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 1) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}
				break;
			case 14: //Third-line ranged attack
				// Third-line volley from two places behind the current group, guarded in the same
				// way as the second line.
				if (!backUnits.get(backIndex).areAllDead()) {
					if (frontUnits.size() > frontIndex + 2) {
						TroopType type = frontUnits.get(frontIndex + 2).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							frontEngaged = true;
							frontUnits.get(frontIndex + 2).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							backUnits.get(backIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				if (!frontUnits.get(frontIndex).areAllDead()) {
					if (backUnits.size() > backIndex + 2) {
						TroopType type = backUnits.get(backIndex + 2).getUnitType();
						if (type == TroopType.ARCHER || type == TroopType.BALLISTA) {
							backEngaged = true;
							backUnits.get(backIndex + 2).playAction(AnimationState.ATTACK_SECOND, EffectStatus.ATTACK_RANGE, 0);
							frontUnits.get(frontIndex).playAction(AnimationState.IDLE, EffectStatus.HIT_RANGE, 0);
						}
					}
				}

				if (frontEngaged || backEngaged) {

				} else {
					// Here break keeps the increment, so step 17 runs default on the next call,
					// without the empty pass through case 16 that the wall script takes.
					step = 16;
					break;
				}
				break;
			case 15:
				if (backEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 2) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									frontUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				if (frontEngaged) {
					int lastTarget = -1;
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 2) {
							if (count.damage != 0) {
								if (lastTarget == -1 || lastTarget != count.defenseRounds) {
									backUnits.get(count.defenseRounds).playAction(AnimationState.HIT, EffectStatus.IDLE, count.damage, engagementCounter);
									lastTarget = count.defenseRounds;
									engagementCounter++;
								}
							}
						}
					}
				}

				break;
			case 16:
				if (backEngaged) {
					for (BattleCounts count : turn.defenderDamage) {
						if (count.attackRounds == backIndex + 2) {
							frontUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					backEngaged = false;
				}

				if (frontEngaged) {
					for (BattleCounts count : turn.attackerDamage) {
						if (count.attackRounds == frontIndex + 2) {
							backUnits.get(count.defenseRounds).playAction(AnimationState.DEATH, EffectStatus.DEATH, count.recoverCount);
						}
					}

					frontEngaged = false;
				}

				break;
			default:
				// removeDeadUnits must run before isPhaseFinished, because the advanced indices
				// decide whether the round ends.
				attackIndex++;
				elapsed2++;

				removeDeadUnits();
				step = 0;

				if (isPhaseFinished()) {
					return;
				}

				battle.showTurnNumber(elapsed2);

				return;
		}

		step++;
	}

	/**
	 * Passes one more than the number of completed turns to every group on both sides, including
	 * groups already dead.
	 */
	private void tickUnits() {
		for (TroopGroupView troopGroupView : frontUnits) {
			troopGroupView.updateSkillProgress(elapsed2 + 1);
		}
		for (TroopGroupView troopGroupView : backUnits) {
			troopGroupView.updateSkillProgress(elapsed2 + 1);
		}
	}

	/**
	 * Rearranges the field for a non-NORMAL round. For WALL_DEFENDERS, when the first front group
	 * is not a battering ram, all rams are pulled out and reinserted at the head. For
	 * CITY_DEFENDERS in a multi-round battle, rams at or after frontIndex move to the tail.
	 * REINFORCEMENTS leaves delta at 0, so nothing moves.
	 */
	private void setupPhase() {
		if (phaseType != BattleType.NORMAL) {
			// Replaces a missing per-side list so later loops and size checks work; the new list
			// is not put into troopViewsBySide.
			if (backUnits == null) {
				backUnits = new ArrayList<>();
			}

			int selectiveIndex = 0;
			// horizontal shift of the battlefield for the new phase
			int delta = 0;

			ArrayList<TroopGroupView> toMove = new ArrayList<>();

			// Read before any rams are removed; this assumes frontUnits holds at least one group.
			float startX = frontUnits.get(0).getX();

			if (phaseType == BattleType.WALL_DEFENDERS) {
				if (frontUnits.get(0).getUnitType() != TroopType.BATTERING_RAM) {
					for (TroopGroupView troopGroupView : frontUnits) {
						if (troopGroupView.getUnitType() == TroopType.BATTERING_RAM) {
							toMove.add(troopGroupView);
						}
					}

					for (TroopGroupView troopGroupView : toMove) {
						frontUnits.remove(troopGroupView);
					}
				}

				delta = -303;
			} else if (phaseType == BattleType.CITY_DEFENDERS) {
				if (battle.battle.rounds.size() <= 1) {
					// A single-round battle takes only the field shift, with UPDATE_PHASE played
					// on every group; no rams are moved.
					delta = -901;
				} else {
					int index = 0;
					for (TroopGroupView troopGroupView : frontUnits) {
						if (index >= frontIndex && troopGroupView.getUnitType() == TroopType.BATTERING_RAM) {
							toMove.add(troopGroupView);
						}

						index++;
					}

					for (TroopGroupView troopGroupView : toMove) {
						frontUnits.remove(troopGroupView);
					}

					// Rams go back after the remaining groups. Example: [A, Ram, B, Ram2] with
					// frontIndex 1 leaves [A, B], so selectiveIndex is 2 and the final list is [A,
					// B, Ram, Ram2].
					selectiveIndex = frontUnits.size();

					delta = -598;
				}
			}

			if (delta != 0) {
				if (toMove.size() > 0) {
					if (phaseType == BattleType.WALL_DEFENDERS) {

						for (int j = 0; j < toMove.size(); j++) {
							toMove.get(j).playAction(AnimationState.UPDATE_PHASE_FADE_OUT, EffectStatus.IDLE, 0);
						}
						for (int j = 0; j < frontUnits.size(); j++) {
							frontUnits.get(j).playAction(AnimationState.UPDATE_PHASE_MOVE_BACK, EffectStatus.IDLE, toMove.size());
						}
						for (int j = 0; j < toMove.size(); j++) {
							// Rams are laid out from startX toward lower x, spaced by startX times
							// actualScale: with startX 100 and scale 0.5, the first ram sits at
							// 100 and the second at 50.
							toMove.get(j).setX(startX - j * startX * battle.getSpec().actualScale);
							toMove.get(j).playAction(AnimationState.UPDATE_PHASE_FADE_IN, EffectStatus.IDLE, 0);
						}
					} else if (phaseType == BattleType.CITY_DEFENDERS) {
						// The last remaining front group's x, read after the rams were removed.
						// Rams are placed from there toward higher x, spaced by that x times
						// actualScale.
						float prevPadding = frontUnits.get(frontUnits.size() - 1).getX();
						for (int j = 0; j < toMove.size(); j++) {
							toMove.get(j).playAction(AnimationState.UPDATE_PHASE_FADE_OUT, EffectStatus.IDLE, 0);
						}
						for (int j = 0; j < frontUnits.size(); j++) {
							frontUnits.get(j).playAction(AnimationState.UPDATE_PHASE_MOVE_FRONT, EffectStatus.IDLE, toMove.size());
						}
						for (int j = 0; j < toMove.size(); j++) {
							toMove.get(j).setX(prevPadding + j * prevPadding * battle.getSpec().actualScale);
							toMove.get(j).playAction(AnimationState.UPDATE_PHASE_FADE_IN, EffectStatus.IDLE, 0);
						}
					}
				} else {
					for (int i = 0; i < frontUnits.size(); i++) {
						frontUnits.get(i).playAction(AnimationState.UPDATE_PHASE, EffectStatus.IDLE, 0);
					}
				}

				for (TroopGroupView troopGroupView : toMove) {
					// selectiveIndex is 0 for WALL_DEFENDERS, so the rams return at the head in
					// their original order: [Inf, Ram, Archer, Ram2] becomes [Ram, Ram2, Inf,
					// Archer].
					frontUnits.add(selectiveIndex, troopGroupView);
					selectiveIndex += 1;
				}

				// The scene2d moveBy slides the whole field group horizontally by delta times
				// actualScale over 1.8 seconds; every delta set above is negative.
				battle.fieldGroup.addAction(Actions.moveBy(delta * battle.getSpec().actualScale, 0, 1.8f));
			}
		}
	}

	/**
	 * Advances frontIndex and backIndex past dead groups. An index moves only when the dead group
	 * sits at it, so a run of dead groups is passed in one call: dead, dead, alive from index 0
	 * ends at 2. A dead group behind a living one leaves the index in place.
	 */
	private void removeDeadUnits() {
		for (int i = frontIndex; i < frontUnits.size(); i++) {
			if (frontUnits.get(i).areAllDead()) {
				if (i == frontIndex) {
					frontIndex++;
				}

				// A dead view not yet marked active has remove() called on it and the later groups
				// re-position. setActive(true) then stops this from repeating on later turns. The
				// group stays in the list, so indices from BattleCounts still match.
				if (!frontUnits.get(i).isActive()) {
					frontUnits.get(i).remove();

					for (int j = i + 1; j < frontUnits.size(); j++) {
						frontUnits.get(j).playAction(AnimationState.UPDATE_POSITION, EffectStatus.IDLE, 0);
					}

					frontUnits.get(i).setActive(true);
				}
			}
		}

		for (int i = backIndex; i < backUnits.size(); i++) {
			if (backUnits.get(i).areAllDead()) {
				if (i == backIndex) {
					backIndex++;
				}

				if (!backUnits.get(i).isActive()) {
					backUnits.get(i).remove();

					for (int j = i + 1; j < backUnits.size(); j++) {
						backUnits.get(j).playAction(AnimationState.UPDATE_POSITION, EffectStatus.IDLE, 0);
					}

					backUnits.get(i).setActive(true);
				}
			}
		}
	}

	/**
	 * In a WALL_DEFENDERS round, while the current back group is a WALL, the round ends only when
	 * the front is exhausted. Once the back has no current group or that group is not a wall, the
	 * back list is cleared and the round ends. Other rounds end when either side passes its last
	 * group, with the front checked first. The field is returned, so a flag already raised by
	 * processCurrentAttack also counts.
	 */
	private boolean isPhaseFinished() {
		if (phaseType == BattleType.WALL_DEFENDERS) {
			if (backIndex < backUnits.size() && backUnits.get(backIndex).getUnitType() == TroopType.WALL) {
				if (frontIndex >= frontUnits.size()) {
					for (TroopGroupView troopGroupView : frontUnits) {
						troopGroupView.remove();
					}
					frontUnits.clear();
					attackIndex = 0;
					finished = true;
				}
			} else {
				for (TroopGroupView troopGroupView : backUnits) {
					troopGroupView.remove();
				}
				// backUnits is the list taken from troopViewsBySide, so the stored list is emptied
				// as well.
				backUnits.clear();
				attackIndex = 0;
				finished = true;
			}
		} else if (frontIndex >= frontUnits.size()) {
			for (TroopGroupView troopGroupView : frontUnits) {
				troopGroupView.remove();
			}
			// frontUnits is battle.troopViews, so the view's own list is emptied here.
			frontUnits.clear();
			attackIndex = 0;
			finished = true;
		} else if (backIndex >= backUnits.size()) {
			for (TroopGroupView troopGroupView : backUnits) {
				troopGroupView.remove();
			}
			backUnits.clear();
			attackIndex = 0;
			finished = true;
		}

		return finished;
	}

	/**
	 * Nothing happens until the effect view is finished and every group on both sides is ready, so
	 * each step waits for the animations started by the previous one. A raised finished flag is
	 * consumed here: the next round is loaded, or, when none remain, the result effect plays and
	 * true is returned. Every other path returns false.
	 */
	@Override
	public boolean onInterval() {
		// This local shadows the field and is always true; it is only the value returned after the
		// result plays.
		boolean finished = true;
		boolean isReady = true;
		for (TroopGroupView troopGroupView : frontUnits) {
			isReady &= troopGroupView.isReady();
		}
		for (TroopGroupView troopGroupView : backUnits) {
			isReady &= troopGroupView.isReady();
		}

		if (battle.effectView.isFinished() & isReady) {
			if (this.finished) {
				this.finished = false;
				// When another round is loaded, no step runs in this interval; the new round's
				// first step waits for the next ready interval.
				if (nextPhase()) {
					battle.effectView.playResult(battle.reversed);
					return finished;
				}
			} else {
				processCurrentAttack();
			}
		}

		return false;
	}
}
