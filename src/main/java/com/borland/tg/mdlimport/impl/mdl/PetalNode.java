package com.borland.tg.mdlimport.impl.mdl;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *  The PetalNode class represents each node in the Petal Tree.
 *
 *
 */
public class PetalNode implements IPetalNode
{

  private String myKey;
  private String myValue;
  private IRoseNode myParent;
  private IRoseNode myRoot;
  private java.util.List myChildNodes = new java.util.ArrayList();
  private int myType;
  private String myInternalId;
  private boolean commit = true;  //indicates if the petalnode should be committed or not...
  private Object myNode;
  private boolean myDisposed = false;

  /**
   * Constructs a new PetalNode.
   *
   * @param key the textual key - valid key values depend on the type of the node.
   * @param value the quid, quoted string, number, or identifier.
   * @param type the node's petal type (STRING, STRING_SEQ, OBJECT, LIST or VALUE).
   */
  public PetalNode(String key, String value, int type)
  {
    myKey = key;
    myValue = value;
    myType = type;
  }

  /**
   * Returns a readable string representation of this object.
   */
  public String toString()
  {
    // A disposed node throws here too, so toString cannot be used to inspect one.
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_1")); //$NON-NLS-1$
    }
    StringBuffer result = new StringBuffer();
    result.append("PetalNode ["); //$NON-NLS-1$
    String attrName = "quid"; //$NON-NLS-1$
    result.append(attrName + "='" + getId() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(", "); //$NON-NLS-1$
    attrName = "quidu"; //$NON-NLS-1$
    result.append(attrName + "='" + getQuidu() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(", "); //$NON-NLS-1$
    attrName = "key"; //$NON-NLS-1$
    result.append(attrName + "='" + myKey + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(", "); //$NON-NLS-1$
    attrName = "name"; //$NON-NLS-1$
    result.append(attrName + "='" + getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(", "); //$NON-NLS-1$
    attrName = "value"; //$NON-NLS-1$
    result.append(attrName + "='" + myValue + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append(", "); //$NON-NLS-1$
    attrName = "type"; //$NON-NLS-1$
    result.append(attrName + "='" + getType() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    result.append("]"); //$NON-NLS-1$
    return result.toString();
  }

  /**
   * Calling this a second time throws. Without recursion, the children are not disposed, but this
   * node no longer holds them. After disposal every guarded method throws.
   */
  public void dispose(boolean recursive)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_already_disposed_21")); //$NON-NLS-1$
    }
    if (recursive)
    {
      // Children are disposed before the list is cleared, because clearing drops this node's only
      // reference to them.
      for (int i = 0; i < myChildNodes.size(); i++)
      {
        ((IPetalNode)myChildNodes.get(i)).dispose(true);
      }
    }
    myKey = null;
    myValue = null;
    myDisposed = true;
    myParent = null;
    myRoot = null;
    myInternalId = null;
    myNode = null;
    myChildNodes.clear();
    myChildNodes = null;
  }

  public boolean isDisposed()
  {
    return myDisposed;
  }  

  public void setParent(PetalNode parent)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    myParent = parent;
  }

  public IRoseNode getParent()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return myParent;
  }

  public IRoseNode getRoot()
  {
    // The root is cached on first use and is not recomputed when setParent changes the parent
    // afterwards. A node with no parent gets null, not itself.
    if (myRoot == null)
    {
      IRoseNode parent = getParent();
      while (parent != null)
      {
        myRoot = parent;
        parent = parent.getParent();
      }
    }
    return myRoot;
  }
  /**
   * Returns the key.
   *
   * @return the key.
   */
  public String getKey()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return myKey;
  }

