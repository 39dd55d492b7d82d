package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TXVUtil;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.Resources;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Its fields hold a mutable traversal context plus caches keyed by uin, sequence or path that
 * persist across calls. The configuration, the mediator used to reach the "view" and "sourceModel"
 * handlers, and the base created-element event all come from AbstractHandler.
 */
public class DesignModelHandler extends AbstractHandler {

    /**
     * Package folder of the current element, relative to the model folder, in the platform
     * separator form once handlePackage has run. It may hold a validated or renamed form of the
     * package names and is empty at the root views. It decides both where createNodeSet writes its
     * files and the package name it assigns.
     */
    private String currentPath = "";

    /**
     * Backslash-joined package names exactly as they appear in the model, never validated or
     * renamed, and only exposed through GET_REAL_CURRENT_PATH. The root views reset it to empty,
     * as they do currentPath.
     */
    private String currentRealPath = "";

    /**
     * Node that new nodes and links attach to. It is null at package or diagram level, where
     * elements go to packageNodeSet. createNode makes every node it creates the current one, so
     * child petal nodes nest under it until rollback restores the parent's value.
     */
    private INode currentNode = null;

    /**
     * Node set that owns the top-level nodes of the current package or diagram. It is the
     * package-diagram node set itself unless the configuration's inPackage is set; in that case
     * handlePackage gives it a separate "Package" node set without a view.
     */
    private INodeSet packageNodeSet;

    /**
     * Package-diagram node set that the view handler receives when it creates view references for
     * top-level design nodes.
     */
    private INodeSet packageViewNodeSet;

    /**
     * Set to the node set of a "State_Machine" diagram when inPackage is off. It is only stored
     * here, and it is saved and restored with the state stack.
     */
    private INodeSet stateMachine;

    /**
     * Stack of State snapshots: handleRoseNode pushes one on every call and each "rollback"
     * command pops one.
     */
    private Stack states = new Stack();

    /**
     * Command names accepted by execute. This one queues finishInteractionDiagram for
     * "onTraverseCompleteView" rather than running it.
     */
    public final static String FINISH_INTERACTION_DIAGRAM = "finish_interaction_diagram";

    /**
     * The argument is a message link uin; the result is the activation node created for that
     * message, or null.
     */
    public final static String GET_ACTIVATION_BY_UIN = "get_activation_by_uin";

    /**
     * Returns the most recently created node set, which need not be the one that owns the
     * top-level nodes.
     */
    public final static String GET_CURRENT_NODESET 		 = "get_current_nodeset";

    /**
     * Returns currentNode, which is null at package or diagram level.
     */
    public final static String GET_CURRENT_NODE 		   = "get_current_node";

    /**
     * The argument is a "sender|||receiver" key built as in handleMessageLink.
     */
    public final static String GET_MESSAGES_LINK = "get_messages_link";

    /**
     * The argument is a message link. The link is filed under its recorded sequence for the
     * current diagram, and that sequence is returned.
     */
    public final static String PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM = "put_message_link_to_current_diagram";

    public final static String GET_CURRENT_PATH = "get_current_path";

    public final static String GET_REAL_CURRENT_PATH = "get_real_current_path";

    /**
     * The argument is an association class node uin; the result is the AssociationClassLinkAspect
     * node created for it, or null.
     */
    public final static String GET_ASPECT = "get_aspect";

    /**
     * The argument must be a two-element array, and only its first element, an association petal
     * id, is checked.
     */
    public final static String IS_LINK_WITH_ASS_CLASS = "is_link_with_ass_class";

    /**
     * The argument is an array holding a classifier, a package petal node and a field, which is
     * passed on to handleDependencyLink.
     */
    public final static String CREATE_DEP_LINK_FOR_CLASS_AND_PACKAGE = "create_dep_link_for_class_and_package";

    /**
     * The result tells whether the current node has the "Actor" metaclass.
     */
    public final static String CURRENT_IS_ACTOR = "current_is_actor";

    /**
     * The argument is a node; the result says whether createNode placed it directly under an
     * activity or state diagram.
     */
    public final static String ELEMENTS_IS_UNDER_STATEMACHINE = "element_is_under_statemachine";

    /**
     * The argument is an association petal id that handleAssociationLinkOnCollDiagrams recorded
     * since the last package node.
     */
    public final static String IS_ASSOCIATION_ON_COLLABORATION = "association_on_collaboration";

    /**
     * Node set of the last diagram or package diagram created. Links with no current node as
     * client are added to it, and message links without a client take their indexed names from it.
     */
    private INodeSet nodeSet;

    /**
     * Quidu of the last "Messages Link" petal node. The message links visited under it use this
     * value as the uin of their supplier object.
     */
    private String mySupplierObjectQuid;

    /**
     * Maps a message link uin to the link's "sequence" property.
     * PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM reads it back.
     */
    private HashMap ourMessageLinks = new HashMap();

    /**
     * Maps a "sender|||receiver" key to the single aggregate "Messages Link" for that ordered
     * pair. It is never cleared, so a pair shares one aggregate across all diagrams.
     */
    private HashMap ourMessagesLinks = new HashMap();

    /**
     * Maps a message link uin to the activation node created on the receiving object.
     * finishInteractionDiagram uses it to find the owner of each return link.
     */
    private HashMap ourActivations = new HashMap();

    /**
     * Maps a sequence to its message link for the interaction diagram being drawn. A fresh map
     * replaces it each time a diagram is finished.
     */
    private HashMap currentDiagramMessageLinks = new HashMap();

    /**
     * View-handler uins of the objects on the current diagram that carry a destruction marker. The
     * list is handed to finishInteractionDiagram and replaced by a new one.
     */
    private ArrayList ourObjectsWithDestruction = new ArrayList();

    /**
     * Maps an association petal id to its name for associations with an association class. Only
     * the key set is consulted.
     */
    private Map ourLinksWithAssClass = new HashMap();

    /**
     * Maps a parent message link uin to the return link that answers it. Entries wait here until
     * the diagram is finished.
     */
    private Map ourReturnLinks = new HashMap();

    /**
     * Maps an association class node uin to its AssociationClassLinkAspect node. The deferred part
     * of handleAssociationLinkWithClass fills it.
     */
    private Map ourAspects = new HashMap();

    /**
     * Maps a sequence to its message link for the links under the current "Messages Link". It is
     * reset for each such link, so a return link can find its parent only among its siblings.
     */
    private Map currentMessagesLinkMessages = new HashMap();

    /**
     * Maps a backslash path built from model names to the validated, unique path chosen for it, so
     * a package visited again lands in the same folder.
     */
    private Map changedPackageNames = new HashMap();

    /**
     * Nodes placed straight into an activity- or state-diagram node set. State snapshots hold this
     * same list object, so rollback restores the reference but not the list's contents.
     */
    private List elementsUnderStateMachine = new ArrayList();

    /**
     * Ids of the association links drawn on collaboration diagrams. The list is cleared at each
     * package node.
     */
    private List associationOnCollaborationQuids = new ArrayList();

    public DesignModelHandler(Configuration configuration) {
        super(configuration);
    }

    /**
     * Snapshot of the fields that say where the traversal is. nodeSet, mySupplierObjectQuid and
     * the caches are not part of it, so they keep their values across rollback.
     */
    private class State {

        String path;

        String realPath;

        INode node;

        INodeSet packageNodeSet;

        INodeSet packageViewNodeSet;

        INodeSet stateMachine;

        List elementsUnderStateMachine;

        public State(String path, String realPath, INode node,
                     INodeSet packageNodeSet, INodeSet packageViewNodeSet, INodeSet stateMachine, List elementsUnderStateMachine) {
            this.path = path;
            this.realPath = realPath;
            this.node = node;
            this.packageNodeSet = packageNodeSet;
            this.packageViewNodeSet = packageViewNodeSet;
            this.stateMachine = stateMachine;
            this.elementsUnderStateMachine = elementsUnderStateMachine;
        }
        /**
         * Only the path is shown, so two states in the same package print alike.
         */
        public String toString() {
            return path;
        }
    }

    /**
     * Delegates using the petal node's own id. The node must be an IPetalNode, or the cast throws
     * ClassCastException.
     */
    public void handleRoseNode(IRoseNode node) {
        IPetalNode petalNode = (IPetalNode)node;
        handleRoseNode(petalNode.getId(), petalNode);
    }

    /**
     * The snapshot is pushed before any check, so even nodes that map to nothing, or are skipped,
     * need their matching rollback. A null metaclass means the node has no mapping; in that case
     * only destruction markers are handled.
     */
    public void handleRoseNode(String id, IRoseNode node) {
        IPetalNode petalNode = (IPetalNode)node;
        states.push(new State(currentPath, currentRealPath, currentNode, packageNodeSet, packageViewNodeSet, stateMachine, elementsUnderStateMachine));
        String metaclass = MetaclassMapping.getMetaclass(petalNode);
        if (metaclass != null) {
            // Packages and subsystems both go through handlePackage. Clearing the recorded
            // association ids makes IS_ASSOCIATION_ON_COLLABORATION answer only for the package
            // now being read.
            if (CommonMappingUtil.isPackage(metaclass)) {
                handlePackage(petalNode, "Subsystem".equals(metaclass));
                associationOnCollaborationQuids.clear();
            } else if ("Object".equals(metaclass)) {
                createNode(metaclass, petalNode, false);
            } else if ("Return Link".equals(metaclass)) {
                handleReturnLink(petalNode);
            } else if ("Message Link".equals(metaclass)) {
                handleMessageLink(petalNode);
            } else if ("Messages Link".equals(metaclass)) {
                // A "Messages Link" sets the supplier object for the message links that follow it
                // as children. It also starts an empty sibling map for their return links and
                // builds the object association on collaboration diagrams.
                mySupplierObjectQuid = petalNode.getQuidu();
                currentMessagesLinkMessages.clear();
                currentMessagesLinkMessages = new HashMap();
                handleAssociationLinkOnCollDiagrams(petalNode);
            } else if ("Association Link".equals(metaclass)) {
                handleAssociationLink(petalNode);
            } else if (CommonMappingUtil.isDiagramMetaclass14(metaclass)) {
                // Each diagram gets its own node set. Outside inPackage mode a state machine
                // becomes the package node set itself, with no current node, so its states and
                // activities land directly in it.
                nodeSet = createNodeSet(metaclass, petalNode);
                if (!getConfiguration().inPackage && "State_Machine".equals(petalNode.getType())) {
                    packageNodeSet = nodeSet;
                    packageViewNodeSet = nodeSet;
                    currentNode = null;
                    stateMachine = nodeSet;
                }
            }
            else if ("Note".equals(metaclass)) {
                handleNote(petalNode);
            } else if ("Note Link".equals(metaclass)) {
                handleNoteLink(petalNode);
            }
            else if (CommonMappingUtil.isLinkMetaclass14(metaclass)) {
                // Any other link metaclass gets a generic link, owned by the current node or,
                // without one, by the current node set.
                createLink(metaclass, petalNode);
            }
            else if ("Parameter".equals(metaclass) && getConfiguration().generateSource) {
                // parameters are skipped when generating source
            }
            else {
                // Every other mapped metaclass becomes a node. This includes parameters when
                // source is not generated.
                createNode(metaclass, petalNode, false);
            }
        }
        else {
            // Unmapped nodes are checked by their raw type. Only destruction markers are used; the
            // rest are ignored.
            String nodeMetaclass = petalNode.getType();
            if ("Destruction_Marker".equals(nodeMetaclass)) {
                handleDestructionMarker(petalNode);
            }
        }
    }

