package com.bzsuper.sdk.utils;

/** Stand-in for the host framework's array helper. */
public class Arrays {
	public static boolean contain(String[] items, String item) {
		for (String s : items) {
			if (s.equals(item)) {
				return true;
			}
		}
		return false;
	}
}
