/*
 * An element that holds view references and links, made via TxvAccess.createView.
 */
package com.borland.tg.mdlimport.txv;

public interface IView extends IElement, IViewReferenceContainer, ILinkContainer {}
