/*
 * Reports device state: whether Wi-Fi is connected, and the installed package's version code as a
 * string.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrivio.badger.bridge.DeviceStatus;

public class NetworkInfoProvider implements DeviceStatus {

    private Context context;

    public NetworkInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null when the device has no Wi-Fi type, which counts as not
        // connected.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    @Override
    public String getVersionCode() {
        String locale = null;
        try {
            // For an installed versionCode of 42 this yields "42"; if the package lookup fails the
            // method returns null.
            locale = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return locale;
    }
}
