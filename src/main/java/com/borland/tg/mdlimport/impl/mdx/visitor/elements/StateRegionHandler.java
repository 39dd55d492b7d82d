/*
 * Maps Rose state elements ("State20", "StateMachine", "FinalState20") into target nodes. Each
 * element becomes a node with do, entry and exit activity links. A non-concurrent state also gets
 * a "Region20" node under the height context's current node, and that region becomes the current
 * node. Submachine and proxy states are then linked to the elements they reference. When a
 * referenced target node does not exist yet, the linking runnable is handed to CommandProcessor to
 * run on "onTxvCreation" for that reference.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.mapping.mdx.MappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

import java.util.List;

public class StateRegionHandler extends StateElementHandler {
	public StateRegionHandler(Configuration configuration, GlobalDataStorage globalStorage, HeightContext heightContext) {
		super(configuration, globalStorage, heightContext);
	}

	public boolean isApplicable(String metaclass) {
		return "State20".equals(metaclass) || "StateMachine".equals(metaclass) || "FinalState20".equals(metaclass);
	}

	/**
	 * The node is created and its activities attached before the region step, so they belong to
	 * the state itself and not to the region.
	 */
	public void handle(String metaclass, IRoseNode sourceNode) {
		final INode stateNode = createNode(metaclass, sourceNode, false);
		handleInnerStateActions(stateNode, sourceNode);
		// The region is added to whatever node the height context currently points at, not
		// necessarily to stateNode. It then replaces that node as currentNode, so later code
		// reading currentNode works inside the region. Concurrent states skip this, and
		// currentNode stays unchanged.
		if(!MappingUtil.isConcurrentState(sourceNode)) {
			INode region = TxvAccess.createNode("Region20", "Region20");
			myHeightContext.getCurrentState().currentNode.addNode(region);
			myHeightContext.getCurrentState().currentNode = region;
		}
		if (MappingUtil.isSubmachineState(sourceNode)) {
			createSubmachineAssociations(sourceNode, stateNode, "sbm");
		}
		if(MappingUtil.isProxyState(sourceNode)) {
			createHyperLinks(sourceNode, stateNode, "stt");
		}
	}

	/*
	 * Add entry, exit and do activities for simple or submachine states
	 */
	private void handleInnerStateActions(INode node, IRoseNode sourceNode) {
		// Processes the "dac", "ena" and "exa" child groups in that fixed order. A missing group
		// is skipped. Each child action goes to createActionActivity with the link metaclass for
		// its group, so every activity becomes its own link of that kind.
		IRoseNode activityNode;
		// DoActivityLink
		activityNode = sourceNode.getFirstChildNode("dac"); // dac - do activities
		if (activityNode != null) {
			for (final IRoseNode action : (List<IRoseNode>) activityNode.getChildNodes()) {
				createActionActivity(action, "DoActivityLink", node);
			}
		}
		// EntryActivityLink
		activityNode = sourceNode.getFirstChildNode("ena"); // ena - entry activities
		if (activityNode != null) {
			for (final IRoseNode action : (List<IRoseNode>) activityNode.getChildNodes()) {
				createActionActivity(action, "EntryActivityLink", node);
			}
		}
		// ExitActivityLink
		activityNode = sourceNode.getFirstChildNode("exa"); // exa - exit activities
		if (activityNode != null) {
			for (final IRoseNode action : (List<IRoseNode>) activityNode.getChildNodes()) {
				createActionActivity(action, "ExitActivityLink", node);
			}
		}
	}
	
	/**
	 * For each reference under relationName, e.g. "stt", builds a runnable that resolves the
	 * target and adds a "url" property to the proxy state. A null reference list does nothing.
	 */
	private void createHyperLinks(IRoseNode sourceNode, final INode proxyState, String relationName) {
		List referenceList = sourceNode.getReferences(relationName);
		if (referenceList != null) {
			for (final String stateRef : (List<String>) referenceList) {
				Runnable runnable = new Runnable() {
					public void run() {
						// The target is looked up again inside run because a deferred run happens
						// after the target node has been created.
						INode targetState = TxvAccess.findNode(stateRef);
						proxyState.createHyperLink(myConfiguration.projectName, UinSupport.getDesignReferencedUin(targetState));
					}
				};
				
				// Run at once when the target already exists. Otherwise queue the runnable under
				// "onTxvCreation" keyed by the reference string, so the hyperlink is written once
				// that node appears.
				if(TxvAccess.findNode(stateRef) != null) {
					runnable.run();
				} else {
					CommandProcessor.runCommandLater(runnable, 
						"onTxvCreation", stateRef);
				}				
			}
		}
	}

	/**
	 * Same immediate-or-deferred pattern as createHyperLinks, but it builds a "submachine" link.
	 * The link is owned by the submachine state, with the state as client and the referenced
	 * machine as supplier, both given as design-referenced uins.
	 */
	private void createSubmachineAssociations(IRoseNode sourceNode, final INode submachineState, String relationName) {
		List referenceList = sourceNode.getReferences(relationName);
		if (referenceList != null) {
			for (final String subMachineRef : (List<String>) referenceList) {
				Runnable runnable = new Runnable() {
					public void run() {
						INode subMachineNode = TxvAccess.findNode(subMachineRef);
						// The link is attached to the state before its participants are set. The
						// client uin comes from the state, and the supplier uin comes from the
						// node found at run time.
						ILink submachineLink = TxvAccess.createLink("submachine", null);
						submachineState.addLink(submachineLink);
						submachineLink.setClient(UinSupport.getDesignReferencedUin(submachineState));
						submachineLink.setSupplier(UinSupport.getDesignReferencedUin(subMachineNode));						
					}
				};
				
				if(TxvAccess.findNode(subMachineRef) != null) {
					runnable.run();
				} else {
					CommandProcessor.runCommandLater(runnable, 
						"onTxvCreation", subMachineRef);
				}				
			}
		}
	}
}
