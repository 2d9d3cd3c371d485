// Stand-in for the sign-in SDK's NXAuthFriendsListener: receives a friend list.
package kr.co.callalin.android.sns;

import java.util.List;

public interface NXAuthFriendsListener {
	void onResult(int resultCode, String description, boolean hasNext, List<Object> friends);
}
