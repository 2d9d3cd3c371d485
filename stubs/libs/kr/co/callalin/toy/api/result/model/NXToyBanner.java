// Stand-in for the sign-in SDK's NXToyBanner: one banner's image, button and landing pages.
package kr.co.callalin.toy.api.result.model;

public class NXToyBanner {
	public int sn;
	public String imgURL;
	public int imgLandType;
	public String imgLandURL;
	public String buttonText;
	public int landType;
	public String landURL;
}
