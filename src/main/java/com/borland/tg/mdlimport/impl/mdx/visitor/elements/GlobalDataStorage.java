package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is designed to store data globally for all element handlers.
 */
public class GlobalDataStorage {
  // Contains remembered ids of association links which have association classes.
  public List myLinksWithAssClass = new ArrayList();

  // Contains remembered pairs, (string) association class uin => (INode) aspect
  public Map ourAspects = new HashMap();

  // This information is used to keep sequence numbers for the Sequence
  // Diagram to represent order of messages
  public DesignModelUtil.SeqNumber myCurrentSeqNum = new DesignModelUtil.SeqNumber("1");
  /**
   * One instance is shared by all handlers, so these maps live for the whole import.
   * InteractionHandler resets only myCurrentSeqNum, never these maps.
   */
  public HashMap SeqNumsToId = new HashMap();
  public HashMap IdToSeqNums = new HashMap();
  // Contains remembered pairs, (string) "client|||supplier" lifeline ids => (ILink) communication link
  public HashMap ourMessagesLinks = new HashMap();
  // Contains remembered pairs, (string) call uin => (InvocationClient) the call and its client lifeline
  public HashMap ourClientActivations = new HashMap();
  // Contains remembered pairs, (string) call uin => (INode) the supplier activation of the call
  public HashMap ourSupplierActivations = new HashMap();

  // Pseudo collaborations created for collaboration occurrences, keyed by the occurrence uin
  public Map myPseudoCollaborations = new HashMap();
  public Map myObjectInfos = new HashMap();

}
