/*
 * A diagnostic visitor that prints each Rose node's toString depth first, indenting four spaces
 * per level. Its listener and finish methods do nothing, and it always reports success with no
 * error message.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor;

import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;

//simple visitor
public class SimpleVisitor implements IRoseNodeVisitor {

	private String indent = "";

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#visitObject(com.borland.tg.mdlimport.rosemodel.IRoseNode)
	 */
	public void visitObject(IRoseNode rnode) throws PropertyVetoException {
		
		// indent is shared across the recursion, so it is saved and restored to keep siblings at
		// the same depth. For example, the root prints with no indent, its children with 4 spaces
		// and grandchildren with 8.
		String savedIndent = indent;
		System.out.println(indent + rnode.toString());
		indent += "    ";
		visitChildren(rnode);
		indent = savedIndent;
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#visitChildren(com.borland.tg.mdlimport.rosemodel.IRoseNode)
	 */
	public void visitChildren(IRoseNode rnode) throws PropertyVetoException {

		List list = rnode.getChildNodes();
		// There is no error handling here, so an exception from any child ends the whole walk.
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			
			IRoseNode child = (IRoseNode)i.next();
			visitObject(child);
		}
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#addElementListener(com.borland.tg.mdlimport.rosemodel.IElementListener)
	 */
	public void addElementListener(IElementListener rel) {
		
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#removeElementListener(com.borland.tg.mdlimport.rosemodel.IElementListener)
	 */
	public void removeElementListener(IElementListener rel) {
		
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#isSuccessful()
	 */
	public boolean isSuccessful() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#getErrorMessage()
	 */
	public String getErrorMessage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor#finish()
	 */
	public void finish() {
        
	}
}
