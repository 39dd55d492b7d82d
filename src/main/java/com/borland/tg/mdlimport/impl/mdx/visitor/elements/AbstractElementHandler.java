/*
 * Converts Rose model nodes into design elements (diagram node sets, nodes and links) while a
 * DesignModelHandler walks the model. Subclasses implement isApplicable and handle, then call the
 * protected create methods. Those methods read and update the shared current state in the
 * HeightContext (current path, current node, package node set) and reach sibling handlers by
 * command strings through the design handler's mediator. A link is created at once, but its
 * client, supplier and sometimes its metaclass are resolved later: when a referenced element does
 * not exist yet, the work is queued with CommandProcessor under "onTxvCreation", keyed by the
 * missing uin. setDesignModelHandler must be called before any method that uses the mediator or
 * fires creation events.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.IRoseNodeHandler;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.impl.mdx.visitor.SourceModelHandler;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.ContainingManager;
import com.borland.tg.mdlimport.mapping.IContaintmentInfo;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.TXVUtil;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.Resources;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractElementHandler implements IElementHandler {
    protected final Configuration myConfiguration;
    protected final GlobalDataStorage myDataStorage;
    /**
     * Supplies the mutable current state (path, current node, package node set, node set) that
     * every create method reads and changes, so the order of calls from subclasses matters.
     */
    protected final HeightContext myHeightContext;

    /**
     * Stays null until setDesignModelHandler is called. Until then, every mediator getter and
     * fireDesignElementCreated would throw a NullPointerException.
     */
    private DesignModelHandler handler;

    public AbstractElementHandler(
      Configuration config,
      GlobalDataStorage globalData,
      HeightContext heightContext) {
      myConfiguration = config;
      myDataStorage = globalData;
      myHeightContext = heightContext;
    }

    /**
     * Only called for a type for which isApplicable returned true.
     */
    public abstract void handle(String type, IRoseNode roseNode);

    public abstract boolean isApplicable(String type);

    public void setDesignModelHandler(DesignModelHandler handler) {
      this.handler = handler;
    }

    /**
     * The handler is looked up by its registered name on each call and is not cached here.
     */
    protected IRoseNodeHandler getViewHandler () {
      return handler.getMediator().getHandler("view");
    }

    protected SourceModelHandler getSourceModelHandler () {
      return (SourceModelHandler)handler.getMediator().getHandler("sourceModel");
    }

    protected StereotypeHandler getTaggedValueHandler () {
      return (StereotypeHandler)handler.getMediator().getHandler("taggedValues");
    }

    /**
     * Forwards to the design model handler so that its listeners learn which Rose node produced
     * each element.
     */
    protected void fireDesignElementCreated(IElement element, IRoseNode from) {
      handler.fireDesignElementCreated(element, from);
    }

    /**
     * Finds or creates the node set file for a diagram under the current package path, then
     * creates its view, links it to its owner and fires the creation event. "Package" kinds only
     * get a node set and no view.
     */
    protected INodeSet createNodeSet (
      String diagramKind, IRoseNode roseNode, boolean isDefaultDiagram) {
      INodeSet nodeSet;
      String pkgPath,
        extension,
        packageName,
        name,
        fileName;

      // Drops view references from the previous diagram before this one is built.
      getViewHandler().execute("clear_our_view_refs", null);

        /* Reset the diagram kind flags */
      getViewHandler().execute("is_sequence_diagram", Boolean.FALSE);
      getViewHandler().execute("is_collaboration_diagram", Boolean.FALSE);
      getViewHandler().execute("is_class_diagram", Boolean.FALSE);

      // Normalises the current path with the platform separator. The same value is used both as
      // the storage key for the node set and to build the validated name below.
      pkgPath = PetalUtil.validatePathName(
        myHeightContext.getCurrentState().currentPath, File.separatorChar + "");
      extension = TXVUtil.getTxvExtension20(diagramKind);
      packageName = DesignModelUtil.pathToPackageName(myHeightContext.getCurrentState().currentPath);

      // Validates the Rose name against the full target folder (destFolder, model folder, package
      // path) and the TXV extension for this diagram kind.
      name = PetalUtil.validateDiagramName(myConfiguration.destFolder + "" + File.separatorChar + myConfiguration.modelFolderName +
                                           File.separatorChar + pkgPath + File.separatorChar, roseNode.getName(), 0, extension);

      // Package diagrams, package kinds and the model root all share the fixed name "default" in
      // their package.
      if (("Package Diagram".equals(diagramKind)) || ("mdl".equals(roseNode.getType())) || ("Package".equals(diagramKind))) {
        name = "default";
      }

      // Runs after the "default" rule. For diagramKind "ClassDiagram20" on a node of type "mdl",
      // the name first becomes "default" and is then replaced by the project name.
      if ("ClassDiagram20".equals(diagramKind) && ("mdl".equals(roseNode.getType()))) {
        name = myConfiguration.projectName;
      }

      fileName = name + "." + extension;

      // Looks up an existing node set by package path and file name, so a package diagram met
      // again reuses its "default" file.
      nodeSet = TxvAccess.getNodeSet(pkgPath, fileName);

      if (nodeSet == null) {
        nodeSet = TxvAccess.createNodeSet(pkgPath, fileName);
      } else {
        // Package kinds keep the existing node set. Other kinds get a fresh indexed name, which
        // also becomes the view name passed to create_view.
        if (("Package Diagram".equals(diagramKind)) || ("Package".equals(diagramKind))) {} else {
                 /* a nodeset with this name already exists in the package, so we have to differentiate */
          name = NameUtil.newDiagramIndexedName(TxvAccess.getNodeSetFiles(pkgPath), fileName);
          nodeSet = TxvAccess.createNodeSet(PetalUtil.validatePathName(
            myHeightContext.getCurrentState().currentPath, File.separatorChar + ""), name + "." + extension);
        }
      }

      // Set on both new and reused node sets.
      nodeSet.setPackage(packageName);
      if (!"Package".equals(diagramKind)) {
        getViewHandler().execute("create_view", new Object[] {roseNode, diagramKind, name, nodeSet});
        if (myHeightContext.getCurrentState().currentNode != null) {
          String projectName = (myConfiguration.projectName == null) ? "PROJECT_NAME" : myConfiguration.projectName;
          Object[] params = new Object[] {projectName};
          String url = MessageFormat.format("element://model:project::{0}/", params) + UinSupport.getDesignReferencedUin(nodeSet.getView(0));
          myHeightContext.getCurrentState().currentNode.addProperty("url", url);
        } else {
          getSourceModelHandler().execute("set_hyperlinks_to_current_classifier", UinSupport.getDesignReferencedUin(nodeSet.getView(0)));
        }

        if ("SequenceDiagram20".equals(diagramKind)) {
          // The Rose parent of a sequence diagram is taken as its interaction, and its node is
          // looked up directly by the parent's id. The link goes from the diagram to that
          // interaction, and the interaction uin is also stored on the view.
          INode interactionNode = TxvAccess.findNode(roseNode.getParent().getId());
          String linkMetaClass = "SequenceDiagram20_LinkToInteraction";
          ILink link = TxvAccess.createLink(linkMetaClass, null);
          String interactionFqUin = UinSupport.getDesignReferencedUin(interactionNode);
          String diagramFqUin = UinSupport.getDesignReferencedUin(nodeSet.getView(0));
          link.setClient(diagramFqUin);
          link.setSupplier(interactionFqUin);
          nodeSet.getView(0).addLink(link);
          nodeSet.getView(0).addProperty("$referencedInteractionUin", interactionFqUin);
        }

        DesignModelUtil.addProperties(nodeSet.getView(0), diagramKind, roseNode);
        // Sets the flags for later view handling. Each flag is true only when the kind equals its
        // spaced name, e.g. "Sequence Diagram".
        getViewHandler().execute("is_sequence_diagram", Boolean.valueOf("Sequence Diagram".equals(diagramKind)));
        getViewHandler().execute("is_collaboration_diagram", Boolean.valueOf("Collaboration Diagram".equals(diagramKind)));
        getViewHandler().execute("is_class_diagram", Boolean.valueOf("Class Diagram".equals(diagramKind)));

        // isDefaultDiagram only tests whether this property exists, so its value does not matter.
        if (isDefaultDiagram) {
          nodeSet.getView(0).setProperty("$defaultDiagram", "true");
        }

        fireDesignElementCreated(nodeSet.getView(0), roseNode);
      }
      return nodeSet;
    }

    /**
     * Creates a node for a Rose element, names it, places it in the containment tree, makes it the
     * current node, then copies properties and fires the creation event.
     */
    protected INode createNode(String metaclass, final IRoseNode roseNode, boolean preserveId) {
      final INode node;
      String name = roseNode.getName(),
             qid = roseNode.getId();
      String nameBase = metaclass;
      boolean invalidName;

      invalidName = false;

      // Applies only when name validation is configured and the metaclass is a source element. If
      // the Java member form differs from the Rose name, the name is invalid and the corrected
      // form becomes the base for the indexed name below.
      if (myConfiguration.validateNames && (CommonMappingUtil.isSrcElement20(metaclass))) {
        String correctName = JavaNames.toJavaMemberName(name);
        invalidName = !correctName.equals(name);
        nameBase = invalidName ? correctName : metaclass;
      }

      // Empty, null or invalid names are replaced by an indexed name that is unique within the
      // container: the package node set at top level, otherwise the current node.
      if (name == null || name.length() == 0 || invalidName) {
        if (myHeightContext.getCurrentState().currentNode == null) {
          name = DesignModelUtil.newIndexedName(myHeightContext.getCurrentState().packageNodeSet, nameBase, metaclass);
        } else {
          name = DesignModelUtil.newIndexedName(myHeightContext.getCurrentState().currentNode, nameBase, metaclass);
        }
      }

      if (!preserveId) {
         node = TxvAccess.createNode(qid, metaclass, name);
      } else {
         node = TxvAccess.createNode(metaclass, name);
      }

      // Top-level nodes also get a view reference on the current diagram node set so they appear
      // on it.
      if (myHeightContext.getCurrentState().currentNode == null) {
        getViewHandler().execute("create_view_ref_for_design", new Object[] {node, myHeightContext.getCurrentState().nodeSet});
      }
      // Must run before currentNode is replaced on the next line, because manageContainment reads
      // the previous current node as the would-be parent.
      manageContainment(node);
      // Nodes created after this one are placed relative to it until the state changes.
      myHeightContext.getCurrentState().currentNode = node;
      setHyperLink(roseNode, node);
      DesignModelUtil.addProperties(node, metaclass, roseNode);

      fireDesignElementCreated(node, roseNode);

      return node;
    }

