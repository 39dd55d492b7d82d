/*
 * Holds child nodes, reached by index or as an enumeration, and removable.
 */
package com.borland.tg.mdlimport.txv;

import java.util.Enumeration;

public interface INodeContainer{
	INode addNode (INode node);
	int getNodeCount ();
	INode getNode (int index);
  Enumeration getChildNodes();
  void removeNode(INode node);
}
