package net.telvito.binding;

/**
 * Binds a source of type S to an instance of the target interface.
 */
public interface Binder<S> {

	<T> T bind(S source, Class<T> targetInterface);

	<T> T bind(S source, ClassLoader classLoader, Class<T> targetInterface);

	<T> T bind(BindConfiguration configuration, S source, Class<T> targetInterface);

	<T> T bind(BindConfiguration configuration, S source, ClassLoader classLoader, Class<T> targetInterface);
}
