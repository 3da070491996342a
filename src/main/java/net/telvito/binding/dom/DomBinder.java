package net.telvito.binding.dom;

import net.telvito.binding.Binder;

import org.w3c.dom.Node;

/**
 * Binds a DOM element to an instance of the target interface.
 */
public interface DomBinder extends Binder<Node> {
}
