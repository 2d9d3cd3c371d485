package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.event.ActionType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.ItemSource;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

/**
 * One deposit slot per city. endTime 0 means no deposit is running, which is what deposit,
 * withdraw and cancel test.
 */
public class BankDeposit extends CityModel {

    @SerializedName("a")
    private int amount;

    // final return value to be given
    @SerializedName("r")
    private int returnValue;

    // end time of the deposit in Unix epoch time
    @SerializedName("e")
    private int endTime;

    // maturity duration in days
    @SerializedName("d")
    private int durationDay;

    // interest rate in percent
    @SerializedName("i")
    private int interest;

    public BankDeposit() {
    }

    // reset the bank deposit
    private void reset() {
        amount = 0;
        returnValue = 0;
        endTime = 0;
        durationDay = 0;
        interest = 0;
        markAllFields(PlayerDataKey.amount, PlayerDataKey.returnValue, PlayerDataKey.endTime,
                PlayerDataKey.durationDay, PlayerDataKey.interest);
    }

    // maximum amount that can be deposited, from the bank building and the VIP advantage
    public int getMaxDeposit() {
        // The cap is the bank building's capacity plus the VIP bonus. It is read at deposit time
        // only.
        return state.getCity().getBuildingBonus(CityBuildingType.BANK) +
                VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.INCREASE_BANK_DEPOSIT);
    }

    // calculate the specific rate of the deposit
    public int calculateRate(BankAccount account) {
        // Rate in percent: bank level plus VIP interest plus the account's bonus. For example,
        // level 5, VIP 3 and bonus 2 give 10%.
        return state.getCity().getBuildingLevel(CityBuildingType.BANK) +
                VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.INCREASE_BANK_INTEREST) +
                account.getInterest();
    }

    // add the deposit interest to the original amount. return the final deposit amount
    public int calculateReturn(BankAccount account, int depositAmount) {
        int interestRate = calculateRate(account);
        // Interest is depositAmount * rate / 100, rounded down. For example, 12345 at 10% gives
        // 1234, so the return is 13579.
        int interestAmount = BadgerUtils.scaleFloor(depositAmount, interestRate, 100);
        return interestAmount + depositAmount;
    }

    public void deposit(BankAccount account, int depositAmount) {
        // cannot make another deposit at the moment
        if (endTime != 0) {
            throw ErrorCode.BANK_FULL.toException();
        }

        // A null account is reported as an invalid duration.
        if (account == null) {
            throw ErrorCode.BANK_INVALID_DURATION.toException();
        }

        // VIP level requirement not satisfied
        if (state.getGame().getVipLevel() < account.getVipLevel()) {
            throw ErrorCode.BANK_VIP_REQUIRED.toException();
        }

        // something wrong with the amount
        if (depositAmount < 10000 || depositAmount > getMaxDeposit()) {
            throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
        }

        // waste money
        state.getInventory().spendCash(depositAmount, false);

        // Cash is taken before any field changes, so if spending throws, the slot stays empty.
        amount = depositAmount;
        // The payout and rate are fixed now, so later level or VIP changes do not alter this
        // deposit.
        returnValue = calculateReturn(account, depositAmount);
        // Days become seconds. For example, 7 days add 604800 to the current time.
        endTime = state.getCount() + account.getDays() * 24 * 3600;
        durationDay = account.getDays();
        interest = calculateRate(account);
        EventLogger.logBankDeposit(state);
        EventLogger.logCashUse(state, depositAmount, ActionType.BANK_DEPOSIT, 0);

        markAllFields(PlayerDataKey.amount, PlayerDataKey.returnValue, PlayerDataKey.endTime,
                PlayerDataKey.durationDay, PlayerDataKey.interest);
    }

    public void withdraw() {
        // empty bank
        if (endTime == 0) {
            throw ErrorCode.BANK_EMPTY.toException();
        }

        // not matured yet
        if (state.getCount() < endTime) {
            throw ErrorCode.BANK_ON_PROGRESS.toException();
        }

        // granting rewards
        state.getInventory().addFreeCash(returnValue);
        EventLogger.logCashAdd(state, returnValue, ItemSource.BANK_WITHDRAWAL);
        EventLogger.logBankWithdrawal(state);

        // Clearing after payout makes a second withdraw fail with BANK_EMPTY.
        reset();
    }

    public boolean isEmpty() {
        // Tests amount, not endTime; reset clears both together.
        return this.amount == 0;
    }

    public boolean isMatured(int time) {
        return this.endTime <= time;
    }

    public void cancel() {
        // no deposit ongoing
        if (endTime == 0) {
            throw ErrorCode.BANK_EMPTY.toException();
        }

        // no penalty, return the original amount already deposited
        state.getInventory().addFreeCash(amount);
        EventLogger.logCashAdd(state, amount, ItemSource.BANK_CANCEL);
        EventLogger.logBankCancel(state);

        reset();
    }

    public int getAmount() {
        return amount;
    }

    public int getDurationDay() {
        return durationDay;
    }

    public int getDurationSeconds() {
        return durationDay * 24 * 3600;
    }

    public int getInterest() {
        return interest;
    }

    public int getReturnValue() {
        return returnValue;
    }

    // index of the account matching the running deposit's duration
    public int getAccountId() {
        BankAccount account = BankAccount.getByDays(durationDay);
        return account == null ? 0 : account.getId();
    }

    public int getInterestAmount() {
        return returnValue - amount;
    }

    public int getEndTime() {
        return endTime;
    }
}
