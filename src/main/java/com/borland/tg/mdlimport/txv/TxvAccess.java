/*
 * Static entry point for building, finding and writing the txv model: every public static method
 * forwards to the one TxvAccess subclass installed with setImplementation, through a matching
 * protected abstract Impl hook. setImplementation must be called first; until then, or after it is
 * given null, every other call ends in UnsupportedOperationException with a localized message.
 * Overloads that take no UIN make one with UinSupport.newDesignUin from the metaclass and pass it
 * to the overload that takes one. The typed find helpers all go through find and narrow its result
 * by instanceof.
 */
package com.borland.tg.mdlimport.txv;

import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.util.Resources;

import java.util.Enumeration;
import java.util.List;

/**
 * Use this class to manipulate txv model. Calls are delegated to the implementation
 * set by {@link #setImplementation}; if none is set, an exception is thrown.
 */
public abstract class TxvAccess {
  /**
   * Null until setImplementation runs; each forwarding method tests it on every call, so the
   * implementation can be swapped at any time.
   */
  private static TxvAccess ourImplementation;

  /**
   * Replaces any earlier implementation; passing null makes later calls throw again.
   */
  public static void setImplementation(TxvAccess implementation) {
       ourImplementation = implementation;
  }

  /**
   * Location and file name go unchanged to createNodeSetImpl.
   */
  public static INodeSet createNodeSet(String location, String fileName) {
       if (ourImplementation != null) return ourImplementation.createNodeSetImpl(location, fileName);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }

  /**
   * Builds a design UIN from the metaclass, then defers to the overload below, which does the
   * implementation check.
   */
  public static INode createNode (String metaclass,String name) {
       return createNode (UinSupport.newDesignUin (metaclass),metaclass,name);
  }

    public static INode createNode (String uin, String metaclass, String name) {
         if (ourImplementation != null) return ourImplementation.createNodeImpl(uin, metaclass,name);
         throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
    }
    /**
     * Creates a link with null client and supplier; they can be set afterwards through
     * ILink.setClient and ILink.setSupplier.
     */
    public static ILink createLink (String metaclass,String name) {
         return createLink (UinSupport.newDesignUin (metaclass),metaclass,name,null,null);
    }
    public static ILink createLink (String metaclass,String name,String client, String supplier) {
         return createLink (UinSupport.newDesignUin (metaclass),metaclass,name,client,supplier);
    }
    /**
     * Only this overload reaches createLinkImpl; the two above supply a generated UIN and, for the
     * shorter one, null participants.
     */
    public static ILink createLink (String uin,String metaclass,String name,String client, String supplier) {
         if (ourImplementation != null) return ourImplementation.createLinkImpl(uin,metaclass,name,client,supplier);
         throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
    }
    /**
     * The reference starts with a null target, to be filled in later through
     * IReference.setReferencedUin.
     */
    public static IViewReference createViewReference (){
        return createViewReference (null);
    }
    public static IViewReference createViewReference (String referencedUin){
         if (ourImplementation != null) return ourImplementation.createViewReferenceImpl(referencedUin);
         throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
    }

    public static IView createView (String metaclass) {
         // As for nodes and links, the metaclass is passed to newDesignUin.
         return createView (UinSupport.newDesignUin (metaclass),metaclass);
    }
    public static IView createView (String uin,String metaclass) {
         if (ourImplementation != null) return ourImplementation.createViewImpl(uin,metaclass);
         throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
    }

        /**
         * Hooks a subclass must supply; the static wrappers call them only after finding an
         * installed implementation.
         */
        protected abstract INodeSet createNodeSetImpl(String location, String fileName);
    protected abstract INode createNodeImpl(String uin, String metaclass,String name);
    protected abstract ILink createLinkImpl(String uin, String metaclass,String name,String client, String supplier);
    protected abstract IViewReference createViewReferenceImpl(String referencedUin);
    protected abstract IView createViewImpl(String uin,String metaclass);
    /**
     * setDuplicateImpl and getDuplicateImpl back setDuplicate and getDuplicate, pairing one UIN
     * with another.
     */
    protected abstract void setDuplicateImpl(String uin, String duplicateUin);
    protected abstract String getDuplicateImpl(String uin);

