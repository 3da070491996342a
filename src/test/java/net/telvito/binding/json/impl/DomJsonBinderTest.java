/*
 * Tests DomJsonBinder end to end: JSON text is parsed, bound to the nested Person and Address
 * interfaces, and read back through getters for strings, primitives, booleans, nested objects,
 * object arrays, two-level arrays, keys starting with a digit, nulls and absent properties.
 * Further cases check the proxies' class loader, the blank-string option and each kind of failure.
 */
package net.telvito.binding.json.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.telvito.lang.NotImplementedException;

import java.net.URL;
import java.net.URLClassLoader;

import net.telvito.binding.BindConfiguration;
import net.telvito.binding.BindingException;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

public class DomJsonBinderTest {

	public interface Person {

		String getName();

		int getAge();

		boolean isActive();

		Address getAddress();

		String[] getTags();

		Address[] getHomes();

		long[][] getMatrix();

		String get1st();

		String getNickname();

		Double getHeight();

		int getScore();
	}

	public interface Address {

		String getCity();

		int getZip();
	}

	/**
	 * Parses JSON written with single quotes, as a caller's JSONParser would.
	 */
	static Object json(final String text) throws Exception {

		// Every apostrophe becomes a double quote, so test values cannot contain one.
		return new JSONParser().parse(text.replace('\'', '"'));
	}

	private final DomJsonBinder binder = new DomJsonBinder();

	@Test
	public void bindsEveryShape() throws Exception {

		// height and score are left out to check absent values, while nickname is an explicit
		// null.
		final Person person = binder.bind(json("{'name': 'Ann', 'age': 42, 'active': true,"
				+ " 'address': {'city': 'Oslo', 'zip': 150}, 'tags': ['a', 'b'],"
				+ " 'homes': [{'city': 'Rome'}, {'city': 'Bern'}], 'matrix': [[1, 2], [3]],"
				+ " '1st': 'first', 'nickname': null}"), Person.class);

		assertEquals("Ann", person.getName());
		assertEquals(42, person.getAge());
		assertTrue(person.isActive());
		assertEquals("Oslo", person.getAddress().getCity());
		assertEquals(150, person.getAddress().getZip());
		assertArrayEquals(new String[] { "a", "b" }, person.getTags());
		assertEquals("Bern", person.getHomes()[1].getCity());
		// Each inner array arrives as its own level of item children and is read back as a long[]
		// row.
		assertArrayEquals(new long[][] { { 1, 2 }, { 3 } }, person.getMatrix());
		assertEquals("first", person.get1st());
		assertNull(person.getNickname());
		assertNull(person.getHeight());
		assertEquals(0, person.getScore());
	}

	@Test
	public void bindsInTheGivenClassLoader() throws Exception {

		// With no URLs this loader finds Person through its parent, yet the proxy classes are
		// still defined in it.
		final ClassLoader classLoader = new URLClassLoader(new URL[0], Person.class.getClassLoader());

		final Person person = binder.bind(json("{'name': 'Ann', 'address': {'city': 'Oslo'}}"), classLoader,
				Person.class);

		assertSame(classLoader, person.getClass().getClassLoader());
		// The nested Address proxy must come from the same loader, not from Address's own.
		assertSame(classLoader, person.getAddress().getClass().getClassLoader());
		assertEquals("Oslo", person.getAddress().getCity());
	}

	@Test
	public void keepsBlankStringsOnlyWhenConfigured() throws Exception {

		final BindConfiguration configuration = new BindConfiguration();

		configuration.setNodesEmptyAttributes(true);

		assertEquals(" ", binder.bind(configuration, json("{'name': ' '}"), Person.class).getName());
		// The default configuration drops the blank name, so the getter finds nothing and returns
		// null.
		assertNull(binder.bind(json("{'name': ' '}"), Person.class).getName());
	}

	@Test
	public void rejectsWhatCannotBeBound() throws Exception {

		// A JSONArray root, an object under a key containing a space, and a null source each fail
		// at bind time.
		assertThrows(NotImplementedException.class, () -> binder.bind(new JSONArray(), Person.class));
		assertThrows(DomJsonConversionException.class,
				() -> binder.bind(json("{'a b': {'city': 'Oslo'}}"), Person.class));
		assertThrows(IllegalArgumentException.class, () -> binder.bind(null, Person.class));

		// Binding succeeds although 'yes' and 'x' don't convert, because values are read only when
		// a getter is called.
		final Person person = binder.bind(json("{'active': 'yes', 'address': {'zip': 'x'}}"), Person.class);

		final BindingException e = assertThrows(BindingException.class, () -> person.getAddress().getZip());

		// zip was written as an attribute of the address element, so the path ends in @zip.
		assertEquals("/json/address/@zip", e.getMessage());
		assertTrue(e.getCause() instanceof NumberFormatException);
		assertThrows(BindingException.class, person::isActive);
	}
}
