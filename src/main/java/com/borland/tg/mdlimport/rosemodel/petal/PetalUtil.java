/*
 * Static helpers for importing a Rose petal model. They classify parsed petal nodes by matching
 * type strings against fixed name lists, turn names into safe file and package names, and pull
 * pieces out of raw petal lines. They also turn an association's two Role children into a flat
 * property map keyed by "@"-prefixed names. The classification lists are static, filled once in
 * the static initializer and only read afterwards. getAssociationLinkProps builds the map whose
 * client and supplier entries the two extract methods split into per-end maps with shared keys,
 * and getSubUnitTree resolves a referenced sub-unit file, expanding a leading "$" parameter
 * through the configuration, before handing it to the parser.
 */
package com.borland.tg.mdlimport.rosemodel.petal;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.mdl.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helper methods.
 */
public class PetalUtil {
  /** Used if quid not specified. */
  public static final String NULL_QUID = "000000000000";

  /** Node contains client role. */
  public static final String CLIENT_ROLE_NODE = "client_role_node";
  /** Node contains supplier role. */
  public static final String SUPPLIER_ROLE_NODE = "supplier_role_node";

  // constants
  public static final String QUOTE = "\"";

  /**
   * Type-name sets for the is* lookups. Each is a list searched with exact, case-sensitive equals,
   * so order does not matter and a repeated entry changes nothing.
   */
  private static ArrayList design_nodes = new ArrayList();
  private static ArrayList nodeViews = new ArrayList();
  private static ArrayList linkViews = new ArrayList();
  private static ArrayList srcViews = new ArrayList();
  private static ArrayList actorViews = new ArrayList();
  private static ArrayList srcLinkViews = new ArrayList();

  static {
    // The sets overlap: "AttachView" is both a link view and a design node, and "ClassView" and
    // "InterfaceView" are both node views and source views, so one type can pass more than one
    // test.
    nodeViews.add("ActivityStateView");
    nodeViews.add("CategoryView");
    nodeViews.add("ClassInstanceView");
    nodeViews.add("InterfaceView");
    nodeViews.add("DecisionView");
    nodeViews.add("DeviceView");
    nodeViews.add("ModView");
    nodeViews.add("ProcessorView");
    nodeViews.add("StateView");
    nodeViews.add("SynchronizationView");
    nodeViews.add("SubSysView");
    nodeViews.add("UseCaseView");
    nodeViews.add("Swimlane"); //$NON-NLS-1$
    nodeViews.add("InterObjView"); //$NON-NLS-1$
    nodeViews.add("ObjectView"); //$NON-NLS-1$
    nodeViews.add("Label"); // it is text box //$NON-NLS-1$
    nodeViews.add("ClassView"); //$NON-NLS-1$
    nodeViews.add("NoteView"); //$NON-NLS-1$
    nodeViews.add("Label"); //$NON-NLS-1$
    nodeViews.add("Focus_Of_Control"); //$NON-NLS-1$

    linkViews.add("SelfTransView");
    linkViews.add("TransView");
    linkViews.add("DependencyView");
    linkViews.add("ImportView");
    linkViews.add("UsesView");
    linkViews.add("InheritView");
    linkViews.add("RealizeView");
    linkViews.add("ModVisView");
    linkViews.add("ConnectionView");
    linkViews.add("LinkView");
    linkViews.add("LinkSelfView");
    linkViews.add("InterMessView"); //$NON-NLS-1$
    linkViews.add("AssocAttachView"); //$NON-NLS-1$
    linkViews.add("AssociationViewNew"); //$NON-NLS-1$
    linkViews.add("AttachView"); //$NON-NLS-1$
    linkViews.add("SelfMessView");//$NON-NLS-1$
    linkViews.add("MessView"); //$NON-NLS-1$
    linkViews.add("Object_Flow"); ////$NON-NLS-1$

    // Stored in lower case because isActorView lowercases the icon before the lookup.
    actorViews.add("Actor".toLowerCase()); //$NON-NLS-1$
    actorViews.add("Business Actor".toLowerCase()); //$NON-NLS-1$
    actorViews.add("Business Worker".toLowerCase()); //$NON-NLS-1$
    actorViews.add("Physical Worker".toLowerCase()); //$NON-NLS-1$

    srcViews.add("ClassView"); //$NON-NLS-1$
    srcViews.add("InterfaceView"); //$NON-NLS-1$

    design_nodes.add("Destruction_Marker"); //$NON-NLS-1$
    design_nodes.add("AttachView"); //$NON-NLS-1$

    srcLinkViews.add("InheritView"); //$NON-NLS-1$
    srcLinkViews.add("RealizeView"); //$NON-NLS-1$
    srcLinkViews.add("UsesView"); //$NON-NLS-1$
  }

