package net.telvito.binding.json.impl;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import com.telvito.common.annotation.Nullable;
import com.telvito.lang.NotImplementedException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.telvito.binding.BindConfiguration;
import net.telvito.util.json.JsonUtils;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomJsonConverter {

	/**
	 * Returns only the root json element of the built document, which is what the DOM binder
	 * receives.
	 */
	public static Node jsonToNode(final Object json, final BindConfiguration configuration)
			throws ParserConfigurationException {

		return jsonToDocument(json, configuration).getDocumentElement();
	}

	public static Document jsonToDocument(final Object json, final BindConfiguration configuration)
			throws ParserConfigurationException {

		nonNullArgument(json, "json");
		nonNullArgument(configuration, "configuration");

		// A new factory, builder and document are made on each call, so no conversion shares a
		// tree with another; a parser setup failure propagates as the checked exception.
		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		final Document document = documentBuilder.newDocument();

		final DomJsonConverter converter = new DomJsonConverter(document, configuration);

		return converter.parseJson(json);
	}

	/**
	 * Every element is created from this document, because DOM refuses to append nodes that belong
	 * to another document.
	 */
	private final Document document;
	/**
	 * Read only through isNodesEmptyAttributes, which decides whether blank scalar values still
	 * produce attributes.
	 */
	private final BindConfiguration configuration;

	private DomJsonConverter(final Document document, final BindConfiguration configuration) {

		this.document = nonNullArgument(document);
		this.configuration = nonNullArgument(configuration);
	}

	/**
	 * Parse a JSON document, and return it as a DOM document.
	 * 
	 * The JSON input must be a Map. All its root properties will be parsed as
	 * attributes / children of the root &lt;json&gt; element. Any other input
	 * type is not supported.
	 * 
	 * @param json
	 *            the parsed JSON file, as a Map.
	 */
	private Document parseJson(final Object json) {

		nonNullArgument(json, "json");

		final String rootElementName = "json";

		final Element rootElement = createElement(rootElementName);

		document.appendChild(rootElement);

		// Only a JSONObject root is converted; an array or scalar root throws after the empty root
		// element has already been appended.
		if (json instanceof JSONObject) {

			parseJson(rootElement, (JSONObject) json);

		} else {

			throw new NotImplementedException("json.class: " + json.getClass().getName());
		}

		return document;
	}

	/**
	 * The first character must be a letter, and each later one a letter, a digit, '-', '_' or '.'.
	 * So "", "1st", "_x" or "a b" are rejected.
	 */
	private static boolean isValidAttributeName(final String name) {

		nonNullArgument(name, "name");

		if (name.length() == 0) {

			return false;
		}

		if (!Character.isLetter(name.charAt(0))) {

			return false;
		}

		for (int i = 1; i < name.length(); i++) {

			final char c = name.charAt(i);

			if (!Character.isLetterOrDigit(c) && "-_.".indexOf(c) < 0) {

				return false;
			}
		}

		return true;
	}

	private void parseJson(final Element element, final JSONObject json) {

		nonNullArgument(element, "element");
		nonNullArgument(json, "json");

		for (final String name : JsonUtils.getPropertyNames(json)) {

			final Object value = JsonUtils.getObjectProperty(json, name);

			// A null property value is skipped entirely and produces neither an attribute nor an
			// element.
			if (value != null) {

				// Only these eight types count as scalars; any other value, such as a Byte or a
				// BigDecimal, reaches the final branch and throws.
				if (value instanceof String || value instanceof Character || value instanceof Integer
						|| value instanceof Short || value instanceof Long || value instanceof Float
						|| value instanceof Double || value instanceof Boolean) {

					final String s = value.toString();

					// With the flag off, blank values are dropped: for {"a":"  "}, isBlank is true
					// for whitespace only, so no attribute a is written.
					if (configuration.isNodesEmptyAttributes() || !StringUtils.isBlank(s)) {

						if (isValidAttributeName(name)) {

							addAttribute(element, name, s);

						} else {

							// A key such as "1st" cannot be an attribute name, so it becomes a
							// json:attribute child carrying name="1st" and the value as
							// attributes.
							final Element child = createElementNS("http://json.org/", "json:attribute");

							element.appendChild(child);

							child.setAttribute("name", name);
							child.setAttribute("value", value.toString());
						}
					}

				} else if (value instanceof JSONObject) {

					// The child element is named straight from the key without a check, so a key
					// such as "a b" makes createElement fail.
					final Element child = createElement(name);

					element.appendChild(child);

					parseJson(child, (JSONObject) value);

				} else if (value instanceof JSONArray) {

					// Items go directly under the current element, one sibling each:
					// {"tag":["a","b"]} gives two tag children with the texts a and b.
					handleJSONArray(element, (JSONArray) value, null, name);

				} else {

					throw new NotImplementedException(
							"Don't know how to parse: " + value + " (" + value.getClass().getName() + ")");
				}
			}
		}
	}

	/**
	 * Appends one child per non-null item, named itemName and placed in namespaceURI when one is
	 * given; nested objects and arrays recurse.
	 */
	private void handleJSONArray(final Element element, final JSONArray value, @Nullable final String namespaceURI,
			final String itemName) {

		for (final Object o : value) {

			// A null item produces no element, as a null object value doesn't.
			if (o == null) {

				continue;
			}

			final Element child;

			if (namespaceURI == null) {

				child = createElement(itemName);

			} else {

				child = createElementNS(namespaceURI, itemName);
			}

			element.appendChild(child);

			final Class<?> clazz = o.getClass();

			// isAssignableFrom also accepts subclasses of JSONObject.
			if (JSONObject.class.isAssignableFrom(clazz)) {

				parseJson(child, (JSONObject) o);

			} else if (String.class.equals(clazz) || ClassUtils.isPrimitiveOrWrapper(clazz)) {

				// Scalar items become text content, not attributes, and blank strings are kept
				// here whatever the configuration says.
				child.setTextContent(o.toString());

			} else if (JSONArray.class.isAssignableFrom(clazz)) {

				// A nested array gives a wrapper element holding json:item children: {"m":[[1,2]]}
				// gives one m element containing json:item elements with the texts 1 and 2.
				handleJSONArray(child, (JSONArray) o, "http://json.org/", "json:item");

			} else {

				throw new NotImplementedException("What to do with an JSONArray of: " + clazz.getName() + "?");
			}
		}
	}

	private void addAttribute(final Element element, final String name, final String value) {

		nonNullArgument(element, "element");
		nonNullArgument(name, "name");
		nonNullArgument(value, "value");

		try {

			// A DOMException here is rewrapped with both the name and the value in its message.
			element.setAttribute(name, value);

		} catch (final DOMException e) {

			throw new DomJsonConversionException(

					"Cannot addAttribute(\"" + name + "\", \"" + value + "\")", e);
		}
	}

	private Element createElement(final String name) {

		nonNullArgument(name, "name");

		try {

			return document.createElement(name);

		} catch (final DOMException e) {

			throw new DomJsonConversionException("Cannot createElement(\"" + name + "\")", e);
		}
	}

	private Element createElementNS(final String namespaceURI, final String name) {

		nonNullArgument(namespaceURI, "namespaceURI");
		nonNullArgument(name, "name");

		try {

			return document.createElementNS(namespaceURI, name);

		} catch (final DOMException e) {

			throw new DomJsonConversionException(

					"Cannot createElementNS(\"" + namespaceURI + "\", \"" + name + "\")", e);
		}
	}
}
