/*
 * Builds and parses colon-separated uin strings that identify source, design, association and
 * aspect elements. Most builders go through createUniqueName, which lays out domain, subdomain,
 * location and name, appends optional trailing parts and trims trailing separators. The small
 * parsers read segments back out by position. Source elements take their domain, name and trailing
 * part from their code element kind, while design elements carry their own uin followed by their
 * parents' uins.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.impl.codegen.java.JavaUtil;
import com.borland.tg.mdlimport.impl.mdl.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Utility class to work with UIN
 *
 */
public class UinSupport {

  /**
   * Both constants must hold the same character: the String form is used for appending and
   * indexOf, and the char form for lastIndexOf and the trailing trim.
   */
  private static final String SEPARATOR = ":";
  private static final char SEPARATOR_CHAR = ':';


  public static final String ASSOCIATION_END_DOMAIN = "association-end";
  public final static String JDT_DOMAIN = "jdt";
  public static final String DESIGN_DOMAIN = "design";
  public static final String SRCMDL_CONNECTOR_ASPECT_DOMAIN = "srcmdl.connectoraspect";
  public static final String SRCMDL_LINK_ASPECT_DOMAIN = "srcmdl.linkaspect";

  public static final String NODE_SUBDOMAIN = "node";
  public static final String LINK_SUBDOMAIN = "link";
  public static final String VIEW_SUBDOMAIN = "view";

  /**
   * Returns the text after the last colon, e.g. "a:b:x.Y" gives "x.Y"; returns null for null input
   * or input with no colon.
   */
  public static String getFqnByEClassRef(String uin) {
    if (uin == null) {
      return null;
    }
    int index = uin.lastIndexOf(SEPARATOR_CHAR);
    if (index == -1) {
      return null;
    }
    return uin.substring(index + 1);
  }

  /**
   * Writes design, the element class, two empty segments and the name, so ("Class", "a.B") gives
   * "design:Class:::a.B"; unlike createUniqueName it does no trimming.
   */
  public static String createSimpleRefUin(String elementClass, String qualifiedName) {
    StringBuffer sb = new StringBuffer();
    sb.append(DESIGN_DOMAIN).append(SEPARATOR).append(elementClass).append(":::").append(qualifiedName);
    return sb.toString();
  }

  /**
   * Drops the first four colon-separated segments and returns the fifth: "design:Class:::a.B"
   * loses design, Class and two empty segments, leaving "a.B". With fewer colons the stripping
   * just stops, so "a:b" gives "b".
   */
  public static String getNodeUin(String uin) {
    if (uin == null) {
      return null;
    }
    for (int i = 0; i <= 3; i++) {
      int index = uin.indexOf(SEPARATOR);
      if (index != -1) {
        uin = uin.substring(index + 1);
      }
    }
    int index = uin.indexOf(SEPARATOR);
    if (index == -1) {
      return uin;
    }
    return uin.substring(0, index);
  }

  /**
   * Concatenates the name's hash code, the current time in milliseconds and a random int, each in
   * base 36 with a leading minus sign when negative and no separators between them; name must be
   * non-null.
   */
  public static String newDesignUin(String name) {
    return new StringBuffer().append(Integer.toString(name.hashCode(), 36))
      .append(Long.toString(System.currentTimeMillis(), 36))
      .append(Integer.toString(RANDOM_UIN_CREATOR.nextInt(), 36)).toString();
  }

  public static String getReferencedUinForAssLink(String name) {
    return createUniqueName(JDT_DOMAIN, ISrcUinConsts.L_AST, ISrcUinConsts.LOCATION_SRC, name, null);
  }

  /**
   * The owning classifier's qualified name fills the name slot, and the field's short name becomes
   * the single trailing part.
   */
  public static String getReferencedUinForAssEnd(IField field) {
    String fromFqn = field.getClassifier().getQualifiedName();
    String toName = field.getShortName();
    return createUniqueName(ASSOCIATION_END_DOMAIN, ISrcUinConsts.L_AST, ISrcUinConsts.LOCATION_SRC, fromFqn, new String[]{toName});
  }

  /**
   * Builds the package form directly from a fixed prefix and the node set's package, without
   * createUniqueName's trimming.
   */
  public static String getPackageReferencedUin(final INodeSet nodeSet) {
    StringBuffer sb = new StringBuffer();
    sb.append("uml:package::src:").append(nodeSet.getPackage());

    return sb.toString();
  }


  /**
   * Location and name stay null and become empty segments; e.g. a node with uin n1 inside a view
   * with uin v1 gives "design:node:::n1:v1".
   */
  public static String getDesignReferencedUin(IIdentifiable identifiable) {
    String domain = DESIGN_DOMAIN;
    String subDomain = getSubDomain(identifiable);
    String[] lastPart = createParentsChain(identifiable);
    return createUniqueName(domain, subDomain, null, null, lastPart);
  }

  /**
   * Returns null when either end is missing instead of building a partial uin.
   */
  public static String getDependencyReferencedUin(String fromName, String toName) {
    if (fromName == null || toName == null) {
      return null;
    }
    return createUniqueName(JDT_DOMAIN, ISrcUinConsts.L_DPN, ISrcUinConsts.LOCATION_SRC, fromName, new String[]{toName});
  }

