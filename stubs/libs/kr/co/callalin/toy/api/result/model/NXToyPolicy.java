// Stand-in for the sign-in SDK's NXToyPolicy: a service policy the user must accept.
package kr.co.callalin.toy.api.result.model;

public class NXToyPolicy {
	public int code;
	public String title;
	public String contents;
}
