/*
 * Static helpers shared by the design-model and source-model handlers. They clean names and
 * shorten qualified names, build the qualified name of a class node, and connect imported elements
 * with "Dependency Link" links. When a link's target does not exist yet, the link end is filled in
 * later by a command queued on CommandProcessor. They also copy mapped properties from a petal
 * node onto an element, make indexed default names, look up links through the supertypes of a
 * node, and find the node set and package diagram that hold an element.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.mapping.IProviderEnumeration;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.QuidAndQName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Some common actions used by DesignModel and SourceModel handlers
 * @see SourceModelHandler
 * @see DesignModelHandler
 */
public class DesignModelUtil {

    /**
     * Replaces each listed punctuation character with '_' one for one, so the length never
     * changes; for example "List<A>" becomes "List_A_". The name must not be null, because
     * name.length() is called on it.
     */
    static public String validateName(String name) {
        char[] res = new char[name.length()];
        for (int i = 0; i < name.length(); i++) {
            char curChar = name.charAt(i);
            switch (curChar) {
            case '/':
            case '.':
            case '>':
            case '<':
            case '(':
            case ')':
            case ',':
            case ';':
            case '=':
            case '\\':
            case '~':
            case '[':
            case ']':
                curChar = '_';
                break;
            }
            res[i] = curChar;
        }
        return new String(res);
    }

    /**
     * Returns only the supplier's short name when both names have a package part and the two
     * package parts are equal; otherwise it returns the supplier unchanged. For example, client
     * "a.b.C" with supplier "a.b.D" gives "D", supplier "x.D" stays "x.D", and a supplier with no
     * dot is returned as is.
     */
    static public String getCorrectFqnForType(String client, String supplier) {
        int lastPoint = client.lastIndexOf('.');
        int lastPointSupp = supplier.lastIndexOf('.');
        if (lastPoint == -1 || lastPointSupp == -1
                || !client.substring(0, lastPoint).equals(supplier.substring(0, lastPointSupp)))
            return supplier;
        return supplier.substring(lastPointSupp + 1);
    }


    /**
     * Turns each separator into '.', and a separator in the first position becomes a space that
     * trim() then removes. With '/' as the separator, "/com/foo" becomes " com.foo" and then
     * "com.foo". A trailing separator is left as a trailing dot.
     */
    static public String pathToPackageName(String pkgPath) {
        if (pkgPath == null) return null;
        char[] pkgName = pkgPath.toCharArray();
        for (int i = 0; i < pkgName.length; i++) {
            if ((pkgName[i] == File.separatorChar)) {
                pkgName[i] = '.';
                if (i == 0) pkgName[0] = ' ';
            }
        }
        return new String(pkgName).trim();
    }

    /**
     * Builds a name only for nodes whose metaclass is "Class"; any other node gives "". Enclosing
     * INode names are put in front one at a time, and then the package of the INodeSet if it is
     * non-empty. For example, class Inner inside Outer in package "a.b" gives "a.b.Outer.Inner".
     */
    static public String getFqn(INode node) {
        StringBuffer buf = new StringBuffer();
        if ("Class".equals(node.getMetaclass())) {
            buf.append(node.getName());

            IIdentifiable parent = node.getParent();
            while (parent != null && parent instanceof INode) {
                buf.insert(0, ".").insert(0, ((INode)parent).getName());
                parent = ((INode)parent).getParent();
            }

            if (parent instanceof INodeSet) {
                if (((INodeSet)parent).getPackage().length() > 0) {
                    buf.insert(0, ".").insert(0, ((INodeSet)parent).getPackage());
                }
            }
        }
        return buf.toString();
    }

    /**
     * Adds a dependency link under the message link that points from the message to the method. It
     * also records the method's declaring class, short name and signature as properties of the
     * message link, so the message refers to that operation.
     */
    static public void connectMethodToMessageLink(ILink messageLink, IMethod method) {
        ILink depLink = TxvAccess.createLink("Dependency Link", "Dependency Link");
        messageLink.addLink(depLink);
        depLink.setClient(UinSupport.getDesignReferencedUin(messageLink));
        depLink.setSupplier(UinSupport.getSourceReferencedUin(method));
        messageLink.setProperty("operationDeclaringClass", method.getClassifier().getQualifiedName());
        messageLink.setProperty("operationName", method.getShortName());
        messageLink.setProperty("operationSignature", SourceModelUtil.getOperationSignatureProp(method));
    }

