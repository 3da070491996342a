/*
 * Binds by returning a dynamic proxy whose handler reads the element only when a getter is called,
 * so a conversion error surfaces at that getter and not at bind time. Each call turns the method
 * name into a property name, looks it up among attributes, json:attribute children and child
 * elements, and converts the text to the method's return type. An interface-typed value is bound
 * again through the inherited bind overloads with the same configuration and class loader, which
 * gives a new proxy on every call.
 */
package net.telvito.binding.dom.impl;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import com.telvito.common.annotation.Nullable;
import com.telvito.lang.NotImplementedException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.telvito.binding.BindConfiguration;
import net.telvito.binding.BindingException;
import net.telvito.binding.dom.DomBinder;
import net.telvito.binding.impl.AbstractBinder;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers the getters of the target interface from an element, in the shapes that
 * DomJsonConverter writes: a property foo is the attribute foo, the json:attribute child named
 * foo, or the child elements foo.
 */
public class DefaultDomBinder extends AbstractBinder<Node> implements DomBinder {

	@Override
	protected <T> T bindInterface(final BindConfiguration configuration, final Node node,
			final ClassLoader classLoader, final Class<T> targetInterface) {

		// targetInterface is checked first, so when several arguments are null its message, which
		// names it clazz, is the one thrown.
		nonNullArgument(targetInterface, "clazz");
		nonNullArgument(node, "node");
		nonNullArgument(configuration, "configuration");
		nonNullArgument(classLoader, "classLoader");

		// The cast requires an Element; a Document or a text node passed in throws
		// ClassCastException here.
		final InvocationHandler handler = new ElementHandler(configuration, (Element) node, classLoader);

		// Defining the proxy in the given loader is what makes nested proxies share that loader,
		// as bindsInTheGivenClassLoader asserts.
		return targetInterface.cast(Proxy.newProxyInstance(classLoader, new Class<?>[] { targetInterface }, handler));
	}

	private class ElementHandler implements InvocationHandler {

		private final BindConfiguration configuration;
		private final Element element;
		private final ClassLoader classLoader;

		private ElementHandler(final BindConfiguration configuration, final Element element,
				final ClassLoader classLoader) {

			this.configuration = configuration;
			this.element = element;
			this.classLoader = classLoader;
		}

		@Override
		public Object invoke(final Object proxy, final Method method, @Nullable final Object[] args) {

			final String methodName = method.getName();

			// For example getAge gives 3 and isActive gives 2; any other method, including
			// toString or equals called on the proxy, is rejected.
			final int prefixLength = methodName.startsWith("get") ? 3 : methodName.startsWith("is") ? 2 : 0;

			if (prefixLength == 0) {

				throw new NotImplementedException("Not a getter: " + method);
			}

			// getFoo() and isFoo() read "foo"; get1st() reads "1st".
			final String name = StringUtils.uncapitalize(methodName.substring(prefixLength));

			final Class<?> type = method.getReturnType();

			// Every direct child element with that name becomes one item, so a missing property
			// gives an empty array, never null.
			if (type.isArray()) {

				return readArray(children(element, name), type.getComponentType());
			}

			// Interfaces are read only from child elements, since an attribute has no children to
			// bind.
			final Node node = type.isInterface() ? firstChild(name) : findValue(name);

			// For example an absent int getScore returns 0 and an absent Double getHeight returns
			// null.
			if (node == null) {

				// An item of a new array holds the primitive's default, or null.
				return Array.get(Array.newInstance(type, 1), 0);
			}

			return read(node, type);
		}

		// Null when the property is absent.
		private Node findValue(final String name) {

			// Lookup order is the plain attribute, then the json:attribute entry, then the first
			// child element.
			if (element.hasAttribute(name)) {

				return element.getAttributeNode(name);
			}

			// A key that can't be an attribute name was kept in a json:attribute element.
			for (final Element child : children(element, "json:attribute")) {

				if (name.equals(child.getAttribute("name"))) {

					return child.getAttributeNode("value");
				}
			}

			return firstChild(name);
		}

		private Element firstChild(final String name) {

			final List<Element> children = children(element, name);

			return children.isEmpty() ? null : children.get(0);
		}

		private Object read(final Node node, final Class<?> type) {

			// This nested bind goes through AbstractBinder and back into bindInterface, which
			// casts the node to Element.
			if (type.isInterface()) {

				return bind(configuration, node, classLoader, type);
			}

			if (type.isArray()) {

				// A nested array was written as json:item children, one level per nesting.
				return readArray(children((Element) node, "json:item"), type.getComponentType());
			}

			// An element's text content joins all of its descendant text, so a scalar getter on an
			// object element reads that concatenation.
			try {

				return convert(node.getTextContent(), type);

			} catch (final IllegalArgumentException e) {

				throw new BindingException(path(node), e);
			}
		}

		private Object readArray(final List<Element> items, final Class<?> componentType) {

			final Object array = Array.newInstance(componentType, items.size());

			for (int i = 0; i < items.size(); i++) {

				Array.set(array, i, read(items.get(i), componentType));
			}

			return array;
		}
	}

	/**
	 * Only direct children count, and they are matched on the full qualified name, so json:item
	 * matches only when written with that exact prefix.
	 */
	private static List<Element> children(final Element element, final String name) {

		final List<Element> children = new ArrayList<>();

		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {

			if (child instanceof Element && name.equals(child.getNodeName())) {

				children.add((Element) child);
			}
		}

		return children;
	}

	/**
	 * Throws IllegalArgumentException, NumberFormatException among them, when the text doesn't
	 * fit the type.
	 */
	private static Object convert(final String text, final Class<?> type) {

		// Mapping primitives to wrappers lets int and Integer share a branch; any other class is
		// returned unchanged.
		final Class<?> wrapper = ClassUtils.primitiveToWrapper(type);

		if (wrapper == String.class) {

			return text;

		} else if (wrapper == Character.class && text.length() == 1) {

			return text.charAt(0);

		} else if (wrapper == Boolean.class && ("true".equals(text) || "false".equals(text))) {

			// Checked first, as Boolean.valueOf would read any other text as false.
			return Boolean.valueOf(text);

		} else if (wrapper == Integer.class) {

			// NumberFormatException extends IllegalArgumentException, so read turns it into a
			// BindingException as well.
			return Integer.valueOf(text);

		} else if (wrapper == Short.class) {

			return Short.valueOf(text);

		} else if (wrapper == Long.class) {

			return Long.valueOf(text);

		} else if (wrapper == Float.class) {

			return Float.valueOf(text);

		} else if (wrapper == Double.class) {

			return Double.valueOf(text);

		} else if (wrapper == Character.class || wrapper == Boolean.class) {

			throw new IllegalArgumentException("Cannot convert to " + type.getName() + ": " + text);
		}

		// Reached for byte, BigDecimal, enums and any other class; read does not wrap this
		// exception.
		throw new NotImplementedException("Cannot bind to: " + type.getName());
	}

	/**
	 * The node's path from the root, e.g. /json/address/@zip.
	 */
	private static String path(final Node node) {

		if (node instanceof Attr) {

			return path(((Attr) node).getOwnerElement()) + "/@" + node.getNodeName();
		}

		final Node parent = node.getParentNode();

		// The root's parent is the Document, not an Element, so the recursion stops there and
		// yields paths such as /json.
		return (parent instanceof Element ? path(parent) : "") + "/" + node.getNodeName();
	}
}
