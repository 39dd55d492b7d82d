/*
 * Holds view references; IView and IViewReference both extend it, so references can nest inside
 * references.
 */
package com.borland.tg.mdlimport.txv;

public interface IViewReferenceContainer{

    IViewReference addViewReference (IViewReference viewRef);
    int getViewReferenceCount ();
    IViewReference getViewReference (int index);
    void removeViewReference(IViewReference viewRef);

}
