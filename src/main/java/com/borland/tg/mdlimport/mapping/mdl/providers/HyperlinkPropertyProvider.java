/*
 * Builds the TG "url" property from a Rose node's "external_docs" list. evaluatePropertyValues
 * reads each external_doc child, turning a file path into a "file:" URL and keeping a plain URL as
 * it is. insertConstantValue expands a leading $PARAM using the Configuration passed to the
 * constructor. Null is returned, not an empty array, when there is no list or no usable entry.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.Logger;
import com.borland.tg.util.File;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;
import com.borland.tg.util.Resources;

import java.util.Iterator;
import java.util.Vector;

public class HyperlinkPropertyProvider implements IPropertyProvider {
   private Configuration myConfig;

   public HyperlinkPropertyProvider(Configuration cfg) {
      myConfig = cfg;
   }

   public boolean isApplicable(String metaclass) {
      return true;
   }

   public String[] getSupportedProperties() {
      return new String[]{"url"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      IPetalNode node = ((IPetalNode)roseNode).findNodeWithKey("external_docs");
      // With no external_docs node, the result is null.
      if (node == null)
         return null;
      Iterator it = node.getChildNodes("external_doc").iterator();
      Vector urls = new Vector();
      while (it.hasNext()) {
         IPetalNode doc = (IPetalNode)it.next();
         // Within one entry, a file path wins over a URL. An entry with neither is skipped.
         String path = doc.getPropertyValue("external_doc_path");
         if (path != null) {
            urls.add(new StringBuffer().append("file:").append(insertConstantValue(path)).toString());
         }
         else {
            path = doc.getPropertyValue("external_doc_url");
            if (path != null)
               urls.add(insertConstantValue(path));
         }
      }
      if (urls.size() == 0)
         return null;
      // All links go into one multi-valued property, in the order the entries appear.
      String[] values = (String[])urls.toArray(new String[urls.size()]);
      IProperty p = new PropertyAdapter("url", values);
      return new IProperty[]{p};
   }

   // Replaces a leading "$PARAM" with the configured value of that parameter,
   // falling back to the model directory.
   private String insertConstantValue(String path) {
      String retPath = path;
      // A path that does not start with "$" is returned unchanged, with its backslashes left as
      // they are.
      if (path != null && path.startsWith("$")) {
         String modelDir = "";
         // Backslashes are turned into the platform separator before searching for the end of the
         // parameter name.
         path = path.replace('\\', File.separatorChar);
         int ind = path.indexOf(java.io.File.separator);
         // Example, with '/' as the separator: "$ROOT\docs\a.doc" becomes "$ROOT/docs/a.doc", so
         // the parameter is ROOT. If ROOT is configured as /m, the result is /m/docs/a.doc.
         String controlParameter = (ind == -1) ? path.substring(1) : path.substring(1, ind);
         modelDir = myConfig.getMdlOption(controlParameter);
         if (modelDir == null) {
            Logger.getInstance().log(
               "visitor", Logger.WARNING,
               Resources.getString("PetalUtil.Using_model_directory_as_value_of_parameter__12") + controlParameter
            );
            // The fallback is the directory that holds the petal file.
            modelDir = myConfig.petalFile.getAbsoluteFile().getParent();
         }
         // A bare "$ROOT" with no separator gives the directory followed by a trailing separator.
         retPath = new StringBuffer()
            .append(modelDir).append(File.separatorChar)
            .append(ind == -1 ? "" : path.substring(ind + 1)).toString();

      }

      return retPath;
   }
}
