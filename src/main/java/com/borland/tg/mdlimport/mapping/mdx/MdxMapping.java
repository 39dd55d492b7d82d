/*
 * Configures how nodes read from an .mdx model become design elements and source code elements, by
 * filling shared static registries. registerDefaults is the entry point: it clears older
 * registrations, then registers metaclass mappers keyed by node type, property providers, initial
 * properties, tagged-value operations and containment rules, and finally adds a listener to the
 * importer's visitor. Most node types map to one fixed metaclass, while others get an ITypeMapper
 * that picks the metaclass from the node's parent, its properties or whether it has activity
 * nature. The listener then sets stereotypes, visibility, modifiers, descriptions and initial
 * values on each element as the visitor creates it.
 */
package com.borland.tg.mdlimport.mapping.mdx;

import com.borland.tg.mdlimport.Importer;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaModifiers;
import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeFetcher;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeHandler;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeInfo;
import com.borland.tg.mdlimport.impl.mdx.profiles.ViewStereotypeFetcher;
import com.borland.tg.mdlimport.impl.mdx.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.ContainingManager;
import com.borland.tg.mdlimport.mapping.IContaintmentInfo;
import com.borland.tg.mdlimport.mapping.ITypeMapper;
import com.borland.tg.mdlimport.mapping.InitialProperties;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.mapping.TaggedValuesMapping;
import com.borland.tg.mdlimport.mapping.mdx.metaclassmappers.StateMetaclassMapper;
import com.borland.tg.mdlimport.mapping.mdx.providers.ConstraintsPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.DocumentationProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.Extractors;
import com.borland.tg.mdlimport.mapping.mdx.providers.HyperlinkPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.NotePropertyProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.ParameterKindProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.PseudoKindProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.ReturnTypeProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.RoseNodeProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.SomeSrcPropertiesProvider;
import com.borland.tg.mdlimport.mapping.mdx.providers.VisibilityProvider;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.util.PropertyAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * Import settings for .mdx models: metaclass, property, tagged value and containment mappings.
 */

public class MdxMapping {

  /**
   * cleanUp has to run before the register calls. Run after them, it would clear the
   * MetaclassMapping, PropertyMapping and ContainingManager entries that were just registered.
   */
  public static void registerDefaults(Importer importer) {
    // deregistering older registrations
    cleanUp();
    // registering new mappings
    registerTypeMappers(importer);
    registerPropertyProviders();
    registerElementListener(importer);
  }