  /**
   * Returns the type of this node.
   *
   *
   *
   * @return the node's type.
   */
  public String getType()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    // The type is parsed from the value text by PetalUtil, not taken from myType. Type-based
    // lookups in this class all use this string form.
    return PetalUtil.getType(myValue);
  }

  /**
   * Returns the value of a node.
   * @return the node's value as a string.
   */
  public String getAllValues()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return getAllValues(false);
  }

  /**
   * Returns the value of a node; for a list the values of all children are joined.
   * @return the node's value as a string.
   */
  public String getAllValues(boolean quotes)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    String eol_string = System.getProperty("line.separator"); //$NON-NLS-1$
    // Only STRING_SEQ nodes join their children, using each child's raw value. With quotes set,
    // children are separated by the line separator; without it, they are concatenated directly.
    // For example, children a and b give "a" + eol + "b" or "ab". The quotes flag trims quotes
    // only on a non-list value.
    if (myType == STRING_SEQ)
    {
      StringBuffer b = new StringBuffer();
      int size = myChildNodes.size();
      for (int i = 0; i < size; i++)
      {
        b.append(((PetalNode)myChildNodes.get(i)).getValue());
        if (quotes)
        {
          if (i < size - 1)
          {
            b.append(eol_string);
          }
        }
      }
      return b.toString();
    }
    return (quotes) ? PetalUtil.trimQuotes(myValue) : myValue;
  }

  /**
   * Returns the filtered value of PetalNode
   *
     * @return the nodes filtered value as a string.
     */
    public String getFilteredValues(String toolName)
    {
      if (isDisposed())
      {
        throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
      }
      if (myType == STRING_SEQ)
      {
      StringBuffer b = new StringBuffer();
      int size = myChildNodes.size();
      for (int i = 0; i < size; i++)
      {
        PetalNode node = (PetalNode)myChildNodes.get(i);
        // Only the first child can be dropped, and only when PetalUtil.getWord(value, 1) equals
        // toolName. Lines are joined with '\n', not the platform line separator.
        if (!(i == 0 && PetalUtil.getWord(node.getValue(), 1).equals(toolName)))
        {
        b.append(node.getValue());
        if (i < size - 1)
          {
          b.append('\n');
        }
        }
      }
      return b.toString();
    }
    String value = PetalUtil.trimQuotes(myValue);
    // For a non-list node, the whole value is replaced by the empty string when its word matches
    // toolName.
    if (PetalUtil.getWord(value, 1).equals(toolName))
    {
      return ""; //$NON-NLS-1$
    }
    return value;
  }

  public void setValue(String value)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    this.myValue = value;
  }

  /**
   * Returns whether this node should be committed or not.
   * @return whether this node should be committed or not.
   */
  public boolean getCommit()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return commit;
  }


  /**
   * Sets whether this node should be committed or not;
   * By default, this will be true.
   */
  public void setCommit(boolean commit)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    this.commit = commit;
  }

  /**
   * Returns the node's internal id.
   */
  public String getInternalId()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return myInternalId;
  }

  public String getAtId()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    // The text after the last '@' is returned, so "a@b@c" gives "c". The result is null when there
    // is no '@'.
    int index = myValue.lastIndexOf("@"); //$NON-NLS-1$
    return index == -1 ? null : myValue.substring(index + 1);
  }

  /**
   * Sets an internal id.
   */
  public void setInternalId(String id)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    myInternalId = id;
  }

  /**
   * Returns the node's type.
   *
   * @return the node's petal type (STRING, STRING_SEQ, OBJECT, LIST or VALUE).
   */
  public int getPetalNodeType()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return myType;
  }

  /**
   * Returns a &lt;java.util.List&gt; of children.
   *
   * @return the children.
   */
  public java.util.List getChildNodes()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    // This returns the live list, so changes made through it change this node's children.
    return myChildNodes;
  }

  /**
   *  Adds a node to the tree.
   *
   * @param node the node to add.
   */
  public void addNode(PetalNode node)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    // The parent link is set here so the child's getParent sees this node. The child is not
    // removed from any list it was in before.
    node.myParent = this;
    myChildNodes.add(node);
  }

  /**
   *  Deletes the node from the tree.
   *
   */
  public void deleteNode(PetalNode node)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    if (node != null)
    {
      // Removal uses equals on the list entries. The removed node keeps its parent reference.
      myChildNodes.remove(node);
    }
  }

  /**
   * Returns a list of (immediate) children with the specifed type.
   *
   * @param type the type.
   * @return the list.
   */
  public java.util.List getChildNodes(String type)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    // This builds a new list, so later changes to the children do not affect it. Matching uses
    // each child's parsed type string.
    java.util.ArrayList ret = new java.util.ArrayList();
    for (int i = 0; i < myChildNodes.size(); i++)
    {
      IPetalNode node = (IPetalNode)myChildNodes.get(i);
      if (type.equals(node.getType()))
      {
        ret.add(node);
      }
    }
    return ret;
  }

  /**
   * Finds the child with the specified key (not type); returns null if none.
   * Disposed children are skipped.
   *
   * @param key the key being searched for.
   * @return the child.
   */
  public IPetalNode findNodeWithKey(String key)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    IPetalNode child;
    for (int i = 0; i < myChildNodes.size(); i++)
    {
      child = (IPetalNode)myChildNodes.get(i);
      if (child.isDisposed())
      {
        continue;
      }
      if (key.equals(child.getKey()))
      {
        return child;
      }
    }
    return null;
  }

  /**
   * Finds the child with the specified type; returns null if none.
   *
   * @param type the type being searched for.
   * @return the child.
   */
  public IPetalNode findNodeWithType(String type)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    IPetalNode child;
    for (int i = 0; i < myChildNodes.size(); i++)
    {
      child = (IPetalNode)myChildNodes.get(i);
      if (type.equals(child.getType()))
      {
        return child;
          }
        }
    return null;
      }

  /**
   * Finds the child with the specified value; returns null if none.
   *
   * @param value the value being searched for.
   * @return the child.
   */
  public IPetalNode findNodeWithValue(String value)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    IPetalNode child;
    for (int i = 0; i < myChildNodes.size(); i++)
    {
      child = (IPetalNode)myChildNodes.get(i);
      if (value.equals(child.getValue()))
      {
        return child;
          }
        }
    return null;
      }

  /**
   * Finds the first child that contains the specified word; returns null if none.
   * Words are separated by whitespace.
   * @param word String - the word being searched for.
   * @return the child.
   */
  public IPetalNode findNodeWithWord(String word)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    IPetalNode child;
    String childValue;

    for (int i = 0; i < myChildNodes.size(); i++)
    {
      child = (IPetalNode)myChildNodes.get(i);
      childValue = child.getValue();
      // StringTokenizer splits on whitespace only, so a word must match a whole token. A quoted
      // "Foo" does not match Foo. The first child with a match wins.
      StringTokenizer tokenizer = new StringTokenizer(childValue);
      while (tokenizer.hasMoreTokens())
      {
        if (tokenizer.nextToken().equals(word))
        {
          return child;
              }
            }
          }
           return null;
        }

  /**
   * Returns the id.
   *
   * @return the id.
   */
  public String getId()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return getPropertyValue("quid"); //$NON-NLS-1$
  }

  /**
   * Returns the quidu.
   *
   * @return the quidu.
   */
  public String getQuidu()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return getPropertyValue("quidu"); //$NON-NLS-1$
  }

  public String getRoseSupplier()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    IPetalNode supplier = findNodeWithKey("supplier"); //$NON-NLS-1$
    return supplier == null ? null : PetalUtil.trimQuotes(supplier.getValue());
  }

  public void setNode(Object theNode)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    myNode = theNode;
  }

  public Object getNode()
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22")); //$NON-NLS-1$
    }
    return myNode;
  }

  public String getStereotype()
  {
    return this.getAttributeValue("stereotype"); //$NON-NLS-1$
  }

  public boolean isDerived()
  {
    return "true".equalsIgnoreCase(getAttributeValue("derived"));
  }

  public boolean isAbstract()
  {
    return "true".equalsIgnoreCase(getAttributeValue("abstract"));
  }

  public boolean isNavigable()
  {
    return "true".equalsIgnoreCase(getAttributeValue("is_navigable"));
  }

  public boolean isAggregate()
  {
    return "true".equalsIgnoreCase(getAttributeValue("is_aggregate"));
  }

  public String getContainment()
  {
    return this.getAttributeValue("Containment");
  }

  public String getConstraints()
  {
    return this.getAttributeValue("Constraints");
  }

  public String getResult()
  {
    return getAttributeValue("result");
  }

  public String getInitV()
  {
    return getAttributeValue("initv");
  }

  public String getDocumentation()
  {
    return getAttributeValue("documentation");
  }

  public boolean isLoaded()
  {
    String isLoaded = getAttributeValue("is_loaded");

    // A missing is_loaded attribute counts as loaded. Only a value other than "true" marks the
    // node as not loaded.
    if( isLoaded == null || "true".equalsIgnoreCase(isLoaded) )
      return true;

    return false;
  }

  public boolean isTransient()
  {
    return "true".equalsIgnoreCase(getAttributeValue("Ecore", "isTransient"));
  }

  public boolean isVolatile()
  {
    return "true".equalsIgnoreCase(getAttributeValue("Ecore", "isVolatile"));
  }

  public boolean isChangeable()
  {
    // This defaults to true. Only an explicit "false" turns it off, and the same rule holds for
    // isResolveProxies and isUnique.
    return !"false".equalsIgnoreCase(getAttributeValue("Ecore", "isChangeable"));
  }

  public boolean isResolveProxies()
  {
    return !"false".equalsIgnoreCase(getAttributeValue("Ecore", "isResolveProxies"));
  }

  public boolean isUnsettable()
  {
    return "true".equalsIgnoreCase(getAttributeValue("Ecore", "isUnsettable"));
  }

  public boolean isID()
  {
    return "true".equalsIgnoreCase(getAttributeValue("Ecore", "isID"));
  }

  public boolean isUnique()
  {
    return !"false".equalsIgnoreCase(getAttributeValue("Ecore", "isUnique"));
  }

  public String getBasePackage()
  {
    return getAttributeValue("Ecore", "basePackage");
  }

  public String getPrefix()
  {
    return getAttributeValue("Ecore", "prefix");
  }

  public String getPackageName()
  {
    return getAttributeValue("Ecore", "packageName");
  }

  public String getClassifierName()
  {
    return getAttributeValue("Ecore", "classifierName");
  }

  public String getReferenceName()
  {
    return getAttributeValue("Ecore", "referenceName");
  }

  public String getAttributeName()
  {
    return getAttributeValue("Ecore", "attributeName");
  }

  public String getOperationName()
  {
    return getAttributeValue("Ecore", "operationName");
  }

  public String getNsPrefix()
  {
    String result = getAttributeValue("Ecore", "nsPrefix");

    // nsName is used whenever nsPrefix is missing or empty.
    if (result == null || result.length() == 0)
    {
      result = getAttributeValue("Ecore", "nsName");
    }

    return result;
  }

  public String getNsURI()
  {
    return getAttributeValue("Ecore", "nsURI");
  }

  /**
   * Searches the petal node's children for the specified attribute
   * and returns its value. Returns null if none.
   */
  protected String getAttributeValue(String key)
  {
    if (isDisposed())
    {
      throw new RuntimeException(com.borland.tg.util.Resources.getString("PetalNode.Petal_node_is_disposed_22"));
    }
    java.util.List children = this.getChildNodes();
    PetalNode child;

    for (Iterator iter = children.iterator(); iter.hasNext();)
    {
      child = (PetalNode) iter.next();
      if (child.getPetalNodeType() == STRING)
      {
        String k = child.getKey();
        String v = child.getValue();

        // The first child with a matching key decides the result. A plain value is dequoted, a
        // list is joined as below, and other kinds are skipped.
        if (k.equals(key))
        {
          return dequote(v);
        }
      }
      else if (child.getPetalNodeType() == STRING_SEQ && child.getKey().equals(key))
      {
        java.util.List pairs = child.getChildNodes();
        StringBuffer buffer = new StringBuffer();
        Iterator it = pairs.iterator();

        while (it.hasNext())
        {
          PetalNode pair = (PetalNode) it.next();

          if (pair.getPetalNodeType() == STRING)
          {
            // An empty child value still adds a space, so children "a", "" and "b" give "a  b"
            // with two spaces. List values are not dequoted.
            if (pair.getValue().equals(""))
            {
              buffer.append(" ");
            }
            else
            {
              if (buffer.length() != 0)
              {
                buffer.append(" ");
              }

              buffer.append(pair.getValue());
            }
          }
        }

        return buffer.toString();
      }
    }

    return null;
  }

  protected String getAttributeValue(String tool, String key)
  {
    String result = basicGetAttributeValue(tool, key);

    // The "eCore" spelling is tried only for the "Ecore" tool, and only when the first lookup
    // finds nothing.
    if (result == null && "Ecore".equals(tool))
    {
      // Also accept the tool spelled "eCore".
      result = basicGetAttributeValue("eCore", key);
    }

    return result;
  }

  // Looks in the node's own attribute list first, then in the model's default attribute list.
  protected String basicGetAttributeValue(String tool, String key)
  {
    IPetalNode list = findNodeWithKey("attributes"); //$NON-NLS-1$
    String result = getAttributeValueInAttributeList(list, tool, key);
    // Only a null result falls through to the default list. An empty value found in the node's own
    // attributes stops the search.
    if (result == null)
    {
      list = getDefaultAttributeList(tool);
      result = getAttributeValueInAttributeList(list, tool, key);
    }
    return result;
  }

  private String getAttributeValueInAttributeList(IPetalNode list, String tool, String key)
  {
    if (list == null)
    {
      return null;
    }

    java.util.List pairs = list.getChildNodes();

    if (pairs == null)
    {
      return null;
    }

    // Each child of the list is one attribute tuple. Its children give tool, name and value,
    // either as plain values (STRING) or as one-element VALUE nodes. Fields that are absent
    // stay empty strings. If a field appears twice, the later one overwrites the earlier.
    for (Iterator pairIter = pairs.iterator(); pairIter.hasNext();)
    {
      PetalNode pair = (PetalNode) pairIter.next();
      java.util.List triple = pair.getChildNodes();

      if (triple != null)
      {
        String t = "";    //$NON-NLS-1$
        String k = "";    //$NON-NLS-1$
        String v = "";    //$NON-NLS-1$
        Iterator iter = triple.iterator();

        while (iter.hasNext())
        {
          PetalNode node = (PetalNode) iter.next();

          if (node.getPetalNodeType() == STRING)
          {
            String value = dequote(node.getValue());

            if (node.getKey().equals("tool"))
            {
              t = value;
            }
            else if (node.getKey().equals("name"))
            {
              k = value;
            }
            else if (node.getKey().equals("value"))
            {
              v = value;
            }
          }
          else if (node.getPetalNodeType() == VALUE)
          {
            java.util.List nodes = node.getChildNodes();

            // Tuples with zero or more than one element are ignored.
            if (nodes != null && nodes.size() == 1)
            {
              PetalNode n = (PetalNode) nodes.get(0);
              String value = dequote(n.getValue());

              if (node.getKey().equals("tool"))
              {
                t = value;
              }
              else if (node.getKey().equals("name"))
              {
                k = value;
              }
              else if (node.getKey().equals("value"))
              {
                v = value;
              }
            }
          }
        }

        // The first tuple whose tool and name both match wins, even if its value is empty.
        if (t.equals(tool) && k.equals(key))
        {
          return v;
        }
      }
    }

    return null;
  }

  /**
   * Searches backwards from this petalnode for the design root.  Once found, it will search
   * to find the default attributes list.
   * <br>PreCondition: this node must have a design root (ie. must be loaded)
   */
  public IPetalNode getDefaultAttributeList(String tool)
  {
    //First find the design root for this petal node...
    PetalNode root = (PetalNode) this.getRoot();

    // Defaults are searched only when the topmost ancestor's value has type "Design". Otherwise
    // the result is null.
    if (PetalUtil.getType(root.getValue()).equals("Design"))
    {

      //Found the design root, now compute this nodes type...
      String nodeType = PetalUtil.getType(this.getValue());

      //Found the node type, now find the default attribute list node.
      IPetalNode properties = root.findNodeWithKey("properties");
      if (properties != null)
      {
        IPetalNode attributesList = properties.findNodeWithKey("attributes"); //$NON-NLS-1$
        java.util.List attributesTupleList = attributesList.getChildNodes();
        IPetalNode tupleList;

        for (Iterator iter = attributesTupleList.iterator(); iter.hasNext();)
        {
          tupleList = (IPetalNode) iter.next();

          IPetalNode attToolNode = tupleList.findNodeWithKey("tool");
          if (attToolNode != null)
          {
            String attToolValue = PetalUtil.trimQuotes(attToolNode.getValue());

            if (attToolValue.equals(tool))
            {
              IPetalNode node = tupleList.findNodeWithKey("name");
              String nameValue = PetalUtil.trimQuotes(node.getValue());
              // The node's own type selects which default set applies. Types other than these five
              // never get defaults. The returned node is the "value" child, which is then searched
              // as an attribute list.
              if (nodeType.equals("ClassAttribute") && nameValue.equals("default__Attribute"))
                return tupleList.findNodeWithKey("value");
              if (nodeType.equals("Class") && nameValue.equals("default__Class"))
                return tupleList.findNodeWithKey("value");
              if (nodeType.equals("Class_Category") && nameValue.equals("default__Category"))
                return tupleList.findNodeWithKey("value");
              if (nodeType.equals("Operation") && nameValue.equals("default__Operation"))
                return tupleList.findNodeWithKey("value");
              if (nodeType.equals("Role") && nameValue.equals("default__Role"))
                return tupleList.findNodeWithKey("value");
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Finds the client cardinality of this role and returns its value,
   * or null if there is none.
   */
  public String getRoleMultiplicity()
  {
    java.util.List children = this.getChildNodes();
    PetalNode p;
    for (int i = 0; i < children.size(); i++)
    {
      p = (PetalNode)children.get(i);
      if (p.getPetalNodeType() == VALUE)
      {
        String key = p.getKey();
        String type = PetalUtil.getType(p.getValue());
        // Only a tuple child keyed client_cardinality whose value has type cardinality is used.
        // The first such child decides the result.
        if (key.equals("client_cardinality") && type.equals("cardinality"))
        {
          java.util.List tuples = p.getChildNodes();
          PetalNode child = null;
          String value = "";
          for (int j = 0; j < tuples.size(); j++)
          {
            child = (PetalNode)tuples.get(j);
            if (child.getPetalNodeType() == STRING)
            {
              String pValue = child.getValue();
              // This drops the first and last characters, which are taken to be the surrounding
              // quotes.
              value = pValue.substring(1, (pValue.length() - 1));
            }
            else if (child.getPetalNodeType() == STRING_SEQ)
            {
              java.util.List listChildren = child.getChildNodes();
              PetalNode listChild = null;
              for (int k = 0; k < listChildren.size(); k++)
              {
                listChild = (PetalNode)listChildren.get(k);
                if (listChild.getPetalNodeType() == STRING)
                {
                  // Each value from a nested list is put in front of what has been collected so
                  // far, joined by "|#". For example, a plain child "\"1\"" followed by a list
                  // holding x and y gives "y|#x|#1". A later plain child replaces everything
                  // collected before it.
                  value = listChild.getValue() + "|#" + value;
                }
              }
            }
          }
          return value;
        }
      }
    }
    return null;
  }
  
  /**
   *  Helper that removes the double quotes on the ends of a word.
   */
  private static String dequote(String word)
  {
    // Quotes are stripped only when the word is at least two characters long and both ends are
    // double quotes. A lone quote character or null is returned unchanged.
    if (word != null && word.length() >= 2 && word.charAt(0) == '\"' && word.charAt(word.length() - 1) == '\"')
    {
      //Strip the quotes and collapse doubled backslashes...
      word = word.substring(1, word.length() - 1);
      // The search goes on after the backslash kept, so a run of backslashes is halved: four
      // backslashes become two.
      int i = word.indexOf("\\\\"); //$NON-NLS-1$
      while (i != -1)
      {
        word = word.substring(0, i) + word.substring(i + 1, word.length());
        i = word.indexOf("\\\\", i + 1); //$NON-NLS-1$
      }
    }

    return word;
  }

  public IRoseNode getParentPackage()
  {
    IRoseNode parent = getParent();
    while (parent != null)
    {
      String metaclass = com.borland.tg.mdlimport.mapping.MetaclassMapping.getMetaclass(parent);
      if (metaclass != null)
      {
        // The three top-level view names end the search with null. They are checked before the
        // metaclass, so a Package with one of these names is never returned. Ancestors without a
        // metaclass are passed over.
        if ("Logical View".equals(parent.getName()))
        {
          return null;
        }
        else if ("Use Case View".equals(parent.getName()))
        {
          return null;
        }
        else if ("Component View".equals(parent.getName()))
        {
          return null;
        }
        else if (metaclass.equals("Package"))
        {
          return parent;
        }
        else if (metaclass.equals("Subsystem"))
        {
          return parent;
        }
      }
      parent = parent.getParent();
    }
    return null;
  }
  
  /*
   * Element implementation
   */

  public String getValue()
  {
    return this.myValue;
  }

  /**
   * Returns the name of the node, taken from its value.
   */
  public String getName()
  {
    return PetalUtil.getName(this.myValue);
  }

  /**
   * Returns the name of the child node with the given key, or null if none.
   *
   * @param key the name of the property
   */
  public String getPropertyValue(String key)
  {
    IPetalNode pn = this.findNodeWithKey(key);
    // This returns the child's parsed name rather than its raw value. getId and getQuidu depend on
    // that.
    return (pn == null) ? null : pn.getName();
  }


  /**
   * Returns a multi-line property value.
   *
   * Used when the property value is located inside several PetalNode value
   * nodes in a list.
   */
  public String getMultiLinedProperty(String key)
  {
    IPetalNode currentNode = this.findNodeWithKey(key);
    if (currentNode == null)
    {
      return null;
    }
    // A STRING node yields its name, and a STRING_SEQ node its children joined by line separators.
    // Both are passed through excludeIncorrectChars. Any other type gives null.
    if (currentNode.getPetalNodeType() == STRING)
    {
      return PetalUtil.excludeIncorrectChars(currentNode.getName());
    }
    else if (currentNode.getPetalNodeType() == STRING_SEQ)
    {
      return PetalUtil.excludeIncorrectChars(currentNode.getAllValues(true));
    }
    else
    {
      return null;
    }
  }

  /**
  * Returns this PetalNode's "tag", the last space-separated word of the value.
  * Returns null if there is no tag.
  * @return the tag name.
  */
  public String getTag()
  {
    String valueSection = getValue();
    // Returns the text after the last space, so "Class Foo" gives "Foo". The result is null when
    // there is no space, or when the only space is the first character.
    int spaceIndex = valueSection.lastIndexOf(" ");
    return spaceIndex > 0 ? valueSection.substring(spaceIndex + 1) : null;
  }

  /**
   * Returns the type of the attribute with the specifed tool and name, or null
   * if not found.
   *
   * @param tool the tool.
   * @param name the name.
   * @return the value node.
   */
  public String getInnerAttributeType(String tool, String name)
  {
    if (tool != null && name != null)
    {
      IPetalNode attributes = this.findNodeWithKey("attributes");
      if (attributes != null)
      {
        java.util.List attTuples = attributes.getChildNodes();

        for (int i = 0; i < attTuples.size(); i++)
        {
          IPetalNode node = (IPetalNode)attTuples.get(i);

          // Tool and name are compared against getPropertyValue, which returns the parsed name of
          // each child, not its raw value. The first matching tuple wins.
          if (tool.equals(node.getPropertyValue("tool")) && name.equals(node.getPropertyValue("name")))
          {
            return node.findNodeWithKey("value").getType();
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the value of the attribute with the specifed tool and name, or null
   * if not found.
   *
   * @param tool the tool.
   * @param name the name.
   * @return the value node.
   */
  public String getInnerAttributeValue(String tool, String name)
  {
    if (tool != null && name != null)
    {
      IPetalNode attributes = this.findNodeWithKey("attributes");
      if (attributes != null)
      {
        java.util.List attTuples = attributes.getChildNodes();

        for (int i = 0; i < attTuples.size(); i++)
        {
          IPetalNode node = (IPetalNode)attTuples.get(i);

          if (tool.equals(node.getPropertyValue("tool")) && name.equals(node.getPropertyValue("name")))
          {
            return node.findNodeWithKey("value").getValue();
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the name of the attribute with the specifed tool and name, or null
   * if not found.
   *
   * @param tool the tool.
   * @param name the name.
   * @return the value node.
   */
  public String getInnerAttributeName(String tool, String name)
  {
    if (tool != null && name != null)
    {
      IPetalNode attributes = this.findNodeWithKey("attributes");
      if (attributes != null)
      {
        java.util.List attTuples = attributes.getChildNodes();

        for (int i = 0; i < attTuples.size(); i++)
        {
          IPetalNode node = (IPetalNode)attTuples.get(i);

          if (tool.equals(node.getPropertyValue("tool")) && name.equals(node.getPropertyValue("name")))
          {
            return node.findNodeWithKey("value").getName();
          }
        }
      }
    }
    return null;
  }

  public void setParent(IRoseNode parent)
  {
    myParent = parent;
  }

  public IRoseNode getFirstChildNode(String type)
  {
    java.util.Iterator iterator = getChildNodes(type).iterator();
    if (iterator.hasNext())
    {
      return (IRoseNode)iterator.next();
    }
    return null;
  }

  public void addPropertyValue(String type, String value)
  {
    // Property writes and reference lookups from IRoseNode are not available on petal nodes; these
    // methods always throw.
    throw new UnsupportedOperationException("addPropertyValue not supported for petalnodes");
  }

  public void setPropertyValue(String type, String value)
  {
    throw new UnsupportedOperationException("setPropertyValue not supported for petalnodes");
  }

  public String getFirstReference(String key)
  {
    throw new UnsupportedOperationException("setFirstReference not supported for petalnodes");
  }

  public java.util.List getReferences(String key)
  {
    throw new UnsupportedOperationException("getReferences not supported for petalnodes");
  }

  public void addReference(String key, String value)
  {
    throw new UnsupportedOperationException("addReference not supported for petalnodes");
  }
}
