/*
 * Holds links that can be added, counted, fetched by index and removed.
 */
package com.borland.tg.mdlimport.txv;

public interface ILinkContainer{
	ILink addLink (ILink link);
	int getLinkCount ();
	ILink getLink (int index);
  void removeLink(ILink link);
}