  /**
   * Search for not existent diagram name.
   */
  public static String validateDiagramName(String path, String diagramName, int startNum, String ext) {
    // A null name gives null without touching the file system.
    if (diagramName == null) {
      return null;
    }
    // Characters are replaced only when startNum is 0. The recursive calls pass the already
    // replaced name with a number above 0, so a caller that starts at a nonzero number gets no
    // replacement.
    if (startNum == 0) {
      char[] chars = diagramName.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
        switch (chars[i]) {
          case '>':
          case '<':
          case '"':
          case '/':
          case '\\':
          case '|':
          case '*':
          case ':':
          case '?':
          case '\'':
            chars[i] = '_';
            break;
        }
      }
      diagramName = new String(chars, 0, chars.length);
    }
    // With startNum 0 the candidate has no number suffix. For example, path "out", name "A" and
    // ext "png" give out/A.png, and if that exists the next tries are out/A1.png, out/A2.png and
    // so on until one is missing.
    String str = (startNum == 0) ? (path + File.separator + diagramName + "." + ext) : //$NON-NLS-1$
        (path + File.separator + diagramName + startNum + "." + ext); //$NON-NLS-1$
    File file = new File(str);
    if (file.exists()) {
      return validateDiagramName(path, diagramName, ++startNum, ext);
    }
      else {
      // Returns only the name with the winning number appended, not the full path, e.g. "A2" when
      // A.png and A1.png already exist.
      return (startNum == 0) ? diagramName : diagramName + startNum;
    }
  }

  /**
   * Replace incorrect chars in package name
   */
  public static String validatePathName(String packages, String separator) {
    // Each non-empty segment is prefixed by the separator, so the result starts with it: "a.b/c"
    // with "/" gives "/a_b/c". StringTokenizer merges runs of separators, so "a//b" gives "/a/b",
    // and input with no segments gives an empty string.
    StringBuffer sb = new StringBuffer(""); //$NON-NLS-1$
    for (StringTokenizer st = new StringTokenizer(packages, separator); st.hasMoreTokens(); ) {
      String pkg = st.nextToken();
      if (pkg.length() > 0) {
        sb.append(separator).append(validatePackageName(pkg));
      }
    }
    return sb.toString();
  }

  /**
   * Replace incorrect chars in package name
   */
  public static String validatePackageName(String packageName) {
    if (packageName == null) {
      return null;
    }
    // Same replacement as validateDiagramName, except that '.' is also replaced and the apostrophe
    // is kept, so "com.x" becomes "com_x".
    char[] chars = packageName.toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      switch (chars[i]) {
        case '>':
        case '<':
        case '"':
        case '/':
        case '\\':
        case '|':
        case '.':
        case '*':
        case ':':
        case '?':
          chars[i] = '_';
          break;
      }
    } // for
    return new String(chars, 0, chars.length);
  }

  /**
   * Association or Association class.
   */
  public static boolean isAssLinkWithClass(IPetalNode petalNode) {
    // Only tests that the AssociationClass property is present; getAssociationLinkProps reads its
    // value.
    return (petalNode.getPropertyValue("AssociationClass") != null); //$NON-NLS-1$
  }

  /**
   * Sub-unit ref.
   */
  public static boolean isSubUnitRef(IPetalNode petalNode) {
    return (petalNode.getPropertyValue("file_name") != null); //$NON-NLS-1$
  }

  /**
   * Get association qualifiers.
   */
  public static List getAssociationQualifiers(IPetalNode keys) {
    // Null keys give an empty list. Each non-null child becomes "name:type", or just its name when
    // it has no type property, in child order.
    List qualifiers = new ArrayList();
    if (keys != null) {
      for (int i = 0; i < keys.getChildNodes().size(); ++i) {
        IPetalNode petalNode = (IPetalNode) keys.getChildNodes().get(i);
        if (petalNode != null) {
          String name = petalNode.getName();
          String type = petalNode.getPropertyValue("type"); //$NON-NLS-1$
          if (type != null) {
            qualifiers.add(name + ":" + type); //$NON-NLS-1$
          }
            else {
            qualifiers.add(name);
          }
        }
      }
    }
    return qualifiers;
  }

  /**
   * Extract client end props.
   */
  public static Map extractClientAssociationEndProps(Map props) {
    // Renames the client-prefixed keys produced by getAssociationLinkProps to the keys shared by
    // both ends. A missing source key still creates the entry, with a null value, and the
    // qualifier entry is the list built by getAssociationQualifiers.
    Map clnt_props = new HashMap();
    clnt_props.put("@role", props.get("@clientRole")); //$NON-NLS-1$ //$NON-NLS-2$
    clnt_props.put("@cardinality", props.get("@clientCardinality")); //$NON-NLS-1$ //$NON-NLS-2$
    clnt_props.put("@qualifier", props.get("@clientQualifier")); //$NON-NLS-1$ //$NON-NLS-2$
    return clnt_props;
  }

  /**
   * Extract supplier end props.
   */
  public static Map extractSupplierAssociationEndProps(Map props) {
    // Supplier counterpart of extractClientAssociationEndProps, producing the same three keys so
    // both end maps can be read by the same code.
    Map supl_props = new HashMap();
    supl_props.put("@role", props.get("@supplierRole")); //$NON-NLS-1$ //$NON-NLS-2$
    supl_props.put("@cardinality", props.get("@supplierCardinality")); //$NON-NLS-1$ //$NON-NLS-2$
    supl_props.put("@qualifier", props.get("@supplierQualifier")); //$NON-NLS-1$ //$NON-NLS-2$
    return supl_props;
  }

  /**
   * Get association link props.
   */
  public static Map getAssociationLinkProps(IPetalNode petalNode) {
    Map props = new HashMap();
    props.put("@associationAsClass", //$NON-NLS-1$
              SourceModelUtil.convertRoseFqn(petalNode.getPropertyValue("AssociationClass"))); //$NON-NLS-1$

    // label
    props.put("@label", petalNode.getName()); //$NON-NLS-1$
    // A missing roles child, or a role count other than two, logs a warning with the node id and
    // returns null instead of a map, so callers must handle null.
    IPetalNode roles_node = petalNode.findNodeWithKey("roles"); //$NON-NLS-1$
    if (roles_node == null) {
      Logger.getInstance().log("visitor", Logger.WARNING,
                               Resources.getString(
          "PetalUtil.Cannot_find_properties_of_association_link._Petal_node_uin__6") //$NON-NLS-1$
                               + petalNode.getId()
          );
      return null;
    }
    List roles = roles_node.getChildNodes("Role"); //$NON-NLS-1$
    if (roles.size() != 2) {
      String err = Resources.getString("PetalUtil.Cannot_correctly_handle_association_link._It_has__7") + roles.size() //$NON-NLS-1$
                   + Resources.getString("PetalUtil._roles_instead_of_2._Petal_node_quid___8") + petalNode.getId(); //$NON-NLS-1$
      Logger.getInstance().log("visitor", Logger.WARNING, err); //$NON-NLS-1$
      return null;
    }

    IPetalNode role0 = (IPetalNode) roles.get(0);
    IPetalNode role1 = (IPetalNode) roles.get(1);

    // Navigability and aggregation are given by the presence of a child key, not by its value;
    // containment is a property compared with "By Value".
    boolean is_nav_role0 = (role0.findNodeWithKey("is_navigable") != null); //$NON-NLS-1$
    boolean is_nav_role1 = (role1.findNodeWithKey("is_navigable") != null); //$NON-NLS-1$
    boolean is_aggr_role0 = (role0.findNodeWithKey("is_aggregate") != null); //$NON-NLS-1$
    boolean is_aggr_role1 = (role1.findNodeWithKey("is_aggregate") != null); //$NON-NLS-1$
    boolean is_agg_by_val_role1 = ("By Value".equals(role1.getPropertyValue("Containment"))); //$NON-NLS-1$ //$NON-NLS-2$
    boolean is_agg_by_val_role0 = ("By Value".equals(role0.getPropertyValue("Containment"))); //$NON-NLS-1$ //$NON-NLS-2$

    boolean is_aggregation = false;
    boolean is_aggregation_by_value = false;
    boolean is_directed = false;
    // Default orientation when neither role is aggregate or uniquely navigable: role1 is the
    // client and role0 the supplier.
    IPetalNode clientRole = role1;
    IPetalNode supplierRole = role0;
    // The aggregate role becomes the client, and the other role's Containment decides between
    // plain aggregation and aggregation by value. role0 is checked first, so if both roles are
    // aggregate, role0 wins.
    if (is_aggr_role0) {
      clientRole = role0;
      supplierRole = role1;
      if (is_agg_by_val_role1) {
        is_aggregation_by_value = true;
      }
        else {
        is_aggregation = true;
      }
      if (is_nav_role1) {
        is_directed = false;
      }
    }
      else if (is_aggr_role1) {
      clientRole = role1;
      supplierRole = role0;
      if (is_agg_by_val_role0) {
        is_aggregation_by_value = true;
      }
        else {
        is_aggregation = true;
      }
      if (is_nav_role0) {
        is_directed = false;
      }
    }
    // Exactly one navigable role makes the link directed, with the navigable role as supplier, and
    // this overrides the aggregate ordering. For example, role0 navigable and role1 not gives
    // client role1 and supplier role0. Both or neither navigable keeps the earlier choice and
    // leaves the link undirected.
    if (!is_directed) {
      if (is_nav_role0 && !is_nav_role1) {
        is_directed = true;
        clientRole = role1;
        supplierRole = role0;
      }
        else if (!is_nav_role0 && is_nav_role1) {
        is_directed = true;
        clientRole = role0;
        supplierRole = role1;
      }
    }

    // The role nodes themselves are stored under the constant keys, so callers can read properties
    // not copied into the map.
    props.put(CLIENT_ROLE_NODE, clientRole);
    props.put(SUPPLIER_ROLE_NODE, supplierRole);

    props.put("@clientRole", clientRole.getPropertyValue("label")); //$NON-NLS-1$ //$NON-NLS-2$
    props.put("@supplierRole", supplierRole.getPropertyValue("label")); //$NON-NLS-1$ //$NON-NLS-2$
    props.put("@clientCardinality", clientRole.getRoleMultiplicity()); //$NON-NLS-1$
    props.put("@supplierCardinality", supplierRole.getRoleMultiplicity()); //$NON-NLS-1$
    // The qualifiers are crossed: the client end gets the keys declared on the supplier role, and
    // the supplier end gets the client role's keys.
    props.put("@clientQualifier", //$NON-NLS-1$
              getAssociationQualifiers(supplierRole.findNodeWithKey("keys"))); //$NON-NLS-1$
    props.put("@supplierQualifier", //$NON-NLS-1$
              getAssociationQualifiers(clientRole.findNodeWithKey("keys"))); //$NON-NLS-1$
    props.put("@clientConstraints", clientRole.getPropertyValue("Constraints")); //$NON-NLS-1$ //$NON-NLS-2$
    props.put("@supplierConstraints", supplierRole.getPropertyValue("Constraints")); //$NON-NLS-1$ //$NON-NLS-2$

    // explicitly navigability
    String clientNavigability = (clientRole.findNodeWithKey("is_navigable") != null) //$NON-NLS-1$
        ? "$clientNavigableExplicitly" //$NON-NLS-1$
        : null;
    String supplierNavigability = (supplierRole.findNodeWithKey("is_navigable") != null) //$NON-NLS-1$
        ? "$supplierNavigableExplicitly" //$NON-NLS-1$
        : null;
    // Each marker is set only for a role that has an is_navigable child, independently of the
    // directed flag, so both ends can carry one.
    props.put("@clientNavigability", clientNavigability); //$NON-NLS-1$
    props.put("@supplierNavigability", supplierNavigability); //$NON-NLS-1$

    // client assoc. end visibility
    String clientVisibility = PetalUtil.getAssociationEndVisibility(clientRole.getPropertyValue("exportControl"), "client"); //$NON-NLS-1$ //$NON-NLS-2$
    // Visibility comes from each role's exportControl through getAssociationEndVisibility; a
    // client role with no exportControl gives "$clientPublic".
    String supplierVisibility = PetalUtil.getAssociationEndVisibility(supplierRole.getPropertyValue("exportControl"), "supplier"); //$NON-NLS-1$ //$NON-NLS-2$
    props.put("@clientVisibility", clientVisibility); //$NON-NLS-1$
    props.put("@supplierVisibility", supplierVisibility); //$NON-NLS-1$

    // These flags are added only when the role has the child key, so an absent map key means false
    // and readers must test for the key.
    setBooleanPropForAss(props, clientRole, "is_aggregate", "@clientIsAggregate"); //$NON-NLS-1$ //$NON-NLS-2$
    setBooleanPropForAss(props, supplierRole, "is_aggregate", "@supplierIsAggregate"); //$NON-NLS-1$ //$NON-NLS-2$

    setBooleanPropForAss(props, clientRole, "friend", "@clientFriend"); //$NON-NLS-1$ //$NON-NLS-2$
    setBooleanPropForAss(props, supplierRole, "friend", "@supplierFriend"); //$NON-NLS-1$ //$NON-NLS-2$

    setBooleanPropForAss(props, clientRole, "static", "@clientStatic"); //$NON-NLS-1$ //$NON-NLS-2$
    setBooleanPropForAss(props, supplierRole, "static", "@supplierStatic"); //$NON-NLS-1$ //$NON-NLS-2$

    props.put("@clientContainment", clientRole.getPropertyValue("Containment")); //$NON-NLS-1$ //$NON-NLS-2$
    props.put("@supplierContainment", supplierRole.getPropertyValue("Containment")); //$NON-NLS-1$ //$NON-NLS-2$

    // Derivation is read from the association node, not from the roles, and is marked on both
    // ends.
    if (petalNode.findNodeWithKey("derived") != null) { //$NON-NLS-1$
      props.put("@clientIsDerived", ""); //$NON-NLS-1$ //$NON-NLS-2$
      props.put("@supplierIsDerived", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (is_directed) {
      props.put("@directed", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // The two aggregation flags are set in exclusive branches above, so at most one is true; with
    // neither set, the link is a plain association.
    if (is_aggregation) {
      props.put("@link", "aggregation"); //$NON-NLS-1$ //$NON-NLS-2$
    }
      else if (is_aggregation_by_value) {
      props.put("@link", "aggregationByValue"); //$NON-NLS-1$ //$NON-NLS-2$
    }
      else {
      props.put("@link", "association"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    return props;
  }

  /**
   * Set boolean property if node contains a child node with the specified key.
   *
   * @param props the properties
   * @param node the node
   * @param nodeKey the node key
   * @param propertyName the property name
   */
  private static void setBooleanPropForAss(Map props, IPetalNode node, String nodeKey, String propertyName) {
    // Only adds the key when the child exists. It never removes an entry or writes a false value,
    // so an earlier entry under the same name stays.
    if (node.findNodeWithKey(nodeKey) != null) {
      props.put(propertyName, ""); //$NON-NLS-1$
    }
  }

  /**
   * Get association visibility
   */
  public static String getAssociationEndVisibility(String rose_visibility, String endType) {
    // Builds a marker from the end name and the Rose visibility. Null gives e.g. "$clientPublic",
    // "Implementation" gives "$clientDefault", and any other value is appended as is, so
    // "Protected" on the supplier gives "$supplierProtected".
    if (rose_visibility == null) {
      return "$" + endType + "Public"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    if ("Implementation".equals(rose_visibility)) { //$NON-NLS-1$
      return "$" + endType + "Default"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    return "$" + endType + rose_visibility; //$NON-NLS-1$
  }

  /**
   * Parse the sub-unit file referenced by the node.
   */
  public static IPetalNode getSubUnitTree(IPetalNode petalNode, IParser parser, Configuration configuration) throws
          PropertyVetoException {
    // No file_name property means no sub-unit, and null is returned before any parsing.
    String fileName = petalNode.getPropertyValue("file_name"); //$NON-NLS-1$

    if (fileName == null) {
      return null;
    }

    File file = null;
    IPetalNode subUnitTree = null;

    // For a name such as "$ROOT\sub\a.cat", backslashes are first turned into the platform
    // separator. The text between "$" and the first separator, here "ROOT", names a configuration
    // option whose value is the base directory.
    if (fileName.startsWith("$")) { //$NON-NLS-1$
      fileName = fileName.replace('\\', com.borland.tg.util.File.separatorChar);
      int idx = fileName.indexOf(com.borland.tg.util.File.separatorChar);
      String paramName = (idx == -1)
          ? fileName.substring(1)
          : fileName.substring(1, idx);
      String paramValue = configuration.getMdlOption(paramName);
      // An undefined option falls back, with a warning, to the directory holding the main model
      // file.
      if (paramValue == null) {
        Logger.getInstance().log("visitor", Logger.WARNING,  //$NON-NLS-1$
                                 Resources.getString("PetalUtil.Using_model_directory_as_value_of_parameter__12") //$NON-NLS-1$
                                 + paramName);
        paramValue = configuration.petalFile.getAbsoluteFile().getParent();
      }
      // skip the leading '$', the parameter name and the separator
      String innerName = fileName.substring(paramName.length() + 2);
      // For "$ROOT/sub/a.cat" the offset is 4 + 2 = 6, leaving "sub/a.cat", which is resolved
      // under the option's directory.
      file = new File(paramValue, innerName);
    }
      else {
      // Other names are used as written; a relative one resolves against the process working
      // directory, not the model directory.
      file = new File(fileName);
    }
    try {
      // An IOException from the parser is logged with the file and turned into a null result;
      // other exceptions propagate to the caller.
      subUnitTree = (IPetalNode) parser.parse(file, configuration.needProgressInfo);
    }
    catch (IOException ex) {
      Logger.getInstance().log(
          "parser", Logger.ERROR, //$NON-NLS-1$
          Resources.getString("PetalUtil.Error_parsing_sub-unit__14") + file); //$NON-NLS-1$
      subUnitTree = null;
    }
    return subUnitTree;
  }

  /**
   * Association link view.
   */
  public static boolean isAssociationLinkView(IPetalNode petalNode) {
    String type = petalNode.getType();
    // Matches by prefix, so any type beginning with "AssociationViewNew" counts, unlike the exact
    // match in isLinkView.
    if (type != null && type.startsWith("AssociationViewNew")) { //$NON-NLS-1$
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Is association attach view.
   * @param petalNode the petal node
   * @return true if association attach view
   */
  public static boolean isAssocAttachView(IPetalNode petalNode) {
    // Exact match; a null type gives false.
    return ("AssocAttachView".equals(petalNode.getType())); //$NON-NLS-1$
  }


  /**
   * Check if the package is pseudo package.
   */
  public static boolean isPseudoPackage(IPetalNode propertyCategory) {
    String categoryName = propertyCategory.getName();
    // Only these three exact, case-sensitive category names count.
    return ("Logical View".equals(categoryName) //$NON-NLS-1$
        || "Use Case View".equals(categoryName) //$NON-NLS-1$
        || "Component View".equals(categoryName) //$NON-NLS-1$
        );
  }

  /**
   * Check if the node is root.
   */
  public static boolean isRootNode(IPetalNode node) {
    // Both the object node kind and the "Design" type must match.
    return (node.getPetalNodeType() == IPetalNode.OBJECT
        && "Design".equals(node.getType())); //$NON-NLS-1$
  }

  public static boolean isInteractionDiagram(IRoseNode diagramElement) {
    // Both interaction diagrams and object diagrams count.
    return ("InteractionDiagram".equals(diagramElement.getType()) || //$NON-NLS-1$
      "ObjectDiagram".equals(diagramElement.getType())); //$NON-NLS-1$
  }

  /**
   * Check if the petal node is node view.
   */
  public static boolean isNodeView(IPetalNode petalNode) {
    // Exact lookup; an unlisted or null type gives false.
    return nodeViews.contains(petalNode.getType());
  }

  /**
   * Check if the petal node is link view.
   */
  public static boolean isLinkView(IPetalNode petalNode) {
    return linkViews.contains(petalNode.getType());
  }

  /**
   * Convert rose color to RGB.
   */
  public static String toRGB(String rose_color) {
    if (rose_color == null) {
      return null;
    }
    // The colour is a decimal integer with red in the low byte, then green, then blue, so 65280
    // gives r 0, g 255, b 0. A non-numeric value throws NumberFormatException. The text before
    // blue comes from the resources, while the text before green is a literal comma.
    int icolor = Integer.parseInt(rose_color);
    int r = icolor % 256;
    int g = icolor / 256 % 256;
    int b = icolor / 256 / 256 % 256;
    return (r + "," + g + Resources.getString("PetalUtil.,_16") + b); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   *  Remove double quotes from required string.
   */
  public static String trimQuotes(String str) {
    // With no quote the string comes back unchanged, and with a single quote the result is the
    // text after it. Otherwise the result is the text between the first and last quote, so p "ab"
    // q gives ab.
    int quoteIdx1 = str.indexOf(QUOTE);
    int quoteIdx2 = str.lastIndexOf(QUOTE);
    if (quoteIdx1 == -1) {
      return str;
    }
    if (quoteIdx1 == quoteIdx2) {
      return str.substring(quoteIdx1 + QUOTE.length());
    }
    return str.substring(quoteIdx1 + QUOTE.length(), quoteIdx2);
  }

  /**
   * Return type of the petal line.
   */
  public static String getType(String str) {
    // Returns the first whitespace-separated token, or null for a blank line.
    return getWord(str, 1);
  }

  /**
   * Return name of the petal line.
   */
  public static String getName(String str) {
    // Takes the last double-quoted string on the line; with no quote, or only one, the result is
    // null.
    int endQuotePos = str.lastIndexOf("\""); //$NON-NLS-1$
    if (endQuotePos == -1) {
      return null;
    }
    String newStr = str.substring(0, endQuotePos);
    int startQuotePos = newStr.lastIndexOf("\""); //$NON-NLS-1$

    if (startQuotePos == -1) {
      return null;
    }
    ArrayList indexes = null;
    // skip escaped quotes, remembering the positions of the backslashes
    while (startQuotePos > 0 && newStr.charAt(startQuotePos - 1) == '\\') {
      newStr = newStr.substring(0, startQuotePos - 1);
      if (indexes == null) {
        indexes = new ArrayList();
      }
      // Positions are recorded from right to left, so removing them in that order later keeps the
      // earlier positions valid.
      indexes.add(Integer.valueOf(startQuotePos - 1));
      startQuotePos = newStr.lastIndexOf("\""); //$NON-NLS-1$
    }
    String pre_res = str.substring(startQuotePos + 1, endQuotePos);
    // Any name containing "$UNNAMED" comes back empty.
    if (pre_res.indexOf("$UNNAMED") != -1) { //$NON-NLS-1$
      pre_res = ""; //$NON-NLS-1$
    }
    if (indexes != null) {
      StringBuffer sb = new StringBuffer(pre_res);
      for (Iterator it = indexes.iterator(); it.hasNext(); ) {
        // Converts a position in the line to a position in the name by subtracting the opening
        // quote's index plus one. With the opening quote at 10 and the backslash of a\"b at 12,
        // the index is 1, and removing it gives a"b.
        int index = ( (Integer) it.next()).intValue() - startQuotePos - 1;
        sb.replace(index, index + 1, ""); //$NON-NLS-1$
      }
      pre_res = sb.toString();
    }
    return pre_res;
  }

  /**
   * Get required word from the string.
   */
  public static String getWord(String str, int num) {
    // Tokens are counted from 1, so num 0 or less, or a number beyond the token count, gives null.
    StringTokenizer sr = new StringTokenizer(str);
    int i = 0;
    while (sr.hasMoreTokens()) {
      i++;
      String word = sr.nextToken();
      if (i == num) {
        return word;
      }
    }
    return null;
  }

  /**
   * Replaces chars less than 0x20 with 0x20
   *
   * @param value the string
   * @return the required string
   */
  public static String excludeIncorrectChars(String value) {
    if (value == null) {
      return null;
    }
    // Works on a copy, and the input itself is returned when nothing changed, so no new string is
    // made in that case.
    char[] chars = new char[value.length()];
    value.getChars(0, chars.length, chars, 0);
    boolean is_change = false;
    for (int i = 0; i < chars.length; ++i) {
      char c = chars[i];
      // Characters below space other than newline and carriage return, such as tab, become spaces,
      // so "a\tb" becomes "a b".
      if (c < 0x20 && c >= 0) {
        // except '\n' and '\r'
        if (c == '\n' || c == '\r') {
          continue;
        }
        chars[i] = 0x20;
        is_change = true;
      }
    }
    return (is_change)
        ? new String(chars)
        : value;
  }

  /**
   * Get required word from the string with specified delimiters
   */
  public static String getWord(String line, String delimiters, int num) {
    // Each character of delimiters is a separate delimiter, and runs of delimiters count as one.
    StringTokenizer sr = new StringTokenizer(line, delimiters);
    // Tokens are counted from 1, as in the whitespace variant, and null comes back when the line
    // has fewer than num tokens.
    int i = 0;

    while (sr.hasMoreTokens()) {
      i++;
      String word = sr.nextToken();
      if (i == num) {
        return word;
      }
    }
    return null;
  }

  public static boolean isActorView(IRoseNode nodeView) {
    // The icon is lowercased so the match ignores case; "Business Actor" in any case matches. A
    // node without an icon gives false, because the list holds no null.
    String icon = nodeView.getPropertyValue("icon"); //$NON-NLS-1$
    if (icon != null) {
      icon = icon.toLowerCase();
    }
    return actorViews.contains(icon);
  }

  /**
   * This and the next two lookups are exact and case-sensitive over the static lists; a null type
   * gives false.
   */
  public static boolean isSrcView(String type) {
    return srcViews.contains(type);
  }

  public static boolean isSrcLinkView(String type) {
    return srcLinkViews.contains(type);
  }

  public static boolean isDesignNode(String type) {
    return design_nodes.contains(type);
  }

}