    /**
     * Matches commands from other handlers by plain string comparison. Unknown commands, and
     * commands that only act, return null.
     */
    public Object execute(String command, Object argument) {

        if (IS_ASSOCIATION_ON_COLLABORATION.equals(command)) {
            return Boolean.valueOf(associationOnCollaborationQuids.contains(argument));
        }

        if (ELEMENTS_IS_UNDER_STATEMACHINE.equals(command)) {
            return Boolean.valueOf(elementsUnderStateMachine.contains(argument));
        }

        if (CURRENT_IS_ACTOR.equals(command)) {
            return Boolean.valueOf(currentIsActor());
        }

        if (GET_ASPECT.equals(command)) {
            return ourAspects.get(argument);
        }

        if (GET_CURRENT_NODE.equals(command)) {
            return currentNode;
        }

        if (GET_CURRENT_NODESET.equals(command)) {
            return nodeSet;
        }

        // Returns the validated, possibly renamed path with platform separators, unlike
        // GET_REAL_CURRENT_PATH.
        if (GET_CURRENT_PATH.equals(command)) {
            return currentPath;
        }

        if (GET_REAL_CURRENT_PATH.equals(command)) {
            return currentRealPath;
        }

        if (GET_ACTIVATION_BY_UIN.equals(command)) {
            return ourActivations.get(argument);
        }

        if (GET_MESSAGES_LINK.equals(command)) {
            return ourMessagesLinks.get(argument);
        }

        if (IS_LINK_WITH_ASS_CLASS.equals(command)) {
            // The cast throws if the argument is not an Object array. TRUE means the association
            // has an association class; any other case returns null rather than FALSE, so callers
            // must test for null.
            Object[] args = (Object[])argument;
            if (args.length != 2) {
                return null;
            } else if (ourLinksWithAssClass.keySet().contains(args[0])) {
                return Boolean.TRUE;
            }
            return null;
        }

        if (CREATE_DEP_LINK_FOR_CLASS_AND_PACKAGE.equals(command)) {
            // A null argument is ignored. Otherwise the three elements must be a classifier, a
            // petal node and a field, in that order.
            if (argument == null) {
                return null;
            }
            Object[] args = (Object[])argument;
            handleDependencyLink((IClassifier)args[0], (IPetalNode)args[1], (IField)args[2]);
            return null;
        }

        if (PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM.equals(command)) {
            if (argument == null) {
                return null;
            }
            else {
                // The sequence was recorded by handleMessageLink. It keys the link for
                // finishInteractionDiagram and is returned to the caller.
                String sequence = (String) ourMessageLinks.get(((ILink)argument).getUin());
                currentDiagramMessageLinks.put(sequence, argument);
                return sequence;
            }
        }

        // Restores the context saved by the matching handleRoseNode. With an empty stack only the
        // two paths, the current node and the package node set are reset; the view node set, the
        // state machine and the list keep their values.
        if ("rollback".equals(command)) {
            if (states.size() == 0) {
                currentPath = "";
                currentRealPath = "";
                currentNode = null;
                packageNodeSet = null;
            } else {
                State state = (State)states.pop();
                currentPath = state.path;
                currentRealPath = state.realPath;
                currentNode = state.node;
                packageNodeSet = state.packageNodeSet;
                packageViewNodeSet = state.packageViewNodeSet;
                stateMachine = state.stateMachine;
                elementsUnderStateMachine = state.elementsUnderStateMachine;
            }
            return null;
        }

        // Message link ends are set only at "onTraverseCompleteView", so the diagram is finished
        // then, with the collections it filled.
        if (FINISH_INTERACTION_DIAGRAM.equals(command)) {
            // The collections are swapped for new ones before queuing. The deferred run then sees
            // only this diagram's messages, destruction markers and return links, while the next
            // diagram fills fresh collections.
            final HashMap links = currentDiagramMessageLinks;
            final ArrayList destroyed = ourObjectsWithDestruction;
            final Map returns = ourReturnLinks;
            currentDiagramMessageLinks = new HashMap();
            ourObjectsWithDestruction = new ArrayList();
            ourReturnLinks = new HashMap();
            CommandProcessor.runCommandLater(new Runnable() {
                    public void run() {
                        finishInteractionDiagram(links, destroyed, returns);
                    }
                }, "onTraverseCompleteView");
            return null;
        }

        return null;
    }

    /**
     * Writes every node set held by TxvAccess under destFolder/modelFolderName; nothing reaches
     * disk before this call.
     */
    public void finish() {
        TxvAccess.writeAllNodeSets(new File(getConfiguration().destFolder, getConfiguration().modelFolderName).getAbsolutePath());
    }

    /**
     * Records the destroyed object by the uin that the view handler maps its parent view tag to. A
     * marker without a "Parent_View" entry is ignored.
     */
    protected void handleDestructionMarker(IPetalNode node) {
        IPetalNode parentView = node.findNodeWithKey("Parent_View");
        if (parentView != null) {
            String parentViewTag = parentView.getValue();
            String viewUin = (String) getMediator().getHandler("view").execute(
                                                                              "get_uin", parentViewTag);
            ourObjectsWithDestruction.add(viewUin);
        }
    }

    /**
     * Builds an association class as an aspect node. The class is relabelled "AssociationClass", a
     * connector link from the class to the aspect is added to the class, and two AssociationEnd
     * links run from the aspect to the client and supplier role nodes. This runs at once if the
     * class node exists; otherwise it runs when fireDesignElementCreated reports a node with the
     * converted name.
     */
    protected void handleAssociationLinkWithClass(final IPetalNode node) {

        // Determine class name

        final String assClassFqn = SourceModelUtil.convertRoseFqn(node
                                                  .getPropertyValue("AssociationClass"));
        // This lookup only decides whether to run now. The runnable repeats it because a deferred
        // run happens after the class is created.
        INode existingClass = TxvAccess.findClassifier(assClassFqn);
        // The package's node set is captured now because packageNodeSet moves on before a deferred
        // run.
        final INodeSet currentNodeSet = packageNodeSet;
        final Map properties = PetalUtil.getAssociationLinkProps(node);


        Runnable runnable = new Runnable() {

                public void run() {
                    INode associationClass = TxvAccess.findClassifier(assClassFqn);
                    // A failed lookup only logs an error, and nothing is created for this
                    // association.
                    if (associationClass == null) {
                        Logger.getInstance().log(
                                                 "visitor",
                                                 Logger.ERROR,
                                                 Resources
                                                 .getString("DesignModelHandler.Cannot_find_association_class__12")
                                                 + assClassFqn);
                        return;
                    }
                    // The node's metaclass is overwritten so later stages treat it as an
                    // association class.
                    associationClass.setProperty("$metaclass", "AssociationClass");

                    // Create node

                    INode associationClassAspect = TxvAccess.createNode(
                                                                    "AssociationClassLinkAspect",
                                                                    "AssociationClassLinkAspect");
                    associationClassAspect.setProperty(Resources
                                                       .getString("DesignModelHandler.@__associationClass_13"),
                                                       UinSupport.getDesignReferencedUin(associationClass));
                    associationClassAspect
                        .setProperty(Resources
                                     .getString("DesignModelHandler.@__package_child_14"),
                                     "true");


                    // Add connector

                    ILink connectorLink = TxvAccess.createLink(
                                                               "AssociationClassConnectorAspect",
                                                               "AssociationClassConnectorAspect");
                    connectorLink.setClient(UinSupport
                                            .getDesignReferencedUin(associationClass));
                    connectorLink
                        .setSupplier(UinSupport
                                      .getDesignReferencedUin(associationClassAspect));
                    // The connector is owned by the class node, with the class as client and the
                    // aspect as supplier.
                    associationClass.addLink(connectorLink);

                    // With inPackage the aspect goes to whatever packageNodeSet holds when the
                    // runnable runs; otherwise it goes to the node set captured at the call.
                    if (getConfiguration().inPackage) {
                        packageNodeSet.addNode(associationClassAspect);
                    } else {
                        currentNodeSet.addNode(associationClassAspect);
                    }

                    // Without role properties the aspect and connector still exist, but they get
                    // no association ends.
                    if (properties == null) {
                        return;
                    }

                    // Find destination nodes and update properties

                    IPetalNode clientRoleNode = (IPetalNode) properties
                        .get("client_role_node");
                    IPetalNode supplierRoleNode = (IPetalNode) properties
                        .get("supplier_role_node");
                    // The ends are found by the role nodes' quidus at the time this runs. Both end
                    // links belong to the aspect, which is their client.
                    INode clientNode = TxvAccess.findNode(clientRoleNode.getQuidu());
                    INode supplierNode = TxvAccess.findNode(supplierRoleNode
                                                                .getQuidu());

                    // Create Association line

                    ILink clientEndLink = TxvAccess.createLink("AssociationEnd",
                                                               "AssociationEnd1");
                    ILink supplierEndLink = TxvAccess.createLink(
                                                                 "AssociationEnd", "AssociationEnd2");
                    clientEndLink.setClient(UinSupport
                                            .getDesignReferencedUin(associationClassAspect));
                    supplierEndLink.setClient(UinSupport
                                              .getDesignReferencedUin(associationClassAspect));
                    clientEndLink
                        .setSupplier(UinSupport.getDesignReferencedUin(clientNode));
                    supplierEndLink.setSupplier(UinSupport
                                                .getDesignReferencedUin(supplierNode));

                    associationClassAspect.addLink(clientEndLink);
                    associationClassAspect.addLink(supplierEndLink);

                    // Keyed by the class uin, so GET_ASPECT can return the aspect for a class.
                    ourAspects.put(associationClass.getUin(),
                                   associationClassAspect);

                    // The client-side and supplier-side role properties each go to their own end
                    // link.
                    DesignModelUtil.setPropertiesForAssLink(
                                                            clientEndLink,
                                                            PetalUtil
                                                            .extractClientAssociationEndProps(properties));
                    DesignModelUtil.setPropertiesForAssLink(
                                                            supplierEndLink,
                                                            PetalUtil
                                                            .extractSupplierAssociationEndProps(properties));
                }
            };

        if (existingClass != null) {
            runnable.run();
        } else {
            CommandProcessor.runCommandLater(runnable, "onTxvClassCreationWithName",
                                             SourceModelUtil.convertRoseFqn(assClassFqn));
        }
    }

