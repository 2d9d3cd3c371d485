/*
 * Holds a flat, serialized snapshot of a player and their alliance. Fields are filled either one
 * by one through the long constructor or all at once by load, which reads the player state and an
 * optional Alliance. The getters only return what was stored. Several fields are filled from
 * values other than their names suggest, and load shows the source of each.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.event.Identified;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

public class PlayerProfile implements Identified {

  @SerializedName(value = "uid")
  private int userId;
  @SerializedName(value = "up")
  private int userPower;
  @SerializedName(value = "un")
  private String userName;
  @Since(1)
  @SerializedName(value = "uc")
  private String userCode;
  @SerializedName(value = "ul")
  private int userLevel;
  @SerializedName(value = "uvl")
  private int vipLevel;
  @SerializedName(value = "aid")
  private int allianceId;
  @SerializedName(value = "an")
  private String allianceName;
  @SerializedName(value = "aa")
  private String allianceTag;
  @SerializedName(value = "abi")
  private int allianceBadgeId;
  @Since(1)
  @SerializedName(value = "as")
  private int firstSlot;
  @Since(1)
  @SerializedName(value = "pc")
  private int pendingCount;
  @Since(1)
  @SerializedName(value = "pa")
  private int pendingAmount;
  @Since(1)
  @SerializedName(value = "ph")
  private int pendingHours;
  @Since(1)
  @SerializedName(value = "pr")
  private int pendingRate;
  @Since(1)
  @SerializedName(value = "pd")
  private int pendingDays;
  @Since(1)
  @SerializedName(value = "ffpi")
  private Integer firstFreeIndex;
  @Since(1)
  @SerializedName(value = "sfpi")
  private Integer secondFreeIndex;
  @Since(1)
  @SerializedName(value = "lai")
  private Integer lastAllianceIndex;
  @Since(1)
  @SerializedName(value = "mai")
  private Integer maxAllianceIndex;
  @Since(1)
  @SerializedName(value = "lad")
  private int lastAttackDay;

  /**
   * Leaves every field at its default, with the String and Integer fields null.
   */
  public PlayerProfile() {
  }

  /**
   * Fills all fields at once through load.
   */
  public PlayerProfile(PlayerState state, Alliance a) {
    load(state, a);
  }

  public PlayerProfile(int userId, int userPower, String userName, String userCode, int userLevel, int vipLevel, int allianceId, String allianceName, String allianceTag, int allianceBadgeId, int firstSlot, int pendingCount, int pendingAmount, int pendingHours, int pendingRate, int pendingDays, Integer firstFreeIndex, Integer secondFreeIndex, Integer lastAllianceIndex, Integer maxAllianceIndex, int lastAttackDay) {
    this.userId = userId;
    this.userPower = userPower;
    this.userName = userName;
    this.userCode = userCode;
    this.userLevel = userLevel;
    this.vipLevel = vipLevel;
    this.allianceId = allianceId;
    this.allianceName = allianceName;
    this.allianceTag = allianceTag;
    this.allianceBadgeId = allianceBadgeId;
    this.firstSlot = firstSlot;
    this.pendingCount = pendingCount;
    this.pendingAmount = pendingAmount;
    this.pendingHours = pendingHours;
    this.pendingRate = pendingRate;
    this.pendingDays = pendingDays;
    this.firstFreeIndex = firstFreeIndex;
    this.secondFreeIndex = secondFreeIndex;
    this.lastAllianceIndex = lastAllianceIndex;
    this.maxAllianceIndex = maxAllianceIndex;
    this.lastAttackDay = lastAttackDay;
  }

  /**
   * The profile is identified by its user id, and getCount always returns 0.
   */
  @Override
  public int getId() {
    return userId;
  }

  @Override
  public int getCount() {
    return 0;
  }

  public int getUserId() {
    return userId;
  }

  public int getUserPower() {
    return userPower;
  }

  public String getDisplayName() {
    // The tag is added only when allianceId is nonzero, so tag ABC and name Rook give [ABC]Rook. A
    // nonzero id loaded with a null Alliance gives an empty pair of brackets.
    if (allianceId != 0) {
      return String.format("[%s]%s", getAllianceTag(), getUserName());
    } else {
      return getUserName();
    }
  }

  public String getUserName() {
    return userName;
  }

  public String getUserCode() {
    return userCode;
  }

  public int getUserLevel() {
    return userLevel;
  }

  public int getVipLevel() {
    return vipLevel;
  }

  public boolean hasAlliance() {
    return this.allianceId != 0;
  }

  public int getAllianceId() {
    return allianceId;
  }

  public String getAllianceName() {
    return allianceName;
  }

  public String getAllianceTag() {
    return allianceTag;
  }

  public int getAllianceBadgeId() {
    return allianceBadgeId;
  }

  public int getFirstSlot() {
    return firstSlot;
  }

  public int getPendingCount() {
    return pendingCount;
  }

  public int getPendingAmount() {
    return pendingAmount;
  }

  public int getPendingHours() {
    return pendingHours;
  }

  public int getPendingRate() {
    return pendingRate;
  }

  public int getPendingDays() {
    return pendingDays;
  }

  public Integer getFirstFreeIndex() {
    return firstFreeIndex;
  }

  public Integer getSecondFreeIndex() {
    return secondFreeIndex;
  }

  public Integer getLastAllianceIndex() {
    return lastAllianceIndex;
  }

  public Integer getMaxAllianceIndex() {
    return maxAllianceIndex;
  }

  public int getLastAttackDay() {
    return lastAttackDay;
  }

  /**
   * Overwrites every field from state and a. If a is null, the name and tag become empty and the
   * badge becomes 0, while allianceId still comes from the player state.
   */
  public void load(PlayerState state, Alliance a) {
    this.userId = state.getId();
    // userPower receives the portrait id, and userCode receives the game comment.
    this.userPower = state.getGame().getPortraitID();
    this.userName = state.getGame().getPlayerName();
    this.userCode = state.getGame().getComment();
    this.userLevel = state.getGame().getLevel();
    this.vipLevel = state.getGame().getVipLevel();

    this.allianceId = state.getAlliance().getAllianceId();
    this.allianceName = (a == null) ? "" : a.getName();
    this.allianceTag = (a == null) ? "" : a.getAlias();
    this.allianceBadgeId = (a == null) ? 0 : a.getBadgeID();

    // firstSlot receives the total achievement score.
    this.firstSlot = state.getAchievements().getTotalScore();

    // The pending fields receive power totals in this order: city, troops, heroes, research,
    // defense. The troop and hero totals come from the recalculate methods, which also store and
    // mark those totals on the army.
    this.pendingCount = state.getCity().recalcPower();
    this.pendingAmount = state.getArmy().recalculateTroopPower();
    this.pendingHours = state.getArmy().recalculateHeroPower();
    this.pendingRate = state.getResearch().recalculatePower();
    this.pendingDays = state.getDefense().getPower();

    // The free-index fields receive the first and second favored policies. The alliance-index
    // fields receive the last and maximum achievement ids, and lastAttackDay receives the latest
    // achievement progress.
    this.firstFreeIndex = state.getPolicies().getFirstFavored();
    this.secondFreeIndex = state.getPolicies().getSecondFavored();
    this.lastAllianceIndex = state.getAchievements().getLastAchievementID();
    this.maxAllianceIndex = state.getAchievements().getMaximumAchievementID();
    this.lastAttackDay = state.getAchievements().getLatestProgress();
  }

}
