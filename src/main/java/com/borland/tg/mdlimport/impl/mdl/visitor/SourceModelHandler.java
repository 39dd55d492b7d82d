/*
 * Builds a Java code model from visited petal nodes and writes it out as source files in finish.
 * handleRoseNode routes each node by metaclass to a handler that creates classifiers, methods,
 * fields, inheritance entries, dependency fields or association fields. currentClassifier holds
 * the class that new members attach to, and a stack of earlier values is restored by the
 * "rollback" command. References to classifiers that do not exist yet are wrapped in Runnables and
 * queued with CommandProcessor.runCommandLater under events such as "onTraverseCompleteSrc" and
 * "onSrcCreation", so they resolve once the target appears. Other handlers query the model being
 * built through execute.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.CodeModelFactory;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.IComment;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.ModelWriter;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaFile;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.codegen.MethodImpl;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IOperation;
import com.borland.tg.util.ITokenizer;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.QuidAndQName;
import com.borland.tg.util.Resources;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public class SourceModelHandler extends AbstractHandler {
  /**
   * Command names accepted by execute; each one maps to a lookup on, or an action against, the
   * model built here.
   */
  public static final String CONFIG = "config";
  public static final String GET_CURRENT_CLASSIFIER = "get_current_classifier";
  public static final String GET_CLASSIFIER_BY_REAL_FQN = "get_classifier_by_real_fqn";
  public static final String GET_CLASSIFIER_BY_VALID_FQN = "get_classifier_by_valid_fqn";
  public static final String GET_FIELDS_FOR_ASS_CLASS = "get_fields_for_ass_class";
  public static final String GET_FIELD_FOR_ASS_LINK = "get_field_for_ass_link";
  public static final String GET_CODE_ELEMENT_BY_QUID = "get_code_element_by_quid";
  public static final String SET_HYPERLINKS_TO_CURRENT_CLASSIFIER = "set_hyperlinks_to_current_classifier";
  public static final String HANDLE_ACTOR = "handle_actor";

  /**
   * Holds only classifiers and methods, keyed by their node id (see codeElementCreated), so a type
   * reference given by quid can resolve only to one of these.
   */
  private Map ourSrcElements = new HashMap(); //src element quid (String) -> code element (ICodeElement)
  private ICodeModel myCodeModel;
  private Map myFieldsForAssLinks = new HashMap(); //association link quid (String) -> String (field short name)
  /**
   * Filled only when the deferred association-class work runs; ends[0] is the client end and
   * ends[1] the supplier end.
   */
  private Map myFieldsForAssClass = new HashMap(); //association class fqn (String) -> IField[](member ends)
  private ICodeModelFactory myCodeModelFactory;
  /**
   * handleRoseNode pushes onto this for every node it sees, and "rollback" pops it; null entries
   * mean top level, outside any class.
   */
  private Stack parentClassifiers = new Stack(); // contains IJavaClassifiers
  /**
   * Null outside a class; operations, attributes, dependency links and inheritance links need it
   * and are skipped or logged when it is null.
   */
  private IJavaClassifier currentClassifier;
  /**
   * Created lazily; caches simple type name to classifier, including null results, so each
   * unresolved name logs its model-wide search warning only once.
   */
  private HashMap myLostClassifiers;

  public SourceModelHandler(Configuration config) {
    super(config);
    // The same factory later supplies the serializer in finish, so the model and its writer share
    // the "Java" flavour.
    myCodeModelFactory = CodeModelFactory.createFactory("Java");
    myCodeModel = myCodeModelFactory.createModel();
  }

  public void handleRoseNode(IRoseNode roseNode) {
    IPetalNode node = (IPetalNode) roseNode;
    // Uses the node's own id as the key under which created elements are registered.
    handleRoseNode(node.getId(), node);
  }

  public void handleRoseNode(String id, IRoseNode roseNode) {
    // Returning here skips the push below; execute also ignores "rollback" when generation is off,
    // so the stack stays balanced.
    if (!getConfiguration().generateSource)
      return;

    IPetalNode node = (IPetalNode) roseNode;

    // The push happens for every node, including ones that no branch below handles, so each
    // visited node must be matched by exactly one "rollback" to restore currentClassifier.
    parentClassifiers.push(currentClassifier);
    String metaclass = MetaclassMapping.getMetaclass(node);

    // Order matters: association links that carry a class are tested before plain association
    // links, so when assClassesAsProperty is false such a link produces end fields on the
    // association class instead of a field on the client.
    if (CommonMappingUtil.isSrcElement14(metaclass)) {
      handleCodeElement(metaclass, node);
    } else if (CommonMappingUtil.isInherLink14(metaclass)) {
      handleInherLink(metaclass, node);
    } else if (CommonMappingUtil.isDepLink14(metaclass)) {
      handleDependencyLink(node);
    } else if (!getConfiguration().assClassesAsProperty && PetalUtil.isAssLinkWithClass(node)) {
      handleAssociationLinkWithClass(node);
    } else if (CommonMappingUtil.isAssLink14(metaclass)) {
      handleAssociationLink(node);
    }
  }


  /**
   * Returns null for unknown commands, for commands that only act, and for every command when
   * source generation is off.
   */
  public Object execute(String commandName, Object args) {
    if (!getConfiguration().generateSource)
      return null;

    if (GET_CURRENT_CLASSIFIER.equals(commandName))
      return currentClassifier;

    else if (GET_CLASSIFIER_BY_REAL_FQN.equals(commandName))
      return myCodeModel.findClassifier((String) args, false);

    else if (GET_CLASSIFIER_BY_VALID_FQN.equals(commandName))
      return myCodeModel.findClassifier((String) args, true);

    else if (GET_FIELD_FOR_ASS_LINK.equals(commandName))
      return myFieldsForAssLinks.get(args);

    else if (GET_FIELDS_FOR_ASS_CLASS.equals(commandName))
      return myFieldsForAssClass.get(args);

    else if (GET_CODE_ELEMENT_BY_QUID.equals(commandName))
      return ourSrcElements.get(args);

    else if (SET_HYPERLINKS_TO_CURRENT_CLASSIFIER.equals(commandName)) {
      if (currentClassifier == null)
        return null;

      String pname = getConfiguration().projectName == null ? "PROJECT_NAME" : getConfiguration().projectName;
      String url = new StringBuffer().append(MessageFormat.format("element://model:project::{0}/", new String[]{pname}))
              .append(args.toString()).toString();
      currentClassifier.addTag("@url", url);

      return null;
    } else if (HANDLE_ACTOR.equals(commandName))
      handleCodeElement("Class", (IPetalNode) args);

    else if ("rollback".equals(commandName)) {
      // On an empty stack the current classifier is reset instead of popping, which would throw
      // EmptyStackException.
      if (parentClassifiers.size() == 0)
        currentClassifier = null;
      else
        currentClassifier = (IJavaClassifier) parentClassifiers.pop();
      return null;
    }

    return null;
  }

  //write the generated code model to the source folder
  public void finish() {
    // Output goes under destFolder/srcFolderName; nothing is written when generation is off.
    if (getConfiguration().generateSource)
      new ModelWriter(myCodeModel, myCodeModelFactory.createSerializer())
              .write(new File(getConfiguration().destFolder, getConfiguration().srcFolderName));
  }

  protected void handleCodeElement(String metaclass, IPetalNode node) {
    // Backslashes are not valid in names, so "A\B" becomes "A_B"; this form is passed alongside
    // the Java name to every element created below.
    String shortName = node.getName().replace('\\', '_');

    // While the design model handler reports the current element as an actor, no code element is
    // created and a warning is logged.
    if (((Boolean) getDesignModelHandler().execute("current_is_actor", null)).booleanValue()) {
      Logger.getInstance().log(Resources.getString("SourceModelHandler.0"), Logger.WARNING, metaclass + Resources.getString("SourceModelHandler.1") + node.getName() + Resources.getString("SourceModelHandler.2"));
      return;
    }

    if ("Class".equals(metaclass)) {
      String javaShortName = JavaNames.toJavaClassName(shortName);
      //This is an inner class(IMP: inner class can be only within some another class, on the same level as field and method)
      if (currentClassifier != null)
        currentClassifier = currentClassifier.getInnerClassifier(javaShortName, shortName, false, true);
      else { //not an inner class
        String realPackageName = null;
        Object objRealPackageName = getDesignModelHandler().execute("get_real_current_path", null);
        // Concatenating with "" turns the returned object into a String; an empty path puts the
        // file directly in the model root.
        realPackageName = objRealPackageName + "";

        IPackage classifierParent;
        if (realPackageName.length() == 0)
          classifierParent = myCodeModel;
        else {
          // Backslash-separated paths become package names, e.g. "a\b" becomes "a.b".
          realPackageName = realPackageName.replace('\\', '.');
          classifierParent = myCodeModel.getPackage(realPackageName, true);
        }

        IJavaFile file = (IJavaFile) classifierParent.getFile(javaShortName + ".java", shortName, false, true);
        int index = file.getShortName().lastIndexOf('.');

        // The classifier takes the file's short name minus its extension, e.g. "Foo.java" gives
        // "Foo", so the class always matches its file.
        currentClassifier = (IJavaClassifier) file.getClassifier(file.getShortName().substring(0, index), shortName, false, true);
      }

      //check, if it is interface
      String stereotype = node.getPropertyValue("stereotype");
      // The match ignores case, so both "interface" and "Interface" mark the classifier as an
      // interface.
      if ("Interface".equalsIgnoreCase(stereotype))
        currentClassifier.setInterface(true);

      SourceModelUtil.addProperties(currentClassifier, "Class", node);
      codeElementCreated(currentClassifier, node);

    } else if ("Operation".equals(metaclass)) {
      // An operation outside any class cannot be placed, so it is logged and dropped.
      if (currentClassifier == null) {
        Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("SourceModelHandler.Cannot_find_classifier_for_operation__12") + node.getName());
        return;
      }

      String javaShortName = JavaNames.toJavaMemberName(shortName);
      IPetalNode nodeParams = node.findNodeWithKey("parameters");
      final ArrayList methodParams = new ArrayList();
      // A one-element array lets the parameter callbacks, created before the method exists, see
      // the method once addMethod returns.
      final IMethod[] added = new IMethod[1];
      if (nodeParams != null) {
        // The counter is advanced by the loop update even when a parameter is skipped, so
        // positions keep the original index: parameters a, unnamed, c get positions 0 and 2.
        int counter = 0;
        List subNodes = nodeParams.getChildNodes("Parameter");
        for (Iterator iter = subNodes.iterator(); iter.hasNext(); counter++) {
          IPetalNode nodeParam = (IPetalNode) iter.next();
          final String paramName = JavaNames.toJavaMemberName(nodeParam.getName());
          if (paramName == null)
            continue;

          // A type callback may run later than addMethod, and then adds the parameter to the method
          // itself. The position therefore travels with each parameter.
          final Integer paramPosition = Integer.valueOf(counter);
          setTypeReference(nodeParam, "type", new IOperation() {
            public void run(Object param) {
              if (added[0] != null) {
                added[0].addParameter(paramName, (ITypeReference) param, paramPosition.intValue());
                return;
              }
              MethodImpl.ParameterImpl parameter = new MethodImpl.ParameterImpl(paramName, (ITypeReference) param, paramPosition);
              methodParams.add(parameter);
            }
          });
        }
      }

      // Only the parameters whose types resolved immediately are in methodParams at this point;
      // deferred ones are added later through added[0].
      final IMethod method = currentClassifier.addMethod(javaShortName, shortName, methodParams);
      added[0] = method;
      // The return type comes from the node's "result" property and may also be set after a
      // deferred lookup.
      setTypeReference(node, "result", new IOperation() {
        public void run(Object type) {
          method.setTypeReference((ITypeReference) type);
        }
      });

      String exceptions = node.getPropertyValue("exceptions");
      if (exceptions != null) {
        // The property is a comma-separated list; each trimmed token is split by
        // ITokenizer.NAME_AND_QUID into a name (nq[0]) and a quid (nq[1]), and each one adds a
        // throws entry.
        StringTokenizer tokens = new StringTokenizer(exceptions, ",");
        while (tokens.hasMoreTokens()) {
          String qname = tokens.nextToken().trim();
          String[] nq = ITokenizer.NAME_AND_QUID.tokens(qname);
          setTypeReference(nq[0], nq[1], new IOperation() {
            public void run(Object type) {
              method.addThrowReference((ITypeReference) type);
            }
          });
        }
      }

      SourceModelUtil.addProperties(method, "Operation", node);
      codeElementCreated(method, node);

    } else if ("Attribute".equals(metaclass)) {
      if (currentClassifier == null) {
        Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("SourceModelHandler.Cannot_find_classifier_for_attribute__17") + node.getName());
        return;
      }

      String javaShortName = JavaNames.toJavaMemberName(shortName);
      // JavaTypes.INT is a placeholder; if the node has neither a type nor a quid,
      // setTypeReference never calls back and the field keeps int.
      final IField field = currentClassifier.addField(javaShortName, shortName, JavaTypes.INT);
      setTypeReference(node, "type", new IOperation() {
        public void run(Object type) {
          field.setTypeReference((ITypeReference) type);
        }
      });

      SourceModelUtil.addProperties(field, "Attribute", node);
      codeElementCreated(field, node);
    }
  }

  protected void setTypeReference(IPetalNode node, String propertyName, IOperation setTypeOperation) {
    // The property value is converted with convertRoseFqn, and the node's quidu is passed as the
    // quid for lookup.
    String type = SourceModelUtil.convertRoseFqn(node.getPropertyValue(propertyName));
    setTypeReference(type, node.getQuidu(), setTypeOperation);
  }

  /**
   * Simple types, java.lang types and dotted names are passed to the callback at once; any other
   * name is looked up by quid if one is given, otherwise by name in the current package, and the
   * lookup is deferred when nothing is found yet.
   */
  protected void setTypeReference(String type, final String quid, final IOperation setTypeOperation) {
    final String[] names = new String[2];
    final int[] arrayDim = new int[1];
    if (type != null) {
      if (JavaTypes.isSimpleType(type)) {
        setTypeOperation.run(JavaTypes.createTypeReference(type));
        return;
      }
      if (JavaTypes.isJavaLangType(type)) {
        setTypeOperation.run(JavaTypes.createJavaLangType(type));
        return;
      }

      // Any dotted name is treated as already qualified and is used as-is, without checking the
      // model.
      if (type.indexOf(".") != -1) {
        setTypeOperation.run(JavaTypes.createTypeReference(type));
        return;
      }

      String javaType = JavaNames.toJavaClassName(type);
      arrayDim[0] = JavaTypes.getArrayDimension(javaType);
      names[0] = JavaTypes.toSingleTypeName(javaType);

      // Example: in package "a.b" the element name "Foo" gives the candidate "a.b.Foo"; in the
      // default package it stays "Foo".
      String curPackageName = currentClassifier.getPackage().getQualifiedName();
      if (curPackageName.length() > 0)
        names[1] = curPackageName + "." + names[0];
      else
        names[1] = names[0];
    }

    // With neither a name nor a quid there is nothing to resolve, so the callback never runs.
    if (type == null && quid == null)
      return;

    final String qName = names[1];
    final String simpleTypeName = names[0];
    final int arrayDim0 = arrayDim[0];
    // Captured now because, by the time the deferred caller runs, currentClassifier will usually
    // point at another class.
    final String curPackageQName = currentClassifier.getPackage().getQualifiedName();
    Runnable caller;
    caller = new Runnable() {
      public void run() {
        // A quid takes precedence over the name; when only a quid was given, qName is null.
        IJavaClassifier result = quid == null ? (IJavaClassifier) myCodeModel.findClassifier(qName, false) : (IJavaClassifier) ourSrcElements.get(quid);
        if (result != null) {
          setTypeOperation.run(JavaTypes.toArrayType(JavaTypes.createTypeReference(result.getQualifiedName()), arrayDim0));
          return;
        }

        // simpleTypeName is null only when no type name was given, so a failed quid lookup has no
        // name to fall back on and is logged as an error.
        if (simpleTypeName == null) {
          String desc = quid == null ? "type " + qName : "quid " + quid;
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("SourceModelHandler.Cannot_find_classifier_for__20") + desc);
          return;
        }

        // Fallback: search the whole model by simple name; if that fails too, the bare simple name
        // is used as the type.
        IClassifier findResult = findClassifier(simpleTypeName);
        if (findResult == null)
          setTypeOperation.run(JavaTypes.toArrayType(JavaTypes.createTypeReference(simpleTypeName), arrayDim0));
        else
          setTypeOperation.run(JavaTypes.toArrayType(JavaTypes.createTypeReference(findResult.getQualifiedName()), arrayDim0));
      }

      public IClassifier findClassifier(String type) {
        if (myLostClassifiers != null && myLostClassifiers.containsKey(type))
          return (IClassifier) myLostClassifiers.get(type);

        Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("SourceModelHandler.Cannot_find_classifier_for_type__25") + simpleTypeName + Resources.getString("SourceModelHandler._in_current_package__26") + curPackageQName + Resources.getString("SourceModelHandler.,_trying_to_find_it_in_model._27"));
        IClassifier result = myCodeModel.findChildClassifier(type, true);
        if (myLostClassifiers == null)
          myLostClassifiers = new HashMap();
        myLostClassifiers.put(type, result);
        return result;
      }
    };

    // The same lookup runs eagerly; a hit calls the callback now, and a miss queues it on
    // "onTraverseCompleteSrc".
    IJavaClassifier result = quid == null ? (IJavaClassifier) myCodeModel.findClassifier(qName, false) : (IJavaClassifier) ourSrcElements.get(quid);
    if (result == null)
      CommandProcessor.runCommandLater(caller, "onTraverseCompleteSrc");
    else
      caller.run();
  }

  protected void codeElementCreated(ICodeElement element, IPetalNode node) {
    // Fields are not registered for quid lookup, but listeners are notified for every element
    // type.
    String type = element.getCodeElementType();
    if ("classifier".equals(type) || "method".equals(type))
      ourSrcElements.put(node.getId(), element);

    fireSrcElementCreated(element, node);
  }

  protected void handleAssociationLinkWithClass(final IPetalNode nodeDef) {
    String assClass = SourceModelUtil.convertRoseFqn(nodeDef.getPropertyValue("AssociationClass"));
    // Computed from the same property as assClass; one value is used for lookups and the other as
    // the map key and in messages.
    final String realAssClassFqn = SourceModelUtil.convertRoseFqn(nodeDef.getPropertyValue("AssociationClass"));
    IClassifier classifier = myCodeModel.findClassifier(realAssClassFqn, false);
    final String ass_class = assClass;

    final Map properties = PetalUtil.getAssociationLinkProps(nodeDef);
    Runnable runFieldClass = new Runnable() {
      public void run() {
        IJavaClassifier acClassifier = (IJavaClassifier) myCodeModel.findClassifier(realAssClassFqn, false);
        if (acClassifier == null) {
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("SourceModelHandler.Cannot_find_association_class__29") + ass_class);
          return;
        }

        // Tagged before the properties check, so even a link without role properties marks its
        // class.
        acClassifier.addTag("@metaclass", "associationClass");

        if (properties == null)
          return;

        IPetalNode clientRoleNode = (IPetalNode) properties.get("client_role_node");
        IPetalNode supplierRoleNode = (IPetalNode) properties.get("supplier_role_node");

        // Each role node's "supplier" names the class on that end; one field per end is created in
        // the association class.
        String clientAssName = SourceModelUtil.convertRoseFqn(clientRoleNode.getMultiLinedProperty("supplier"));
        String supplierAssName = SourceModelUtil.convertRoseFqn(supplierRoleNode.getMultiLinedProperty("supplier"));

        IField ends[] = new IField[2];
        ends[0] = SourceModelUtil.createAssEndField(acClassifier, clientAssName, myCodeModel);
        ends[1] = SourceModelUtil.createAssEndField(acClassifier, supplierAssName, myCodeModel);

        myFieldsForAssClass.put(ass_class, ends);
        SourceModelUtil.setPropertiesForAssLink(ends[0], PetalUtil.extractClientAssociationEndProps(properties));
        SourceModelUtil.setPropertiesForAssLink(ends[1], PetalUtil.extractSupplierAssociationEndProps(properties));
      }
    };

    // If the association class does not exist yet, the work waits for a source creation event that
    // matches its qualified name.
    if (classifier != null)
      runFieldClass.run();
    else
      CommandProcessor.runCommandLater(runFieldClass, "onSrcCreation", new QuidAndQName.QNAME_CONDITION(ass_class));
  }

  protected void handleAssociationLink(IPetalNode nodeDef) {
    // nodeDef -> petal node, "Association Link"
    final Map properties = PetalUtil.getAssociationLinkProps(nodeDef);
    if (properties == null)
      return;

    // Both role nodes are removed so that the remaining map holds only link properties, which are
    // later applied to the field.
    final IPetalNode clientRoleNode = (IPetalNode) properties.get("client_role_node");
    properties.remove("client_role_node");
    final IPetalNode supplierRoleNode = (IPetalNode) properties.get("supplier_role_node");
    properties.remove("supplier_role_node");

    // here we get real variable class (using it as client)
    String clientName = clientRoleNode.getMultiLinedProperty("supplier");
    String clientQuid = clientRoleNode.getQuidu();

    if (clientName == null) {
      Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("SourceModelHandler.Can__t_find_qualified_name_of_association_link_client._Petal_node_Uin__31") + nodeDef.getId());
      return;
    }
    final String clientFqn = SourceModelUtil.convertRoseFqn(clientName);

    // here we get class (using it as supplier)
    final String supplierName = supplierRoleNode.getMultiLinedProperty("supplier");
    final String supplierQuid = supplierRoleNode.getQuidu();
    if (supplierName == null) {
      Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("SourceModelHandler.Can__t_find_qualified_name_of_association_link_supplier._Petal_node__33") + nodeDef.getId());
      return;
    }
    //create real supplier name
    String realSupplierName = SourceModelUtil.convertRoseFqn(supplierName);
    //create fieldname from real supplier name
    final String lnkName = JavaNames.toJavaClassName(SourceModelUtil.getShortName(realSupplierName));
    final String supplierFqn = realSupplierName;

    //find classifier for client
    IClassifier classifierDefiningLink = myCodeModel.findClassifier(clientFqn, false);
    final String linkQuid = nodeDef.getId();

    final String documentation = nodeDef.getMultiLinedProperty("documentation");
    Runnable runFieldClass = new Runnable() {
      public void run() {
        //find java element defining link
        IJavaClassifier defClassifier = (IJavaClassifier) myCodeModel.findClassifier(clientFqn, false);
        if (defClassifier == null) {
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("SourceModelHandler.Cannot_find_client_classifier__35") + clientFqn);
          return;
        }

        //set field which represents link and set its type as supplier
        String linkFieldNameOld = SourceModelUtil.ASS_LINK_FIELD_PREFIX + lnkName;
        String linkFieldName = linkFieldNameOld;
        // If a field already has that name, NameUtil.newIndexedName picks an indexed variant that
        // is unique among the class's field short names; both branches type the field with the
        // supplier name.
        IField initialField = defClassifier.findField(linkFieldName);
        final IField defField;
        if (initialField != null) {
          linkFieldName = NameUtil.newIndexedName(defClassifier.fields(), linkFieldNameOld, new IExtractor() {
            public Object extract(Object source) {
              return ((IField) source).getShortName();
            }
          });
          defField = defClassifier.addField(linkFieldName, linkFieldName, JavaTypes.createTypeReference(supplierFqn));
        } else {
          defField = defClassifier.addField(linkFieldName, linkFieldName, JavaTypes.createTypeReference(supplierFqn));
        }

        //resolve the supplier classifier for the field type
        IClassifier classifier = myCodeModel.findClassifier(supplierFqn, false);
        Runnable runFieldTypeReference = new Runnable() {
          public void run() {
            IClassifier supplierClassifier = myCodeModel.findClassifier(supplierFqn, false);
            defField.setTypeReference(JavaTypes.createTypeReference(supplierClassifier.getQualifiedName()));
          }
        };

        // Without a supplier classifier or quid the field keeps the supplier name as its type; its
        // final short name is recorded under the link's id for GET_FIELD_FOR_ASS_LINK.
        if (classifier != null)
          runFieldTypeReference.run();
        else if (supplierQuid != null)
          CommandProcessor.runCommandLater(runFieldTypeReference, "onSrcCreation", new QuidAndQName.QUID_CONDITION(supplierQuid));

        //store field name of the association link
        myFieldsForAssLinks.put(linkQuid, defField.getShortName());

        //set link properties to created field
        SourceModelUtil.setPropertiesForAssLink(defField, properties);
        defField.setDescription(documentation);

        Runnable runFieldRemoval = new Runnable() {
          public void run() {
            defClassifier.removeCodeElement(defField);
          }
        };

        //removal
        if (TxvAccess.find(supplierQuid) != null)
          runFieldRemoval.run();
        else
          CommandProcessor.runCommandLater(runFieldRemoval, "onTxvCreation", supplierQuid);
      }
    };

    // If the client is missing and has no quid, nothing is queued and the link produces no field.
    if (classifierDefiningLink != null)
      runFieldClass.run();
    else if (clientQuid != null) {
      CommandProcessor.runCommandLater(runFieldClass, "onSrcCreation", new QuidAndQName.QUID_CONDITION(clientQuid));
    }
  }

  protected void handleDependencyLink(IPetalNode node) {
    if (currentClassifier == null)
      return;

    String dependencyName = node.getMultiLinedProperty("supplier");
    if (dependencyName == null)
      return;

    String depJavaFqn = SourceModelUtil.convertRoseFqn(dependencyName);

    // generate field name
    String depJavaFieldNameOld = JavaNames.toJavaMemberName("Dependency Link");
    // The base name comes from "Dependency Link" and is indexed to stay unique among the current
    // class's fields.
    String depJavaFieldName = NameUtil.newIndexedName(currentClassifier.fields(), depJavaFieldNameOld, new IExtractor() {
      public Object extract(Object source) {
        return ((IField) source).getShortName();
      }
    });

    IField field = currentClassifier.addField(depJavaFieldName, depJavaFieldName, JavaTypes.INT);

    final IField depField = field;
    depField.addTag("@link", "dependency");
    depField.setVisibility("");
    IComment comment = new IComment() {
      public String getCommentStart() {
        return "/*#";
      }

      public String getCommentFinish() {
        return "*/";
      }

      public boolean insertNewLine() {
        return false;
      }
    };
    depField.setCommented(true, comment);
    SourceModelUtil.addProperties(depField, "Dependency Link", node);

    IClassifier supplierClassifier = myCodeModel.findClassifier(depJavaFqn, false);
    final String correctSupplierFqn = depJavaFqn;
    Runnable runDepLinkField = new Runnable() {
      public void run() {
        IClassifier supplierClassifier = myCodeModel.findClassifier(correctSupplierFqn, false);
        if (supplierClassifier != null)
          depField.setTypeReference(JavaTypes.createTypeReference(supplierClassifier.getQualifiedName()));
      }
    };
    // The field starts as int and keeps that type if the supplier is never found or the node has
    // no quid to wait on.
    if (supplierClassifier != null)
      runDepLinkField.run();
    else {
      String depQuid = node.getQuidu();
      if (depQuid != null)
        CommandProcessor.runCommandLater(runDepLinkField, "onSrcCreation", new QuidAndQName.QUID_CONDITION(depQuid));
    }

    // The design model handler receives the class, node and field so it can record the dependency
    // on its side.
    getDesignModelHandler().execute("create_dep_link_for_class_and_package", new Object[]{currentClassifier, node, depField});
  }

  protected void handleInherLink(String metaclass, IPetalNode nodeDef) {
    if (currentClassifier == null)
      return;

    // Captured now because currentClassifier may have changed before the deferred runnable runs.
    final boolean isClientInterface = currentClassifier.isInterface();
    // "Implementation Link" maps to IMPLEMENTS; every other inheritance metaclass maps to EXTENDS.
    final int inherKind = ("Implementation Link".equals(metaclass)) ? IJavaInheritance.IMPLEMENTS : IJavaInheritance.EXTENDS;
    IInheritanceModel inheritanceModel = currentClassifier.getInheritanceModel();
    String supplierId = SourceModelUtil.convertRoseFqn(nodeDef.getMultiLinedProperty("supplier"));

    final String supplierFqn = supplierId;
    IClassifier classifier = myCodeModel.findClassifier(supplierFqn, false);

    Runnable runInherElement = new Runnable() {
      public void run() {
        IJavaClassifier classifier = (IJavaClassifier) myCodeModel.findClassifier(supplierFqn, false);

        // if client is class and supplier is interface and link is a generalization
        // we should add implementation link
        if (!isClientInterface && classifier.isInterface() && "Generalization Link".equals(metaclass))
          inheritanceModel.addElement(JavaTypes.createTypeReference(classifier.getQualifiedName()), IJavaInheritance.IMPLEMENTS);
        else
          inheritanceModel.addElement(JavaTypes.createTypeReference(classifier.getQualifiedName()), inherKind);
      }
    };

    // A missing supplier is resolved later only if the node carries a quid; otherwise the link is
    // dropped.
    if (classifier != null) {
      runInherElement.run();
    } else if (nodeDef.getQuidu() != null) {
      CommandProcessor.runCommandLater(runInherElement, "onSrcCreation", new QuidAndQName.QUID_CONDITION(nodeDef.getQuidu()));
    }
  }

  /**
   * Looks up the handler registered as "designModel" on the mediator each time, for actor checks,
   * path lookups and dependency registration.
   */
  private DesignModelHandler getDesignModelHandler() {
    return (DesignModelHandler) getMediator().getHandler("designModel");
  }
}