    /**
     * Unless association classes are imported as properties, an association with a class is
     * recorded, with or without source generation, and then goes to the source model or becomes an
     * aspect. Any other association goes to the source model with source generation, else becomes
     * a link owned by its client.
     */
    protected void handleAssociationLink(final IPetalNode node) {
        // A link counts as having an association class only when the configuration does not import
        // association classes as properties.
        boolean withAssClass = !getConfiguration().assClassesAsProperty && PetalUtil.isAssLinkWithClass(node);
        if (getConfiguration().generateSource && !withAssClass) {
            getSourceModelHandler().handleRoseNode(node);
        } else {
            if (withAssClass) {
                // The link is recorded whether or not source is generated, so
                // IS_LINK_WITH_ASS_CLASS answers for this id either way.
                ourLinksWithAssClass.put(node.getId(), node.getName());
                if (getConfiguration().generateSource) {
                    getSourceModelHandler().handleRoseNode(node);
                } else {
                    handleAssociationLinkWithClass(node);
                }
            } else {
                final Map associationLinkProps = PetalUtil.getAssociationLinkProps(node);
                // Without role information nothing is created and no event is fired.
                if (associationLinkProps == null) {
                    return;
                }

                // Both role nodes are removed after their quidus are read, so only the remaining
                // role properties reach setPropertiesForAssLink. The client's quidu picks the
                // owner, and the supplier's quidu becomes the deferred target.
                final String clientQuidu = ((IPetalNode) associationLinkProps.get("client_role_node")).getQuidu();
                associationLinkProps.remove("client_role_node");
                final String supplierQuidu = ((IPetalNode) associationLinkProps.get("supplier_role_node")).getQuidu();
                associationLinkProps.remove("supplier_role_node");

                IElement element = (IElement) TxvAccess.find(clientQuidu);
                // newElementName receives the client element, which may be null; the deferred
                // branch below fills in a name if this one is empty.
                final String tempName = DesignModelUtil.newElementName(element, node.getName(), "Association Link");
                ILink link = TxvAccess.createLink("Association Link", tempName, (String) null, (String) null);

                // When the client exists, the link is created with the petal id and added to it,
                // and its ends are filled in after the view traversal.
                if (element != null) {
                    link = TxvAccess.createLink(node.getId(), "Association Link", tempName, (String) null, (String) null);
                    ((INode) element).addLink(link);
                    addUpdatingTargetsOperation(link.getUin(), supplierQuidu);
                } else {
                    final ILink objLink = link;
                    // Otherwise the link waits for the client node's creation event. An empty name
                    // is then replaced by an indexed "Association Link" name from that node, and a
                    // client still missing at that point only logs a warning.
                    CommandProcessor.runCommandLater(new Runnable() {
                            public void run() {
                                INode node = TxvAccess.findNode(clientQuidu);
                                if (node == null) {
                                    Logger.getInstance().log("VISITOR", Logger.WARNING,
                                                             Resources.getString("DesignModelHandler.Cannot_find_node_by_Uin__18") + clientQuidu);
                                    return;
                                }
                                if (tempName == null || tempName.length() == 0) {
                                    objLink.setProperty("$name", DesignModelUtil.newIndexedName(node, "Association Link"));
                                }
                                node.addLink(objLink);
                                addUpdatingTargetsOperation(objLink.getUin(), supplierQuidu);
                            }
                        }, "onTxvCreation", clientQuidu);
                }
                // Properties and the created event apply to the link object at once, even before
                // the deferred branch attaches it.
                DesignModelUtil.setPropertiesForAssLink(link, associationLinkProps);
                DesignModelUtil.addProperties(link, "Association Link", node);

                fireDesignElementCreated(link, node);
            }
        }
    }

    protected void handleDependencyLink(
                                        final IClassifier clientClass,
                                        final IPetalNode node,
                                        final IField field) {
        final String clientClassRefUin = UinSupport
            .getClassifierReferencedUin(clientClass.getQualifiedName());
        final ILink depLink = TxvAccess.createLink("Dependency Link",
                                                   "Dependency Link");
        // The petal node's quidu names the package whose view becomes the link's client.
        final String packageQuid = node.getQuidu();

        DesignModelUtil.addProperties(depLink, "Dependency Link", node);

        Runnable runnable = new Runnable() {

                public void run() {
                    IView pkgView = TxvAccess.findView(packageQuid);
                    // The view's parent is cast to a node set, which becomes the owner of the
                    // link.
                    INodeSet pkgNs = (INodeSet) pkgView.getParent();

                    pkgNs.addLink(depLink);

                    depLink.setSupplier(clientClassRefUin);
                    depLink.setClient(UinSupport.getDesignReferencedUin(pkgView));
                    depLink.addProperty("@reversed", "");

                    // The field is removed only here, so it stays in the classifier until the
                    // package view exists.
                    clientClass.removeCodeElement(field);
                }
            };

        if (TxvAccess.findView(packageQuid) != null) {
            runnable.run();
        } else {
            CommandProcessor.runCommandLater(runnable, "onTxvCreation", packageQuid);
        }
    }

    protected void handleNote(final IPetalNode petalNode) {
        // Notes are created without the petal id. The uin the node gets is what the view handler
        // receives below.
        final INode noteNode = createNode("Note", petalNode, true);
        final String uin = noteNode.getUin();
        final String hyperLinkQuid = petalNode.getQuidu();
        // A note's quidu refers to another element. The note gets a hyperlink to it in the
        // configured project, either now or when that element is created.
        if (hyperLinkQuid != null) {
            final IElement hyperLinkElement = TxvAccess.findElement(hyperLinkQuid);

            Runnable runnable = new Runnable() {
                    public void run() {
                        IElement elem = TxvAccess.findElement(hyperLinkQuid);
                        noteNode.createHyperLink(getConfiguration().projectName, UinSupport.getDesignReferencedUin(elem));
                    }
                };
            if (hyperLinkElement != null) {
                runnable.run();
            } else {
                CommandProcessor.runCommandLater(runnable, "onTxvCreation", hyperLinkQuid);
            }
        }
        // The view handler receives the note's own uin rather than the petal id.
        getViewHandler().handleRoseNode(uin, petalNode);
    }

    /**
     * Queues a return message for the interaction diagram. Its parent is the message whose
     * sequence drops the last part, so "2.1.3" answers "2.1". A missing sequence, a top-level
     * sequence such as "3", or a parent not among the current Messages Link's messages yields no
     * return link. The link gets its ends in finishInteractionDiagram.
     */
    protected void handleReturnLink(final IPetalNode node) {
        String sequence = node.getPropertyValue("sequence");
        if (sequence == null) {
            return;
        }
        int dotIndex = sequence.lastIndexOf('.');
        if (dotIndex == -1) {
            return;
        }
        final ILink returnLink = TxvAccess.createLink("Return Link", "Return Link");
        returnLink.setProperty("$metaclass", "Return Link");
        String parentSequence = sequence.substring(0, dotIndex);
        ILink parent = (ILink) currentMessagesLinkMessages.get(parentSequence);
        if (parent == null) {
            Logger.getInstance().log(
                                     Resources.getString("DesignModelHandler.5"),
                                     Logger.ERROR,
                                     Resources
                                     .getString("DesignModelHandler.Cannot_find_parent_of_return_link"));
            return;
        }
        // Keyed by the parent's uin, so a parent keeps only the last return link seen for it.
        ourReturnLinks.put(parent.getUin(), returnLink);
    }

    /**
     * Turns one message petal node into a message link, an aggregate "Messages Link" for the
     * sender and receiver, and an activation on the receiver, then ties an operation to it. The
     * current node is the object whose link holds the messages, and mySupplierObjectQuid is the
     * object at the other end; "dir" decides which of them sends.
     */
    protected void handleMessageLink(final IPetalNode node) {
        String synchronization = node.getPropertyValue("synchronization");
        // A message with "Return" synchronization becomes a return link, not a call.
        if (synchronization != null && "Return".equals(synchronization)) {
            handleReturnLink(node);
            return;
        }
        // get client/supplier
        String name = node.getName();
        final String id = node.getId();

        // Without a current object the link gets an indexed name from the current node set. With
        // one, only an empty name is replaced, using an index from the current node.
        if (currentNode == null) {
            Logger.getInstance().log(
                                          "visitor",
                                          Logger.INFO,
                                          Resources
                                          .getString("DesignModelHandler.Cannot_find_client_for_message_link__20")
                                          + id
                                          + Resources
                                          .getString("DesignModelHandler.._Link_will_be_added_to_nodeSet_21"));
            name = DesignModelUtil.newIndexedName(nodeSet, "Message Link");
        } else if (node.getName() == null || node.getName().length() == 0) {
            name = DesignModelUtil.newIndexedName(currentNode, "Message Link");
        }

        final String clientQuid = currentNode == null ? null : currentNode.getUin();
        // get supplier
        final String supplierQuid = mySupplierObjectQuid;

        // This may be null while the supplier object is not yet created; the branches below then
        // defer work to its "onTxvCreation" event.
        IElement supplierElement = TxvAccess.findElement(supplierQuid);

        ILink tempLink = null;

        String messageLinkMetaclass = "Message Link";

        // A link whose petal node has an id is created with that id; others are created without
        // one.
        if (id == null) {
            tempLink = TxvAccess.createLink(messageLinkMetaclass, name, (String) null, (String) null);
        } else {
            tempLink = TxvAccess.createLink(id, messageLinkMetaclass, name,
                                            (String) null, (String) null);
        }

        // The sequence is recorded before the direction checks, so a message rejected below can
        // still be the parent of a return link.
        String sequence = node.getPropertyValue("sequence");
        currentMessagesLinkMessages.put(sequence, tempLink);
        DesignModelUtil.addProperties(tempLink, "Message Link", node);
        fireDesignElementCreated(tempLink, node);
        // With no client the link goes to the node set, as logged above, which becomes its client
        // after the traversal; it gets no activation or operation.
        if (currentNode == null) {
            nodeSet.addLink(tempLink);
            addUpdatingTargetsOperation(tempLink.getUin(), supplierQuid);
            return;
        }


        // get direction
        IPetalNode dirProperty = node.findNodeWithKey("dir");
        // A message without a "dir" entry is logged and gets no owner, activation or operation.
        if (dirProperty == null) {
            Logger.getInstance()
                .log(
                     "visitor",
                     Logger.WARNING,
                     Resources
                     .getString("DesignModelHandler.Message_link__23")
                     + id
                     + Resources
                     .getString("DesignModelHandler._has_no_direction_24"));
            return;
        }

        final String strDirection = dirProperty.getName();

        // "FromClientToSupplier" means the current object sends: it owns the link, and the
        // supplier object is the target. "ToClientFromSupplier" means the supplier object sends:
        // it owns the link, and the current object is the target. Any other value is logged and
        // dropped.
        boolean direction = "FromClientToSupplier".equals(strDirection);
        boolean reverseDirection = "ToClientFromSupplier".equals(strDirection);


        // check link direction and add to client/supplier (source)

        String messagesLinkKey = null;
        if (direction) {
            currentNode.addLink(tempLink);
            // Keys put the sender first. For client uin "A" and supplier "B", a forward message
            // gives "A|||B" and a reverse one gives "B|||A", so every message sent from A to B
            // shares one aggregate whichever way it was drawn.
            messagesLinkKey = clientQuid + "|||" + supplierQuid;
            addUpdatingTargetsOperation(tempLink.getUin(), supplierQuid);
        } else if (reverseDirection) {
            messagesLinkKey = supplierQuid + "|||" + clientQuid;
            // The target is set at once. The deferred update later sets the client from the owner
            // and sets the target again.
            tempLink.setSupplier(UinSupport.getDesignReferencedUin(currentNode));
            if (supplierElement != null) {
                ((INode) supplierElement).addLink(tempLink);
                addUpdatingTargetsOperation(tempLink.getUin(), clientQuid);
            } else {
                final String linkUin = tempLink.getUin();
                // The supplier object does not exist yet, so the link is found again by uin and
                // attached when the object is created; a missing link or object only logs an
                // error.
                CommandProcessor.runCommandLater(new Runnable() {
                        public void run() {
                            ILink supplyLink = TxvAccess.findLink(linkUin);
                            if (supplyLink == null) {
                                Logger.getInstance().log("visitor", Logger.ERROR,
                                                         Resources.getString("DesignModelHandler.Cannot_find_link_by_Uin__28") + linkUin);
                                return;
                            }
                            INode node = TxvAccess.findNode(supplierQuid);
                            if (node == null) {
                                Logger.getInstance().log("visitor",
                                                         Logger.ERROR,
                                                         Resources.getString("DesignModelHandler.Cannot_find_link_supplier_by_Uin__30") + supplierQuid);
                                return;
                            }
                            node.addLink(supplyLink);
                            addUpdatingTargetsOperation(linkUin, clientQuid);
                        }
                    }, "onTxvCreation", supplierQuid);
            }

        } else {
            Logger
                .getInstance()
                .log(
                     "visitor",
                     Logger.WARNING,
                     Resources
                     .getString("DesignModelHandler.Message_Link_has_incorrect_direction_32"));
            return;
        }


        // check collection of messages links and add to client (source)
        ILink messagesLink = (ILink) ourMessagesLinks.get(messagesLinkKey);

        if (messagesLink == null) {
            // The aggregate is named with an index from the current node, whichever object ends up
            // owning it.
            messagesLink = TxvAccess.createLink("Messages Link",
                                                DesignModelUtil.newIndexedName(currentNode, "Messages Link"),
                                                (String) null, (String) null);

            if (direction) {
                currentNode.addLink(messagesLink);
                addUpdatingTargetsOperation(messagesLink.getUin(), supplierQuid);
            } else if (reverseDirection) {
                if (supplierElement != null) {
                    ((INode) supplierElement).addLink(messagesLink);
                    addUpdatingTargetsOperation(messagesLink.getUin(), clientQuid);
                } else {
                    final ILink mesLink = messagesLink;
                    Runnable runnable = new Runnable() {
                            public void run() {
                                INode node = TxvAccess.findNode(supplierQuid);
                                if (node == null) {
                                    Logger.getInstance().log("visitor",
                                                             Logger.ERROR,
                                                             Resources.getString("DesignModelHandler.Cannot_find_link_supplier_by_Uin__34") + supplierQuid);
                                    return;
                                }
                                node.addLink(mesLink);
                                addUpdatingTargetsOperation(mesLink.getUin(), clientQuid);
                            }
                        };
                    // Runs at once if the supplier has appeared by now, otherwise on its creation
                    // event.
                    if (TxvAccess.findNode(supplierQuid) == null) {
                        CommandProcessor.runCommandLater(runnable, "onTxvCreation",
                                                         supplierQuid);
                    } else {
                        runnable.run();
                    }
                }
            }

            ourMessagesLinks.put(messagesLinkKey, messagesLink);
        }


        // create activation
        final INode activation = TxvAccess.createNode("Activation", (String) null);

        if (direction) {
            if (supplierElement != null) {
                activation.setProperty("$name", DesignModelUtil.newIndexedName((INodeContainer) supplierElement, "Activation"));
                ((INode) supplierElement).addNode(activation);
            } else {
                Runnable runnable = new Runnable() {
                        public void run() {
                            INode node = TxvAccess.findNode(supplierQuid);
                            if (node == null) {
                                Logger.getInstance().log("visitor",
                                                         Logger.WARNING,
                                                         Resources.getString("DesignModelHandler.Cannot_find_node_by_Uin__36") + supplierQuid);
                                return;
                            }
                            activation.setProperty("$name", DesignModelUtil.newIndexedName(node, "Activation"));
                            node.addNode(activation);
                        }
                    };
                if (TxvAccess.findNode(supplierQuid) == null) {
                    CommandProcessor.runCommandLater(runnable, "onTxvCreation", supplierQuid);
                } else {
                    runnable.run();
                }
            }
        } else if (reverseDirection) {
            activation.setProperty("$name", DesignModelUtil.newIndexedName(currentNode, "Activation"));
            currentNode.addNode(activation);
        }

        ourActivations.put(tempLink.getUin(), activation);
        final ILink tempMessageLink = tempLink;
        ourMessageLinks.put(tempLink.getUin(), node.getPropertyValue("sequence"));

        // The two-way references between message and activation are written at the end of the
        // design traversal.
        CommandProcessor.runCommandLater(new Runnable() {
                public void run() {

                    activation.setProperty("messageUid", UinSupport.getDesignReferencedUin(tempMessageLink));
                    tempMessageLink.setProperty("activationUid", UinSupport.getDesignReferencedUin(activation));
                }
            }, "onTraverseCompleteDesign");

        // Operation binding runs last, for each message that reached this point.
        assignOperationForMessage(node, tempLink, supplierQuid);
    }

