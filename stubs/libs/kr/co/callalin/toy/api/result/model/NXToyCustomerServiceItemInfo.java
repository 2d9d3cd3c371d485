// Stand-in for the sign-in SDK's NXToyCustomerServiceItemInfo: one entry of the customer service menu.
package kr.co.callalin.toy.api.result.model;

public class NXToyCustomerServiceItemInfo {
	public String code;
	public String type;
	public String title;
	public String meta;
}
