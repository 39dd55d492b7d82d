/*
 * Turns a CollaborationOccurrence20 element into a design node, then links it to the collaboration
 * named by its cll reference and, when it has obx children, to a new pseudo collaboration. The
 * type link needs the target collaboration node: if that node already exists the link is made at
 * once, otherwise the same work is queued under onTxvCreation for that id. Pseudo collaborations
 * go into the current package node set and are recorded in the shared storage, keyed by the
 * occurrence uin, so other handlers can find them.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

import java.util.List;

public class CollaborationOccurrenceHandler extends AbstractElementHandler {

  public CollaborationOccurrenceHandler(Configuration configuration, GlobalDataStorage dataStorage, HeightContext hc) {
    super(configuration, dataStorage, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "CollaborationOccurrence20".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    final INode collaborationOccurrence = createNode("CollaborationOccurrence20", roseNode, false);
    final String collUin = roseNode.getFirstReference("cll");
    if (collUin != null) {
      INode existingCollaboration = TxvAccess.findNode(collUin);
      Runnable runnable = new Runnable() {
        public void run() {
          // Looked up again inside run because, on the deferred path, the collaboration did not
          // exist yet when handle ran.
          INode collaboration = TxvAccess.findNode(collUin);
          ILink collaborationOccurrenceLink = TxvAccess.createLink("UML20:Collaborations:CollaborationOccurrence:+type", null,
                                                                   UinSupport.getDesignReferencedUin(collaborationOccurrence),
                                                                   UinSupport.getDesignReferencedUin(collaboration));
          collaborationOccurrence.addLink(collaborationOccurrenceLink);
          collaborationOccurrence.setProperty("mod__type", collaboration.getName());
        }
      };
      if (existingCollaboration != null) {
        runnable.run();
      } else {
        CommandProcessor.runCommandLater(runnable, "onTxvCreation", collUin);
      }
    }
    // Process replaced collaboration
    List replacedCollaboration = roseNode.getChildNodes("obx");
    // Only one pseudo collaboration is made however many obx children there are, and it takes the
    // occurrence's own name.
    if (replacedCollaboration != null && !replacedCollaboration.isEmpty()) {
      // We handle this case in an extremely incapable way. Really there must be only one such element
      INode pseudoCollaboration = TxvAccess.createNode("Collaboration20", roseNode.getName());
      myHeightContext.getCurrentState().packageNodeSet.addNode(pseudoCollaboration);
      myDataStorage.myPseudoCollaborations.put(collaborationOccurrence.getUin(), pseudoCollaboration);
      // Without a configured project name, the hyperlink uses the literal text PROJECT_NAME.
      collaborationOccurrence.createHyperLink(((myConfiguration.projectName == null) ? "PROJECT_NAME" : myConfiguration.projectName), UinSupport.getDesignReferencedUin(pseudoCollaboration));
    }
  }
}
