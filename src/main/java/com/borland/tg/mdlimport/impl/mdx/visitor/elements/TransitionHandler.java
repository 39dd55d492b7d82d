/*
 * Converts Rose "TransitionLink20" elements into links. It uses the inherited createLink with the
 * "frm" and "to" references, then records the guard and the triggers. Guard writing is deferred
 * until "onTraverseCompleteDesign", and the link's metaclass is checked only when that command
 * runs. Triggers are written immediately as one comma-separated "__trigger" property.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

import java.util.List;

/*
 *  Transition
 */
public class TransitionHandler extends StateElementHandler {
	public TransitionHandler(Configuration configuration, GlobalDataStorage globalStorage, HeightContext heightContext) {
		super(configuration, globalStorage, heightContext);
	}

	public boolean isApplicable(String metaclass) {
		return "TransitionLink20".equals(metaclass);
	}

	public void handle(String metaclass, IRoseNode sourceNode) {
		ILink link = createLink(metaclass, sourceNode, "frm", "to");
		internalHandleTransitionLink(link, sourceNode);
	}

	/*
	 *  Helper method for state transitions
	 */
	private void internalHandleTransitionLink(final ILink link, IRoseNode sourceNode) {
		// Both values are read now and captured as finals, so the deferred runnable does not need
		// the Rose node.
		final String condition = sourceNode.getPropertyValue("grc");
		final String language = sourceNode.getPropertyValue("bdl");
		CommandProcessor.runCommandLater(new Runnable() {
			public void run() {
				// The metaclass is read at run time, after the full traversal, and it decides the
				// guard form.
				boolean controlFlow = "ControlFlow20".equals(link.getMetaclass());
				boolean objectFlow = "ObjectFlow20".equals(link.getMetaclass());
				// Control and object flows store the guard as a plain property. Any other link
				// with a guard gets a Constraint node holding a ValueSpecification with language
				// and body.
				if (controlFlow || objectFlow) {// control/object
					link.setProperty("guard", condition);
				} else if (condition != null) {
					// The guard is stored as a "Constraint" node named "guard" on the link. It
					// holds a "ValueSpecification" whose "language" and "body" properties carry
					// the Rose values.
					INode guard = TxvAccess.createNode("Constraint", "guard");
					link.addNode(guard);
					INode valueSpecification = TxvAccess.createNode("ValueSpecification", null);
					guard.addNode(valueSpecification);
					valueSpecification.setProperty("language", language);
					valueSpecification.setProperty("body", condition);
				}
			}
		}, "onTraverseCompleteDesign");
		
		// Joins the trigger child names with commas and skips null names. For example, children
		// named "a", null and "b" give "a,b". A "trg" group with no named children still writes an
		// empty string.
		IRoseNode triggerNode = sourceNode.getFirstChildNode("trg");
		if( triggerNode != null ) {
			StringBuffer value = new StringBuffer();
			for (final IRoseNode trigger : (List<IRoseNode>) triggerNode.getChildNodes()) {
				String triggerName = trigger.getName();
				if( triggerName != null ) {
					if( value.length() > 0 ) {
						value.append(',');
					}
					value.append(triggerName);
				} 
			}
			link.setProperty("__trigger", value.toString());
		}
	}
}
