// Stand-in for the sign-in SDK's NXToySession: the signed-in member's number, token and login type.
package kr.co.callalin.toy.session;

public class NXToySession {
	private long npsn;
	private String npToken = "";
	private String umKey = "";
	private String npaCode = "";
	private String serviceId = "";
	private int type;

	public long getNpsn() {
		return npsn;
	}

	public void setNpsn(long npsn) {
		this.npsn = npsn;
	}

	public String getNptoken() {
		return npToken;
	}

	public void setNPToken(String npToken) {
		this.npToken = npToken;
	}

	public String getUMKey() {
		return umKey;
	}

	public void setUMKey(String umKey) {
		this.umKey = umKey;
	}

	public String getNpaCode() {
		return npaCode;
	}

	public void setNpaCode(String npaCode) {
		this.npaCode = npaCode;
	}

	/** The id the member signed in with: an e-mail, an id or the guest key. */
	public String getAccountId() {
		return umKey.substring(umKey.indexOf(':') + 1);
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
