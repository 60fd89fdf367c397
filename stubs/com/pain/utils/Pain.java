/*
 * Stand-in for the maker's licence library, which no registry serves. It is not the real check:
 * claveValida refuses every code, so no key passes, and encripta_dato only Base64-encodes its input.
 */
package com.pain.utils;

import android.util.Base64;

public class Pain {

	public boolean claveValida(String tran, String udiden, String dato) {
		return false;
	}

	public String encripta_dato(String dato) {
		return Base64.encodeToString(dato.getBytes(), Base64.NO_WRAP);
	}
}
