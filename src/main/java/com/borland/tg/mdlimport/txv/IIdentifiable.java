package com.borland.tg.mdlimport.txv;

/**
	 A base interface for elements and node containers.
	 */
public interface IIdentifiable {
	/**
		@return the UIN assigned to this object.
		*/
	String getUin ();
  /**
	 * Gets an element parent element.
	 */
  IIdentifiable getParent();
}
