/*
 * Parses the first command-line argument with JSONParser, binds the result to Person through
 * DomJsonBinder and prints what each getter returns. getAddress is tested for null before getCity
 * is read, because an absent nested object yields null rather than a proxy.
 */
import java.util.Arrays;

import net.telvito.binding.json.impl.DomJsonBinder;

import org.json.simple.parser.JSONParser;

/**
 * Binds the JSON object given as the first argument to Person and prints what its getters return.
 */
public class Example {

	public interface Person {

		String getName();

		int getAge();

		Address getAddress();

		String[] getTags();
	}

	public interface Address {

		String getCity();
	}

	public static void main(final String[] args) throws Exception {

		final Object json = new JSONParser().parse(args[0]);

		final Person person = new DomJsonBinder().bind(json, Person.class);

		System.out.println("name: " + person.getName());
		System.out.println("age: " + person.getAge());
		System.out.println("city: " + (person.getAddress() == null ? null : person.getAddress().getCity()));
		System.out.println("tags: " + Arrays.toString(person.getTags()));
	}
}
