package com.borland.tg.mdlimport.txv;

/**
 * Denotes a model element. Elements have a UIN. To retrieve an element by its UIN,
 * use {@link TxvAccess#findElement}.
 * 
 * @see TxvAccess#findElement
 */
public interface IElement extends IIdentifiable,IConfigurable{}
