/*
 * Describes one server in the server list. Each server is exactly one of three kinds: it has an
 * ipAddress, or it has none and is affiliated when metric is nonzero or unaffiliated when metric
 * is zero. Population thresholds mark large servers from 8000 and huge ones from 12000, so every
 * huge server is also large.
 */
package com.belrivio.badger.common.model.server;

import com.belrivio.badger.common.serialization.SerializedName;

public class ServerInfo {
	@SerializedName(value = "id")
	public int serverId;
	@SerializedName(value = "t")
	public String title;
	@SerializedName(value = "p")
    private int population;
	@SerializedName(value = "met")
    public int metric;
	@SerializedName(value = "ca")
    private String capitalName;
	@SerializedName(value = "ta")
    private String targetName;

	@SerializedName(value = "ot")
    public int otherCount;
	@SerializedName(value = "ip")
    public String ipAddress;
	
	@SerializedName(value = "port")
    public int portNumber;
	
	public boolean hasAddress() {
		return ipAddress != null;
	}
	
	public boolean isAffiliated() {
		return !hasAddress() && metric != 0;
	}
	
	public boolean isUnaffiliated() {
		return !hasAddress() && metric == 0;
	}

	public int getMetric() {
		return metric;
	}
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
