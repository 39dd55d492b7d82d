/*
 * Routes tagged values read from a Rose model node to Setter callbacks that write them onto target
 * elements. Callers register setters by tagged value name on the shared instance, then call
 * setProperty for each element. setProperty picks the stored value or a default, converts it
 * through the TaggedValueInfo, and passes it to each non-null setter registered under that name.
 * Names with no registration can fall back to a custom property keyed by the element's uin. The
 * static factories build the common setter kinds, and most of them skip targets of the wrong type.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.ITypedElement;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.impl.mdx.profiles.TaggedValueInfo;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * TaggedValuesMapping is Singleton
 *
 */

public class TaggedValuesMapping {

  public static interface Setter {

    public void set(Object targetElement, String value);
  }

  /**
   * Created lazily by getInstance and discarded by clearOld; the public constructor can still
   * build separate instances with their own registrations.
   */
  private static TaggedValuesMapping instance;
  /**
   * Maps a tagged value name to a List of Setter objects kept in registration order, so one name
   * can drive several setters.
   */
  private Map mySetters;

  public TaggedValuesMapping() {
    mySetters = new HashMap();
  }

  /**
   * Empties the registry and drops the instance, so the next getInstance returns a fresh one with
   * no setters; does nothing if no instance exists yet.
   */
  public static void clearOld() {
    if (instance != null) {
      instance.mySetters.clear();
      instance = null;
    }
  }

  public static TaggedValuesMapping getInstance() {
    if (instance == null) {
      instance = new TaggedValuesMapping();
    }
    return instance;
  }

  /**
   * Appends rather than replaces, so registering a name twice makes setProperty call both setters
   * in registration order.
   */
  public void registerTaggedValueOperation(String taggedValueName, Setter setter) {
    List list = (List) mySetters.get(taggedValueName);
    if (list == null) {
      list = new ArrayList();
      mySetters.put(taggedValueName, list);
    }
    list.add(setter);
  }

  /**
   * Starts from dfltVal, then scans the node's otv children for those whose tgd reference equals
   * info's id and takes their val property. The loop does not stop at a match, so the last
   * matching child wins. Without an otv child the default is used.
   */
  public void setProperty(String uin, TaggedValueInfo info, Object object, IRoseNode node, String dfltVal, boolean autoProps) {
    IRoseNode otvs = node.getFirstChildNode("otv");
    String taggedValId = dfltVal;
    if (otvs != null) {
      List otvsChilds = otvs.getChildNodes();
      for (Iterator it = otvsChilds.iterator(); it.hasNext();) {
        IRoseNode child = (IRoseNode) it.next();
        String currentId = child.getFirstReference("tgd");
        if (!currentId.equals(info.getId())) {
          continue;
        }
        taggedValId = child.getPropertyValue("val");
      }
    }

    String realVal = info.getValue(taggedValId);
    String taggedValueName = info.getName();
    // A null name applies nothing, not even the custom property fallback.
    if (taggedValueName != null) {
      List list = (List) mySetters.get(taggedValueName);
      if (list != null) {
        for (Iterator it = list.iterator(); it.hasNext();) {
          Setter setter = (Setter) it.next();
          if (setter != null) {
            setter.set(object, realVal);
          }
        }
      }
      else {
        // An unregistered name is replaced by the description when one exists, e.g. uin "u1" and
        // description "Author" give the custom property "u1.Author".
        if (info.getDescription() != null) {
          taggedValueName = info.getDescription();
        }
        if (autoProps) {
          // no registered setter: store the value as a custom property
          createCustomPropertySetter(uin + "." + taggedValueName).set(object, realVal);
        }
      }
    }
  }

  /**
   * Casts without a type check, so the target must implement IConfigurable.
   */
  public static Setter createCustomPropertySetter(final String propertyName) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        ((IConfigurable) targetElement).setProperty(propertyName, value);
      }
    };
  }

  public static Setter createSimpleDesignSetter(final String propertyName, final boolean add) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof IConfigurable) {
          IConfigurable config = (IConfigurable) targetElement;
          if (!add) {
            config.setProperty(propertyName, value);
          }
          else {
            config.addProperty(propertyName, value);
          }
        }
      }
    };
  }

  /**
   * Treats the value as a presence flag: any non-null value sets propertyName to an empty string,
   * and null leaves the target unchanged.
   */
  public static Setter createEmptyBooleanDesignSetter(final String propertyName) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof IConfigurable) {
          IConfigurable config = (IConfigurable) targetElement;
          if (value != null) {
            config.setProperty(propertyName, "");
          }
        }
      }
    };
  }

  public static Setter createSrcTagSetter(final String propertyName) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof ICodeElement) {
          ((ICodeElement) targetElement).addTag(propertyName, value);
        }
      }
    };
  }

  /**
   * Ignores the value; on a code element it always sets the given modifier flag, so the registered
   * tagged value name alone decides when the flag applies.
   */
  public static Setter createSrcFlagSetter(final int flag) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof ICodeElement) {
          ICodeElement codeElement = (ICodeElement) targetElement;
          codeElement.getModifiers().setFlag(flag);
        }
      }
    };
  }

  /**
   * Expects an integer dimension count. Null is skipped, and a non-numeric value is logged as an
   * error and skipped. A parsed number is passed with the element's type reference to
   * JavaTypes.toArrayType.
   */
  public static Setter createDimensionSetter() {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof ITypedElement) {
          ITypedElement typedElement = (ITypedElement) targetElement;
          if (value == null) {
            return;
          }
          int dim = 0;
          try {
            dim = Integer.parseInt(value);
          }
          catch (Exception e) {
            Logger.getInstance().log(Resources.getString("TaggedValuesMapping.0"), Logger.ERROR,
                                     Resources.getString("TaggedValuesMapping.1") + value);
            return;
          }
          JavaTypes.toArrayType(typedElement.getTypeReference(), dim);
        }
      }
    };
  }

  /**
   * Splits a comma list into trimmed throw references on a method, e.g. "IOException,
   * java.sql.SQLException" adds two. StringTokenizer drops empty tokens, so "A,,B" adds only A and
   * B.
   */
  public static Setter createSrcThrowsSetter() {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof IMethod) {
          IMethod method = (IMethod) targetElement;
          if (value != null) {
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
              method.addThrowReference(JavaTypes.createTypeReference(tokenizer.nextToken().trim()));
            }
          }
        }
      }
    };
  }

  /**
   * Splits the value like the source throws setter, but adds each trimmed name as its own throws
   * property on an IConfigurable target.
   */
  public static Setter createDesignThrowsSetter() {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof IConfigurable) {
          IConfigurable configurableElement = (IConfigurable) targetElement;
          if (value != null) {
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
              configurableElement.addProperty("throws", tokenizer.nextToken().trim());
            }
          }
        }
      }
    };
  }

  public static Setter createColorSetter(final String propertyName) {
    return new Setter() {
      public void set(Object targetElement, String value) {
        if (targetElement instanceof IConfigurable) {
          IConfigurable configurableElement = (IConfigurable) targetElement;
          configurableElement.setProperty(propertyName, PetalUtil.toRGB(value));
        }
      }
    };
  }
}
