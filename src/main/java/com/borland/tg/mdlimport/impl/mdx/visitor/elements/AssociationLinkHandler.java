package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdx.MdxUtil;
import com.borland.tg.mdlimport.impl.mdx.constants.IMdxElements;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.impl.mdx.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles association links 2.0
 *
 */
public class AssociationLinkHandler extends AbstractElementHandler {

  public AssociationLinkHandler(Configuration configuration, GlobalDataStorage dataStorage, HeightContext hc) {
    super(configuration, dataStorage, hc);
  }

  /**
   * @return if metaclass is AssociationLink20
   */
  public boolean isApplicable(String metaclass) {
    return CommonMappingUtil.isAssLink20(metaclass);
  }

  /*
  * This method creates an association in the set of design model nodes based on input rose data.
  * There are two cases:
  * 1) Association without class - we have an association 2.0
  * 2) Association with class(es) - we must create a number of connections
  */

  public void handle(String metaclass, IRoseNode roseLinkNode) {
    // Each "asc" child ties an association class to this link. With no children the loop does
    // nothing and only the plain association path below runs.
    List associationClasses = roseLinkNode.getChildNodes("asc");
    List associationClassIds = new LinkedList();
    for (Iterator iLinkedClasses = associationClasses.iterator(); iLinkedClasses.hasNext();) {
      // The association is with class(es). Convert the class to a TG model association (or a pair of) and connect it to correct endpoints
      IRoseNode roseAssociatedClassNode = (IRoseNode)iLinkedClasses.next();
      String dependencyId = roseAssociatedClassNode.getId();
      String associationClassId = roseAssociatedClassNode.getFirstReference("noe");
      if (associationClassId != null) {
        // With assClassesAsProperty off, each class gets its own structure and the link id is
        // recorded in myLinksWithAssClass. With it on, the referenced ids are only collected for
        // the associationAsClass property below.
        if (!myConfiguration.assClassesAsProperty) {
          myDataStorage.myLinksWithAssClass.add(roseLinkNode.getId());
          if (myConfiguration.generateSource) {
            getSourceModelHandler().handleAssociationLinkWithClass(roseLinkNode, associationClassId, dependencyId);
          }
          else {
            handleAssociationLinkWithClass(roseLinkNode, associationClassId, dependencyId);
          }
        }
        else {
          associationClassIds.add(associationClassId);
        }
      }
    }
    // The case of association which has classes should be handled special way so extra pairs of associations would not
    // be created.

    if (associationClasses.size() != 0 && !this.myConfiguration.assClassesAsProperty) {
      return;
    }

    // The final case is an association with no classes. Just connect it to two classes (or interfaces)
    Map props = MdxUtil.getAssociationLinkProps(roseLinkNode);
    // When the link properties cannot be read, no link is created and no source handling runs.
    if (props == null)
      return;

    IRoseNode roseClientNode = (IRoseNode)props.get("client_role_node");
    String clientNodeId = roseClientNode.getFirstReference("noe");
    // The role nodes are removed so that the map passed to setPropertiesForAssLink holds only
    // plain properties.
    props.remove("client_role_node");
    IRoseNode roseSupplierNode = (IRoseNode)props.get("supplier_role_node");
    String supplierNodeId = roseSupplierNode.getFirstReference("noe");
    props.remove("supplier_role_node");

    final ILink link = TxvAccess.createLink(roseLinkNode.getId(), "KernelAssociation20", roseLinkNode.getName(), null, null);
    addUpdatingTargetsOperation(roseLinkNode.getId(), clientNodeId, supplierNodeId);
    for (Iterator iter = associationClassIds.iterator(); iter.hasNext();) {
      final String id = iter.next().toString();
      INode associatedClass = TxvAccess.findNode(id);
      // Names are joined with commas in the order the runnables run. A deferred class can
      // therefore land after one that comes later in the list, e.g. "p.B,p.A".
      Runnable runnable = new Runnable() {
        public void run() {
          String assocName = DesignModelUtil.getFqn(TxvAccess.findNode(id));
          String oldValue = link.getPropertyValue("associationAsClass");
          if (oldValue != null)
            assocName = oldValue + "," + assocName;
          link.setProperty("associationAsClass", assocName);
        }
      };
      // A class not yet created is handled on its "onTxvCreation" event, which is keyed by the
      // same id.
      if (associatedClass != null)
        runnable.run();
      else
        CommandProcessor.runCommandLater(runnable, "onTxvCreation", id);
    }
    DesignModelUtil.setPropertiesForAssLink(link, props);
    DesignModelUtil.addProperties(link, "KernelAssociation20", roseLinkNode);
    fireDesignElementCreated(link, roseLinkNode);

    if (myConfiguration.generateSource) {
      getSourceModelHandler().handleAssociationLink(roseLinkNode);
    }
  }

