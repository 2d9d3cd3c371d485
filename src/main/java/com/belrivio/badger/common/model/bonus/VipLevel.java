/*
 * Holds the sumPoints value for each VIP level, read once from data/vipLevel.json into a static
 * array. It also maps a raw VIP number to frame images and a display label: numbers up to 10 use
 * the regular VIP assets, and 11 and above use the S VIP assets and are shown minus 10.
 */
package com.belrivio.badger.common.model.bonus;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.text.MessageFormat;

public class VipLevel implements RawDataStructure {

	private static VipLevel[] vipPoints = BadgerUtils.readJson(VipLevel[].class, "data/vipLevel.json");

	public static VipLevel[] getAll() {
		return vipPoints;
	}

	public static VipLevel getPoint(int index) {
		// The index goes straight into the loaded array, so it must lie within its length.
		return vipPoints[index];
	}

	public static String getFrameImage(int vip) {
		return vip < 11? "images_ext/frame/frame_vip001.png": "images_ext/frame/frame_svip001.png";
	}

	public static String getFrameBorderImage(int vip) {
		return vip < 11? "images_ext/frame/frame_vip002.png": "images_ext/frame/frame_svip002.png";
	}

	public static String getLabel(int vip) {
		// For example, 12 gives "S VIP2" and 7 gives "VIP7".
		return vip < 11? MessageFormat.format("VIP{0}", vip): MessageFormat.format("S VIP{0}", vip - 10);
	}

	public static int getDisplayLevel(int vip) {
		return vip >= 11? vip - 10: vip;
	}

	public int sumPoints;
}
