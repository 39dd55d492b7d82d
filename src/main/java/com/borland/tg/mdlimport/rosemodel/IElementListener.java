package com.borland.tg.mdlimport.rosemodel;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.txv.IElement;

import java.util.EventListener;

/**
 * Notified when a Rose element is mapped to a code/design elements
 */
public interface IElementListener extends EventListener {
  /**
   * Called in the case when a design element corresponding to the passed node has been created
   */
  void designElementCreated(IElement aDesignEl, IRoseNode aRoseNode);

  /**
   * Called in the case when a code element corresponding to the passed node has been created
   */
  void srcElementCreated(ICodeElement aCodeEl, IRoseNode aRoseNode);
}
