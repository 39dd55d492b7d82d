/*
 * Fallback handler that turns an element of any metaclass into a node through the inherited
 * createNode.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public class NodeHandler extends AbstractElementHandler {

  public NodeHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }


  public boolean isApplicable(String metaclass) {
    // Returns true for every input, including a null metaclass.
    return true; // we are default node handler
  }

  public void handle(String metaclass, IRoseNode node) {
    createNode(metaclass, node, false);
  }
}