  /**
   * This method handles the case when the rose model contains a class which represents an association
   * as shown in the following diagram:
   *
   *      +---+   +---+
   *      |   +---+   |
   *      +---+   +---+
   *          |   |
   *          |   |
   *	      +---+
   *	      |   |
   *        +---+
   * becomes	+-------+
   * 					|	+	|
   *          +-------+
   *							|
   *							|
   *          +---+---+---+
   *          |   |   |   |
   *          +---+---+---+
   *
   * In order to handle this case we have to do the following:
   * 1. Create a two extra associations
   * 2. Convert the class to AssociationClass
   * 3. Create the AssociationClassLinkAspect
   *
   *@param roseLinkNode an association element
   *@param associationClassId an association class id
   *@param dependencyId a dependency between the class and the association
   */
  private void handleAssociationLinkWithClass(IRoseNode roseLinkNode, final String associationClassId, final String dependencyId) {
    String associationId = roseLinkNode.getId();

    // Try to search for class on the current package
    INode existingAssClass = TxvAccess.findNode(associationClassId);
    // The node set and the properties are captured now, because the runnable may run later, after
    // the current state has moved to another package.
    final INodeSet currentNodeSet = myHeightContext.getCurrentState().packageNodeSet;
    final Map properties = MdxUtil.getAssociationLinkProps(roseLinkNode);

    Runnable runnable = new Runnable() {
      public void run() {
        INode associationClassNode = TxvAccess.findNode(associationClassId);
        // This is reached only if the class is still missing when the runnable finally runs;
        // nothing is changed in that case.
        if (associationClassNode == null) {
          Logger.getInstance().log("visitor", Logger.ERROR,
                                   Resources.getString("DesignModelHandler.Cannot_find_association_class__12")+ associationClassId);
          return;
        }
        // Create association class
        associationClassNode.setProperty("$metaclass", "AssociationClass");
        // The aspect stands for the association itself. It refers to the class by uin and is
        // marked as a package child.
        INode aspectNode = TxvAccess.createNode("AssociationClassLinkAspect", "AssociationClassLinkAspect");
        aspectNode.setProperty(Resources.getString("DesignModelHandler.@__associationClass_13"), UinSupport.getDesignReferencedUin(associationClassNode));
        aspectNode.setProperty(Resources.getString("DesignModelHandler.@__package_child_14"), "true");
        // Connect aspect and class
        ILink linkFromClassToClassLinkAspect = TxvAccess.createLink(dependencyId, "AssociationClassConnectorAspect", "AssociationClassConnectorAspect", null, null);
        linkFromClassToClassLinkAspect.setClient(UinSupport.getDesignReferencedUin(associationClassNode));
        linkFromClassToClassLinkAspect.setSupplier(UinSupport.getDesignReferencedUin(aspectNode));
        associationClassNode.addLink(linkFromClassToClassLinkAspect);
        // With inPackage the aspect goes into whatever package is current when the runnable runs;
        // otherwise it goes into the set captured at call time.
        if (myConfiguration.inPackage)
          myHeightContext.getCurrentState().packageNodeSet.addNode(aspectNode);
        else
          currentNodeSet.addNode(aspectNode);

        // Without link properties the aspect stays linked to the class but gets no association
        // ends.
        if (properties == null)
          return;

        // Now I need to create two new associations which connect the newly created entity (aspect) with the association endpoints
        IRoseNode roseClientNode = (IRoseNode)properties.get("client_role_node");
        IRoseNode roseSupplierNode = (IRoseNode)properties.get("supplier_role_node");
        INode clientNode = TxvAccess.findNode(roseClientNode.getFirstReference("noe"));
        INode supplierNode = TxvAccess.findNode(roseSupplierNode.getFirstReference("noe"));
        // Both ends start at the aspect. AssociationEnd1 points to the client role's class and
        // AssociationEnd2 to the supplier role's class.
        ILink link1 = TxvAccess.createLink("AssociationEnd", "AssociationEnd1");
        ILink link2 = TxvAccess.createLink("AssociationEnd", "AssociationEnd2");
        link1.setClient(UinSupport.getDesignReferencedUin(aspectNode));
        link2.setClient(UinSupport.getDesignReferencedUin(aspectNode));
        link1.setSupplier(UinSupport.getDesignReferencedUin(clientNode));
        link2.setSupplier(UinSupport.getDesignReferencedUin(supplierNode));
        link1.setProperty("@role", roseClientNode.getName());
        link1.setProperty("@cardinality", roseClientNode.getPropertyValue(IMdxElements.MLT));
        link2.setProperty("@role", roseSupplierNode.getName());
        link2.setProperty("@cardinality", roseSupplierNode.getPropertyValue(IMdxElements.MLT));
        aspectNode.addLink(link1);
        aspectNode.addLink(link2);
        // The aspect is keyed by the association class uin so that other handlers can look it up.
        myDataStorage.ourAspects.put(associationClassNode.getUin(), aspectNode);
      }
    };
    if (existingAssClass != null) {
      runnable.run();
    } else {
      // The deferred key is the converted rose FQN, while the immediate lookup above uses the id
      // as given.
      CommandProcessor.runCommandLater(runnable, "onTxvCreation", SourceModelUtil.convertRoseFqn(associationClassId));
    }

  }
}
