/*
 * Walks a parsed Rose model tree and sends each node to one of four handlers, which a
 * HandlerMediator holds under fixed keys. The first node visited becomes the root. Its str, sty
 * and tvs children are fed to the tagged-value handler before anything else is dispatched. A node
 * with a "file" property is replaced by its parsed sub-unit. Each handled node gets
 * handleRoseNode, then a visit of its children, then a "rollback" command. When the root's subtree
 * ends, three traverse-complete notifications fire; finish() later walks every node set and
 * finishes each handler.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.common.HandlerMediator;
import com.borland.tg.mdlimport.impl.common.IRoseNodeHandler;
import com.borland.tg.mdlimport.impl.mdx.MdxUtil;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeHandler;
import com.borland.tg.mdlimport.impl.txv.ViewReference;
import com.borland.tg.mdlimport.impl.txv.visitors.HiddenReferenceFactory;
import com.borland.tg.mdlimport.impl.txv.visitors.TxvModelVisitor;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.mapping.mdx.MappingUtil;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;

//visitor for rose model
public class MdxVisitor implements IRoseNodeVisitor {


//---------------------------------------------------------------------------------
//
//  Members
//
//---------------------------------------------------------------------------------

	private IParser myParser;

	/**
	 * The keys registered in the constructor must match the ones the handler accessors below look
	 * up.
	 */
	private HandlerMediator myMediator = new HandlerMediator();
	private Configuration myConfiguration;

	//error and status
	private String myErrorMsg;
	/**
	 * Set only on OutOfMemoryError. It stops the child loops at every nesting level.
	 */
	private boolean myForceReturn = false;
	/**
	 * The first node passed to visitObject. Its name also forms the directory used by loadSubUnit.
	 */
	private IRoseNode myRoot;

//---------------------------------------------------------------------------------
//
//  Construction
//
//---------------------------------------------------------------------------------

	public MdxVisitor(Configuration configuration, IParser parser) {

		myConfiguration = configuration;

		DesignModelHandler designModelHandler = new DesignModelHandler(myConfiguration);
		myMediator.registerHandler("designModel", designModelHandler);

		SourceModelHandler sourceModelHandler = new SourceModelHandler(myConfiguration);
		myMediator.registerHandler("sourceModel", sourceModelHandler);

		ViewHandler viewHandler = new ViewHandler(myConfiguration);
		myMediator.registerHandler("view", viewHandler);

		StereotypeHandler stereoHandler = new StereotypeHandler(myConfiguration);
		myMediator.registerHandler("taggedValues", stereoHandler);

		myParser = parser;
	}

