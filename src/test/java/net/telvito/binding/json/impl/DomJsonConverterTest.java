/*
 * Checks the DOM that DomJsonConverter writes from parsed JSON, the shapes DefaultDomBinder reads:
 * a json root, scalars as attributes, objects as child elements, arrays as repeated elements or
 * item elements, and keys that aren't XML names as json:attribute entries.
 */
package net.telvito.binding.json.impl;

import static net.telvito.binding.json.impl.DomJsonBinderTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.telvito.binding.BindConfiguration;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomJsonConverterTest {

	@Test
	public void writesTheDescribedShapes() throws Exception {

		final Element root = DomJsonConverter.jsonToDocument(json("{'name': 'Ann', 'blank': ' ', 'none': null,"
				+ " 'address': {'city': 'Oslo'}, 'tags': ['a', null, 'b'], '1st': 5}"),
				new BindConfiguration()).getDocumentElement();

		assertEquals("json", root.getNodeName());
		assertEquals("Ann", root.getAttribute("name"));
		// Under the default configuration a blank string is dropped, and a null value produces no
		// element.
		assertFalse(root.hasAttribute("blank"));
		assertEquals(0, root.getElementsByTagName("none").getLength());
		assertEquals("Oslo", ((Element) root.getElementsByTagName("address").item(0)).getAttribute("city"));

		// The null between a and b is dropped, so b is the second tags element.
		assertEquals("b", root.getElementsByTagName("tags").item(1).getTextContent());

		final Element matrix = (Element) DomJsonConverter.jsonToNode(json("{'matrix': [[1, 2]]}"),
				new BindConfiguration()).getFirstChild();
		// Nested items are matched by namespace and local name, whatever prefix the converter gave
		// them.
		final NodeList items = matrix.getElementsByTagNameNS("http://json.org/", "item");

		assertEquals(2, items.getLength());
		assertEquals("2", items.item(1).getTextContent());

		final Element attribute = (Element) root.getElementsByTagName("json:attribute").item(0);

		assertEquals("1st", attribute.getAttribute("name"));
		assertEquals("5", attribute.getAttribute("value"));
	}

	@Test
	public void keepsAKeyWithASpaceAsData() throws Exception {

		final Element root = DomJsonConverter.jsonToDocument(json("{'a b': 1, 'ok': 2}"), new BindConfiguration())
				.getDocumentElement();
		// The entry for 'a b' is the root's first child, while ok stays a plain attribute.
		final Element attribute = (Element) root.getFirstChild();

		assertEquals("json:attribute", attribute.getNodeName());
		assertEquals("a b", attribute.getAttribute("name"));
		assertEquals("1", attribute.getAttribute("value"));
		assertEquals("2", root.getAttribute("ok"));
	}
}
