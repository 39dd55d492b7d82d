package com.borland.tg.mdlimport.txv;

import com.borland.tg.util.ICondition;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Helper methods for txv model elements.
 */
public class TXVUtil {
	/**
	 * Map a diagram or package type name to a file extension. The getters return null for unlisted
	 * types.
	 */
	private final static HashMap extensions14 = new HashMap();
	private final static HashMap extensions20 = new HashMap();
	
	static {
		extensions14.put("Package Diagram", "txvpck");
		extensions14.put("Use Case Diagram", "txvuse");
		extensions14.put("Class Diagram", "txvcls");
		extensions14.put("Component Diagram", "txvcmp");
		extensions14.put("State Diagram", "txvstc");
		extensions14.put("Activity Diagram", "txvact");
		extensions14.put("Deployment Diagram", "txvdpl");
		extensions14.put("Sequence Diagram", "txvint");
		// Sequence and collaboration diagrams share one extension, so the 1.4 mapping cannot be
		// reversed.
		extensions14.put("Collaboration Diagram", "txvint");
		extensions14.put("Package", "txaPackage");

		extensions20.put("Package Diagram", "txvpck");
		extensions20.put("Package", "txaPackage");
	
		// The 2.0 table keys newer diagram types by their own names; only the package entries
		// match the 1.4 table.
		extensions20.put("UseCaseDiagram20","txvUseCaseDiagram20");
		extensions20.put("ClassDiagram20","txvClassDiagram20");
		extensions20.put("ComponentDiagram20","txvComponentDiagram20");
		extensions20.put("StateDiagram20","txvStateDiagram20");
		extensions20.put("ActivityDiagram20","txvActivityDiagram20");
		extensions20.put("DeploymentDiagram20","txvDeploymentDiagram20");
		extensions20.put("SequenceDiagram20","txvSequenceDiagram20");
	}
	/**
	 * Retrieves the topmost container of specified element, that is the ancestor lying directly under the node set.
	 *
	 * @param element element whose container is to be returned.
	 * @return <tt>IIdentifiable</tt> container or <tt>null</tt> if element is a nodeset or <tt>null</tt>
	 */
	public static IIdentifiable getRootContainer (IIdentifiable element) {
			// A null element passes this test because instanceof is false for null, and the next
			// check returns null for it.
			if (element instanceof INodeSet) {
					return null;
			} // end of if ()
			if (element == null) {
					return null;
			} // end of if ()
			// Walks up one level per call. A parent chain that ends in null before reaching a node
			// set yields null.
			IIdentifiable parent = element.getParent ();
			if (parent instanceof INodeSet) {
					return element;
			} // end of if ()
			return getRootContainer (parent);
	}

	/**
	 * Finds a container of the <tt>element</tt>, that lies
	 * directly under the <tt>guard</tt> container or under the node set.
	 */
	static public IIdentifiable getContainerBeforeElement (IIdentifiable element,IIdentifiable guard) {
		// Without a guard this behaves exactly like getRootContainer.
		if(guard== null){
			return getRootContainer (element);
		}
		// element must be non-null. Unlike getRootContainer there is no null check, so a chain
		// ending before a node set or the guard fails on getParent.
		if (element instanceof INodeSet) {
			return null;
		} // end of if ()
		IIdentifiable parent = element.getParent ();
		// Whichever boundary is met first stops the walk. If guard is not an ancestor, the result
		// equals getRootContainer.
		if (parent instanceof INodeSet || parent == guard) {
			return element;
		} // end of if ()
		return getContainerBeforeElement (parent, guard);
	}

	/**
	 * Retrieves parent node set for specified element
	 *
	 * @param element model element for which containing node set is to be retrieved.
	 * @return <tt>INodeSet</tt> object that contains this element, or <tt>null</tt>.
	 */
	public static INodeSet getNodeSet	(IIdentifiable element) {
		// Returns the element itself when it is a node set, and null if no node set is reached.
		if (element == null) {
			return null;
		} // end of if ()
		if (element instanceof INodeSet) {
			return (INodeSet)element;
		} // end of if ()
		return getNodeSet (element.getParent ());
	}