//---------------------------------------------------------------------------------
//
//  IRoseNodeVisitor implementation
//
//---------------------------------------------------------------------------------

	public void visitObject(IRoseNode rnode) throws PropertyVetoException {

		MetaclassMapping.getMetaclass( rnode);
		// Runs only for the first visited node: it empties the tagged-value cache and fills it
		// from the root's children.
		if (myRoot == null) {
			myRoot = rnode;
			Logger.getInstance().log( Resources.getString( "MdxVisitor.0"),
				 Logger.INFO, Resources.getString( "MdxVisitor.1"));

			getTaggedValueHandler().clear();
			List l = rnode.getChildNodes("str"); //general stereos
			if (l != null) {
				Iterator iter = l.iterator();
				while (iter.hasNext()) { //	cache stereos, tagged values
					IRoseNode rose = (IRoseNode)iter.next();
					getTaggedValueHandler().handleRoseNode(rose);
				}
			}

			l = rnode.getChildNodes("sty"); //stereotypes
			if (l != null) {

				Iterator iter = l.iterator();
				while (iter.hasNext()) { // stereos, tagged values cache
					IRoseNode rose = (IRoseNode)iter.next();
					getTaggedValueHandler().handleRoseNode(rose);
				}
			}

			l = rnode.getChildNodes("tvs"); //tagged values
			if (l != null) {

				Iterator iter = l.iterator();
				while (iter.hasNext()) { // stereos, tagged values cache
					IRoseNode rose = (IRoseNode)iter.next();
					getTaggedValueHandler().handleRoseNode(rose);
				}
			}
			Logger.getInstance().log( Resources.getString( "MdxVisitor.2"),
				Logger.INFO, Resources.getString( "MdxVisitor.3") );
		}

		//load control and its child elements
		String controlPath = rnode.getPropertyValue( "file");
		// If the sub-unit parses, it replaces rnode for the rest of this call. If the file is
		// missing or parsing fails, the original node is used.
		if (controlPath != null) {
			try {
				IRoseNode fileNode = loadSubUnit( controlPath);
				if (fileNode != null)
					rnode = fileNode;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Children are visited whether or not a handler exists. With a handler, rollback comes
		// after the children, so it closes what handleRoseNode opened.
		IRoseNodeHandler handler = getHandler( rnode);
		if (handler == null)
			this.visitChildren(rnode);
		else {
			handler.handleRoseNode(rnode);
			this.visitChildren(rnode);
			handler.execute("rollback", null);
		}

		// Fires only when the node being finished is the root, in the order source, design, view.
		if (myRoot.equals(rnode)) {
			CommandProcessor.notify("onTraverseCompleteSrc", null);
			CommandProcessor.notify("onTraverseCompleteDesign", null);
			CommandProcessor.notify("onTraverseCompleteView", null);
		}
		// Every node, the root included, is disposed once it and its children are processed.
		rnode.dispose(false);
		rnode = null;
	}

	public void finish() {

		// Visits every node set with a listener for ViewReference, then calls finish on every
		// registered handler.
		TxvModelVisitor visitor  = new TxvModelVisitor();
		HiddenReferenceFactory vRefFactory = new HiddenReferenceFactory();
		visitor.registerListener( ViewReference.class, vRefFactory);
		List nodeSets = TxvAccess.getAllNodeSets();

		// node sets of sequence diagrams are skipped
		for (Iterator nodeSetsIter = nodeSets.iterator(); nodeSetsIter.hasNext(); ) {
			INodeSet nodeSet = (INodeSet)nodeSetsIter.next();
			// The view count is checked before getView(0). A set whose first view has metaclass
			// SequenceDiagram20 is skipped.
			if ((nodeSet.getViewCount() > 0) &&
				"SequenceDiagram20".equals(nodeSet.getView(0).getMetaclass()))
				continue;
			visitor.visit(nodeSet);
		}

		Iterator iter = myMediator.handlers();
		while (iter.hasNext()) {

			IRoseNodeHandler handler = (IRoseNodeHandler)iter.next();
			handler.finish();

		}
	}

	/**
	 * Any recorded child failure makes this false, even though the traversal went on past it.
	 */
	public boolean isSuccessful() {
		return myErrorMsg == null;
	}

	public String getErrorMessage() {
		return myErrorMsg;
	}

	/**
	 * Nodes with a link metaclass are leaves here: their children are never visited.
	 */
	public void visitChildren(IRoseNode rnode) throws PropertyVetoException {

		String sourceMc = MetaclassMapping.getMetaclass( rnode);
		if (CommonMappingUtil.isLinkMetaclass20( sourceMc ) == true)
			return;

		// loop through all the child nodes and visit each node
		for(int i = 0; i < rnode.getChildNodes().size() && !myForceReturn; i++) {
			try {
				visitObject( (IRoseNode)rnode.getChildNodes().get(i) );
			}
			catch(OutOfMemoryError ee) {
				// Out of memory records the error class name and sets the flag, which ends every
				// enclosing loop as well.
				Logger.getInstance().log( "visitor", ee);
				myForceReturn = true;
				myErrorMsg = ee.getClass().getName();
				return;
			}

			catch(PropertyVetoException pve) {

				// A veto is not swallowed: it propagates and aborts the traversal up to the
				// caller.
				throw pve;
			}

			catch(Throwable t) {//we will try to continue with the next child

				t.printStackTrace(System.err);
				Logger.getInstance().log( "visitor", t);
				// Only the latest failure is kept, using the class name when the message is null.
				// The loop then moves on to the next child.
				myErrorMsg = (t.getMessage() == null) ? t.getClass().getName() : t.getMessage();
			}
		}
	}

	/**
	 * The listener is added to every registered handler.
	 */
	public void addElementListener(IElementListener rel) {

		Iterator iter = myMediator.handlers();
		while (iter.hasNext()) {

			IRoseNodeHandler handler = (IRoseNodeHandler)iter.next();
			handler.addElementListener(rel);
		}

	}

	public void removeElementListener(IElementListener rel) {

		Iterator iter = myMediator.handlers();
		while (iter.hasNext()) {

			IRoseNodeHandler handler = (IRoseNodeHandler)iter.next();
			handler.removeElementListener(rel);

		}
	}

//---------------------------------------------------------------------------------
//
//  Implementation
//
//---------------------------------------------------------------------------------

	/*- get corresponding handler  */
	protected IRoseNodeHandler getHandler(IRoseNode rnode) throws PropertyVetoException {

		// A source link goes to the source handler only while that handler reports a current
		// classifier. Other source elements go to the source handler, and any other mapped
		// metaclass goes to the design handler. An unmapped node goes to the design handler if it
		// is "obx" or starts a sequence diagram, to the view handler if it is a node or link view,
		// and otherwise gets null.
		String sourceMc = MetaclassMapping.getMetaclass( rnode);
		//special case
		if (sourceMc != null) {

			if (CommonMappingUtil.isSrcLink20( sourceMc) &&
				getSourceModelHandler().execute( "get_current_classifier", null) != null)
				return getSourceModelHandler();

			if (CommonMappingUtil.isSrcElement20( sourceMc))
				return getSourceModelHandler();

			return getDesignModelHandler();
		}

		if ("obx".equals(rnode.getType()))
			return getDesignModelHandler();

		if (MdxUtil.isSequenceDiagramBeginning(rnode))
			return getDesignModelHandler();

		if (MappingUtil.isNodeView(rnode) || MappingUtil.isLinkView(rnode))
			return getViewHandler();

		return null;
	}

	/*- Load controls and their child elements */
	protected IRoseNode loadSubUnit(String path) throws Exception {

		// Builds the path as petal file directory, then root name, then path. For example,
		// /m/model.mdl with root "Model" and path "a.cat" gives /m/Model/a.cat.
		String parentDir = myConfiguration.petalFile.getAbsoluteFile().getParent();
		String rootName = myRoot.getName();

		StringBuffer buf = new StringBuffer();
		buf.append(parentDir); buf.append(File.separatorChar);
		buf.append(rootName);  buf.append(File.separatorChar);
		buf.append(path);
		String fn = buf.toString();

		java.io.File file = new java.io.File(fn);
		if (!file.exists()) {
			Logger.getInstance().log( Resources.getString( "MdxVisitor.4"),
				Logger.ERROR, Resources.getString( "MdxVisitor.5") + fn);
			// A missing file is logged, and null makes visitObject keep the original node.
			return null;
		}
		return myParser.parse(file, true);
	}

//---------------------------------------------------------------------------------
//
//  Associated Handlers access
//
//---------------------------------------------------------------------------------

	/*- Description: Get design model handler  */
	protected AbstractHandler getDesignModelHandler() {

		return (DesignModelHandler)myMediator.getHandler("designModel");
	}

	protected AbstractHandler getSourceModelHandler() {

		// With source generation off, source elements and source links are routed to the design
		// handler instead.
		if (myConfiguration.generateSource == false)
			return getDesignModelHandler();

		return (SourceModelHandler )myMediator.getHandler("sourceModel");
	}

	protected ViewHandler getViewHandler() {

		return (ViewHandler)myMediator.getHandler("view");
	}

	protected StereotypeHandler getTaggedValueHandler() {

		return (StereotypeHandler)myMediator.getHandler("taggedValues");
	}

}