  /**
   * Central lookup by UIN; findElement, findNode, findLink and findView all build on its result.
   */
  public static IIdentifiable find(String uin) {
       if (ourImplementation != null) return ourImplementation.findImpl(uin);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  /**
   * Returns null both when nothing has the UIN and when the match is, for example, an INodeSet,
   * which is IIdentifiable but not IElement.
   */
  public static IElement findElement(String uin) {
       IIdentifiable element = find(uin);
       if (element instanceof IElement)  return (IElement)element;
       else  return null;
  }
  /**
   * A found object that does not implement INode, such as a plain link or view, gives null rather
   * than a ClassCastException.
   */
  public static INode findNode(String uin) {
       IIdentifiable element = find(uin);
       if (element instanceof INode)  return (INode)element;
       else  return null;
  }
  public static ILink findLink(String uin) {
       IIdentifiable element = find(uin);
       if (element instanceof ILink)  return (ILink)element;
       else  return null;
  }

  /**
   * Same narrowing as findNode, here to IView.
   */
  public static IView findView(String uin) {
       IIdentifiable element = find(uin);
       if (element instanceof IView)  return (IView)element;
       else  return null;
  }

 /**
  * Finds the classifier node whose qualified name matches the specified string.
  *
  * @param qualifiedName classifier qualified name.
  * @return node that corresponds to specified qualified name.
  */
 public static INode findClassifier(String qualifiedName) {
       // Matching the qualified-name string is left to the implementation;
       // TXVUtil.findClassifierByQualifiedName instead takes the name already split into parts.
       if (ourImplementation != null) return ourImplementation.findClassifierImpl(qualifiedName);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
 }


  public static INodeSet getNodeSet(String location, String fileName) {
       if (ourImplementation != null) return ourImplementation.getNodeSetImpl(location, fileName);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  /**
   * TXVUtil.findClassifierByQualifiedName passes a path joined with File.separator and casts every
   * enumerated item to INodeSet, so implementations it uses must return node sets here.
   */
  public static Enumeration getNodeSets(String location) {
       if (ourImplementation != null) return ourImplementation.getNodeSetsImpl(location);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  public static Enumeration getNodeSetFiles(String location){
        if (ourImplementation != null)
            return ourImplementation.getNodeSetFilesImpl (location);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  public static List getAllNodeSets(){
       if (ourImplementation != null)
           return ourImplementation.getAllNodeSetsImpl ();
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  /**
   * Unlike the value-returning wrappers, this needs the explicit return after delegating so the
   * throw below runs only when no implementation is set.
   */
  public static void setDuplicate(String uin, String duplicateUin) {
       if (ourImplementation != null) {
            ourImplementation.setDuplicateImpl(uin, duplicateUin);
            return;
      };
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  public static String getDuplicate(String uin) {
       if (ourImplementation != null) return ourImplementation.getDuplicateImpl(uin);
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }

  protected abstract IIdentifiable findImpl(String uin);
  protected abstract INode findClassifierImpl(String qualifiedName);
  protected abstract INodeSet getNodeSetImpl(String location, String fileName);
  protected abstract Enumeration getNodeSetsImpl(String location);
  protected abstract Enumeration getNodeSetFilesImpl(String location);
  protected abstract List getAllNodeSetsImpl();


  /**
   * Delegates the export directory to writeAllNodeSetsImpl, with the same return-then-throw shape
   * as setDuplicate.
   */
  public static void writeAllNodeSets(String txvExportDirectory) {
       if (ourImplementation != null) {
            ourImplementation.writeAllNodeSetsImpl(txvExportDirectory);
            return;
      };
       throw new UnsupportedOperationException(Resources.getString("TxvAccess.TxvAccess_implementation_not_set_1"));
  }
  protected abstract void writeAllNodeSetsImpl(String txvExportDirectory);

}
