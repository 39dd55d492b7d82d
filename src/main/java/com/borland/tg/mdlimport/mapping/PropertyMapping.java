/*
 * Keeps a static list of IPropertyProvider objects and, for a type string, returns an enumeration
 * of those whose isApplicable accepts it, in registration order. The filter runs once per call, so
 * providers registered later are missing from enumerations already returned.
 */
package com.borland.tg.mdlimport.mapping;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class PropertyMapping {
  private  static List myProviders = new ArrayList();

  public static void registerPropertyProvider(IPropertyProvider provider) {
    myProviders.add(provider);
  }

  public static IProviderEnumeration getApplicableProviders(String type) {
    final Vector applicableProviders = new Vector();

    for (int i = 0; i < myProviders.size(); i++) {
      IPropertyProvider provider = (IPropertyProvider) myProviders.get(i);
      if (provider.isApplicable(type)) {
        applicableProviders.add(provider);
      }
    }

    // next() and nextElement() advance one shared cursor; past the end, the Vector enumeration
    // throws NoSuchElementException.
    return new IProviderEnumeration() {
      Enumeration en = applicableProviders.elements();

      public IPropertyProvider next() {
        return (IPropertyProvider) nextElement();
      }

      public Object nextElement() {
        return en.nextElement();
      }

      public boolean hasMoreElements() {
        return en.hasMoreElements();
      }
    };
  }

  public static void cleanUp() {
    myProviders = new ArrayList();
  }
}
