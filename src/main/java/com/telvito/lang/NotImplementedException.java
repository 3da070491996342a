/*
 * Unchecked exception for input that is valid but not handled, such as a non-getter method or an
 * unsupported return type.
 */
package com.telvito.lang;

import com.telvito.common.annotation.Nullable;

/**
 * Unchecked: thrown where an input is valid but not handled yet.
 */
public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = -4830652203471937418L;

	public NotImplementedException(@Nullable final String message) {

		super(message);
	}
}
