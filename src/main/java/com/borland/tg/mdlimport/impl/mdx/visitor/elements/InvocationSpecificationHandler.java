/*
 * Turns each invocation element of the imported model into a sequence-diagram message in the
 * target model. The sender and receiver lifeline ids come from the "lfn" reference under the "sne"
 * and "rce" children, and a missing child is logged and the element skipped. A reply only marks
 * the node the element references through "acc". Any other call gets a sequence number, a
 * communication link shared by its lifeline pair, an invocation node and a receiving execution
 * specification. The shared storage maps tie these steps together, so a nested call needs its
 * parent call to have been handled earlier.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.text.MessageFormat;

public class InvocationSpecificationHandler extends AbstractElementHandler {

  public InvocationSpecificationHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  public boolean isApplicable(String metaclass) {
    return "SD20_Int_InvocationSpecification".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode node) {
    String nodeName = node.getName();
    String invocationSpecificationID = node.getId();

    IRoseNode sne = node.getFirstChildNode("sne");
    if (null == sne) {
      Logger.getInstance().log(Resources.getString("DesignModelHandler.0"), MessageFormat.format(Resources.getString("DesignModelHandler.Message_Link_do_not_have_information_about_client_node"), new Object[]{invocationSpecificationID}));
      return;
    }
    IRoseNode senderMse = sne.getFirstChildNode("mse");
    String client = senderMse.getFirstReference("lfn");

    IRoseNode rce = node.getFirstChildNode("rce");
    if (null == rce) {
      Logger.getInstance().log(Resources.getString("DesignModelHandler.1"), MessageFormat.format(Resources.getString("DesignModelHandler.Message_Link_do_not_have_information_about_supplier_node"), new Object[]{invocationSpecificationID}));
      return;
    }
    IRoseNode receiverMse = rce.getFirstChildNode("mse");
    String supplier = receiverMse.getFirstReference("lfn");

    IRoseNode activity = node.getFirstChildNode("act");
    // A reply is recognized by an "rta" child under "act"; with no activity the element is a plain
    // call.
    boolean isReply = activity != null && activity.getFirstChildNode("rta") != null;
    if (isReply) {
      INode accNode = TxvAccess.findNode(node.getFirstReference("acc"));
      // If the referenced element was not created, the reply is dropped without a log entry.
      if (accNode == null) {
        return;
      }
      // Replies create no node; they only flag the existing element with an empty-valued property.
      accNode.setProperty("sd20_reply_message_exists", "");
      fireDesignElementCreated(accNode, node);
      fireDesignElementCreated(accNode, receiverMse);
      fireDesignElementCreated(accNode, senderMse);
      return;
    } else {
      boolean isCreation = activity != null && activity.getFirstChildNode("cra") != null;
      boolean isDestruction = activity != null && activity.getFirstChildNode("dsa") != null;

      // The number is also recorded in IdToSeqNums and SeqNumsToId, which later nested calls use
      // to find this call as their parent.
      DesignModelUtil.SeqNumber number = generateSequenceNumber(node);

      INode clientNode = TxvAccess.findNode(client);
      INode supplierNode = TxvAccess.findNode(supplier);

      INode invocationSpecification = TxvAccess.createNode(invocationSpecificationID, "SD20_Int_InvocationSpecification", nodeName);

      // The key is ordered: with client "A" and supplier "B" it is "A|||B", so a message from B to
      // A looks up "B|||A" and gets its own link.
      String commLinkID = client + "|||" + supplier;
      ILink messageLink = (ILink) myDataStorage.ourMessagesLinks.get(commLinkID);
      if (null == messageLink) { // no communication link between those two lifelines
        messageLink = TxvAccess.createLink("SD20_Int_CommunicationLink", DesignModelUtil.newIndexedName(clientNode, "SD20_Int_CommunicationLink"), null, null);
        clientNode.addLink(messageLink);
        addUpdatingTargetsOperation(messageLink.getUin(), client, supplier);
        myDataStorage.ourMessagesLinks.put(commLinkID, messageLink);
      }
      // Stored under the invocation's uin so a call nested in this one can compare its supplier
      // with this call's client lifeline.
      myDataStorage.ourClientActivations.put(invocationSpecification.getUin(), new InvocationClient(invocationSpecification, clientNode));
      invocationSpecification.setProperty("$name", DesignModelUtil.newIndexedName(clientNode, "SD20_Int_InvocationSpecification"));

      INode supplierActivation = TxvAccess.createNode("SD20_ExecutionSpecification", null);
      // Also keyed by the invocation's uin; nested calls look it up to use as their container.
      myDataStorage.ourSupplierActivations.put(invocationSpecification.getUin(), supplierActivation);

      DesignModelUtil.SeqNumber parentNumber = number.getParent();
      // A top-level call sits on the client lifeline; a self-call (same client and supplier node)
      // keeps its activation inside the invocation itself, and any other call puts it on the
      // supplier lifeline.
      if (null == parentNumber) {
        clientNode.addNode(invocationSpecification);
        if (clientNode == supplierNode) {
          invocationSpecification.addNode(supplierActivation);
        } else {
          supplierNode.addNode(supplierActivation);
        }
      } else {
        String parentId = (String) myDataStorage.SeqNumsToId.get(parentNumber.toString());
        INode parentInvocationNode = TxvAccess.findNode(parentId);

        // Both lookups assume the parent call was already processed by this handler.
        INode parentSupplierActivation = (INode) myDataStorage.ourSupplierActivations.get(parentInvocationNode.getUin());
        final InvocationClient invocationClient = (InvocationClient) myDataStorage.ourClientActivations.get(parentInvocationNode.getUin());
        if (clientNode == supplierNode) {
          invocationSpecification.addNode(supplierActivation);
        } else {
          // When the nested call goes back to the parent's caller, the activation goes inside the
          // parent invocation node instead of onto that lifeline.
          if (invocationClient.getLinkClient() == supplierNode) {
            invocationClient.getInvocation().addNode(supplierActivation);
          } else {
            supplierNode.addNode(supplierActivation);
          }
        }

        // A nested call lives in the parent's receiving activation rather than on a lifeline.
        parentSupplierActivation.addNode(invocationSpecification);
        // The name is indexed again against the new container, because the first name was indexed
        // against the client lifeline.
        invocationSpecification.setProperty("$name", DesignModelUtil.newIndexedName(parentSupplierActivation, "SD20_Int_InvocationSpecification"));
      }
      // The activation is named against the node it was placed in.
      supplierActivation.setProperty("$name", DesignModelUtil.newIndexedName((INodeContainer) supplierActivation.getParent(), "SD20_ExecutionSpecification"));

      invocationSpecification.setProperty("receiveExecutionSpecificationPuin", UinSupport.getDesignReferencedUin(supplierActivation));
      invocationSpecification.setProperty("call_cachedSequenceNumber", number.addSecondPart("1").toString());
      invocationSpecification.addProperty("call_stereotype", isCreation ? "creation" : null);
      invocationSpecification.addProperty("call_stereotype", isDestruction ? "destruction" : null);

      assignOperationForMessage(activity, invocationSpecification);

      fireDesignElementCreated(invocationSpecification, node);
      fireDesignElementCreated(invocationSpecification, receiverMse);
      fireDesignElementCreated(invocationSpecification, senderMse);
    }
  }

  /**
   * Links the invocation to the operation found through the "act", "cla" and then "clo" chain,
   * returning quietly if any step is absent. When the operation node does not exist yet, link
   * creation is queued under "onTxvCreation" for that id, and the runnable looks the node up again
   * at run time because the outer lookup gave null.
   */
  private static void assignOperationForMessage(final IRoseNode activity, final INode invocationSpecification) {
    if (activity == null) {
      return;
    }
    IRoseNode classifierContainer = activity.getFirstChildNode("cla");
    if (classifierContainer == null) {
      return;
    }
    final String operationId = classifierContainer.getFirstReference("clo");
    if (operationId == null) {
      return;
    }
    final INode operation = TxvAccess.findNode(operationId);
    Runnable operationCreationRunnable = new Runnable() {
      public void run() {
        INode operation = TxvAccess.findNode(operationId);
        ILink link = TxvAccess.createLink("SD20_Message_LinkToSignatureNamedElement", null);
        invocationSpecification.addLink(link);
        link.setClient(UinSupport.getDesignReferencedUin(invocationSpecification));
        link.setSupplier(UinSupport.getDesignReferencedUin(operation));
      }
    };
    if (operation != null) {
      operationCreationRunnable.run();
    } else {
      CommandProcessor.runCommandLater(operationCreationRunnable, "onTxvCreation", operationId);
    }
  }

  /**
   * Top-level calls (no "acc" reference) take the current counter and advance it with createNext;
   * calls inside an execution element get a new child of that element's number, which must already
   * be in IdToSeqNums. The result is stored both by id and by its string form.
   */
  private DesignModelUtil.SeqNumber generateSequenceNumber(IRoseNode node) {
    DesignModelUtil.SeqNumber seqNumber;
    String execSpecId = node.getFirstReference("acc");
    if (execSpecId == null) {
      seqNumber = myDataStorage.myCurrentSeqNum;
      myDataStorage.myCurrentSeqNum = myDataStorage.myCurrentSeqNum.createNext();
    } else {
      seqNumber = ((DesignModelUtil.SeqNumber) myDataStorage.IdToSeqNums.get(execSpecId)).createNewChild();
    }
    myDataStorage.IdToSeqNums.put(node.getId(), seqNumber);
    myDataStorage.SeqNumsToId.put(seqNumber.toString(), node.getId());
    return seqNumber;
  }

  /**
   * Pairs an invocation node with the lifeline that sent it, so nested calls can tell whether they
   * return to their caller.
   */
  private class InvocationClient {

    private INode myInvocation;
    private INode myCommunicationLinkClient;

    public InvocationClient(INode invocation, INode communicationLinkClient) {
      myInvocation = invocation;
      myCommunicationLinkClient = communicationLinkClient;
    }

    public INode getInvocation() {
      return myInvocation;
    }

    public INode getLinkClient() {
      return myCommunicationLinkClient;
    }
  }

}
