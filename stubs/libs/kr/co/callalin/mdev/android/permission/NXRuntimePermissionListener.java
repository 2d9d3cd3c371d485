// Stand-in for the sign-in SDK's NXRuntimePermissionListener: receives a permission request's answer.
package kr.co.callalin.mdev.android.permission;

public interface NXRuntimePermissionListener {
	void onResult(int requestCode, String[] permissions, int[] grantResults);
}
