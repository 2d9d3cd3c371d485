// Stand-in for the sign-in SDK's NPRuntimePermissionListener: receives a permission request's answer.
package kr.co.callalin.npaccount.listener;

public interface NPRuntimePermissionListener {
	void onResult(int requestCode, String[] permissions, int[] grantResults);
}