/**
 * Heuristics to restore containing of nodes in some cases
 */
    private void manageContainment(INode node) {
        // Containment rules are looked up by the pair (parent metaclass, child metaclass). With no
        // current node, or with a rule whose parent is "Package", the node goes into the package
        // node set. With a rule, the rule also connects it to the would-be parent. With no rule,
        // the node is nested directly in the current node.
        final ContainingManager managerInst = ContainingManager.getInstance();

        final INode currentNode = myHeightContext.getCurrentState().currentNode;
        final INodeSet nodeSet = myHeightContext.getCurrentState().packageNodeSet;

        if (currentNode == null) {
            nodeSet.addNode(node);
        } else {
            final IContaintmentInfo info = managerInst.getInfo(currentNode.getMetaclass(), node.getMetaclass());
            if (info != null) {
                final String appropriateParentMetaclass = info.getAppropriateParentMetaclass();

                if ("Package".equals(appropriateParentMetaclass)) {
                    nodeSet.addNode(node);
                    info.createConnection(currentNode, node, myConfiguration);
                } else {
                    throw new RuntimeException("it is unimplemented to use containing rules with appropriate parent = " +
                            appropriateParentMetaclass);
                }
            } else {
                currentNode.addNode(node);
            }
        }
    }

    /**
     * Resolves the Rose "lnd" reference into a "url" property on the node. If the target already
     * exists the url is set now; otherwise the same runnable is queued until that uin is created,
     * and it looks the target up again when it runs.
     */
    protected static void setHyperLink(IRoseNode roseNode, final INode node) {
        final String lnd = roseNode.getFirstReference("lnd");
        if (lnd != null) {
            final Runnable runnable = new Runnable() {
                public void run() {
                    IIdentifiable target = TxvAccess.find(lnd);
                    node.setProperty("url", UinSupport.getDesignReferencedUin(target));
                }
            };

            final IIdentifiable target = TxvAccess.find(lnd);

            if (target != null) {
                runnable.run();
            } else {
                CommandProcessor.runCommandLater(runnable, "onTxvCreation", lnd);
            }
        }
    }

    /**
     * Fills in a link's client and supplier once both referenced elements exist. The outer
     * runnable waits for the client, then the inner one waits for the supplier, and only then does
     * the operation run.
     */
    protected void addUpdatingTargetsOperation (
        final String linkUin, final String clientUin, final String supplierUin)
    {
        final ILink link = TxvAccess.findLink(linkUin);
        // Captured now, so the deferred non-default-diagram branch uses the package active when
        // the link was created. The default-diagram branch reads the state at run time instead.
        final INodeSet packageNodeSet = myHeightContext.getCurrentState().packageNodeSet;

        final Runnable operation = new Runnable() {
            public void run() {
                if (link == null) {
                    Logger.getInstance().log("visitor", Logger.WARNING,
                        Resources.getString("DesignModelHandler.Cannot_find_link_by_uin___72") + linkUin);
                    return;
                }

                IIdentifiable client = TxvAccess.find(clientUin);
                if (client == null) {
                    Logger.getInstance().log("visitor", Logger.WARNING,
                        Resources.getString("DesignModelHandler.Cannot_find_client_of_link__74") + linkUin);
                    return;
                }

                IIdentifiable supplier = TxvAccess.find(supplierUin);
                if (supplier == null) {
                    // Falls back to the code model. A classifier with this quid becomes the
                    // supplier through its fully qualified name. supplier stays null, so the
                    // supplier block at the end is skipped.
                    Object codeElement = getSourceModelHandler().execute("get_code_element_by_quid", supplierUin);
                    if (codeElement instanceof IClassifier) {
                        String fqn = ((IClassifier)codeElement).getQualifiedName();
                        link.setSupplier(UinSupport.getReferencedUinByFqn(fqn));
                    } else {
                        Logger.getInstance().log("visitor", Logger.WARNING,
                            Resources.getString("DesignModelHandler.Cannot_find_supplier_of_link__76") + linkUin);
                        return;
                    }
                }

                // generating missing name for link
                final String linkName = link.getName();
                // Unnamed links get an indexed name, based on their $metaclass, that is unique
                // inside the client container.
                if (linkName == null || linkName.length() == 0) {
                    if (client instanceof INodeContainer) {
                        final String metaclass = link.getPropertyValue("$metaclass");
                        final String indexedName = DesignModelUtil.newIndexedName((INodeContainer) client, metaclass);
                        link.setProperty("$name", indexedName);
                    }
                }

                // A diagram cannot own links. The link is moved to the package node set, whose
                // design uin (or package uin for a default diagram) becomes the client.
                if (client instanceof IView) {
                    if (!isDefaultDiagram((IView)client)) {
                        link.setClient(UinSupport.getDesignReferencedUin(packageNodeSet));
                        packageNodeSet.addLink(link);
                    } else {
                        final INodeSet nodeSet = myHeightContext.getCurrentState().packageNodeSet;
                        link.setClient(UinSupport.getPackageReferencedUin(nodeSet));
                        nodeSet.addLink(link);
                    }
                } else if (client != null) {
                    ((ILinkContainer)client).addLink(link);
                    link.setClient(UinSupport.getDesignReferencedUin(client));
                }

                if (supplier != null) {
                    // A default diagram as supplier is replaced by the package uin of the node set
                    // that holds it.
                    if (supplier instanceof IView && isDefaultDiagram((IView)supplier)) {
                        final IView defaultDiagram = (IView) supplier;
                        link.setSupplier(UinSupport.getPackageReferencedUin((INodeSet) defaultDiagram.getParent()));
                    } else {
                        link.setSupplier(UinSupport.getDesignReferencedUin(supplier));
                    }
                }
            }
        };

        final Runnable runnable = new Runnable() {
            public void run() {
                final IIdentifiable supplierElement = TxvAccess.find(supplierUin);

                if (supplierElement != null) {
                    operation.run();
                } else {
                    CommandProcessor.runCommandLater(operation, "onTxvCreation", supplierUin);
                }
            }
        };

        link.getMetaclass();
        final IIdentifiable clientElement = TxvAccess.find(clientUin);
        TxvAccess.find(supplierUin);

        // Defers the whole chain until the client uin is created.
        if (clientElement == null) {
            CommandProcessor.runCommandLater(runnable, "onTxvCreation", clientUin);
        } else {
            runnable.run();
        }
    }

    /**
     * Only the presence of "$defaultDiagram" counts. A null view is never a default diagram.
     */
    private static boolean isDefaultDiagram(IView element) {
        boolean isDefaultDiagram = false;

        if (element != null) {
            final Object value = element.getPropertyValue("$defaultDiagram");
            isDefaultDiagram = value != null;
        }

        return isDefaultDiagram;
    }

    /**
     * Creates a link for a Rose relation with the Rose id and empty ends. The ends are resolved
     * later by addUpdatingTargetsOperation, and the metaclass may then be corrected.
     */
    protected ILink createLink(String metaclass, IRoseNode roseNode, String appropriateClientProperty, String appropriateSupplierProperty) {
      String name = roseNode.getName();
      String id = roseNode.getId();
      String defaultClientUin = null;
      ILink link;

      // The default client is the current node. At top level it is the package node view, and the
      // link gets an indexed name in the package node set instead of its Rose name.
      if (myHeightContext.getCurrentState().currentNode != null) {
        defaultClientUin = myHeightContext.getCurrentState().currentNode.getUin();
      } else {
        defaultClientUin = myHeightContext.getCurrentState().packageNodeView.getView(0).getUin();
        Logger.getInstance().log("visitor", Logger.INFO,
          Resources.getString("DesignModelHandler.Link__67") +
                id + Resources.getString("DesignModelHandler._will_be_added_to_nodeSet_68"));
        name = DesignModelUtil.newIndexedName(myHeightContext.getCurrentState().packageNodeSet, metaclass);
      }

      // A named client reference property overrides the default client. The supplier always comes
      // from its reference property.
      final String client = (appropriateClientProperty != null) ? roseNode.getFirstReference(appropriateClientProperty) : defaultClientUin;
      final String supplier = roseNode.getFirstReference(appropriateSupplierProperty);

      link = TxvAccess.createLink(id, metaclass, name, null, null);

      addUpdatingTargetsOperation(id, client, supplier);
      DesignModelUtil.addProperties(link, metaclass, roseNode);

      // Picks a corrector by the link's metaclass and may queue a later change of that metaclass.
      MetaclassCorrector.correct(link, supplier);
      fireDesignElementCreated(link, roseNode);

      return link;
    }

    /**
     * Registry of per-metaclass fix-ups for links whose Rose kind depends on what their ends turn
     * out to be. The static block registers exactly four: transitions, generalizations, extends
     * and includes.
     */
    static abstract class MetaclassCorrector {
        private static Map myMetaclassCorrectors;

        static {
            myMetaclassCorrectors = new HashMap();

            // Waits until the design traversal is complete so both ends are resolved. If both ends
            // are activity-nature elements, the link becomes ControlFlow20, or ObjectFlow20 when
            // either end is an object flow state; otherwise it stays unchanged.
            myMetaclassCorrectors.put("TransitionLink20", new MetaclassCorrector() {
                public void correctMetaclass(final IElement element, String supplier) {
                    CommandProcessor.runCommandLater(new Runnable() {
                        public void run() {
                            // correcting metaclass of transitions
                            ILink link = (ILink) element;

                            IElement clientElement = (IElement) TxvAccess.find(UinSupport.getNodeUin(link.getClient().getReferencedUin()));

                            IElement suppElement = (IElement) TxvAccess.find(UinSupport.getNodeUin(link.getSupplier().getReferencedUin()));

                            if (CommonMappingUtil.isActivityNatureElement20(clientElement.getMetaclass()) &&
                                CommonMappingUtil.isActivityNatureElement20(suppElement.getMetaclass())) {
                                String metaclass = "ControlFlow20";

                                if (CommonMappingUtil.isObjectFlowState(clientElement) || CommonMappingUtil.isObjectFlowState(suppElement)) {
                                    metaclass = "ObjectFlow20";
                                }

                                element.setProperty("$metaclass", metaclass);
                            }
                        }
                    }, "onTraverseCompleteDesign");
                }
            });

            // Downgrades the link to Dependency20 with stereotype "generalization" when either end
            // is not a node or is an instance specification or collaboration occurrence. The check
            // runs once the supplier exists.
            myMetaclassCorrectors.put("Generalization20", new MetaclassCorrector() {
                final private List INCORRECT_PARTICIPANTS = Arrays.asList(new String[]{"InstanceSpecification20", "CollaborationOccurrence20"});

                public void correctMetaclass(final IElement element, String supplier) {
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            // correcting metaclass of generalization links
                            final ILink link = (ILink) element;

                            final IIdentifiable clientElement = TxvAccess.find(UinSupport.getNodeUin(link.getClient().getReferencedUin()));

                            final IIdentifiable suppElement = TxvAccess.find(UinSupport.getNodeUin(link.getSupplier().getReferencedUin()));

                            if (!checkCondition(clientElement) || !checkCondition(suppElement)) {
                                link.setProperty("$metaclass", "Dependency20");
                                link.addProperty("stereotype", "generalization");
                            }
                        }
                    };

                    final IIdentifiable theElement = TxvAccess.find(supplier);
                    if (theElement == null) {
                        CommandProcessor.runCommandLater(runnable, "onTxvCreation", supplier);
                    } else {
                        runnable.run();
                    }
                }

                private boolean checkCondition(IIdentifiable participant) {
                    return (participant instanceof INode) && !INCORRECT_PARTICIPANTS.contains(((IElement) participant).getMetaclass());
                }
            });

            // Shared by extend and include links. The link stays as it is only when both ends are
            // UseCase20 nodes; otherwise it becomes Dependency20 carrying the given stereotype.
            class UseCaseLinkCorrector extends MetaclassCorrector {

                private final String myStereotype;

                public UseCaseLinkCorrector(String stereotype) {
                    myStereotype = stereotype;
                }

                public void correctMetaclass(final IElement element, String supplier) {
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            // correcting metaclass of use case links
                            final ILink link = (ILink) element;

                            final IIdentifiable clientElement = TxvAccess.find(UinSupport.getNodeUin(link.getClient().getReferencedUin()));

                            final IIdentifiable suppElement = TxvAccess.find(UinSupport.getNodeUin(link.getSupplier().getReferencedUin()));

                            if (!isUseCase(clientElement) || !isUseCase(suppElement)) {
                                link.setProperty("$metaclass", "Dependency20");
                                link.addProperty("stereotype", myStereotype);
                            }
                        }
                    };

                    final IIdentifiable theElement = TxvAccess.find(supplier);
                    if (theElement == null) {
                        CommandProcessor.runCommandLater(runnable, "onTxvCreation", supplier);
                    } else {
                        runnable.run();
                    }
                }

                private boolean isUseCase(IIdentifiable participant) {
                    return (participant instanceof INode) && "UseCase20".equals(((INode) participant).getMetaclass());
                }
            }

            myMetaclassCorrectors.put("Extend20", new UseCaseLinkCorrector("Extend"));
            myMetaclassCorrectors.put("Include20", new UseCaseLinkCorrector("Include"));
        }

        abstract public void correctMetaclass(final IElement link, String supplier);

        /**
         * Metaclasses with no registered corrector are left unchanged.
         */
        public static void correct(IElement link, String supplier) {
            final MetaclassCorrector corrector = (MetaclassCorrector) myMetaclassCorrectors.get(link.getMetaclass());
            if (corrector != null) {
                corrector.correctMetaclass(link, supplier);
            }
        }
    }
}
