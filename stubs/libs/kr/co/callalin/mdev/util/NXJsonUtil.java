// Stand-in for the sign-in SDK's NXJsonUtil: JSON to and from objects with Gson.
package kr.co.callalin.mdev.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NXJsonUtil {
	private static final Gson GSON = new Gson();

	public static String toJsonString(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromObject(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	public static <T> T fromObject(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
