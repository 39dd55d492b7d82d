/*
 * Maps SD20_Interaction elements onto design nodes of the same metaclass.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

/**
 * Handles Interaction elements and restarts the message sequence numbering for each of them.
 *
 */
public class InteractionHandler extends AbstractElementHandler {

  public InteractionHandler(Configuration configuration, GlobalDataStorage ds, HeightContext hc) {
    super(configuration, ds, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "SD20_Interaction".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    // The counter is reset before the node is created, so messages under this interaction are
    // numbered from 1 again instead of going on from the previous interaction's count.
    myDataStorage.myCurrentSeqNum = new DesignModelUtil.SeqNumber("1");
    createNode(metaclass, roseNode, false);
  }
}
