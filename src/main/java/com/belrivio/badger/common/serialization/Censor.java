/*
 * Loads two word lists from data files at class load and offers two checks on text. findReserved
 * returns the first span that matches a reserved pattern, and censor replaces blacklisted words
 * with asterisks.
 */
package com.belrivio.badger.common.serialization;

import java.util.ArrayList;
import java.util.Arrays;

public class Censor {
	private static ArrayList<String> blindWords;
	private static ArrayList<String> reserveWords;
	private static String mask;

	static {
		blindWords = new ArrayList<>(Arrays.asList(BadgerUtils.readLines("data/blind.txt")));
		reserveWords = new ArrayList<>(Arrays.asList(BadgerUtils.readLines("data/reserve.txt")));
		mask = "";
	}


	/**
	 * Each reserved entry is split on "*" into pieces that must appear in order. For example, the
	 * entry "ad*min" against "xadyminz" finds "ad" at 1 and "min" at 4 and returns "adymin".
	 * Returns null when no entry matches.
	 */
	public static String findReserved(String str) {
		if (str == null) return null;

		for (String reservedString : reserveWords) {
			String[] words = reservedString.split("\\*");
			int fromIndex = 0;
			int startIndex = -1;
			int endIndex = 0;
			boolean found = true;
			for (String word : words) {
				if (word.length() < 1) continue;
				fromIndex = str.indexOf(word, fromIndex);
				if (fromIndex == -1) {
					found = false;
					break;
				} else {
					if (startIndex == -1) {
						startIndex = fromIndex;
					}
					fromIndex += word.length();
					endIndex = fromIndex;
				}
			}

			// endIndex stays 0 when every piece is empty, so such entries never match.
			if (found && endIndex != 0) {
				return str.substring(startIndex, endIndex);
			}
		}
		return null;
	}

	/**
	 * Splits on single spaces and compares whole words exactly, so "bad," is not masked when only
	 * "bad" is listed.
	 */
	public static String censor(String str) {
		if (str == null) return null;

		String[] words = str.split(" ");
		StringBuilder sb = new StringBuilder(str.length());

		for (String word : words) {
			boolean found = false;
			for (String blindWord : blindWords) {
				if (word.equals(blindWord)) {
					found = true;
					int maskLen = blindWord.length();
					// The shared mask only grows, and shorter words take a prefix of it.
					while (mask.length() < maskLen) {
						mask += "*";
					}
					sb.append(mask, 0, maskLen);
					break;
				}
			}
			if (!found) {
				sb.append(word);
			}
			// Adds a separating space while the output is still shorter than the input.
			if (sb.length() < str.length()) sb.append(' ');
		}

		return sb.toString();
	}
}
