/*
 * A model element that can itself hold child nodes and links.
 */
package com.borland.tg.mdlimport.txv;

public interface INode extends IElement, INodeContainer, ILinkContainer {
}
