// Stand-in for the sign-in SDK's NPActivity: the base Activity of the SDK screens.
package kr.co.callalin.mdev.android.activity;

import android.app.Activity;

public class NPActivity extends Activity {
}
