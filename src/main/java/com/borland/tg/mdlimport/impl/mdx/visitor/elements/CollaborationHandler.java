/*
 * Maps every element whose metaclass is exactly Collaboration20 onto a design node of that same
 * metaclass, through the inherited createNode with false as its last argument.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public class CollaborationHandler extends AbstractElementHandler {

  public CollaborationHandler(Configuration config, GlobalDataStorage storage, HeightContext hc) {
    super(config, storage, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "Collaboration20".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    createNode("Collaboration20", roseNode, false);
  }

}
