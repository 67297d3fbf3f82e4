/*
 * Orders strings by String.compareTo, so comparison is case-sensitive and a null lhs throws.
 */
package com.evtatro.tosipai.http.data.cache;

import java.util.Comparator;

public class ComparatorImpl implements Comparator<String> {


	@Override
	public int compare(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}

}
