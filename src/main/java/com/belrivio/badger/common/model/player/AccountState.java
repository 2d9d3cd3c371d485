/*
 * Holds a player's external-account data (login provider, account key, the npsn and npa values and
 * the chat mute limit) plus a map of pending rewards. It also regroups those rewards into lists
 * indexed by push service type. setState calls the parent first and then rebuildRewardsByType, so
 * linking the owning player refreshes the grouped view. Setters mark the changed keys for
 * tracking.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.u.PushService;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountState extends CityModel {

	/**
	 * Cached from providerIndex on the first getProvider call; setProvider keeps both in step.
	 */
	@Flags private LoginPlatform provider;

	@SerializedName(value = "ep") private int providerIndex;

	@SerializedName(value = "key") private String accountKey;

	@Since(value = 10) @SerializedName(value = "mt_t") private int mtTime;

	@SerializedName(value = "npsn") private long npsn;
	@SerializedName(value = "npa") private String npaCode;

	@Since(value = 10) @SerializedName(value = "pnr") 
	@Dictionary(value = {String.class, Integer.class})
	private HashMap<String, Integer> pendingRewards;

	/**
	 * Derived from pendingRewards by rebuildRewardsByType; a slot is null when that push service
	 * type has no rewards.
	 */
	@Flags private List<String>[] rewardsByType;

	@Override
	public void setState(PlayerState state) {
		super.setState(state);
		rebuildRewardsByType();
	}
	
	public String getAccountKey() {
		return accountKey;
	}

	public LoginPlatform getProvider() {
		// The provider is resolved from the serialized index only once, then reused.
		if (provider == null) {
			provider = LoginPlatform.fromId(providerIndex);
		}
		return provider;
	}

	public void setProvider(LoginPlatform platform) {
		provider = platform;
		providerIndex = platform.getId();
		markAll(PlayerDataKey.externalAccountProviderIndex);
	}

	public long getNpsn() {
		return npsn;
	}

	public String getNpaCode() {
		return npaCode;
	}
	
	public void setNpInfo(long npsn, String npaCode) {
		this.npsn = npsn;
		this.npaCode = npaCode;
		markAllFields(PlayerDataKey.npsn, PlayerDataKey.npaCode);
	}

	public int getChatMuteLimit() {
		return mtTime;
	}
	
	//-----------------------------------------
	//  pending rewards
	
	public void rebuildRewardsByType() {
		// organize by push service type
		if (pendingRewards != null) {
			// Nothing is rebuilt when pendingRewards is null, so rewardsByType keeps whatever it
			// held before.
			List<String>[] buckets = new List[PushService.count()];
			for (Map.Entry<String, Integer> entry : pendingRewards.entrySet()) {
				String key = entry.getKey();
				// Each key must have the form "type;id" with type below PushService.count(); for
				// example "2;abc" adds "abc" to bucket 2, and the map's Integer values play no
				// part in the grouping.
				int pos = key.indexOf(';');
				int type = Integer.parseInt(key.substring(0, pos));
				String id = key.substring(pos + 1);
				if (buckets[type] == null) buckets[type] = new ArrayList<>(); 
				buckets[type].add(id);
			}
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i] != null) {
					// Buckets are handed out read-only, so callers cannot change them apart from
					// pendingRewards.
					buckets[i] = Collections.unmodifiableList(buckets[i]);
				}
			}
			rewardsByType = buckets;
		}
	}
}