    /**
     * Does nothing when the petal node has no "class" property. Otherwise it adds a dependency
     * link from destination to that class. The client end is set only on "onTraverseCompleteView",
     * which PetalVisitor sends after the root node is traversed.
     */
    static public void setInstantiesProperty(IPetalNode source, INode destination, boolean isSource, SourceModelHandler srcProc)
    {
        String className = source.getPropertyValue("class");
        if (className == null) return;
        className = SourceModelUtil.convertRoseFqn(className);

        // The name is made unique among the destination's child nodes whose metaclass is
        // "Dependency Link".
        final ILink depLink = TxvAccess.createLink("Dependency Link", newIndexedName(destination, "Dependency Link"));
        destination.addLink(depLink);
        final INode objfinal = destination;
        CommandProcessor.runCommandLater(new Runnable() {
            public void run() {
                depLink.setClient(UinSupport.getDesignReferencedUin(objfinal));
            }
        }, "onTraverseCompleteView");

        if (isSource) {
            final String fclassName = className;
            final SourceModelHandler fsrcProc = srcProc;
            final ILink fDepLink = depLink;
            final IPetalNode fsrc = source;
            // This first lookup decides whether the supplier is set now or later. Both paths run
            // the same Runnable, which repeats the lookup, so the supplier is set the same way
            // either way.
            ICodeElement el = (ICodeElement) srcProc.execute("get_classifier_by_real_fqn", fclassName);

            Runnable update = new Runnable() {
                public void run() {
                    ICodeElement el = (ICodeElement) fsrcProc.execute("get_classifier_by_real_fqn", fclassName);
                    if (el != null) {
                        fDepLink.setSupplier(UinSupport.getReferencedUinByFqn(el.getQualifiedName()));
                    }
                }
            };

            if (el != null) update.run();
            else {
                // If the node has no quidu and the classifier is not found yet, nothing is queued
                // and the link stays without a supplier.
                if (fsrc.getQuidu() != null) {
                    CommandProcessor.runCommandLater(update, "onSrcCreation",
                                                             new QuidAndQName.QUID_CONDITION(fsrc.getQuidu()));
                }
            }
        }
        else {
            // For design targets, the element is looked up by quidu. If it is not created yet, the
            // supplier is set on "onTxvCreation" for that quidu.
            final String qu = source.getQuidu();
            IIdentifiable obj = TxvAccess.find(qu);
            if (obj == null) {
                CommandProcessor.runCommandLater(new Runnable() {
                    public void run() {
                        IIdentifiable obj = TxvAccess.find(qu);
                        depLink.setSupplier(UinSupport.getDesignReferencedUin(obj));
                    }},
                    "onTxvCreation", qu);
            }
            else depLink.setSupplier(UinSupport.getDesignReferencedUin(obj));
        }
    }

    /**
     * For each provider that applies to the metaclass, every property it supports is evaluated
     * against the petal node. Null result arrays, null entries and null values are skipped.
     */
    static public void addProperties(IConfigurable config, String metaclassName, IPetalNode petal) {
        IProviderEnumeration it = PropertyMapping.getApplicableProviders(metaclassName);
        while (it.hasMoreElements()) {
            IPropertyProvider curProv = it.next();
            IProperty[] val = curProv.evaluatePropertyValues(metaclassName, curProv.getSupportedProperties(), petal);
            if (val == null) continue;
            for (int i = 0; i < val.length; i++) {
                if (val[i] != null) {
                    // Multi-valued properties are added one value at a time and pass through
                    // canAddProperty. Single values go through setProperty instead.
                    if (val[i].isMultiple()) {
                        String[] arr = val[i].getValues();
                        if (arr != null)
                        for (int j = 0; j < arr.length; j++) {
                            String value = arr[j];
                            if (canAddProperty(config, val[i].getName(), value))
                            config.addProperty(val[i].getName(), value);
                        }
                    } else {
                        String value = val[i].getValue();
                        if (value != null) {
                            config.setProperty(val[i].getName(), value);
                        }
                    }
                }
            }
        }

    }

    /**
     * Only "url" is checked for duplicates: it returns false when the value is already one of the
     * existing url values. Every other property, and a null value, gives true. The loop stops at
     * the first match.
     */
    protected static boolean canAddProperty(IConfigurable conf, String prop, String value) {
        boolean retValue = true;
        if ("url".equals(prop) && value != null) {
            IProperty propVal = conf.getProperty("url");
            if (propVal != null) {
            String[] values = propVal.getValues();
            if (values != null) {
                int i = 0;
                while (i < values.length && retValue) {
                    retValue = !value.equals(values[i]);
                    i++;
                }
            }
            }
        }
        return retValue;
    }

