// Stand-in for the sign-in SDK's NXFileUtil: file reading and content uri to file.
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NXFileUtil {
	public static String fileToString(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) break;
					n += r;
				}
				return android.util.Base64.encodeToString(data, 0, n, android.util.Base64.NO_WRAP);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static File uriToFile(Context context, Uri uri) {
		return uri.getPath() == null ? null : new File(uri.getPath());
	}
}