    /**
     * Ties a message link to the operation it calls. Without source generation, a dependency link
     * from the message to the operation node named by the message's quidu is added after the
     * design traversal. With source generation the method is looked up by that quidu now; if it is
     * absent, the resolver matches the operation text against the methods of the class linked to
     * the supplier object.
     */
    private void assignOperationForMessage(IPetalNode node, final ILink messageLink, final String supplierQuid) {

        // A message whose quidu equals this fixed value gets no operation.
        if ("000000000000".equals(node.getQuidu())) {
            return;
        }

        // The "Operation" property wins, and the message name is the fallback; with neither, the
        // message is only logged.
        String operation = node.getPropertyValue("Operation");
        if (operation == null) {
            operation = node.getName();
            if (operation == null) {
                Logger.getInstance()
                    .log(
                         "visitor",
                         Logger.WARNING,
                         Resources
                         .getString("DesignModelHandler.Operation_for_message_link__38")
                         + node.getId()
                         + Resources
                         .getString("DesignModelHandler._not_defined_39"));
                return;
            }
        }
        final String operationText = operation;
        final String operationQuid = node.getQuidu();

        if (!getConfiguration().generateSource) {
            CommandProcessor.runCommandLater(
                                      new Runnable() {
                                          public void run() {
                                              // A null quidu adds no dependency link.
                                              if (operationQuid != null) {
                                                  INode opnode = TxvAccess.findNode(operationQuid);
                                                  if (opnode == null) {
                                                      Logger
                                                          .getInstance()
                                                          .log(
                                                               "visitor",
                                                               Logger.WARNING,
                                                               Resources
                                                               .getString("DesignModelHandler.Cannot_find_operation_with_quid__41")
                                                               + operationQuid);
                                                      return;
                                                  }
                                                  ILink depLink = TxvAccess.createLink("Dependency Link",
                                                                                       "Dependency Link");
                                                  // The dependency link is owned by the message link
                                                  // itself, with the message as client and the
                                                  // operation node as supplier.
                                                  messageLink.addLink(depLink);
                                                  depLink.setClient(UinSupport
                                                                    .getDesignReferencedUin(messageLink));
                                                  depLink.setSupplier(UinSupport
                                                                      .getDesignReferencedUin(opnode));
                                              }
                                          }
                                      }, "onTraverseCompleteDesign");
        } else {
            Runnable resolver = new Runnable() {

                    public void run() {
                        // The receiving object is found by uin after the traversal, and its class
                        // name comes from the object's first dependency link.
                        IElement supplier = TxvAccess.findElement(supplierQuid);
                        if (supplier == null) {
                            Logger
                                .getInstance()
                                .log(
                                     "visitor",
                                     Logger.WARNING,
                                     Resources
                                     .getString("DesignModelHandler.Cannot_find_supplier_object_by_Uin__43")
                                     + supplierQuid);
                            return;
                        }
                        String qualifiedName = getLinkedClassifierQName((INode) supplier);
                        if (qualifiedName == null) {
                            Logger
                                .getInstance()
                                .log(
                                     "visitor",
                                     Logger.WARNING,
                                     Resources
                                     .getString("DesignModelHandler.Cannot_find_associated_class_quialified_name_for_object__45")
                                     + supplierQuid);
                            return;
                        }
                        // Only text of the form name(...) is accepted: "send(x : int)" passes,
                        // while "send" or "send(x" is logged and dropped.
                        int parenIndex = operationText.indexOf("(");
                        if (parenIndex == -1 || !operationText.endsWith(")")) {
                            Logger
                                .getInstance()
                                .log(
                                     "visitor",
                                     Logger.WARNING,
                                     Resources
                                     .getString("DesignModelHandler.Operation_text__49")
                                     + operationText
                                     + Resources
                                     .getString("DesignModelHandler._is_not_valid_method_signature_50"));
                            return;
                        }
                        IClassifier clazz = (IClassifier) getSourceModelHandler()
                            .execute(
                                     "get_classifier_by_valid_fqn",
                                     qualifiedName);
                        if (clazz == null) {
                            Logger
                                .getInstance()
                                .log(
                                     "visitor",
                                     Logger.ERROR,
                                     Resources
                                     .getString("DesignModelHandler.Cannot_find_classifier_by_qualified_name__52")
                                     + qualifiedName);
                            return;
                        }
                        // For "put(key : String, v : int[])" the method name is "put" and the
                        // parameter text is "key : String, v : int[]". Each comma-separated part
                        // keeps only what follows its colon, giving ["String", "int[]"]. Empty
                        // parentheses give no types, so they match only methods without
                        // parameters.
                        String methodName = operationText.substring(0,
                                                                    parenIndex);
                        String paramsText = operationText.substring(
                                                                    parenIndex + 1, operationText.length() - 1)
                            .trim();

                        StringTokenizer tokens = new StringTokenizer(paramsText,
                                                                     ",");
                        Vector paramTypes = new Vector();
                        while (tokens.hasMoreTokens()) {
                            String paramType = tokens.nextToken();
                            int index = paramType.indexOf(":");
                            if (index == -1) {
                                paramTypes.add(paramType.trim());
                            } else {
                                paramTypes.add(paramType.substring(index + 1)
                                               .trim());
                            }
                        }
                        // A candidate needs the same short name and parameter count. A NOT_EQUAL
                        // parameter rules the method out, and each INEXACT_EQUALITY adds one to
                        // its inexactness.
                        Iterator methods = clazz
                            .getCodeElements("method");
                        IMethod theMethod = null;
                        int maxInexactness = 0;
                        while (methods.hasNext()) {
                            IMethod method = (IMethod) methods.next();
                            if (!method.getRealShortName().equals(
                                                                  methodName)) {
                                continue;
                            }
                            IParameter[] params = method.getParameters();
                            if (params.length != paramTypes.size()) {
                                continue;
                            }
                            int inexactness = 0;
                            boolean matching = true;
                            for (int i = 0; i < params.length; i++) {
                                int equalityType = getEqualityType(
                                                                   (String) paramTypes.elementAt(i), params[i]
                                                                   .getTypeReference());
                                if (equalityType == NOT_EQUAL) {
                                    matching = false;
                                    break;
                                } else if (equalityType == INEXACT_EQUALITY) {
                                    inexactness++;
                                }
                            }
                            // The method with the fewest inexact parameters wins, with the first
                            // found winning ties, and an exact match stops the search. For
                            // ["String", "int"], m(Object, int) scores 1 and is kept until
                            // m(String, int) scores 0 and ends the loop.
                            if (matching
                                && (theMethod == null || inexactness < maxInexactness)) {
                                theMethod = method;
                                if (inexactness == 0) {
                                    break;
                                }
                                maxInexactness = inexactness;
                            }
                        }
                        // If no signature matches, the quidu lookup is tried again. If that fails
                        // too, the message stays unbound and an error is logged.
                        if (theMethod == null) {
                            theMethod = (IMethod) getSourceModelHandler()
                                .execute(
                                         "get_code_element_by_quid",
                                         operationQuid);
                            if (theMethod == null) {
                                Logger
                                    .getInstance()
                                    .log(
                                         "visitor",
                                         Logger.ERROR,
                                         Resources
                                         .getString("DesignModelHandler.Cannot_find_method_with_signature__56")
                                         + operationText
                                         + Resources
                                         .getString("DesignModelHandler._in_classifier__57")
                                         + clazz.getQualifiedName()
                                         + Resources
                                         .getString("DesignModelHandler.._Message_link__58")
                                         + messageLink.getUin());
                                return;
                            }
                        }
                        DesignModelUtil.connectMethodToMessageLink(messageLink,
                                                                   theMethod);
                    }

                    // Results of getEqualityType. Only NOT_EQUAL and INEXACT_EQUALITY are tested
                    // by name; any other result counts as exact.
                    private static final int NOT_EQUAL = 0;

                    private static final int INEXACT_EQUALITY = 1;

                    private static final int EXACT_EQUALITY = 2;

                    // Compares a parameter type written in the model with a method's type
                    // reference. Text without a package and without brackets is matched loosely,
                    // so a different name or array dimension only makes it inexact. Text with a
                    // package or brackets must match exactly. "java.util.List" against List
                    // located in java.util is EXACT, "List" against the same reference is INEXACT,
                    // and "java.util.Map" against List is NOT_EQUAL.
                    public int getEqualityType(String typeText,
                                               ITypeReference typeRef) {
                        int lastDotIndex = typeText.lastIndexOf(".");
                        String packageName = "";
                        if (lastDotIndex != -1) {
                            packageName = typeText.substring(0, lastDotIndex);
                        }
                        // Package-qualified text never matches a simple type.
                        if (typeRef.isSimpleType()
                            && packageName.length() > 0) {
                            return NOT_EQUAL;
                        }

                        String typeRest = lastDotIndex == -1 ? typeText
                            : typeText.substring(lastDotIndex + 1);
                        // The dimension counts every "[" after the name. "int[][]" gives rest
                        // "int" and dimension 2, with "[" found at positions 0 and 2 of "[][]"
                        // before indexOf returns -1.
                        int dimension = 0;
                        int bracketIndex = typeRest.indexOf("[");
                        if (bracketIndex != -1) {
                            String dimText = typeRest.substring(bracketIndex);
                            typeRest = typeRest.substring(0, bracketIndex);
                            int dimIndex = 0;
                            while (dimIndex != -1) {
                                dimension++;
                                dimIndex = dimText
                                    .indexOf("[", dimIndex + 1);
                            }
                        }
                        if (!typeRest.equals(typeRef.getShortName())) {
                            if (dimension == 0 && packageName.length() == 0) {
                                return INEXACT_EQUALITY;
                            } else {
                                return NOT_EQUAL;
                            }
                        }
                        if (dimension != typeRef.getArrayDimension()) {
                            if (dimension == 0 && packageName.length() == 0) {
                                return INEXACT_EQUALITY;
                            } else {
                                return NOT_EQUAL;
                            }
                        }
                        // A simple type with matching name and dimension is equal without any
                        // package check.
                        if (typeRef.isSimpleType()) {
                            return EXACT_EQUALITY;
                        }
                        String typeRefPkg = typeRef.getLocation();
                        // Equal packages, or no package on either side, give an exact match.
                        // Unqualified text against a located type is inexact.
                        if (packageName.equals(typeRefPkg)
                            || (packageName.length() == 0 && typeRefPkg == null)) {
                            return EXACT_EQUALITY;
                        }
                        if (packageName.length() == 0) {
                            return INEXACT_EQUALITY;
                        } else {
                            return NOT_EQUAL;
                        }
                    }
                };
            // get method and connect to link, otherwise resolve it later
            IMethod method = (IMethod) getSourceModelHandler().execute(
                                                                       "get_code_element_by_quid", operationQuid);
            if (method != null) {
                DesignModelUtil.connectMethodToMessageLink(messageLink, method);
            } else {
                // Otherwise matching waits until the design traversal completes.
                CommandProcessor.runCommandLater(resolver,
                                                 "onTraverseCompleteDesign");
            }
        }
    }

