/*
 * Unchecked exception raised when JSON cannot be turned into DOM, wrapping parser setup or element
 * and attribute creation failures.
 */
package net.telvito.binding.json.impl;

import com.telvito.common.annotation.Nullable;

public class DomJsonConversionException extends RuntimeException {

	private static final long serialVersionUID = 2138509094329228593L;

	public DomJsonConversionException(@Nullable final String message, @Nullable final Throwable cause) {

		super(message, cause);
	}
}
