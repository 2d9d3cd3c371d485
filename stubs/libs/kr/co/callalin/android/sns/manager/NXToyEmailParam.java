// Stand-in for the sign-in SDK's NXToyEmailParam: what the user typed on an e-mail screen.
package kr.co.callalin.android.sns.manager;

public class NXToyEmailParam {
	public String email;
	public String paswword;
	public int loginType;
	public String mode;
}
