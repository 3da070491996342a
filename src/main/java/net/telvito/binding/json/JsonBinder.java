/*
 * Declares how a JSON value, typed as Object, is bound to an instance of a target interface,
 * optionally with a class loader and a bind configuration.
 */
package net.telvito.binding.json;

import net.telvito.binding.BindConfiguration;
import net.telvito.binding.Binder;

public interface JsonBinder extends Binder<Object> {

	<T> T bind(Object json, Class<T> targetInterface);

	<T> T bind(Object json, ClassLoader classLoader, Class<T> targetInterface);

	<T> T bind(BindConfiguration configuration, Object json, Class<T> targetInterface);

	<T> T bind(BindConfiguration configuration, Object json, ClassLoader classLoader, Class<T> targetInterface);
}
