// Stand-in for the sign-in SDK's NXToyUserInfo: the signed-in member's name and member type.
package kr.co.callalin.toy.api.result.model;

public class NXToyUserInfo {
	public String name;
	public int memType;
	public String createdAt;
}