    /**
     * Finds the classifier an object instantiates through its first "Dependency Link" that has a
     * supplier. The supplier's node uin serves as the qualified name and is converted to a Java
     * class name when source is generated. Returns null when no such link exists.
     */
    private String getLinkedClassifierQName(INode node) {
        for (int i = 0; i < node.getLinkCount(); i++) {
            ILink link = node.getLink(i);
            if ("Dependency Link".equals(link.getMetaclass())) {
                if (link.getSupplier() != null) {
                    String clsName = null;
                    if (getConfiguration().generateSource) {
                        clsName = JavaNames.toJavaClassName(UinSupport
                                                            .getNodeUin(link.getSupplier().getReferencedUin()));
                    } else {
                        clsName = UinSupport.getNodeUin(link.getSupplier()
                                                        .getReferencedUin());
                    }
                    return clsName;
                }
            }
        }
        return null;
    }

    /**
     * Creates or reuses the node set for a diagram under currentPath and, except for the view-less
     * "Package" node set, gives it a first view. The view handler's diagram-kind flags are cleared
     * first and set again once the view exists, so the elements that follow are treated according
     * to this diagram's kind.
     */
    private INodeSet createNodeSet(String metaclass, IPetalNode diagram) {

        // Drops the view handler's view references from the previous diagram.
        getViewHandler().execute("clear_our_view_refs", null);
        getViewHandler().execute("is_sequence_diagram", Boolean.FALSE);
        getViewHandler().execute("is_collaboration_diagram", Boolean.FALSE);
        getViewHandler().execute("is_class_diagram", Boolean.FALSE);

        // currentPath is validated with the platform separator; the result names both the node
        // set's directory and the folder checked for existing files.
        String path = PetalUtil.validatePathName(currentPath, com.borland.tg.util.File.separatorChar + "");

        String extension = TXVUtil.getTxvExtension14(metaclass);

        String dirName = path;
        // The package name is derived from currentPath, which is the possibly renamed path.
        String packageName = DesignModelUtil.pathToPackageName(currentPath);

        // diagram file name
        String newChildName = diagram.getName();
        String folderName = getConfiguration().destFolder + "" + com.borland.tg.util.File.separatorChar
            + getConfiguration().modelFolderName + com.borland.tg.util.File.separatorChar
            + dirName + com.borland.tg.util.File.separatorChar;
        // The diagram name is made valid against the files already in the target folder, starting
        // from index 0.
        String fileName = PetalUtil.validateDiagramName(folderName, newChildName, 0, extension);

        // Package diagrams, the view-less "Package" node set, and diagrams whose file name equals
        // one of the three root views all use the file "default", so a folder holds one such file.
        if ("Package".equals(metaclass) || "Package Diagram".equals(metaclass) ||
            "Logical View".equals(fileName) || "Use Case View".equals(fileName) ||
            "Component View".equals(fileName)) {
            fileName = "default";
        }

        String fullFileName = fileName + "." + extension;
        // An existing file is reused only in those "default" cases. Any other diagram whose file
        // already exists gets a new indexed file name in the same folder.
        INodeSet nodeSet = TxvAccess.getNodeSet(dirName, fullFileName);
        if (nodeSet == null) {
            nodeSet = TxvAccess.createNodeSet(dirName, fullFileName);
        }
        else {
            if (!"Package Diagram".equals(metaclass) &&
                !"Logical View".equals(fileName) &&
                !"Use Case View".equals(fileName) &&
                !"Component View".equals(fileName) && !"Package".equals(metaclass)) {
                fileName = NameUtil.newDiagramIndexedName(TxvAccess.getNodeSetFiles(dirName), fullFileName);
                nodeSet = TxvAccess.createNodeSet(PetalUtil.validatePathName(currentPath, com.borland.tg.util.File.separatorChar + ""), fileName + "." + extension);
            }
        }

        // Every node set, new or reused, is stamped with the package name of currentPath.
        nodeSet.setPackage(packageName);

        if (!"Package".equals(metaclass)) {
            // The view handler creates the diagram's view from the petal node, the metaclass, the
            // chosen file name and the node set.
            getViewHandler().execute("create_view", new Object[]{diagram, metaclass, fileName, nodeSet});

            // A diagram under an element gets a hyperlink from that element to its view. At
            // package level the source model handler links its current classifier to the view
            // instead.
            if (currentNode != null) {
                String projectName = getConfiguration().projectName;
                // Fallback project name used when the configuration has none.
                if (getConfiguration().projectName == null) {
                    projectName = "PROJECT_NAME";
                }
                currentNode.createHyperLink(projectName, UinSupport
                                            .getDesignReferencedUin(nodeSet.getView(0)));
            } else {
                getSourceModelHandler().execute(
                                                "set_hyperlinks_to_current_classifier",
                                                UinSupport.getDesignReferencedUin(nodeSet.getView(0)));
            }

            // The diagram's petal properties go on the view, which is also the element reported by
            // the created event below.
            DesignModelUtil.addProperties(nodeSet.getView(0), metaclass, diagram);

            getViewHandler().execute("is_sequence_diagram",
                                     Boolean.valueOf("Sequence Diagram".equals(metaclass)));

            getViewHandler().execute("is_collaboration_diagram",
                                     Boolean.valueOf("Collaboration Diagram".equals(metaclass)));

            getViewHandler().execute("is_class_diagram",
                                     Boolean.valueOf("Class Diagram".equals(metaclass)));

            fireDesignElementCreated(nodeSet.getView(0), diagram);
        }

        return nodeSet;
    }

    /**
     * Creates a design node for a petal node and places it. Class, operation and attribute nodes
     * under an actor are refused with a warning, and null is returned. The new node becomes
     * currentNode, so the petal node's children nest under it until rollback.
     */
    private INode createNode(String metaclass, final IPetalNode node, boolean idWillBeNull) {

        String name = node.getName();
        if ("Class".equals(metaclass) || "Operation".equals(metaclass)
            || "Attribute".equals(metaclass)) {
            if (currentIsActor()) {
                Logger.getInstance().log(
                                              Resources
                                              .getString("DesignModelHandler.10"),
                                              Logger.WARNING,
                                              metaclass
                                              + Resources
                                              .getString("DesignModelHandler.11")
                                              + node.getName()
                                              + Resources
                                              .getString("DesignModelHandler.12"));
                return null;
            }
        }
        String nodeName = metaclass;

        // A component's name is the word at index 2 when the node's value is split on double
        // quotes, with quotes trimmed.
        if ("Component".equals(metaclass)) {
            name = PetalUtil.trimQuotes(PetalUtil.getWord(node.getValue(), "\"", 2));
        }

        boolean wasFixed = false;
        // With name validation, the names of source elements become Java member names. A changed
        // name makes the node take an indexed name built on the fixed form.
        if (getConfiguration().validateNames
            && CommonMappingUtil.isSrcElement14(metaclass)) {
            String ownName = JavaNames.toJavaMemberName(name);
            wasFixed = !ownName.equals(name);
            if (wasFixed) {
                nodeName = ownName;
            }
        }

        // An object with an empty or changed name gets an empty name. A note always takes an index
        // from the package node set. Other elements take an index from the current node, or from
        // the package node set at package level.
        if (name == null || name.length() == 0 || wasFixed) {
            if ("Object".equals(metaclass)) {
                name = "";
            }
            else {
                if (currentNode != null && !"Note".equals(metaclass)) {
                    name = DesignModelUtil.newIndexedName(currentNode, nodeName, metaclass);
                } else {
                    name = DesignModelUtil.newIndexedName(packageNodeSet, nodeName, metaclass);
                }
            }
        }

        final INode objNode;
        // With idWillBeNull true the node is created without the petal id.
        if (!idWillBeNull) {
            objNode = TxvAccess.createNode(node.getId(), metaclass, name);
        } else {
            objNode = TxvAccess.createNode(metaclass, name);
        }

        // Top-level nodes get a view reference in the package-diagram node set.
        if (currentNode == null) {
            getViewHandler().execute("create_view_ref_for_design",
                                     new Object[]{objNode, packageViewNodeSet});
        }

        // Objects, notes and components always go into the package node set, as does any node
        // created at package level.
        if (currentNode == null || "Object".equals(metaclass)
            || "Note".equals(metaclass) || "Component".equals(metaclass)) {
            if (!getConfiguration().inPackage) {
                INodeSet top = packageNodeSet;
                // Outside inPackage mode the package node set is a diagram node set, so its first
                // view tells the diagram's kind.
                String diagramMetaclass = top.getView(0).getMetaclass();
                if ("Activity Diagram".equals(diagramMetaclass) || "State Diagram".equals(diagramMetaclass)) { //this node is under an activity or state diagram
                    elementsUnderStateMachine.add(objNode);
                }
            }
            packageNodeSet.addNode(objNode);
            currentNode = objNode;
        } else {
            if (CommonMappingUtil.isStateActivityElement(objNode.getMetaclass())
                && !CommonMappingUtil.isStateActivityElement(currentNode.getMetaclass())) {
                //a state/activity element under a non-state element goes to the package node set
                packageNodeSet.addNode(objNode);
                currentNode = objNode;
            } else {
                // Any other node becomes a child of the current node.
                currentNode.addNode(objNode);
                currentNode = objNode;
            }
        }

        // Objects get their "instantiates" data and copy the "@stereotype" of the element their
        // quidu refers to.
        if ("Object".equals(metaclass)) {
            DesignModelUtil.setInstantiesProperty(node, objNode, getConfiguration().generateSource, getSourceModelHandler());
            final String objectQuid = node.getQuidu();
            if (objectQuid != null) {
                // This lookup only chooses between copying the stereotype now and waiting for that
                // element's creation event.
                IElement classElem = TxvAccess.findElement(objectQuid);
                Runnable stereotypeRunnable = new Runnable() {
                        public void run() {
                            IElement classElem = TxvAccess.findElement(objectQuid);
                            String st = classElem.getPropertyValue("@stereotype");
                            if (st != null) {
                                objNode.setProperty("@stereotype", st);
                            }
                        }
                    };
                if (classElem != null) {
                    stereotypeRunnable.run();
                } else {
                    CommandProcessor.runCommandLater(stereotypeRunnable, "onTxvCreation", objectQuid);
                }
            }
        }

        // Properties are copied after placement, and the created event fires last.
        DesignModelUtil.addProperties(objNode, metaclass, node);

        fireDesignElementCreated(objNode, node);

        return objNode;
    }

