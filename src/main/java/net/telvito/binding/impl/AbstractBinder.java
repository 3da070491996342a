/*
 * Funnels all four bind overloads into the single abstract bindInterface, filling in a new
 * BindConfiguration and the target interface's own class loader where they are not given.
 */
package net.telvito.binding.impl;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import net.telvito.binding.BindConfiguration;
import net.telvito.binding.Binder;

/**
 * The shorter overloads fill in a new BindConfiguration and the target interface's own class
 * loader; all of them end in bindInterface.
 */
public abstract class AbstractBinder<S> implements Binder<S> {

	@Override
	public <T> T bind(final S source, final Class<T> targetInterface) {

		// Each call gets its own configuration, so blank strings follow the default setting.
		return bind(new BindConfiguration(), source, targetInterface);
	}

	@Override
	public <T> T bind(final S source, final ClassLoader classLoader, final Class<T> targetInterface) {

		return bind(new BindConfiguration(), source, classLoader, targetInterface);
	}

	@Override
	public <T> T bind(final BindConfiguration configuration, final S source, final Class<T> targetInterface) {

		// Checked here because getClassLoader is called on it next; a null would otherwise fail
		// with NullPointerException.
		nonNullArgument(targetInterface, "targetInterface");

		// For an interface loaded by the bootstrap loader, getClassLoader returns null, which
		// DefaultDomBinder then rejects.
		return bind(configuration, source, targetInterface.getClassLoader(), targetInterface);
	}

	@Override
	public <T> T bind(final BindConfiguration configuration, final S source, final ClassLoader classLoader,
			final Class<T> targetInterface) {

		return bindInterface(configuration, source, classLoader, targetInterface);
	}

	protected abstract <T> T bindInterface(BindConfiguration configuration, S source, ClassLoader classLoader,
			Class<T> targetInterface);
}
