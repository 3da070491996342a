/*
 * Null checks that throw IllegalArgumentException naming the argument, as in "clazz should not be
 * null", and otherwise return the value so the check can wrap an assignment.
 */
package com.telvito.util;

import com.telvito.common.annotation.Nullable;

public final class ExceptionUtils {

	private ExceptionUtils() {

	}

	/**
	 * Returns the value, so a field can be checked as it is assigned.
	 */
	public static <T> T nonNullArgument(@Nullable final T value) {

		return nonNullArgument(value, "argument");
	}

	public static <T> T nonNullArgument(@Nullable final T value, final String name) {

		if (value == null) {

			throw new IllegalArgumentException(name + " should not be null");
		}

		return value;
	}
}