  public static String getInheritanceReferencedUin(int inheritanceKind, String fromName, String toName) {
    if (fromName == null || toName == null) {
      return null;
    }
    String elementDomain = ISrcUinConsts.L_GNT;
    // IMPLEMENTS marks an implementation link
    if (inheritanceKind == IJavaInheritance.IMPLEMENTS) {
      elementDomain = ISrcUinConsts.L_IMPL;
    }
    return createUniqueName(JDT_DOMAIN, elementDomain, ISrcUinConsts.LOCATION_SRC, fromName, new String[]{toName});
  }

  public static String getReferencedUinForAspect(String name) {
    return createUniqueName(SRCMDL_LINK_ASPECT_DOMAIN, ISrcUinConsts.E_CLASS, ISrcUinConsts.LOCATION_SRC, name, null);
  }


  public static String getReferencedUinForConnector(String name) {
    return createUniqueName(SRCMDL_CONNECTOR_ASPECT_DOMAIN, ISrcUinConsts.E_CLASS, ISrcUinConsts.LOCATION_SRC, name, null);
  }

  /**
   * Produces the same string as getClassifierReferencedUin for the same name.
   */
  public static String getReferencedUinByFqn(String fqn) {
    return createUniqueName(JDT_DOMAIN, ISrcUinConsts.E_CLASS, ISrcUinConsts.LOCATION_SRC, fqn, null);
  }

  public static String getClassifierReferencedUin(String qualifiedName) {
    return createUniqueName(JDT_DOMAIN, ISrcUinConsts.E_CLASS, ISrcUinConsts.LOCATION_SRC, qualifiedName, null);
  }

  /**
   * For a method the name loses its parameter list and the runtime signature is appended as the
   * trailing part; a code element that is not a classifier, method or field gets an empty
   * subdomain segment.
   */
  public static String getSourceReferencedUin(ICodeElement codeElement) {
    String itemDomain = getSourceElementDomain(codeElement);
    String itemName = getSourceElementName(codeElement);
    String[] lastPart = getSourceLastPart(codeElement);
    return createUniqueName(JDT_DOMAIN, itemDomain, ISrcUinConsts.LOCATION_SRC, itemName, lastPart);
  }

  public static String getSourceElementDomain(ICodeElement codeElement) {
    if (codeElement instanceof IClassifier) {
      return ISrcUinConsts.E_CLASS;
    }
    if (codeElement instanceof IMethod) {
      return ISrcUinConsts.E_METHOD;
    }
    if (codeElement instanceof IField) {
      return ISrcUinConsts.E_FIELD;
    }
    return null;
  }

  public static String getSourceElementName(ICodeElement codeElement) {
    if (codeElement instanceof IClassifier) {
      return codeElement.getQualifiedName();
    }
    if (codeElement instanceof IMethod) {
      return SourceModelUtil.removeParameters(codeElement.getQualifiedName());
    }
    if (codeElement instanceof IField) {
      return codeElement.getQualifiedName();
    }
    return null;
  }

  public static String[] getSourceLastPart(ICodeElement codeElement) {
    if (codeElement instanceof IMethod) {
      IMethod method = (IMethod) codeElement;
      String[] lastPart = new String[] {JavaUtil.getRuntimeSignature(method)};
      return lastPart;
    }
    return null;
  }


  public static String getSubDomain(IIdentifiable identifiable) {
    if (identifiable instanceof INode) {
      return NODE_SUBDOMAIN;
    }
    if (identifiable instanceof ILink) {
      return LINK_SUBDOMAIN;
    }
    if (identifiable instanceof IView) {
      return VIEW_SUBDOMAIN;
    }
    return null;
  }

  /**
   * Walks up through getParent, collecting uins starting with the element itself. The walk stops
   * at a null parent or a null uin, and a uin already seen ends it, so a parent cycle cannot loop
   * forever. The result is empty when the element has no uin.
   */
  public static String[] createParentsChain(IIdentifiable identifiable) {
    List parents = new LinkedList();
    IIdentifiable current = identifiable;
    while (current != null) {
      String currentUin = current.getUin();
      if (currentUin == null) {
        break;
      }
      if (parents.contains(currentUin)) {
        break;
      }
      parents.add(currentUin);
      current = current.getParent();
    }
    return (String[]) parents.toArray(new String[parents.size()]);

  }


  /**
   * Layout is domain:subdomain:location:name, then one segment per last part. Null slots stay
   * as empty segments so positions hold: ("jdt","e_class","src","a.B",null) gives
   * "jdt:e_class:src:a.B".
   */
  public static String createUniqueName(String domain, String subdomain, String location, String name, String[] lastPart) {
    StringBuffer sb = new StringBuffer();
    sb.append(domain);
    sb.append(SEPARATOR).append(subdomain == null ? "" : subdomain);
    sb.append(SEPARATOR).append(location == null ? "" : location);
    sb.append(SEPARATOR).append(name == null ? "" : name);
    if (lastPart != null && lastPart.length > 0) {
      for (int i = 0; i < lastPart.length; i++) {
        sb.append(SEPARATOR).append(lastPart[i]);
      }
    }
    // Removes every trailing separator left by null slots: ("design", "node", null, null, null)
    // first gives "design:node:::" and ends as "design:node".
    while (sb.charAt(sb.length() - 1) == SEPARATOR_CHAR) {
      sb.delete(sb.length() - 1, sb.length());
    }
    return sb.toString();
  }

  /**
   * One generator shared by every newDesignUin call.
   */
  private static final Random RANDOM_UIN_CREATOR = new Random();

}
