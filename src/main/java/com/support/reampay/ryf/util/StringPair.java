/*
 * Holds two strings that are fixed at construction.
 */
package com.support.reampay.ryf.util;

public final class StringPair {
	private String first;
	private String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
