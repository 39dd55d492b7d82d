package com.borland.tg.mdlimport.txv;

/** A configurable reference that may contain other view references.
	*
	*/
public interface IViewReference extends IReference, IViewReferenceContainer, IConfigurable {}
