/*
 * Signals a binding failure, carrying an optional path or XPath and an optional cause, both handed
 * unchanged to BindingException.
 */
package net.telvito.binding.json;

import com.telvito.common.annotation.Nullable;

import net.telvito.binding.BindingException;

public class JsonBindingException extends BindingException {

	private static final long serialVersionUID = 5879017758141169978L;

	public JsonBindingException(@Nullable final String pathOrXPath, @Nullable final Throwable cause) {

		super(pathOrXPath, cause);

	}
}