  public static void registerTypeMappers(Importer importer) {
    // types independent from context
    MetaclassMapping.registerSimpleRoseTypeMapper("mdl", "Package");
    MetaclassMapping.registerSimpleRoseTypeMapper("pkx", "Package");
    MetaclassMapping.registerSimpleRoseTypeMapper("ucx", "UseCase20");

    MetaclassMapping.registerSimpleRoseTypeMapper("acx", "Actor20");
    MetaclassMapping.registerSimpleRoseTypeMapper("cmx", "Component20");
    MetaclassMapping.registerSimpleRoseTypeMapper("cnx", "InstanceSpecification20");
    MetaclassMapping.registerSimpleRoseTypeMapper("art", "Artifact20");

    MetaclassMapping.registerSimpleRoseTypeMapper("enx", "Enumeration");
    MetaclassMapping.registerSimpleRoseTypeMapper("enl", "EnumerationLiteral");

    MetaclassMapping.registerSimpleRoseTypeMapper("sgx", "Class20");
    MetaclassMapping.registerSimpleRoseTypeMapper("ndx", "Node20");
    MetaclassMapping.registerSimpleRoseTypeMapper("nix", "InstanceSpecification20");

    // An "obx" node directly under a "cix" node becomes "Part20". With any other parent, or with
    // no parent, it becomes "InstanceSpecification20".
    MetaclassMapping.registerRoseTypeMapper("obx", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        IRoseNode parent = node.getParent();
        if (parent != null && "cix".equals(parent.getType())) {
          //it's a part
          return "Part20";
        }
        //normal instance specification
        return "InstanceSpecification20";
      }
    });

    // The order of the tests matters. A "cms" node whose parent has type "agx" yields null before
    // the concurrency test runs, so it never becomes "Region20". Under a concurrent state it
    // becomes "Region20", and at the root or under anything else it becomes "State20".
    MetaclassMapping.registerRoseTypeMapper("cms", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        IRoseNode parent = node.getParent();
        if (parent != null) {
          if ("agx".equals(parent.getType())) {
            return null;
          }
          if (MappingUtil.isConcurrentState(parent)) {
            return "Region20";
          }
        }
        return "State20";
      }
    });

    MetaclassMapping.registerSimpleRoseTypeMapper("pss", "PseudoState20");
    // Inside an activity the "knd" property picks the node: "FORK" gives "ForkNode20" and "JOIN"
    // gives "JoinNode20". Any other value, including none, gives "Action20". Outside an activity
    // "knd" is not read and the result is "PseudoState20".
    MetaclassMapping.registerRoseTypeMapper("syn", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        if (CommonMappingUtil.hasActivityNatureActivity20(node)) {
          String knd = node.getPropertyValue("knd");
          if ("FORK".equals(knd)) {
            return "ForkNode20";
          } else if ("JOIN".equals(knd)) {
            return "JoinNode20";
          } else {
            return "Action20";
          }
        }
        else {
          return "PseudoState20";
        }
      }
    });
    // Uses the same activity test as the "syn" mapper: an "ins" node becomes "InitialNode20"
    // inside an activity and "PseudoState20" anywhere else.
    MetaclassMapping.registerRoseTypeMapper("ins", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        if (CommonMappingUtil.hasActivityNatureActivity20(node)) {
          return "InitialNode20";
        } else {
          return "PseudoState20";
        }
      }
    });
    // Each StateMetaclassMapper is given an activity-style metaclass name first and a state-style
    // name second, for example "ActivityFinalNode20" and "FinalState20" for "fns". The choice
    // between them is made inside that class.
    MetaclassMapping.registerRoseTypeMapper("fns", new StateMetaclassMapper("ActivityFinalNode20", "FinalState20"));
    MetaclassMapping.registerRoseTypeMapper("prs", new StateMetaclassMapper("Action20", "State20"));
    MetaclassMapping.registerRoseTypeMapper("sys", new StateMetaclassMapper("Action20", "State20"));
    MetaclassMapping.registerRoseTypeMapper("sts", new StateMetaclassMapper("Action20", "State20"));
    MetaclassMapping.registerRoseTypeMapper("sst", new StateMetaclassMapper("Action20", "State20"));

    MetaclassMapping.registerSimpleRoseTypeMapper("smx", "StateMachine");
    // "Activity20" is the metaclass for "agx", which is also the parent type that makes the "cms"
    // mapper above return null.
    MetaclassMapping.registerSimpleRoseTypeMapper("agx", "Activity20");
    MetaclassMapping.registerRoseTypeMapper("atv", new StateMetaclassMapper("Action20", "State20"));
    MetaclassMapping.registerRoseTypeMapper("dcs", new StateMetaclassMapper("DecisionNode20", "PseudoState20"));
    MetaclassMapping.registerRoseTypeMapper("ofs", new StateMetaclassMapper("AnonymousObjectNode20", "State20"));
    MetaclassMapping.registerSimpleRoseTypeMapper("sbs", "Action20");

    // The "typ" property picks the diagram kind. For example, "STATECHART" gives "StateDiagram20"
    // and "USE_CASE" gives "UseCaseDiagram20".
    MetaclassMapping.registerRoseTypeMapper("dgx", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        String typ = node.getPropertyValue("typ");
        if ("ACTIVITY".equals(typ)) {
          return "ActivityDiagram20";
        }
        else if ("CLASS".equals(typ)) {
          return "ClassDiagram20";
        }
        else if ("COMPONENT".equals(typ)) {
          return "ComponentDiagram20";
        }
        else if ("DEPLOYMENT".equals(typ)) {
          return "DeploymentDiagram20";
        }
        else if ("FREE_FORM".equals(typ) || typ == null) {
          // A missing "typ" is treated like "FREE_FORM". The earlier equals calls on string
          // constants just return false for null, so a null "typ" reaches this branch.
          return "ClassDiagram20";
        }
        else if ("SEQUENCE".equals(typ)) {
          return "SequenceDiagram20";
        }
        else if ("STATECHART".equals(typ)) {
          return "StateDiagram20";
        }
        else if ("USE_CASE".equals(typ)) {
          return "UseCaseDiagram20";
        }
        // Any other "typ" string, for example "OBJECT", matches no branch and yields null.
        return null;
      }
    });

    MetaclassMapping.registerSimpleRoseTypeMapper("cbx", "Collaboration20");
    MetaclassMapping.registerSimpleRoseTypeMapper("cix", "CollaborationOccurrence20");
    MetaclassMapping.registerSimpleRoseTypeMapper("clr", "Part20");

    MetaclassMapping.registerSimpleRoseTypeMapper("iix", "SD20_Interaction");
    MetaclassMapping.registerSimpleRoseTypeMapper("inx", "SD20_Interaction");
    MetaclassMapping.registerSimpleRoseTypeMapper("lfl", "SD20_Lifeline");
    MetaclassMapping.registerSimpleRoseTypeMapper("gla", "SD20_InteractionUse");
    MetaclassMapping.registerSimpleRoseTypeMapper("lca", "SD20_InteractionUse");

    MetaclassMapping.registerSimpleRoseTypeMapper("ssx", "Subsystem");
    // features
    MetaclassMapping.registerSimpleRoseTypeMapper("not", "Note");
    MetaclassMapping.registerSimpleRoseTypeMapper("txt", "Note");
    MetaclassMapping.registerSimpleRoseTypeMapper("cst", "Constraint");
    MetaclassMapping.registerSimpleRoseTypeMapper("clx", "Class20");
    MetaclassMapping.registerSimpleRoseTypeMapper("ifx", "Interface20");

    MetaclassMapping.registerSimpleRoseTypeMapper("att", "Property20");
    MetaclassMapping.registerSimpleRoseTypeMapper("opr", "Operation20");

    MetaclassMapping.registerRoseTypeMapper("prm", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        // return parameters are not mapped to a separate element
        if ("RETURN".equals(node.getPropertyValue("knd"))) {
          return null;
        } else {
          return "Parameter";
        }
      }
    });

    // t -> p relations
    MetaclassMapping.registerSimpleRoseTypeMapper("grz", "Generalization20");
    // A "rlz" node whose direct parent has type "clx" becomes "Implementation20". Under any other
    // parent, or with no parent, it becomes "Realization20".
    MetaclassMapping.registerRoseTypeMapper("rlz", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        IRoseNode parent = node.getParent();
        if (parent != null && "clx".equals(parent.getType())) {
          return "Implementation20";
        } else {
          return "Realization20";
        }
      }
    });

    // All ten relation types here become plain "Dependency20". Every one except "dpn" also gets a
    // fixed stereotype from the initial properties registered in registerPropertyProviders, such
    // as "use" for "usg".
    MetaclassMapping.registerSimpleRoseTypeMapper("dpn", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("bnd", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("usg", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("ist", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("frp", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("abs", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("elr", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("dpl", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("imp", "Dependency20");
    MetaclassMapping.registerSimpleRoseTypeMapper("acc", "Dependency20");

    MetaclassMapping.registerSimpleRoseTypeMapper("nta", "Note Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("cns", "ConstraintLink");
    MetaclassMapping.registerSimpleRoseTypeMapper("asn", "KernelAssociation20");

    MetaclassMapping.registerSimpleRoseTypeMapper("inc", "Include20");
    // "inc" nodes above map with no condition, while "ext" nodes depend on having an id.
    MetaclassMapping.registerRoseTypeMapper("ext", new ITypeMapper() {
      public String getMetaclass(String metaclass, IRoseNode node) {
        // only extends with an id are mapped
        if (node.getId() != null) {
          return "Extend20";
        } else {
          return null;
        }
      }
    });

    MetaclassMapping.registerSimpleRoseTypeMapper("trn", "TransitionLink20");
    // "stm" and "mss" nodes share one invocation metaclass.
    MetaclassMapping.registerSimpleRoseTypeMapper("stm", "SD20_Int_InvocationSpecification");
    MetaclassMapping.registerSimpleRoseTypeMapper("mss", "SD20_Int_InvocationSpecification");
  }

  public static void registerElementListener(Importer importer) {
    // The listener splits the work between two callbacks: designElementCreated handles IElement
    // results and srcElementCreated handles ICodeElement results. Both callbacks first apply the
    // initial properties registered for the node's type.
    importer.getVisitor().addElementListener(new IElementListener() {
      public void designElementCreated(IElement element, IRoseNode node) {
        String metaclass = element.getMetaclass();
        InitialProperties.getInstance().setProperties(element, node);
        StereotypeFetcher fetcher;
        // Views get the view-specific fetcher. Both branches cast the node to MdxNode, so any
        // other IRoseNode implementation throws ClassCastException here.
        if (element instanceof IView) {
          fetcher = new ViewStereotypeFetcher((MdxNode)node);
        } else {
          fetcher = new StereotypeFetcher((MdxNode)node);
        }
        // The fetcher writes its properties after InitialProperties has run, so where both touch
        // the same property the fetcher's write comes last. The "JavaInterface" check reads the
        // same fetcher.
        fetcher.setProperties(element);
        boolean isJavaInterface = fetcher.hasStereotype("JavaInterface");

        // "&&" binds more loosely than "|", so the unnumbered test below reads as: metaclass is
        // "Class20" AND (the "JavaInterface" stereotype is present OR the node type is "ifx"). An
        // "ifx" node, which maps to "Interface20", does not pass because the metaclass must be
        // "Class20".
        if (CommonMappingUtil.isSrcElement20(metaclass)) {
          // interface = true
          if ("Class20".equals(metaclass) && isJavaInterface | "ifx".equals(node.getType())) {
            element.setProperty("mod__interface", "true");
          }
        }
      }

      public void srcElementCreated(ICodeElement element, IRoseNode node) {
        InitialProperties.getInstance().setProperties(element, node);

        boolean isJavaInterface = false;
        // Stereotype names come from the node's "tvs" references, each resolved through
        // StereotypeHandler. References that resolve to null are skipped. Resolved names are
        // joined with commas and no spaces, so names A and B give "A,B". The "@stereotype" tag is
        // added only when at least one reference resolved, and the same loop records whether
        // "JavaInterface" was among them.
        List<String> tvsRefs = node.getReferences("tvs");
        StringBuffer stereotypeSB = new StringBuffer();
        if (tvsRefs != null) {
          for (Iterator<String> iterator = tvsRefs.iterator(); iterator.hasNext();) {
            String ref = iterator.next();
            StereotypeInfo info = StereotypeHandler.getStereotypeValue(ref);
            if (info != null) {
              String name = info.getName();
              if ("JavaInterface".equals(name)) {
                isJavaInterface = true;
              }
              if (stereotypeSB.length() == 0) {
                stereotypeSB.append(name);
              }
              else {
                stereotypeSB.append(',').append(name);
              }
            }
          }
          if (stereotypeSB.length() != 0) {
            element.addTag("@stereotype", stereotypeSB.toString());
          }
        }

        String codeElementType = element.getCodeElementType();
        String vsb = node.getPropertyValue("vsb");
        // A missing "vsb" falls back to the default visibility for the element's code type, such
        // as "field" or "classifier". A present value is converted instead.
        element.setVisibility(vsb == null ? SourceModelUtil.getDefaultVisibility(codeElementType)
                                          : SourceModelUtil.convertVisibility(vsb));

        // description
        String desc = node.getPropertyValue("dsc");
        if (desc != null) {
          element.setDescription(desc);
        }

        // owner scope "CLASSIFIER" -> static
        boolean ows = false;
        // Only the exact value "CLASSIFIER" sets STATIC_FLAG. Any other "ows" value, or none,
        // leaves the flags unchanged.
        if ("CLASSIFIER".equals(node.getPropertyValue("ows"))) {
          ows = true;
        }
        if (ows) {
          element.getModifiers().setFlag(IJavaModifiers.STATIC_FLAG);
        }

        String prs = node.getPropertyValue("prs");
        // Only a "prs" value of exactly "TRANSIENT" adds TRANSIENT_FLAG.
        if ("TRANSIENT".equals(prs)) {
          element.getModifiers().setFlag(IJavaModifiers.TRANSIENT_FLAG);
        }

        // abstract
        String isa = node.getPropertyValue("isa");
        // Presence alone decides: any non-null "isa" value sets ABSTRACT_FLAG, and its text is
        // never examined.
        if (isa != null) {
          element.getModifiers().setFlag(IJavaModifiers.ABSTRACT_FLAG);
        }

        // leaf or frozen -> final
        boolean leaf = false;
        // Final if "isl" is present with any value, or if changeability is exactly "FROZEN". A field
        // is final only with an initial value ("dve"), as Java needs one for a final field.
        if (node.getPropertyValue("isl") != null || "FROZEN".equals(node.getPropertyValue("chn"))) {
          // Worked cases: an operation with "isl" set gets FINAL_FLAG. A field with "chn" equal to
          // "FROZEN" but no "dve" stays non-final, and the same field with "dve" present becomes
          // final.
          leaf = !"field".equals(codeElementType) || node.getPropertyValue("dve") != null;
        }
        if (leaf) {
          element.getModifiers().setFlag(IJavaModifiers.FINAL_FLAG);
        }

        // The code element type string decides the cast: "classifier" elements are cast to
        // IJavaClassifier and "field" elements to IField. The interface test mirrors the
        // design-side one, but it has no "Class20" requirement, so a JavaInterface stereotype or
        // an "ifx" node type is enough.
        if ("classifier".equals(codeElementType)) {
          ((IJavaClassifier) element).setInterface(isJavaInterface | "ifx".equals(node.getType()));
        }
        else if ("field".equals(codeElementType)) {
          IField field = (IField) element;
          // initial value
          String dve = node.getPropertyValue("dve");
          // The "dve" text is passed through unchanged as the initializer. The same property
          // decided above whether a field may be final.
          if (dve != null) {
            field.setInitialValue(dve);
          }
        }
      }
    });
  }

  /**
   * Providers are registered in this fixed order. Unlike the registries below, PropertyMapping is
   * not cleared here; registerDefaults clears it through cleanUp before calling this method.
   */
  public static void registerPropertyProviders() {
    PropertyMapping.registerPropertyProvider(new HyperlinkPropertyProvider());
    PropertyMapping.registerPropertyProvider(new DocumentationProvider());
    PropertyMapping.registerPropertyProvider(new VisibilityProvider());
    PropertyMapping.registerPropertyProvider(new SomeSrcPropertiesProvider());
    PropertyMapping.registerPropertyProvider(new ParameterKindProvider());
    // Each RoseNodeProvider takes the metaclasses it applies to, the target property names and an
    // extractor. Here an "Operation20" element's "concurrency" comes from the compound "cnc"
    // value, converted to lower case.
    PropertyMapping.registerPropertyProvider(new RoseNodeProvider(
       new String[] {"Operation20"},
       new String[] {"concurrency"},
       Extractors.COMPOUND_VALUE_EXTRACTOR("cnc", Extractors.TO_LOWER_CASE)));
    // "aggregationKind" on "Property20" comes from the compound "agg" value, translated through
    // MappingUtil.ourAggregationKindMap.
    PropertyMapping.registerPropertyProvider(new RoseNodeProvider(
       new String[] {"Property20"},
       new String[] {"aggregationKind"},
       Extractors.COMPOUND_VALUE_EXTRACTOR("agg", Extractors.MAP_EXTRACTOR(MappingUtil.ourAggregationKindMap))));
    // One provider covers two metaclasses: both "Property20" and "Parameter" elements take
    // "mod__type" from the raw "tye" value.
    PropertyMapping.registerPropertyProvider(new RoseNodeProvider(
       new String[] {"Property20", "Parameter"},
       new String[] {"mod__type"},
       Extractors.VALUE_EXTRACTOR("tye")));
    PropertyMapping.registerPropertyProvider(new ReturnTypeProvider());
    // "$guard_condition" on "Transition" elements comes from the raw "grc" value.
    PropertyMapping.registerPropertyProvider(new RoseNodeProvider(
       new String[] {"Transition"},
       new String[] {"$guard_condition"},
       Extractors.VALUE_EXTRACTOR("grc")));
    PropertyMapping.registerPropertyProvider(new NotePropertyProvider());
    PropertyMapping.registerPropertyProvider(new ConstraintsPropertyProvider());

    PropertyMapping.registerPropertyProvider(new PseudoKindProvider());
    
    // Initial properties are cleared before being registered again. Each entry gives nodes of one
    // type a fixed "stereotype" property; for example, a "bnd" dependency starts with stereotype
    // "bind". Both listener callbacks apply these through setProperties before anything else.
    InitialProperties.clearOld();
    InitialProperties.getInstance().registerInitialProperty("ofs", new PropertyAdapter("stereotype", "objectFlowState"));
    InitialProperties.getInstance().registerInitialProperty("sgx", new PropertyAdapter("stereotype", "signal"));
    InitialProperties.getInstance().registerInitialProperty("bnd", new PropertyAdapter("stereotype", "bind"));
    InitialProperties.getInstance().registerInitialProperty("usg", new PropertyAdapter("stereotype", "use"));
    InitialProperties.getInstance().registerInitialProperty("frp", new PropertyAdapter("stereotype", "Friend permission"));
    InitialProperties.getInstance().registerInitialProperty("abs", new PropertyAdapter("stereotype", "abstraction"));
    InitialProperties.getInstance().registerInitialProperty("ist", new PropertyAdapter("stereotype", "instantiate"));
    InitialProperties.getInstance().registerInitialProperty("elr", new PropertyAdapter("stereotype", "reside"));
    InitialProperties.getInstance().registerInitialProperty("dpl", new PropertyAdapter("stereotype", "deploy"));
    InitialProperties.getInstance().registerInitialProperty("imp", new PropertyAdapter("stereotype", "import"));
    InitialProperties.getInstance().registerInitialProperty("acc", new PropertyAdapter("stereotype", "access"));
    InitialProperties.getInstance().registerInitialProperty("prs", new PropertyAdapter("stereotype", "ProxyState"));
    InitialProperties.getInstance().registerInitialProperty("sys", new PropertyAdapter("stereotype", "SynchState"));
    InitialProperties.getInstance().registerInitialProperty("sts", new PropertyAdapter("stereotype", "StubState"));
    InitialProperties.getInstance().registerInitialProperty("sbs", new PropertyAdapter("stereotype", "SubActivityState"));
    InitialProperties.getInstance().registerInitialProperty("cnx", new PropertyAdapter("stereotype", "componentInstance"));
    InitialProperties.getInstance().registerInitialProperty("nix", new PropertyAdapter("stereotype", "nodeInstance"));

    // Several tag names get two operations. For example, "JavaAbstract" sets ABSTRACT_FLAG through
    // a flag setter and also sets "mod__abstract" through a boolean setter. Tags such as
    // "JavaNative" or "JavaVolatile" get only the flag setter.
    TaggedValuesMapping.clearOld();
    // modifier flags: 1 abstract, 2 static, 4 final, 8 transient, 16 native, 32 strictfp, 64 synchronized, 128 volatile
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaAbstract", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.ABSTRACT_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaAbstract", TaggedValuesMapping.createEmptyBooleanDesignSetter("mod__abstract"));
    // "JavaDimensions" feeds both the dimension setter and the "multiplicity" property.
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaDimensions", TaggedValuesMapping.createDimensionSetter());
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaDimensions", TaggedValuesMapping.createSimpleDesignSetter("multiplicity", false));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaFinal", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.FINAL_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaFinal", TaggedValuesMapping.createEmptyBooleanDesignSetter("mod__final"));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaNative", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.NATIVE_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaStatic", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.STATIC_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaStatic", TaggedValuesMapping.createEmptyBooleanDesignSetter("mod__static"));

    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaStrictFP", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.STRICTFP_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaSynchronized", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.SYNCHRONIZED_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaTransient", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.TRANSIENT_FLAG));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaVolatile", TaggedValuesMapping.createSrcFlagSetter(IJavaModifiers.VOLATILE_FLAG));

    // "JavaThrows" is handled twice, once by the source throws setter and once by the design
    // throws setter.
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaThrows", TaggedValuesMapping.createSrcThrowsSetter());
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("JavaThrows", TaggedValuesMapping.createDesignThrowsSetter());

    // The color tags map to diagram properties: "FillColor" to "background_color" and "LineColor"
    // to "foreground_color".
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("FillColor", TaggedValuesMapping.createColorSetter("background_color"));
    TaggedValuesMapping.getInstance().registerTaggedValueOperation("LineColor", TaggedValuesMapping.createColorSetter("foreground_color"));

    // ContainingManager.clear() is called here as well as in cleanUp, so calling this method on
    // its own also clears the containment rules before adding them. Five ByHyperlink rules follow,
    // each with "Package" as its last argument.
    ContainingManager.getInstance().clear();
    ContainingManager.getInstance().registerContainingInfo(
        new IContaintmentInfo.ByHyperlink("*", "StateMachine", "Package"));
    ContainingManager.getInstance().registerContainingInfo(
        new IContaintmentInfo.ByHyperlink("Action20", "State20", "Package"));
    ContainingManager.getInstance().registerContainingInfo(
        new IContaintmentInfo.ByHyperlink("State20", "Action20", "Package"));
    ContainingManager.getInstance().registerContainingInfo(
        new IContaintmentInfo.ByHyperlink("StateMachine", "Action20", "Package"));
    ContainingManager.getInstance().registerContainingInfo(
        new IContaintmentInfo.ByHyperlink("CollaborationOccurrence20", "SD20_Interaction", "Package"));
  }

  /**
   * Clears three registries. InitialProperties and TaggedValuesMapping are cleared through their
   * clearOld calls inside registerPropertyProviders instead.
   */
  private static void cleanUp() {
    MetaclassMapping.cleanUp();
    PropertyMapping.cleanUp();
    ContainingManager.getInstance().clear();
  }

}
