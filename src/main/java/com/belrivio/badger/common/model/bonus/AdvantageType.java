package com.belrivio.badger.common.model.bonus;

/**
 * Keys of vipAdvantage.json rows. The value of UNLOCK_BANK sets the bank activation level, and
 * COMPLETE_CONSTRUCTION is shown divided by 60.
 */
public enum AdvantageType {

	/** 完成建设**/
	COMPLETE_CONSTRUCTION,

	/** 提高资源产量**/
	BOOST_RESOURCE_PRODUCTION,

	/** 提高恢复速度**/
	INCREASE_REGENERATION_SPEED,

	/** 提高出兵速度**/
	INCREASE_MARCH_SPEED,

	/** 提高银行利率**/
	INCREASE_BANK_INTEREST,

	/** 提高银行存储上限**/
	INCREASE_BANK_DEPOSIT,

	/** 提高酿造速度**/
	INCREASE_BREW_SPEED,

	/** 提高商人概率**/
	INCREASE_MERCHANT_PROB,

	/** 获得政令点**/
	RECEIVE_POLICY_POINT,

	/** 减少消耗资源**/
	DECREASE_CONSTRUCTION_RESOURCE,

	/** 减少消耗材料**/
	DECREASE_CONSTRUCTION_MATERIAL,

	/** 解锁银行**/
	UNLOCK_BANK,

	/** 每日VIP宝箱**/
	VIP_BOX_DAILY,

	/** 一次性VIP宝箱**/
	VIP_BOX_ONCE;

}
