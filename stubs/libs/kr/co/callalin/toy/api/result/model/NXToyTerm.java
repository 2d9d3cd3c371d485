// Stand-in for the sign-in SDK's NXToyTerm: one term of use and whether the user agreed to it.
package kr.co.callalin.toy.api.result.model;

public class NXToyTerm {
	public int termID;
	public String title;
	public String contents;
	public String type = "";
	public int isAgree;

	@Override
	public String toString() {
		return "{termID:" + termID + ", isAgree:" + isAgree + "}";
	}
}
