package com.belrivio.badger.common.model.server;

import com.belrivio.badger.common.serialization.SerializedName;

/**
 * One server entry in a ServerListResponse.
 */
public class ServerInfo {
	@SerializedName(messagePack = "id")
	public int serverId;
	@SerializedName(messagePack = "t")
	public String title;
	@SerializedName(messagePack = "p")
    private int population;
	@SerializedName(messagePack = "met")
    public int metric;
	@SerializedName(messagePack = "ca")
    private String capitalName;
	@SerializedName(messagePack = "ta")
    private String targetName;

	@SerializedName(messagePack = "ot")
    public int otherCount;
	@SerializedName(messagePack = "ip")
    public String ipAddress;
	
	@SerializedName(messagePack = "port")
    public int portNumber;
	
	/**
	 * Only a null ipAddress counts as having no address.
	 */
	public boolean hasAddress() {
		return ipAddress != null;
	}
	
	/**
	 * Affiliated and unaffiliated are both false when an address is present.
	 */
	public boolean isAffiliated() {
		return !hasAddress() && metric != 0;
	}
	
	public boolean isUnaffiliated() {
		return !hasAddress() && metric == 0;
	}

	public int getMetric() {
		return metric;
	}
	/**
	 * Every huge server (12000 or more) is also large.
	 */
	public boolean isLargeServer() {
		return population >= 8000;
	}

	public boolean isHugeServer() {
		return population >= 12000;
	}

	public String getCapitalName() {
		return capitalName;
	}

	public String getTargetName() {
		return targetName;
	}
}