    /**
     * Each key is turned into a string with +"". A List value is added as one property per element
     * under the same key, any other non-null value is set from its string form, and null values
     * are skipped.
     */
    static public void setPropertiesForAssLink(ILink destination, Map properties) {
        Iterator it = properties.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next()+"";
            Object prop = properties.get(key);
            if (prop != null) {
                if (prop instanceof List) {
                    Iterator lit = ((List)prop).iterator();
                    while (lit.hasNext()) destination.addProperty(key, lit.next()+"");
                }
                else destination.setProperty(key, prop+"");
            }
        }
    }

    /**
     * metaName is the base name given to NameUtil. Only child nodes whose metaclass equals
     * metaclass supply existing names; the extractor returns null for all others.
     */
    static public String newIndexedName(INodeContainer parent, String metaName, final String metaclass) {
        return NameUtil.newIndexedName(parent.getChildNodes(),
                    metaName, new IExtractor() {
                        public Object extract(Object object) {
                            String value = ((INode)object).getMetaclass();
                            if (metaclass.equals(value)) return ((INode)object).getName();
                            return null;
                        }
            });
    }

    /**
     * Same as the three-argument form, with the metaclass also used as the base name.
     */
    static public String newIndexedName(INodeContainer parent, final String metaclass) {
        return NameUtil.newIndexedName(parent.getChildNodes(),
                    metaclass, new IExtractor() {
                        public Object extract(Object object) {
                            String value = ((INode)object).getMetaclass();
                            if (metaclass.equals(value)) return ((INode)object).getName();
                            return null;
                        }
            });
    }

    /**
     * Keeps the given name unless it is null or empty and destination is an INodeContainer; then
     * an indexed name is made from the metaclass. With a null destination, name is returned as is,
     * even if it is null.
     */
    static public String newElementName(IElement destination, String name, String metaclass) {
        String retval = name;
        if (destination != null) {
            if (name == null || name.length() == 0) {
                if (destination instanceof INodeContainer)
                    retval = newIndexedName((INodeContainer)destination, metaclass);
            }
        }
        return retval;
    }

    /**
     * Checks all of the node's own links first, then looks into its supertypes. value must not be
     * null, because equalsIgnoreCase is called on it.
     */
    static public ILink findLink(INode source, String metaclass, String propName, String value) {
        int linkCount = source.getLinkCount();
        ArrayList linksToRequest = new ArrayList();
        for (int i = 0; i < linkCount; i++) {
            ILink link = source.getLink(i);
            String linkMetaclass = link.getMetaclass();
            if (linkMetaclass.equals(metaclass)) {
                if (value.equalsIgnoreCase(link.getPropertyValue(propName)))
                    return link;
            }
            // Generalization and implementation links are collected so that the search goes on in
            // their supplier nodes.
            if (linkMetaclass.equals("Generalization Link") ||
                linkMetaclass.equals("Implementation Link"))
                linksToRequest.add(link);
        }
        // Supertypes are searched depth-first, in link order, and the first match found is
        // returned. A supplier whose node cannot be found is skipped.
        Iterator it = linksToRequest.iterator();
        while (it.hasNext()) {
            ILink superLink = (ILink) it.next();
            if (superLink.getSupplier() != null) {
                INode node  = (INode) TxvAccess.find(UinSupport.getNodeUin(superLink.getSupplier().getReferencedUin()));
                ILink res = (node == null) ? null : findLink(node, metaclass, propName, value);
                if (res != null) return res;
            }
        }
        return null;
    }


    /**
     * Starts from the parent, so el itself is never returned. Returns null when no ancestor is an
     * INodeSet.
     */
    public static INodeSet getNodeSet(IElement el) {
        IIdentifiable obj = el.getParent();
        while (!(obj instanceof INodeSet) && obj != null) {
            obj = obj.getParent();
        }
        return obj != null ? (INodeSet)obj : null;
    }

    /**
     * Looks up the package diagram by the lowercased package path of the element's node set and
     * the file name "default.txvpck". Returns null when the element has no node set.
     */
    public static INodeSet getPackageDiagram(IElement element) {
        INodeSet nodeSet = getNodeSet(element);
        if (nodeSet != null) {
            return TxvAccess.getNodeSet(getPathToNodeSet(nodeSet).toLowerCase(), "default.txvpck");
        }
        return null;
    }

    /**
     * A null package gives "". Otherwise dots become backslashes and a separator is added at the
     * end, so "a.b" gives "a\b" followed by File.separatorChar.
     */
    public static String getPathToNodeSet(INodeSet nodeset) {
        StringBuffer buf = new StringBuffer("");
        if (nodeset.getPackage() != null)
            buf.append(nodeset.getPackage().replace('.','\\')).append(File.separatorChar);
        return buf.toString();
    }

    /**
     * Compares by identity. The result is false when either element has no package diagram.
     */
    static public boolean elementsFromSamePackage(IElement el1, IElement el2) {
        INodeSet pd1 = getPackageDiagram(el1);
        INodeSet pd2 = getPackageDiagram(el2);
        return pd1 != null && pd1 == pd2;
    }
}
