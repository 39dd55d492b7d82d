/*
 * Keeps the in-memory state behind TxvAccess: each node, link and view created here is cached by
 * its uin, and node sets are filed in a tree whose nodes stand for location paths, each holding
 * node sets keyed by file name. Lookups by uin pass through a duplicates map first, so one uin can
 * be redirected to another cached element. Locations are split into segments and matched ignoring
 * case while the tree is walked or grown. Writing walks the whole tree depth first, saves each
 * node set as an XML document under the given location and then empties each tree node.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.impl.xml.XMLDocument;
import com.borland.tg.mdlimport.impl.xml.XMLException;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TXVAccessImpl extends TxvAccess{

  /**
   * Maps each uin to the node, link or view created for it; a later element with the same uin
   * replaces the earlier one.
   */
  private HashMap myElementCache = new HashMap();
  /**
   * Maps a uin to the uin that findImpl looks up instead; filled only by setDuplicateImpl.
   */
  private HashMap myDuplicatesMap = new HashMap();

  /**
   * Root of the location tree, with an empty location; stays null until getTreeNode is first
   * called with createIfNotExists true.
   */
  private NodeSetTreeNode myRootNode;
  
  public INodeSet createNodeSetImpl(final String location, String fileName) {
    NodeSetTreeNode treeNode = getTreeNode(location, true);
    if (treeNode == null) {
      final Logger log = Logger.getInstance();
      log.log("txv", Logger.ERROR, Resources.getString("TXVAccessImpl.Cannot_create_node_set_for_location__2") + location + Resources.getString("TXVAccessImpl.,_file__3") + fileName);
      return null;
    }
    NodeSet nodeSet = new NodeSet();
    // A node set already filed under the same file name at this location is replaced by the new
    // one.
    treeNode.addNodeSet(fileName, nodeSet);
    return nodeSet;
  }
  public INode createNodeImpl(final String uin, final String metaclass, final String name) {
    Node node = new Node(uin, metaclass, name);
    putToCache(uin, node);
    return node;
  }
  public ILink createLinkImpl(final String uin, final String metaclass, final String name, 
      final String client, final String supplier) {
    Link link = new Link(uin, metaclass, name, client, supplier);
    putToCache(uin, link);
    return link;
  }
  public IView createViewImpl(final String uin, final String metaclass) {
    View view  = new View(uin, metaclass);
    putToCache(uin, view);
    return view;
  }
  /**
   * Unlike the other factory methods, the reference is not put in the element cache, so findImpl
   * cannot return it.
   */
  public IViewReference createViewReferenceImpl(final String uin) {
    return new ViewReference(uin);
  }

  /**
   * Callback for traverseNodeSetTree: the first method receives each node set with its output
   * path, the second each tree node; both do nothing unless overridden.
   */
  public static class TraversalCommand {
    public void run(INodeSet nodeSet, String path) {
    }
    public void run(NodeSetTreeNode treeNode) {      
    }
  }

  public List getAllNodeSetsImpl() {
    // Before any node set is created there is no tree, and callers get null rather than an empty
    // list.
    if (myRootNode == null) {
      return null;
    }
    final List nodeSets = new ArrayList();
    traverseNodeSetTree("", myRootNode, new TraversalCommand() {
      public void run(INodeSet nodeSet, String path) {
        nodeSets.add(nodeSet);
      }
    }, new TraversalCommand());
    return nodeSets;
  }

  public void writeAllNodeSetsImpl(final String location) {
    if (myRootNode == null) {
      return;
    }
    traverseNodeSetTree(location, myRootNode, new TraversalCommand() {
      public void run(INodeSet nodeSet, String path) {
        writeNodeSetImpl(nodeSet, path);
      }
    }, new TraversalCommand() {
      // Runs only after this tree node's node sets have been passed to writeNodeSetImpl, so
      // clearing here cannot drop a set before it is saved; the tree nodes themselves remain.
      public void run(NodeSetTreeNode treeNode) {
        treeNode.clear();
      }
    });
  }
  /**
   * Only one redirection is followed: the replacement uin is looked up in the cache directly, not
   * checked against the duplicates map again.
   */
  public IIdentifiable findImpl(String uin) {
    Object replacementUin = myDuplicatesMap.get(uin); // check if there's a replacement for the uin
    if (replacementUin == null) {
      return (IIdentifiable)myElementCache.get(uin);
    }
    return (IIdentifiable)myElementCache.get(replacementUin);
  }

  /**
   * Scans every cached element; HashMap order is unspecified, so if several nodes share the fqn
   * any one of them may be returned. fqn must not be null.
   */
  public INode findClassifierImpl(String fqn) {
    for (Iterator it = myElementCache.values().iterator(); it.hasNext();) {
      final Object value = it.next();
      if (value instanceof INode) {
        final INode node = (INode)value;
        if (fqn.equals(DesignModelUtil.getFqn(node))) {
          return node;
        }
      }
    }
    return null;
  }

  public INodeSet getNodeSetImpl(String location, String fileName) {
    // Passing false means a lookup never adds tree nodes, not even the root.
    NodeSetTreeNode treeNode = getTreeNode(location, false);
    return ((treeNode == null)? null : treeNode.getNodeSet(fileName));
  }
  public Enumeration getNodeSetsImpl(String location) {
    NodeSetTreeNode treeNode = getTreeNode(location, false);
    // An unknown location yields an empty enumeration instead of null.
    return ((treeNode == null)? (new Vector()).elements() : treeNode.getNodeSets());
  }
  public Enumeration getNodeSetFilesImpl(String location) {
    NodeSetTreeNode treeNode = getTreeNode(location, false);
    return ((treeNode == null)? (new Vector()).elements() : treeNode.getNodeSetFiles());
  }

  /**
   * A null or empty location gives an empty array, which means the root. Empty segments are
   * dropped, so "a//b/" gives ["a","b"]. Both the platform separator and the backslash split the
   * string.
   */
  private String[] parsePath(String location) {
    if (location == null) {
      return new String[0];
    } 
    StringTokenizer tokens = new StringTokenizer(location, "\\" + File.separator, false);
    Vector v = new Vector();
    while (tokens.hasMoreElements()) {
      v.add(tokens.nextToken());
    }
    String[] path = (String[])v.toArray(new String[v.size()]);
    return path;
  }
  /**
   * Segments are compared ignoring case, so "Model/A" and "model/a" name the same tree node.
   */
  private boolean pathEqual(String[] path1, String[] path2) {
    if (path1.length != path2.length) {
      return false;
    }
    for (int i = 0; i < path1.length; i++) {
      if (!path1[i].equalsIgnoreCase(path2[i])) {
        return false;
      }
    }
    return true;
  }
  /**
   * Pre-order walk: a node's node sets go to nodeSetCommand, then nodeCommand runs on the node,
   * then the children follow. A node's location is already its full path from the root and
   * rootPath is the same at each depth, so for rootPath "out", location "a/b" and file "x.txv" the
   * output path is "out/a/b/x.txv" with '/' as separator.
   */
  private void traverseNodeSetTree(String rootPath, NodeSetTreeNode node, TraversalCommand nodeSetCommand, TraversalCommand nodeCommand) {
    Enumeration files = node.getNodeSetFiles();
    if (files.hasMoreElements()) {
      String rootLocation = rootPath + File.separator + node.getLocation(); 
      while (files.hasMoreElements()) {
        String fileName = (String)files.nextElement();        
        nodeSetCommand.run(node.getNodeSet(fileName), rootLocation + File.separator + fileName);
      }
    }
    nodeCommand.run(node);
    for (int idx = 0; idx < node.getChildCount(); idx++) {
      final NodeSetTreeNode child = (NodeSetTreeNode)node.getChildAt(idx);
      traverseNodeSetTree(rootPath, child, nodeSetCommand, nodeCommand);
    }
  }
  private NodeSetTreeNode getTreeNode(String location, boolean createIfNotExists) {
    if (myRootNode == null) {
      if (!createIfNotExists) {
        return null;
      }
      myRootNode = new NodeSetTreeNode("");
    }
    String[] path = parsePath(location);
    if (path.length == 0) {
      return myRootNode;
    }
    return findTreeNodeRecursively(myRootNode, path, createIfNotExists);
  }
  /**
   * Descends one segment per call. For target ["a","b"] the root (path []) looks for child ["a"],
   * creating it if allowed; that is not the target, so the call repeats from "a", looks for
   * ["a","b"] and returns it. Without createIfNotExists a missing segment gives null.
   */
  private NodeSetTreeNode findTreeNodeRecursively(NodeSetTreeNode node, String[] path, boolean createIfNotExists) {
    String[] nodePath = parsePath(node.getLocation());
    String[] childPath = new String[nodePath.length + 1];
    System.arraycopy(nodePath, 0, childPath, 0, nodePath.length);
    childPath[nodePath.length] = path[nodePath.length];
    NodeSetTreeNode childNode = node.getChild(childPath);
    if (childNode == null) {
      if (!createIfNotExists) {
        return null;
      }
      childNode = new NodeSetTreeNode(childPath);
      node.add(childNode);
    }
    
    if (pathEqual(childPath, path)) {
      return childNode;
    }
    return findTreeNodeRecursively(childNode, path, createIfNotExists);
  }

  /**
   * Tree node for one location: the user object is the location string, and the node owns the node
   * sets filed there by file name.
   */
  private class NodeSetTreeNode extends DefaultMutableTreeNode {
    
    private HashMap myNodeSets;
    private String[] myPath;
    
    /**
     * Used for the root; myPath stays null until getNodePath parses the location.
     */
    public NodeSetTreeNode(String location) {
      setUserObject(location);
    }
    
    /**
     * Joins the segments with File.separator to form the location, so ["a","b"] becomes "a/b"
     * where '/' is the separator.
     */
    public NodeSetTreeNode(String[] path) {
      myPath = path;
      final StringBuffer buf = new StringBuffer();
      for (int i = 0; i < myPath.length; i++) {
        buf.append(myPath[i]);
        if (i < (myPath.length - 1)) {
          buf.append(File.separator);
        }
      }
      setUserObject(buf.toString());
    }
    
    public String getLocation() {
      return (String)getUserObject();
    }
    
    public String[] getNodePath() {
      if (myPath == null) {
        myPath = parsePath(getLocation());
      }
      return myPath;
    }
    
    public void addNodeSet(String fileName, final INodeSet nodeSet) {
      if (myNodeSets == null) {
        myNodeSets = new HashMap();
      }
      myNodeSets.put(fileName, nodeSet);
    }

    /**
     * Only direct children can match: a path whose length is not this node's depth plus one
     * returns null at once, otherwise the children are scanned in order.
     */
    public NodeSetTreeNode getChild(String[] path) {
      if (path.length != getNodePath().length + 1) {
        return null;
      }
      for (int idx = 0; idx < getChildCount(); idx++) {
        final NodeSetTreeNode child = (NodeSetTreeNode)getChildAt(idx);
        String[] childPath = child.getNodePath();
        if (pathEqual(childPath, path)) {
          return child;
        }
      }
      return null;
    }
    
    public Enumeration getNodeSets() {
      return ((myNodeSets == null)? (new Vector()).elements() : Collections.enumeration(myNodeSets.values()));
    }
    public Enumeration getNodeSetFiles() {
      return ((myNodeSets == null)? (new Vector()).elements() : Collections.enumeration(myNodeSets.keySet()));
    }
    public INodeSet getNodeSet(String fileName) {
      return (INodeSet)((myNodeSets == null)? null : myNodeSets.get(fileName));
    }
    /**
     * Drops the map itself, so the node reports no node sets until addNodeSet creates a new map.
     */
    public void clear() {
      if (myNodeSets != null) {
        myNodeSets.clear();
        myNodeSets = null;
      }
    }
    
  }

  private void putToCache(final String uin, final IIdentifiable element) {
    myElementCache.put(uin, element);
  }
  /**
   * The node set must be a NodeSet since it is wrapped as the XML document; an XMLException is
   * logged and not rethrown, so the rest of the tree still gets written.
   */
  private void writeNodeSetImpl(final INodeSet txvFile, final String path) {
    try {
      (new XMLDocument((NodeSet) txvFile)).save(path);
    }
    catch (XMLException e) {
      Logger.getInstance().log("txv", e);
    }
  }

  /**
   * After this, findImpl asked for uin returns the element cached under duplicateUin; a second
   * call for the same uin replaces the target.
   */
  public void setDuplicateImpl(String uin, String duplicateUin) {
    myDuplicatesMap.put(uin, duplicateUin);
  }
  public String getDuplicateImpl(String uin) {
    return (String)myDuplicatesMap.get(uin);
  }
}
