package com.borland.tg.mdlimport.codegen;

import java.util.EventListener;

/**
 * A callback registered through ICodeModel.addCodeElementListener and held there by a strong
 * reference.
 */
public interface ICodeElementListener extends EventListener {

  /**
   * Notifies listener that new code element is created in model created by factory it listens to.
   * @param el newly created code element
   */
  public void codeElementCreated(ICodeElement el);

}