    public static String transformLinkMetaclass(ILink link, INode sourceNode,
                                                INode supplierNode) {
        String metaclass = link.getMetaclass();
        String res = null;
        String sourceMeta = sourceNode.getMetaclass();
        String supplierMeta = supplierNode.getMetaclass();
        if ("Dependency Link".equals(metaclass)) {
            if ("Use Case".equals(sourceMeta)
                && "Use Case".equals(supplierMeta)) {
                String stereotype = link.getPropertyValue("@stereotype");
                if ("include".equals(stereotype)) {
                    res = "Includes Link";
                } else if ("extend".equals(stereotype)) {
                    res = "Extends Link";
                }
            } else if ("Node".equals(sourceMeta)
                       && "Node".equals(supplierMeta)) {
                res = "Association Link";
            }
        } else if ("Generalization Link".equals(metaclass)) {
            if ("Class".equals(sourceMeta) && "Class".equals(supplierMeta)) {
                boolean sourceInterface = sourceNode.getProperty("@mod__interface") != null;
                boolean supplierInterface = supplierNode.getProperty("@mod__interface") != null;
                if (!sourceInterface && supplierInterface) {
                    res = "Implementation Link";
                }
            }
        }
        return res;
    }

    /**
     * Creates a generic link from the petal id and metaclass, owned by the current node or,
     * without one, by the current node set. Its client and supplier are set after the view
     * traversal, the supplier from the petal quidu.
     */
    private ILink createLink(String metaclass, IPetalNode node) {
        String name = node.getName();
        String id = node.getId();
        String supplierQuid = node.getQuidu();

        if (currentNode == null) {
            Logger.getInstance().log("visitor",
                                          Logger.INFO,
                                          Resources
                                          .getString("DesignModelHandler.Link__67")
                                          + id
                                          + Resources
                                          .getString("DesignModelHandler._will_be_added_to_nodeSet_68"));
            // At node-set level the link always gets an indexed name. Otherwise an empty petal
            // name is filled in later by addUpdatingTargetsOperation.
            name = DesignModelUtil.newIndexedName(nodeSet, metaclass);
        }

        final ILink objLink = TxvAccess.createLink(id, metaclass, name, (String) null, (String) null);

        if (currentNode != null) {
            currentNode.addLink(objLink);
        } else {
            nodeSet.addLink(objLink);
        }

        // The petal id is passed as the link uin, and addUpdatingTargetsOperation looks the link
        // up by it at once.
        addUpdatingTargetsOperation(id, supplierQuid);

        DesignModelUtil.addProperties(objLink, metaclass, node);

        fireDesignElementCreated(objLink, node);

        return objLink;
    }

    /**
     * Links a note to another element after the view traversal, using the view references the view
     * handler holds for the "client" and "supplier" tags. The link is owned by its client end,
     * which is the note whenever both elements are found; when only the supplier is found, the
     * supplier becomes client. If either view reference is missing, nothing is queued.
     */
    protected void handleNoteLink(final IPetalNode petalNode) {

        String clientViewTag = petalNode.findNodeWithKey("client").getValue();
        String supplierViewTag = petalNode.findNodeWithKey("supplier").getValue();

        final IViewReference clientViewRef = (IViewReference) getViewHandler()
            .execute("get_view_ref", clientViewTag);
        final IViewReference supplierViewRef = (IViewReference) getViewHandler()
            .execute("get_view_ref", supplierViewTag);

        final String nodeName = petalNode.getName();
        Runnable task = new Runnable() {

                public void run() {
                    boolean reversed = false;
                    final String clientUin = clientViewRef.getReferencedUin();
                    final String supplierUin = supplierViewRef.getReferencedUin();
                    String clientNodeUin = UinSupport.getNodeUin(clientViewRef.getReferencedUin());
                    String supplierNodeUin = UinSupport.getNodeUin(supplierViewRef.getReferencedUin());
                    IElement clientElement = (IElement) TxvAccess.find(clientNodeUin);
                    // An end not found as a design element keeps the view reference's own uin.
                    String clientEndUin = clientUin;
                    if (clientElement != null) {
                        clientEndUin = UinSupport.getDesignReferencedUin(clientElement);
                    }
                    // The name is derived from the client element before any swap.
                    String tempName = DesignModelUtil.newElementName(clientElement, nodeName, "Note Link");
                    IElement supplierElement = (IElement) TxvAccess.find(supplierNodeUin);
                    String supplierEndUin = supplierUin;
                    if (supplierElement != null) {
                        supplierEndUin = UinSupport.getDesignReferencedUin(supplierElement);
                    }

                    ILink link = TxvAccess.createLink("Note Link", tempName, (String) null, (String) null);

                    // When both elements are found and the client is not a note, the two ends and
                    // elements trade places.
                    if (clientElement != null && supplierElement != null) {
                        reversed = !"Note".equals(clientElement.getMetaclass());
                        if (reversed) {
                            String temp = clientEndUin;
                            clientEndUin = supplierEndUin;
                            supplierEndUin = temp;
                            IElement elTemp = clientElement;
                            clientElement = supplierElement;
                            supplierElement = elTemp;
                        }
                    } else if (clientElement == null && supplierElement != null) {
                        // Only the supplier was found, so it becomes the client and owner, and
                        // reversed is set.
                        clientElement = supplierElement;
                        supplierElement = null;
                        String temp = clientEndUin;
                        clientEndUin = supplierEndUin;
                        supplierEndUin = temp;
                        reversed = true;
                    } else if (clientElement == null && supplierElement == null) {
                        // With neither end in the design model, no link is created.
                        Logger.getInstance().log("visitor", Logger.ERROR,
                                                 Resources.getString("DesignModelHandler.Cannot_create_note_link._Client_and_supplier_not_found_in_model_70"));
                        return;
                    }

                    ((ILinkContainer) clientElement).addLink(link);
                    // The view handler receives the view reference of the side that became the
                    // link's client.
                    link.setClient(clientEndUin);
                    link.setSupplier(supplierEndUin);

                    if (!reversed) {
                        getViewHandler().execute(
                                                 "handle_note_link",
                                                 new Object[]{
                                                     UinSupport.getDesignReferencedUin(link),
                                                     clientViewRef});
                    } else {
                        getViewHandler().execute(
                                                 "handle_note_link",
                                                 new Object[]{
                                                     UinSupport.getDesignReferencedUin(link),
                                                     supplierViewRef});
                    }
                }
            };
        if (clientViewRef != null && supplierViewRef != null) {
            CommandProcessor.runCommandLater(task, "onTraverseCompleteView");
        }
    }

    /**
     * After the view traversal, sets a link's client from its owner and its supplier from
     * supplierUin; a node-set owner or supplier is replaced by its first view. A supplier missing
     * from the design model is looked up as a source classifier, and if that fails too the link is
     * removed from its owner.
     */
    private void addUpdatingTargetsOperation(final String linkUin, final String supplierUin) {
        final ILink link = TxvAccess.findLink(linkUin);
        CommandProcessor.runCommandLater(
                                         new Runnable() {
                                             public void run() {
                                                 // The link was fetched when this work was queued, so
                                                 // null means it did not exist at that moment.
                                                 if (link == null) {
                                                     Logger
                                                         .getInstance()
                                                         .log(
                                                              "visitor",
                                                              Logger.WARNING,
                                                              Resources
                                                              .getString("DesignModelHandler.Cannot_find_link_by_uin___72")
                                                              + linkUin);
                                                     return;
                                                 }
                                                 IIdentifiable clientParent = link
                                                     .getParent();
                                                 // A link that was never attached has no parent and
                                                 // gets no ends.
                                                 if (clientParent == null) {
                                                     Logger
                                                         .getInstance()
                                                         .log(
                                                              "visitor",
                                                              Logger.WARNING,
                                                              Resources
                                                              .getString("DesignModelHandler.Cannot_find_client_of_link__74")
                                                              + linkUin);
                                                     return;
                                                 } else if (clientParent instanceof INodeSet) {
                                                     INodeSet theNodeSet = (INodeSet) clientParent;
                                                     link
                                                         .setClient(UinSupport
                                                                    .getDesignReferencedUin(theNodeSet
                                                                                            .getView(0)));
                                                 } else {
                                                     link
                                                         .setClient(UinSupport
                                                                    .getDesignReferencedUin(clientParent));
                                                 }


                                                 // The supplier uin is tried as a design element
                                                 // first.
                                                 IIdentifiable supplier = TxvAccess.find(supplierUin);
                                                 if (supplier == null) {
                                                     IClassifier clazz = (IClassifier) getSourceModelHandler()
                                                         .execute(
                                                                  "get_code_element_by_quid",
                                                                  supplierUin);
                                                     // When the uin is neither a design element nor a
                                                     // source classifier, the link is detached from its
                                                     // owner and dropped.
                                                     if (clazz == null) {
                                                         ((ILinkContainer) link
                                                             .getParent())
                                                             .removeLink(link);
                                                         Logger
                                                             .getInstance()
                                                             .log(
                                                                  "visitor",
                                                                  Logger.ERROR,
                                                                  Resources
                                                                  .getString("DesignModelHandler.Cannot_find_supplier_of_link__76")
                                                                  + linkUin);
                                                         return;
                                                     } else {
                                                         link
                                                             .setSupplier(UinSupport
                                                                          .getSourceReferencedUin(clazz));
                                                         // A link ending at a source classifier skips the
                                                         // metaclass refinement and naming below.
                                                         return;
                                                     }
                                                 } else if (supplier instanceof INodeSet) {
                                                     INodeSet theNodeSet = (INodeSet) supplier;
                                                     link
                                                         .setSupplier(UinSupport
                                                                      .getDesignReferencedUin(theNodeSet
                                                                                              .getView(0)));
                                                 } else {
                                                     link
                                                         .setSupplier(UinSupport
                                                                      .getDesignReferencedUin(supplier));
                                                 }


                                                 // Only links between two nodes can be refined by
                                                 // transformLinkMetaclass.
                                                 if (clientParent instanceof INode && supplier instanceof INode) {
                                                     String transformed = transformLinkMetaclass(
                                                                                                 link, (INode) clientParent,
                                                                                                 (INode) supplier);
                                                     if (transformed != null) {
                                                         link.setProperty("$metaclass", transformed);
                                                     }
                                                 }
                                                 // An empty name is replaced by an index from the
                                                 // owner, based on the possibly refined metaclass.
                                                 String linkName = link.getName();
                                                 if (linkName == null
                                                     || linkName.length() == 0) {
                                                     linkName = DesignModelUtil
                                                         .newIndexedName((INodeContainer) clientParent, link
                                                                         .getPropertyValue("$metaclass"));
                                                     link.setProperty("$name", linkName);
                                                 }


                                             }
                                         }, "onTraverseCompleteView");
    }

