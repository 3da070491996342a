/*
 * Carries the DOM path of a value that failed to convert as its message, such as
 * /json/address/@zip, with the conversion error as its cause.
 */
package net.telvito.binding;

import com.telvito.common.annotation.Nullable;

/**
 * Unchecked, so it passes through the getters of a bound interface.
 */
public class BindingException extends RuntimeException {

	private static final long serialVersionUID = -2275310541427915361L;

	public BindingException(@Nullable final String pathOrXPath, @Nullable final Throwable cause) {

		super(pathOrXPath, cause);
	}
}
