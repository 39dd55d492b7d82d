/*
 * Walks a parsed Rose petal tree depth-first and passes each node to one of three handlers (design
 * model, source model, view) registered in a HandlerMediator. The handler is chosen by the node's
 * mapped metaclass or, for unmapped nodes, by its type. Each package keeps its own list of
 * interaction-diagram mechanism refs, saved on a stack while nested packages are visited, so a
 * mechanism already seen in that package is not handled again. Package sub-units are loaded
 * through the parser and visited in place. When the first visited node finishes, the three
 * traverse-complete events are sent so queued commands can run. finish() then checks and completes
 * the imported model and finishes each handler.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.common.HandlerMediator;
import com.borland.tg.mdlimport.impl.common.IRoseNodeHandler;
import com.borland.tg.mdlimport.impl.txv.Link;
import com.borland.tg.mdlimport.impl.txv.Node;
import com.borland.tg.mdlimport.impl.txv.NodeSet;
import com.borland.tg.mdlimport.impl.txv.View;
import com.borland.tg.mdlimport.impl.txv.ViewReference;
import com.borland.tg.mdlimport.impl.txv.visitors.DiagramLessElementsManager;
import com.borland.tg.mdlimport.impl.txv.visitors.HiddenReferenceFactory;
import com.borland.tg.mdlimport.impl.txv.visitors.ModelChecker;
import com.borland.tg.mdlimport.impl.txv.visitors.SetStereotypeCommunicate;
import com.borland.tg.mdlimport.impl.txv.visitors.TxvModelVisitor;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PetalVisitor implements IRoseNodeVisitor {

    private IParser myParser;
    private Configuration myConfiguration;
    private HandlerMediator myMediator = new HandlerMediator();
    private String myErrorMsg;
    /**
     * Set after an OutOfMemoryError; the child loops at every level check it and stop.
     */
    private boolean myForceReturn = false;
    /**
     * The first node visited; when it is completed, the traverse-complete events are sent.
     */
    private IRoseNode myRoot;
    private Stack usedMechRefStack = new Stack(); // saved mechanism ref lists of enclosing packages
    /**
     * Mechanism refs of interaction diagrams already handled in the package being visited.
     */
    private List currentMechRefs = new ArrayList();

    /**
     * The keys registered here are the ones the handler getters look up.
     */
    public PetalVisitor(Configuration configuration, IParser parser) {
        myConfiguration = configuration;
        myParser = parser;

        IRoseNodeHandler h = new DesignModelHandler(myConfiguration);
        myMediator.registerHandler("designModel", h);

        h = new SourceModelHandler(myConfiguration);
        myMediator.registerHandler("sourceModel", h);

        h = new ViewHandler(myConfiguration);
        myMediator.registerHandler("view", h);
    }

    public void visitObject(IRoseNode node) throws PropertyVetoException {
        IPetalNode petalNode = (IPetalNode) node;
        String metaclass = MetaclassMapping.getMetaclass(petalNode);
        // Sub-unit trees visited later never become the root, because the root is only set once.
        if (myRoot == null) myRoot = petalNode;

        // Only "properties" nodes are marked as skipped, and this flag is passed to dispose().
        boolean wasSkipped = false;
        IRoseNodeHandler handler = getHandler(petalNode);
        try {
            if (handler == null) {
                // A null handler for an interaction diagram means getHandler found that its
                // mechanism had already been seen in this package. Its children are not visited.
                if (PetalUtil.isInteractionDiagram(petalNode)) {
                    Logger.getInstance().log(
                            Resources.getString("PetalVisitor.0"),
                            Resources.getString("PetalVisitor.Skipping_interaction_diagram")
                                    + petalNode.getName() + " " + Resources.getString("PetalVisitor.Because_diagram_for_its_mechanism_exists")
                            );
                } else if ("properties".equals(petalNode.getKey())) {
                    Logger.getInstance().log("visitor", Resources.getString("PetalVisitor.Skipping___properties___node_2"));
                    wasSkipped = true;
                } else {
                    // Unhandled nodes still have their children visited, so handled nodes nested
                    // under them are still reached.
                    visitChildren(petalNode);
                }

            } else {
                // Order matters: the handler sees the node before its children, and rollback runs
                // after them, in the finally below even when the handler throws, so handler state
                // stays scoped to this subtree.
                handler.handleRoseNode(petalNode);
                visitChildren(petalNode);
            }
        } finally {
            if (handler != null) {
                handler.execute("rollback", null);
            }

            // Matches the push done in getHandler for every package metaclass. That includes
            // sub-unit references, so each package restores its parent's list.
            if (CommonMappingUtil.isPackage(metaclass)) {
                currentMechRefs = (List) usedMechRefStack.pop();
            }
        }

        if (PetalUtil.isInteractionDiagram(petalNode)) {
            // Runs for every interaction diagram node, including one skipped as a repeat
            // mechanism.
            getDesignModelHandler().execute("finish_interaction_diagram", null);
        }

        // Sent only when the root's whole subtree is done, so deferred link ends are filled once
        // all elements exist.
        if (myRoot.equals(petalNode)) {
                CommandProcessor.notify("onTraverseCompleteSrc", null);
                CommandProcessor.notify("onTraverseCompleteDesign", null);
                CommandProcessor.notify("onTraverseCompleteView", null);
        }

        petalNode.dispose(wasSkipped);
        petalNode = null;
    }

    public void finish() {
        // The model-wide checks and fix-ups run only when importing a whole model, not a single
        // package.
        if (!myConfiguration.inPackage) {
            TxvModelVisitor tv = new TxvModelVisitor();
            HiddenReferenceFactory factory = new HiddenReferenceFactory();
            tv.registerListener(ViewReference.class, factory);

            DiagramLessElementsManager manager = new DiagramLessElementsManager();
            tv.registerListener(NodeSet.class, manager);
            tv.registerListener(Node.class, manager);

            SetStereotypeCommunicate communicate = new SetStereotypeCommunicate();
            tv.registerListener(Link.class, communicate);

            ModelChecker checker = new ModelChecker();
            tv.registerListener(View.class, checker);
            tv.registerListener(ViewReference.class, checker);
            tv.registerListener(Link.class, checker);

            // Every node set is visited. ViewReference and Link elements each go to two registered
            // listeners.
            for (INodeSet nodeSet : (List<INodeSet>) TxvAccess.getAllNodeSets()) {
                tv.visit(nodeSet);
            }
        }

        // Handlers are finished after the model visit, so they see its results.
        Iterator it = myMediator.handlers();
        while (it.hasNext()) {
            ((IRoseNodeHandler) it.next()).finish();
        }
    }

    /**
     * Becomes false once a child visit has recorded an error message.
     */
    public boolean isSuccessful() {
        return myErrorMsg == null;
    }

    public String getErrorMessage() {
        return myErrorMsg;
    }

    //***** public

    public void visitChildren(IRoseNode node) throws PropertyVetoException {
        // for link references only
        String metaclass = MetaclassMapping.getMetaclass(node);
        // Children of link metaclasses are never visited.
        if (CommonMappingUtil.isLinkMetaclass14(metaclass)) return;

        // myForceReturn is checked again before each child, so an OutOfMemoryError deep in the
        // tree also stops the loops above it.
        for (int i = 0; i < (node.getChildNodes().size()) && !myForceReturn; i++) {
            try {
                visitObject((IPetalNode) node.getChildNodes().get(i));
            } catch (OutOfMemoryError e) {
                Logger.getInstance().log("visitor", e);
                myForceReturn = true;
                myErrorMsg = e.getClass().getName();
                return;
            } catch (PropertyVetoException pve) {
                // A veto is passed on and stops the whole traversal.
                throw pve;
            }
            catch (Throwable e) {
                Logger.getInstance().log("visitor", e);
                myErrorMsg = e.getMessage();
            }
        }
    }

    public void addElementListener(IElementListener listener) {
        Iterator it = myMediator.handlers();
        while (it.hasNext()) {
            ((IRoseNodeHandler) it.next()).addElementListener(listener);
        }
    }

    public void removeElementListener(IElementListener listener) {
        Iterator it = myMediator.handlers();
        while (it.hasNext()) {
            ((IRoseNodeHandler) it.next()).removeElementListener(listener);
        }
    }

    //*****        protected

    protected IRoseNodeHandler getHandler(IRoseNode node) throws PropertyVetoException {
        // A null result makes visitObject skip or just descend into the node.
        IRoseNodeHandler result = null;
        IPetalNode petalNode = (IPetalNode) node;
        String metaclass = MetaclassMapping.getMetaclass(petalNode);

        if (metaclass != null) {
            if (PetalUtil.isInteractionDiagram(petalNode)) {
                String mech = petalNode.findNodeWithKey("mechanism_ref").getType();
                // Only the first interaction diagram for a mechanism in the current package gets a
                // handler; later ones get null.
                if (!currentMechRefs.contains(mech)) {
                    currentMechRefs.add(mech);
                } else {
                    return result;
                }
            } else if (CommonMappingUtil.isPackage(metaclass)) {
                // The enclosing package's list is saved here and restored in visitObject's finally
                // block.
                usedMechRefStack.push(currentMechRefs);
                currentMechRefs = new ArrayList();

                // A sub-unit reference is visited through its loaded tree, so the reference node
                // itself gets no handler.
                if (PetalUtil.isSubUnitRef(petalNode)) {
                    loadSubUnit(petalNode);
                    return result;
                }
            } else if (CommonMappingUtil.isSrcLink14(metaclass)) {
                // A source link goes to the source handler only while a classifier is current;
                // otherwise it falls through to the design handler.
                Object currentClassifier = getSourceModelHandler().execute("get_current_classifier", null);
                if (currentClassifier != null) {
                    return getSourceModelHandler();
                }
            } else if (CommonMappingUtil.isSrcElement14(metaclass)) {
                return getSourceModelHandler();
            }
            // Every other mapped metaclass goes to the design handler.
            return getDesignModelHandler();
        }

        // Unmapped nodes are chosen by type: design nodes go to the design handler, while node
        // views, link views and "SegLabel" go to the view handler.
        if (PetalUtil.isDesignNode(petalNode.getType())) {
            result = getDesignModelHandler();
        } else if (PetalUtil.isNodeView(petalNode)) {
            result = getViewHandler();
        } else if (PetalUtil.isLinkView(petalNode)) {
            result = getViewHandler();
        }
        else if ( "SegLabel".equals(petalNode.getType()))
            result = getViewHandler();

        return result;
    }

    protected void loadSubUnit(IPetalNode node) throws PropertyVetoException {
        // A load failure is logged and not thrown, so traversal goes on with the next node.
        IPetalNode unit = PetalUtil.getSubUnitTree(node, myParser, myConfiguration);
        if (unit == null) {
            Logger.getInstance().log(
                    "visitor", Logger.ERROR,
                    Resources.getString("PetalVisitor.Cannot_load_sun-unit_for_package__6") + node.getName()
                    );
        } else {
            // The loaded unit goes through the same dispatch as any other node.
            visitObject(unit);
        }
        // The parser pushed the sub-unit file on the stack before opening it, so it is popped
        // whether or not the sub-unit loaded.
        myConfiguration.currentFileStack.pop();
    }

    protected AbstractHandler getDesignModelHandler() {
        return (DesignModelHandler) myMediator.getHandler("designModel");
    }

    protected AbstractHandler getSourceModelHandler() {
        // When source generation is off, source elements and source links are sent to the design
        // handler.
        if (!myConfiguration.generateSource) return getDesignModelHandler();
        else return (SourceModelHandler) myMediator.getHandler("sourceModel");
    }

    protected ViewHandler getViewHandler() {
        return (ViewHandler) myMediator.getHandler("view");
    }
}
