/*
 * Binds JSON by first converting it into a DOM tree rooted at a json element and then handing that
 * node to a DOM binder. JSON binding therefore follows whatever rules the DOM binder applies to
 * elements and attributes.
 */
package net.telvito.binding.json.impl;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import javax.xml.parsers.ParserConfigurationException;

import net.telvito.binding.BindConfiguration;
import net.telvito.binding.dom.DomBinder;
import net.telvito.binding.dom.impl.DefaultDomBinder;
import net.telvito.binding.impl.AbstractBinder;
import net.telvito.binding.json.JsonBinder;

import org.w3c.dom.Node;

public class DomJsonBinder extends AbstractBinder<Object> implements JsonBinder {

	@Override
	protected <T> T bindInterface(final BindConfiguration configuration, final Object json,
			final ClassLoader classLoader, final Class<T> targetInterface) {

		// All four arguments are checked here, before any conversion, so null input fails at the
		// start of the call rather than partway through building the tree.
		nonNullArgument(targetInterface, "clazz");
		nonNullArgument(json, "json");
		nonNullArgument(configuration, "configuration");
		nonNullArgument(classLoader, "classLoader");

		final Node node;

		try {

			node = DomJsonConverter.jsonToNode(json, configuration);

		} catch (final ParserConfigurationException e) {

			// The checked parser exception is wrapped in an unchecked one, since this method
			// declares no checked exceptions.
			throw new DomJsonConversionException("Cannot convert JSON document to DOM node", e);
		}

		// A new DOM binder is created on every call, and this class itself keeps no state between
		// binds.
		final DomBinder domBinder = new DefaultDomBinder();

		return domBinder.bind(configuration, node, classLoader, targetInterface);
	}
}