	public static String getTxvExtension14 (String modelType) {
		return (String)extensions14.get(modelType);
	}

	public static String getTxvExtension20 (String modelType) {
		return (String)extensions20.get(modelType);
	}

    /**
     * Checks if node container has child nodes that matches specified condition.
     * Returns first matched child, and <code>null</code> if there is no match.
     */
    public static INode findChildNodeByCondition (INodeContainer container,final ICondition condition) {
        // Returns the first match in enumeration order. Every child must be an INode, or the cast
        // throws ClassCastException.
        Enumeration childNodes = container.getChildNodes();
        while (childNodes.hasMoreElements()) {
            INode node = (INode) childNodes.nextElement();
            if (condition.accept(node)) {
                return node;
            } // end of if ()
        }
        return null;
    }

    /**
     * Finds a <code>Class</code> node whose qualified name matches the specified one.
     * Leading name parts are tried as node set path, the rest as nested class names.
     *
     * @param qualifiedName qualified name of a classifier.
     * @return node with specified qualified name, or <code>null</code> if not found, or qualified name is empty.
     */
    public static INode findClassifierByQualifiedName (String[] qualifiedName) {
			// Logged under the "txv" category at level 1 and treated as not found.
			if (qualifiedName == null || qualifiedName.length == 0) {
				Logger.getInstance().log("txv", Logger.WARNING, Resources.getString("TXVUtil.Cannot_find_classifier_node_for_empty_qualified_name_2"));
				return null;
			} // end of if ()

			// Tries the longest node set path first. For {a, b, C}: i=2 gives path a/b with class
			// C, i=1 gives a with b.C, and i=0 gives an empty path with a.b.C.
			for (int i = qualifiedName.length - 1; i >= 0; i--) {
				String[] nodeSetPath = new String[i];
				// classPath always holds at least one name, because i starts at length minus one.
				String[] classPath = new String[qualifiedName.length - i];
				System.arraycopy(qualifiedName, 0, nodeSetPath, 0, i);
				System.arraycopy(qualifiedName, i, classPath, 0, qualifiedName.length - i);

				INode node = findClassifierByQualifiedName (nodeSetPath, classPath);
				if (node != null) {
					return node;
				} // end of if ()
			}
			return null;
    }

    public static INode findClassifierByQualifiedName (String[] nodeSetPath, String[] classPath) {
        StringBuffer buf = new StringBuffer();
        // Parts are joined with the platform File.separator, e.g. a/b on Unix.
        for (int j = 0; j < nodeSetPath.length; j++) {
            String name = nodeSetPath[j];
            buf.append(name);
            if (j < nodeSetPath.length - 1) {
                buf.append (File.separator);
            } // end of if ()
        } // end of for ()

        // The joined path goes to TxvAccess.getNodeSets; the first node set that yields a match
        // wins.
        for (Enumeration nodeSets = TxvAccess.getNodeSets (buf.toString());nodeSets.hasMoreElements();) {
            INode node = findClassifierByQualifiedName ((INodeSet)nodeSets.nextElement(),classPath,0);
            if (node != null) {
                return node;
            } // end of if ()
        } // end of for ()
        return null;

    }
    /**
     * Descends one name part per level starting at curIndex. Only direct children with metaclass
     * "Class" match, so a part naming a package ends the chain.
     */
    public static INode findClassifierByQualifiedName (INodeContainer container, final String[] classifierQName, final int curIndex) {
        // curIndex must index into classifierQName, because the condition reads
        // classifierQName[curIndex] for each child.
        final boolean isLast = (curIndex == classifierQName.length - 1);
        INode node = findChildNodeByCondition (container, new ICondition () {
            public boolean accept (Object object) {
                if (!(object instanceof INode)) return false;
                INode node = (INode)object;
                if (!"Class".equals (node.getMetaclass())) {
                    return false;
                } // end of if ()
                return classifierQName[curIndex].equals (node.getName());
            }
        });
        if (node == null) {
            return null;
        } // end of if ()
        // Only the first matching child is followed. If it lacks the next part, the search fails
        // without trying a same-named sibling.
        return isLast ? node : findClassifierByQualifiedName (node,classifierQName,curIndex + 1);
    }
}