    /**
     * Enters a package: it sets currentPath and currentRealPath, creates the package's folder and
     * its package-diagram node set, and points nodeSet, packageViewNodeSet and packageNodeSet at
     * the new node sets. The three root views reset both paths to empty, so their diagrams sit at
     * the top of the model folder. A null name counts as "Logical View".
     */
    protected void handlePackage(IPetalNode node, boolean subSystem) {
        String packageName = node.getName();
        if (packageName == null) {
            packageName = "Logical View";
        }

        // Backslash is the working separator for the paths below, so one inside a name becomes
        // "_".
        packageName = packageName.replace('\\', '_');
        if ("Logical View".equals(packageName) || "Use Case View".equals(packageName)
            || "Component View".equals(packageName)) {
            currentPath = "";
            currentRealPath = "";
        } else {
            // currentPath may already use the platform separator from an earlier package. It is
            // turned back into backslashes so that map keys and validation see one form.
            currentPath = currentPath.replace(com.borland.tg.util.File.separatorChar, '\\');
            currentPath = currentPath + "\\" + packageName;
            currentRealPath += "\\" + packageName;

            String correctPath = currentPath;
            // A path seen before reuses the name chosen for it the first time.
            if (changedPackageNames.containsKey(currentPath)) {
                currentPath = (String) changedPackageNames.get(currentPath);
            } else {
                String validPath;
                // Names become Java package names when source is generated or names are validated;
                // otherwise only path validation applies.
                if (getConfiguration().generateSource || getConfiguration().validateNames) {
                    validPath = JavaNames.toJavaPackageName(currentPath);
                } else {
                    validPath = PetalUtil.validatePathName(currentPath, "\\");
                }
                if (!subSystem) {
                    // A non-subsystem package takes a unique path. The mapping is stored when
                    // validation or uniqueness changed the path, compared case-insensitively.
                    String newPath = generateUniquePackageName(validPath);
                    if (!validPath.equalsIgnoreCase(correctPath)
                        || !validPath.equalsIgnoreCase(newPath)) {

                        changedPackageNames.put(correctPath, newPath);
                        currentPath = newPath;
                    }
                } else {
                    // A subsystem keeps the path as built and is marked as a duplicate of the view
                    // of the default package diagram at that path, when one exists.
                    String quid = getPackageQuid(currentPath);
                    if (quid != null) {
                        TxvAccess.setDuplicate(node.getId(), quid);
                    }
                }
            }
            if ('\\' != com.borland.tg.util.File.separatorChar) {
                currentPath = currentPath.replace('\\', com.borland.tg.util.File.separatorChar);
            }

            // When the folder cannot be created, the method returns: the node-set fields keep
            // their earlier values while currentPath already names the new package.
            if (!createFolder(currentPath, false)) {
                return;
            }
        }

        nodeSet = createNodeSet("Package Diagram", node);
        packageViewNodeSet = nodeSet;
        if (getConfiguration().inPackage) {
            packageNodeSet = createNodeSet("Package", node);
        } else {
            packageNodeSet = nodeSet;
        }

        // The package diagram's view, when present, gets the package's stereotype, which may be
        // null.
        if (nodeSet.getViewCount() != 0) {
            String stereotype = node.getPropertyValue("stereotype");
            nodeSet.getView(0).setProperty("@stereotype", stereotype);
        }
    }

    private String generateUniquePackageName(String correctPath) {
        String tmpPath = correctPath.toLowerCase();
        String newPath = getPackageName(tmpPath);
        int number = 0;
        while (newPath != null) {
            newPath = getPackageName(tmpPath + (number + 1));
            number++;
        }
        if (number != 0) {
            newPath = correctPath + number;
        } else {
            newPath = correctPath;
        }
        return newPath;
    }

    /**
     * Recreates an association drawn between two objects on a collaboration diagram. The link is
     * added to the current object at once and its id is recorded. After the design traversal, the
     * association with the same name is looked up on the classes the two objects instantiate, and
     * the link's direction and properties follow it. Petal nodes that carry "messages" are
     * skipped.
     */
    private void handleAssociationLinkOnCollDiagrams(final IPetalNode assLinkNode) {
        if (assLinkNode.findNodeWithKey("messages") != null) {
            return; //handle only association on collaboration diagrams
        }
        // The current object is captured now because the runnable runs only after the design
        // traversal.
        final INode clientNode = currentNode;
        final String supplierQuid = assLinkNode.getQuidu();
        final String assName = assLinkNode.getPropertyValue("Association");
        final ILink assLink = TxvAccess.createLink(assLinkNode.getId(), "Association Link", assName, (String) null, (String) null);
        clientNode.addLink(assLink);

        // Recorded at once, so IS_ASSOCIATION_ON_COLLABORATION answers before the deferred part
        // runs.
        associationOnCollaborationQuids.add(assLinkNode.getId());

        final String quid = assLinkNode.getId();
        final String objectLinkLabel = assLinkNode.getPropertyValue("label");

        Runnable runnable = new Runnable() {
                public void run() {
                    INode supplierNode = TxvAccess.findNode(supplierQuid);
                    // An unnamed association runs from the current object to the supplier object
                    // and gets no properties.
                    if (assName == null) {
                        clientNode.addLink(assLink);
                        assLink.setClient(UinSupport.getDesignReferencedUin(clientNode));
                        assLink.setSupplier(UinSupport.getDesignReferencedUin(supplierNode));
                        return;
                    }
                    String clientQName = getLinkedClassifierQName(clientNode);
                    String supplierQName = getLinkedClassifierQName(supplierNode);

                    ILink foundLink = null;

                    Map properties = null;

                    // With source generation the association is a field tagged "@label" with the
                    // association's name. It is searched in the client's classifier first, then in
                    // the supplier's; the side that owns it becomes the link's client, and the
                    // field's tags become the properties.
                    if (getConfiguration().generateSource) {
                        IClassifier classifier = (IClassifier) getSourceModelHandler()
                            .execute("get_classifier_by_valid_fqn", clientQName);
                        IClassifier supplierClassifier = (IClassifier) getSourceModelHandler()
                            .execute("get_classifier_by_valid_fqn", supplierQName);
                        if (classifier == null || supplierClassifier == null) {
                            Logger
                                .getInstance().log(
                                                     Resources.getString("DesignModelHandler.19"),
                                                     Logger.ERROR,
                                                     Resources
                                                     .getString("DesignModelHandler.20")
                                                     + clientNode.getUin()
                                                     + Resources
                                                     .getString("DesignModelHandler.21")
                                                     + supplierNode.getUin()
                                                     + Resources
                                                     .getString("DesignModelHandler.22")
                                                     + clientQName
                                                     + Resources
                                                     .getString("DesignModelHandler.23")
                                                     + supplierQName
                                                     + Resources
                                                     .getString("DesignModelHandler.24")
                                                     + assName);
                            return;
                        }
                        IField field = SourceModelUtil.findFieldWithTag(classifier, "@label", assName);
                        if (field != null) {
                            clientNode.addLink(assLink);
                            assLink.setClient(UinSupport.getDesignReferencedUin(clientNode));
                            assLink.setSupplier(UinSupport.getDesignReferencedUin(supplierNode));
                        } else {
                            field = SourceModelUtil.findFieldWithTag(supplierClassifier, "@label", assName);
                            if (field != null) {
                                supplierNode.addLink(assLink);
                                assLink.setClient(UinSupport.getDesignReferencedUin(supplierNode));
                                assLink.setSupplier(UinSupport.getDesignReferencedUin(clientNode));
                            }
                        }
                        // With no such field, the link keeps the client-to-supplier direction and
                        // gets an empty property map.
                        if (field == null) {
                            clientNode.addLink(assLink);
                            assLink.setClient(UinSupport.getDesignReferencedUin(clientNode));
                            assLink.setSupplier(UinSupport.getDesignReferencedUin(supplierNode));
                            properties = new HashMap();
                        } else {
                            properties = new HashMap();

                            for (int i = 0; i < field.getTags().length; i++) {
                                properties.put(field.getTags()[i].getName(), field
                                               .getTags()[i].getValue());
                            }
                        }
                    } else {
                        // Without source generation the class nodes are found by the qualified
                        // names. Each is searched, client first, for an "Association Link" whose
                        // "$name" is the association name, and that link's properties are copied.
                        INode clientFound = TxvAccess.findNode(clientQName);
                        INode supplierFound = TxvAccess.findNode(supplierQName);
                        if (clientFound == null || supplierFound == null) {
                            Logger
                                .getInstance().log(
                                                     Resources.getString("DesignModelHandler.25"),
                                                     Logger.ERROR,
                                                     Resources
                                                     .getString("DesignModelHandler.26")
                                                     + clientNode.getUin()
                                                     + Resources
                                                     .getString("DesignModelHandler.27")
                                                     + supplierNode.getUin()
                                                     + Resources
                                                     .getString("DesignModelHandler.28")
                                                     + clientQName
                                                     + Resources
                                                     .getString("DesignModelHandler.29")
                                                     + supplierQName
                                                     + Resources
                                                     .getString("DesignModelHandler.30")
                                                     + assName);
                            return;
                        }
                        foundLink = DesignModelUtil.findLink(clientFound,
                                                             "Association Link", "$name", assName);
                        if (foundLink != null) {
                            clientNode.addLink(assLink);
                            assLink.setClient(UinSupport.getDesignReferencedUin(clientNode));
                            assLink.setSupplier(UinSupport.getDesignReferencedUin(supplierNode));
                        } else {
                            foundLink = DesignModelUtil.findLink(supplierFound,
                                                                 "Association Link", "$name", assName);
                            if (foundLink != null) {
                                supplierNode.addLink(assLink);
                                assLink.setClient(UinSupport.getDesignReferencedUin(supplierNode));
                                assLink.setSupplier(UinSupport.getDesignReferencedUin(clientNode));
                            }
                        }
                        if (foundLink == null) {
                            Logger
                                .getInstance()
                                .log(
                                     Resources
                                     .getString("DesignModelHandler.31"),
                                     Logger.WARNING,
                                     MessageFormat
                                     .format(
                                             Resources
                                             .getString("DesignModelHandler.32"),
                                             new String[]{assName, quid}));
                            clientNode.addLink(assLink);
                            assLink.setClient(UinSupport
                                              .getDesignReferencedUin(clientNode));
                            assLink.setSupplier(UinSupport
                                                .getDesignReferencedUin(supplierNode));
                            properties = new HashMap();
                        } else {
                            properties = new HashMap();
                            for (int i = 0; i < foundLink.getPropertiesCount(); i++) {
                                properties.put(foundLink.getProperty(i).getName(),
                                               foundLink.getProperty(i).getValue());
                            }
                        }
                    }
                    DesignModelUtil.setPropertiesForAssLink(assLink, properties);

                    // The object link's own label comes first: label "x" with an existing "@label"
                    // of "y" gives "x : y".
                    if (objectLinkLabel != null) {
                        String existingLabel = assLink.getPropertyValue("@label");
                        String sep = "";
                        if (existingLabel != null) {
                            sep = " : " + existingLabel;
                        }
                        assLink.setProperty("@label", objectLinkLabel + sep);
                    }
                }
            };
        CommandProcessor.runCommandLater(runnable, "onTraverseCompleteDesign");
    }

