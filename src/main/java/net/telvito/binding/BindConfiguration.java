/*
 * Mutable options passed down every bind overload; its single flag decides whether blank strings
 * are kept, as the binder tests show.
 */
package net.telvito.binding;

public class BindConfiguration {

	// Off by default, so blank strings are dropped.
	private boolean nodesEmptyAttributes;

	public boolean isNodesEmptyAttributes() {

		return nodesEmptyAttributes;
	}

	public void setNodesEmptyAttributes(final boolean nodesEmptyAttributes) {

		this.nodesEmptyAttributes = nodesEmptyAttributes;
	}
}
