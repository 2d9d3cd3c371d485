// Stand-in for the sign-in SDK's NXRuntimePermissionManager: asks Android for permissions and hands the answer on.
package kr.co.callalin.mdev.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class NXRuntimePermissionManager {
	private static NXRuntimePermissionManager instance;

	private final Map<Integer, NXRuntimePermissionListener> pending = new HashMap<Integer, NXRuntimePermissionListener>();

	public static synchronized NXRuntimePermissionManager getInstance() {
		if (instance == null) {
			instance = new NXRuntimePermissionManager();
		}
		return instance;
	}

	public static boolean isGrantsAllPermission(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public boolean isPermissionFromManifest(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String p : info.requestedPermissions) {
					if (p.equals(permission)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}

	/** Answers at once when every permission is held; otherwise asks Android and waits for onRequestPermissionsResult. */
	public void requestPermissions(Activity activity, String[] permissions, int requestCode, String message, NXRuntimePermissionListener listener) {
		int[] granted = new int[permissions.length];
		boolean all = true;
		for (int i = 0; i < permissions.length; i++) {
			granted[i] = activity.checkSelfPermission(permissions[i]);
			all &= granted[i] == PackageManager.PERMISSION_GRANTED;
		}
		if (all) {
			listener.onResult(requestCode, permissions, granted);
			return;
		}
		pending.put(requestCode, listener);
		activity.requestPermissions(permissions, requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		NXRuntimePermissionListener listener = pending.remove(requestCode);
		if (listener != null) {
			listener.onResult(requestCode, permissions, grantResults);
		}
	}

	public void showPermissionAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, listener).create().show();
	}
}