    /**
     * Makes sure a folder exists under the model folder, or under the source folder when source is
     * true. Returns false only when mkdirs fails, after logging an error.
     */
    private boolean createFolder(String path, boolean source) {
        File dest;
        if (source) {
            dest = new File(getConfiguration().destFolder, getConfiguration().srcFolderName);
        } else {
            dest = new File(getConfiguration().destFolder, getConfiguration().modelFolderName);
        }

        File packageDir = new File(dest, path);

        // An existing folder counts as success without logging.
        if (packageDir.exists()) {
            return true;
        } else if (packageDir.mkdirs()) {
            Logger.getInstance().log(
                                          "visitor",
                                          Logger.INFO,
                                          Resources
                                          .getString("DesignModelHandler.Creating_folder____79")
                                          + packageDir);
            return true;
        } else {
            Logger.getInstance().log(
                                          "importer",
                                          Logger.ERROR,
                                          Resources
                                          .getString("DesignModelHandler.Cannot_create_folder___80")
                                          + packageDir);
            return false;
        }
    }

    /**
     * Both getters cast what the mediator returns, so the handlers registered as "view" and
     * "sourceModel" must be of these types.
     */
    protected ViewHandler getViewHandler() {
        return (ViewHandler) getMediator().getHandler("view");
    }

    protected SourceModelHandler getSourceModelHandler() {
        return (SourceModelHandler) getMediator().getHandler("sourceModel");
    }

    /**
     * Closes an interaction diagram. It derives ordering, predecessor and destruction properties
     * for the message links filed through PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM, attaches pending
     * return links.
     */
    private void finishInteractionDiagram(HashMap messageLinks, ArrayList objectsWithDestruction, Map returnLinks) {
        // Counts the messages under each parent sequence. Keys "1", "2", "1.1", "1.2" and "1.3"
        // give 2 for "" and 3 for "1".
        HashMap messageParents = new HashMap();

        Set allLinks = messageLinks.keySet();
        Iterator links = allLinks.iterator();

        while (links.hasNext()) {
            String parentSequence = "";
            String linkKey = links.next().toString();
            int lastPoint = linkKey.lastIndexOf('.');
            if (lastPoint != -1) {
                parentSequence = linkKey.substring(0, lastPoint);
            }
            // A top-level sequence such as "2" counts under the empty parent "".
            Integer value = (Integer) messageParents.get(parentSequence);
            if (value == null) {
                messageParents.put(parentSequence, Integer.valueOf(1));
            } else {
                messageParents.put(parentSequence, Integer.valueOf(value.intValue() + 1));
            }
        }
        // Maps a destroyed object's node uin to the sequence of its last counted message. A
        // leading "-" marks that the object sent that message.
        HashMap destructionDrawing = new HashMap();
        links = allLinks.iterator();
        while (links.hasNext()) {
            String sequence = links.next().toString();

            String parentSequence;
            String linkSequence;
            Integer nextValue;

            // Client and supplier are node uins taken from the link's ends, and destruction is
            // tracked only when both are set.
            ILink link = (ILink) messageLinks.get(sequence);
            String client = null;
            if (link.getClient() != null) {
                client = UinSupport.getNodeUin(link.getClient().getReferencedUin());
            }
            String supplier = null;
            if (link.getSupplier() != null) {
                supplier = UinSupport.getNodeUin(link.getSupplier().getReferencedUin());
            }
            if (client != null && supplier != null) {
                if (objectsWithDestruction.contains(supplier)) {
                    boolean isTopLevelSelfMessage = false;
                    if (client.equals(supplier) && sequence.indexOf(".") == -1) {
                        isTopLevelSelfMessage = true;
                    }
                    // A message received by a destroyed object counts when the view handler
                    // reports a non-nested activation for it, or when it is a top-level message to
                    // itself.
                    if (getViewHandler()
                        .execute("is_message_with_not_nested_activation", link.getUin()) != null
                        || isTopLevelSelfMessage) {
                        String position = (String) destructionDrawing.get(supplier);

                        // Among several counted messages the one with the greatest sequence wins;
                        // a stored "-" is stripped before comparing.
                        if (position != null) {
                            if (position.startsWith("-")) {
                                position = position.substring(1);
                            }
                            // Sequences are compared part by part as numbers, so "10" follows "9".
                            if (compareSequences(sequence, position) > 0) {
                                destructionDrawing.put(supplier,
                                                       sequence);
                            }
                        } else {
                            destructionDrawing.put(supplier, sequence);
                        }
                    }
                }
                // A top-level message that a destroyed object sends to another object counts too,
                // stored with the "-" prefix.
                if (!client.equals(supplier)) {
                    if (objectsWithDestruction.contains(client)) {
                        if (sequence.indexOf(".") == -1) {
                            String position = (String) destructionDrawing.get(client);

                            if (position != null) {
                                if (position.startsWith("-")) {
                                    position = position.substring(1);
                                }
                                if (compareSequences(sequence, position) > 0) {
                                    position = "-" + sequence;
                                    destructionDrawing.put(client, position);
                                }
                            } else {
                                position = "-" + sequence;
                                destructionDrawing.put(client, position);
                            }
                        }
                    }
                }
            }

            // SET PROPERTIES FOR ALL LINKS
            parentSequence = "";
            // A link with a dotted sequence points to its parent through "predecessorUid". A
            // missing parent is logged, and the link then has no predecessor.
            int lastPoint = sequence.lastIndexOf('.');
            if (lastPoint == -1) {
                linkSequence = sequence;
            } else {
                parentSequence = sequence.substring(0, lastPoint);
                linkSequence = sequence.substring(lastPoint + 1);

                ILink linkParent = (ILink) messageLinks.get(parentSequence);
                if (linkParent == null) {
                    Logger
                        .getInstance()
                        .log(
                             "visitor",
                             Logger.ERROR,
                             Resources
                             .getString("DesignModelHandler.Cannot_find_message_predecessor_with_sequence_number__90")
                             + parentSequence);
                } else {
                    link.setProperty("predecessorUid",
                                     UinSupport.getDesignReferencedUin(linkParent));
                }
            }

            // A missing sibling count ends the whole method, skipping the remaining links, the
            // destruction flags and the return links.
            nextValue = (Integer) messageParents.get(parentSequence);

            if (nextValue == null) {
                Logger
                    .getInstance()
                    .log(
                         "visitor",
                         Logger.ERROR,
                         Resources
                         .getString("DesignModelHandler.Cannot_find_message_links_with_sequence_number__92")
                         + parentSequence);
                return;
            }

            // normalizedIndex spreads siblings between 0 and 1: "1.2" with 3 siblings under "1"
            // gives 2 / (3 + 1) = 0.5. The last part must be digits, or parseInt throws
            // NumberFormatException.
            if (!linkSequence.equals(" ")) {
                double normalizedIndex = Integer.parseInt(linkSequence)
                    / (double) (nextValue.intValue() + 1);

                link.setProperty("normalizedIndex", Double.toString(normalizedIndex));
            }
        }

        // Only entries without the "-" prefix flag a link, so an object is destroyed by the latest
        // message it receives. No link is flagged when the object's latest counted message is one
        // it sent.
        if (destructionDrawing.values() != null) {
            Iterator it = destructionDrawing.values().iterator();
            while (it.hasNext()) {
                String linkSequence = (String) it.next();
                if (linkSequence.startsWith("-")) {
                    continue;
                }
                ILink link = (ILink) messageLinks.get(linkSequence);
                if (link != null) {
                    link.setProperty("destruction", "true");
                }
            }
        }
        // The keys of returnLinks are uins of parent message links, not sequences. Each return
        // link runs from the activation created for that message back to the message's client. It
        // is owned by that activation and placed at normalizedIndex 1.0, after all nested
        // messages.
        Set keys = returnLinks.keySet();
        Iterator returns = keys.iterator();
        while (returns.hasNext()) {
            String parentUin = (String) returns.next();
            ILink link = TxvAccess.findLink(parentUin);
            if (link == null) {
                Logger
                    .getInstance()
                    .log(
                         "visitor",
                         Logger.ERROR,
                         Resources
                         .getString("DesignModelHandler.Cannot_find_message_link_by_sequence_number__96")
                         + parentUin);
                continue;
            }
            if (link.getClient() == null) {
                Logger
                    .getInstance()
                    .log(
                         "visitor",
                         Logger.ERROR,
                         Resources
                         .getString("DesignModelHandler.Client_of_message_link__98")
                         + link.getUin()
                         + Resources
                         .getString("DesignModelHandler._not_found_99"));
                continue;
            }

            // The parent message shows a return arrow. The return link's client is the activation
            // created for that message, found by the message's uin, and its supplier is the
            // message's client.
            link.setProperty("showReturnArrow", "");
            String clientUin = link.getClient().getReferencedUin();
            INode activation = (INode) ourActivations.get(link.getUin());
            ILink rLink = (ILink) returnLinks.get(parentUin);
            if (rLink != null) {
                rLink.setClient(UinSupport.getDesignReferencedUin(activation));
                rLink.setSupplier(clientUin);
                activation.addLink(rLink);
                rLink.setProperty("normalizedIndex", "1.0");
            }
        }
        destructionDrawing.clear();
        messageParents.clear();
    }

    /**
     * Compares dotted message sequences part by part; a longer part of digits is the larger number.
     */
    private static int compareSequences(String a, String b) {
        // "1.10" against "1.9": the first parts are equal, then "10" is longer than "9", so the
        // result is positive. "1" against "1.1" is negative because the shorter sequence comes
        // first.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < pa.length && i < pb.length; i++) {
            // Parts of equal length fall back to character order, which for plain digits matches
            // numeric order.
            int c = pa[i].length() != pb[i].length() ? pa[i].length() - pb[i].length() : pa[i].compareTo(pb[i]);
            if (c != 0) {
                return c;
            }
        }
        return pa.length - pb.length;
    }

    /**
     * After the base event, a node with a fully qualified name sends "onTxvClassCreationWithName"
     * with that name. This wakes association-class work queued under the same name.
     */
    public void fireDesignElementCreated(IElement element, IPetalNode node) {
        super.fireDesignElementCreated(element, node);
        if (element instanceof INode) {
            INode el = (INode) element;
            String fqn = DesignModelUtil.getFqn(el);
            if (fqn != null) {
                CommandProcessor.notify(
                                        "onTxvClassCreationWithName",
                                        fqn);
            }
        }
    }

    /**
     * Returns the package of the first node set stored at the path, or null when there is none;
     * generateUniquePackageName treats null as a free path.
     */
    private String getPackageName(String correctPath) {
        Enumeration nodeSets = TxvAccess.getNodeSets(correctPath);
        if (nodeSets.hasMoreElements()) {
            INodeSet nodeSet = (INodeSet) nodeSets.nextElement();
            return nodeSet.getPackage();
        }
        return null;
    }

    /**
     * Looks up the default package-diagram file at the lower-cased path and returns the uin of its
     * first view, or null.
     */
    private String getPackageQuid(String path) {
        INodeSet nodeSet = TxvAccess.getNodeSet(path.toLowerCase(), "default." + TXVUtil.getTxvExtension14("Package Diagram"));
        if (nodeSet != null) {
            return nodeSet.getView(0).getUin();
        }
        return null;
    }

    /**
     * createNode uses this to refuse classes, operations and attributes under an actor, and
     * CURRENT_IS_ACTOR exposes it.
     */
    private boolean currentIsActor() {
        return currentNode != null
            && "Actor".equals(currentNode.getMetaclass());
    }

}
