/*
 * Top of the containment tree that holds nodes, links and views, plus a package name.
 */
package com.borland.tg.mdlimport.txv;

public interface INodeSet extends IIdentifiable, INodeContainer,ILinkContainer {

	IView addView (IView view);
	int getViewCount ();
	IView getView (int index);
	String getPackage ();
	void setPackage (String packageName);
}
