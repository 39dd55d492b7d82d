package com.borland.tg.mdlimport;

import com.borland.tg.mdlimport.impl.mdl.StubMdlBuilder;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

/**
* Configuration for the attributes of MdlImporter
*
* @see Importer
*/
public class Configuration
{
    public boolean isMdxImport = false;
    public boolean isER        = false;
    public boolean isSubUnit   = false;

    public boolean convertRoseDefaultColors = false;
    public double scaleFactor = 0.3;
    public File petalFile  = null;
    /**
     * Stack of the files which are currently being read by the parser.
     */
    public Stack currentFileStack = new Stack();
    public File destFolder = null;
    public String modelFolderName  = "Model Folder";
    public String srcFolderName    = "src";
    public boolean generateSource = false;
    public boolean preserveDiagramNodeBounds = false;
    public boolean needProgressInfo = true;
    public String projectName = "PROJECT_NAME";
    public File logFile = null;
    public File fFile = null;
    public File cpmFile = null;
    public boolean validateNames = false;
    public boolean inPackage = false;
    public boolean actors = false;
    public boolean assClassesAsProperty = false;
    private Map mdlOptions;

    public Configuration()
    {
    }

    /**
     * Checks the settings and prepares the destination folders.
     *
     * @return an error message, or null if the configuration is valid
     */
    public String validate()
    {
        // petalFile is required and checked only when fFile is null. When fFile is set, petalFile
        // is replaced further down by a pseudo-MDL generated in destFolder.
        if (fFile == null) {
            if (petalFile == null) {
                return Messages.PETAL_NOT_SPECIFIED;
            }

            if (!petalFile.isFile()) {
                return MessageFormat.format(Messages.FILE_NOT_FOUND, new String[] { petalFile.toString() });
            }
            // The .cat/.sub test ignores case. FileExtensionInfo below compares extensions
            // case-sensitively.
            isSubUnit = petalFile.getName().toLowerCase().endsWith(".cat") || petalFile.getName().toLowerCase().endsWith(".sub");
            FileExtensionInfo info = new FileExtensionInfo(petalFile.getName());
            // isInvalid is set only for a name with no dot or a trailing dot. Any other extension
            // passes here and is imported as non-XDE.
            if (info.isInvalid) {
                return Messages.EXTENSION_NOT_VALID;
            }
            // This flag later decides which parser and visitor Importer creates.
            isMdxImport = info.isXdeFile;
        } else {
            // Cleared until the pseudo-MDL replaces it, so that Importer.cleanUp never deletes
            // the user's model.
            petalFile = null;
        }

        if (destFolder == null) {
            destFolder = new File(System.getProperty("user.dir"));
        }
        // mkdirs also creates missing parents. Only the last name element appears in the error
        // message.
        if (!destFolder.isDirectory() && !destFolder.mkdirs()) {
            return MessageFormat.format(Messages.CREATE_DIR_ERROR, new String[] { destFolder.getName() });
        }

        // The model folder is created before the write check on destFolder runs.
        File file = new File(destFolder, modelFolderName);
        if (!file.isDirectory() && !file.mkdirs()) {
            return MessageFormat.format(Messages.CREATE_DIR_ERROR, new String[] { file.getName() });
        }
        if (!destFolder.canWrite()) {
            return MessageFormat.format(Messages.CANT_WRITE_TO_DIR, new String[] { destFolder.getName() });
        }

        if (logFile == null) {
            // A relative name, resolved against the working directory when the file is opened.
            // Because it is set here, Importer.createLogStream always sees a non-null logFile
            // after validation.
            logFile = new File("mdlimport.log");
        }

        // If it's a .sub or a .cat, we don't pretend it's a .mdl
        if (!isSubUnit) {
            // The pseudo-MDL is written into destFolder and becomes petalFile. Importer.cleanUp
            // deletes it again when fFile is set.
            if (fFile != null) {
                if (!fFile.exists()) {
                    return MessageFormat.format(Messages.FFILE_CANNOT_BE_FOUND, new String[] {fFile.getName() });
                }

                try {
                    File pseudoMdl = StubMdlBuilder.createPseudoMdlFile(destFolder);
                    new StubMdlBuilder(fFile).write(pseudoMdl);
                    petalFile = pseudoMdl;
                } catch (Exception e) {
                    return MessageFormat.format(Messages.ERROR_WHILE_CREATING_PSEUDO_MDL, new String[] { e.getMessage() });
                }
            }
        }

        if (cpmFile != null) {
            if (!cpmFile.exists()) {
                return MessageFormat.format(Messages.CPMFILE_CANNOT_BE_FOUND, new String[] {cpmFile.getName() });
            }

            try {
                gatherCustomPropertyMapping(cpmFile);
            } catch (Exception e) {
                // The cause of the parse failure is not passed on; only this fixed resource text
                // is returned.
                return Resources.getString("Configuration.1");
            }
        }

        // null is the only "valid" result; every failure returns a message string.
        return null;
    }

    public void addCustomPropertyMapping(String tool, String roseProp, String tgProp) {
        this.myCustomPropMapping.add(new CustomPropertyMapping(tool, roseProp, tgProp));
    }

    public List getCustomPropertyMapping() {
        return this.myCustomPropMapping;
    }

    /**
     * Keys are stored lowercased so lookups ignore case. A repeated key replaces the earlier
     * value.
     */
    public void addMDLOption(String key, String val) {
        if (this.mdlOptions == null) {
            this.mdlOptions = new HashMap();
        }
        this.mdlOptions.put(key.toLowerCase(), val);
    }

    /**
     * The value "&" stands for the directory of the file on top of currentFileStack. Stack.peek
     * throws EmptyStackException when no file is being read. An unset option is logged at level 1
     * and yields null.
     */
    public String getMdlOption(String name) {
        if (this.mdlOptions != null) {
            String val = (String) this.mdlOptions.get(name.toLowerCase());
            if (val != null) {
                if ("&".equals(val)) {
                    File currentFile = (File) this.currentFileStack.peek();
                    return currentFile.getAbsoluteFile().getParentFile().getAbsolutePath();
                }
                return val;
            }
        }
        Logger.getInstance().log("importer",
            1,
            new StringBuffer().append(Resources.getString("Configuration.MDL_parameter____7")).append(name).append(Resources.getString("Configuration.___is_not_specified._8")).toString());
        return null;
    }

    /**
     * Like getMdlOption(String), but "&" resolves against the parent of f instead of the parse
     * stack.
     */
    public String getMdlOption(File f, String name) {
        if (this.mdlOptions != null) {
            String val = (String) this.mdlOptions.get(name.toLowerCase());
            if (val != null) {
                if ("&".equals(val)) {
                    return f.getAbsoluteFile().getParentFile().getAbsolutePath();
                }
                return val;
            }
        }
        Logger.getInstance().log("importer",
            1,
            new StringBuffer().append(Resources.getString("Configuration.MDL_parameter____7")).append(name).append(Resources.getString("Configuration.___is_not_specified._8")).toString());
        return null;
    }
  
    /**
     * One line of the custom property mapping file: tool, Rose property name, target property
     * name. A field stays null when the line has fewer tokens.
     */
    public static class CustomPropertyMapping {

      String myTool     =   null;
      String myRoseProp =   null;
      String myTgProp   =   null;

    
        public CustomPropertyMapping(String tool, String roseProp, String tgProp) {
          myTool = tool;
          myRoseProp = roseProp;
          myTgProp = tgProp;
        }
        
        public String getTool() {
          return myTool;
        }
        
        public String getRosePropertyName() {
          return myRoseProp;
        }
        
        public String getTgPropertyName() {
          return myTgProp;
        }
    }

    /**
     * Classifies a file name by the text after its last dot. The match is case-sensitive and at
     * most one flag is set.
     */
    public static class FileExtensionInfo
    {
        private static final List ROSE_EXTENSIONS = new ArrayList();
        private static final List XDE_EXTENSIONS = new ArrayList();

        static {
            ROSE_EXTENSIONS.add("mdl");
            ROSE_EXTENSIONS.add("ptl");
            ROSE_EXTENSIONS.add("cat");
            ROSE_EXTENSIONS.add("sub");
            XDE_EXTENSIONS.add("mdx");
        }

        public boolean isRoseFile;
        public boolean isXdeFile;
        public boolean isInvalid;

        protected FileExtensionInfo( final String fileName )
        {
            // "model.mdl" gives idx 5 and ext "mdl". "model" and "model." are both invalid.
            int idx = fileName.lastIndexOf( "." );
            if ( idx == -1 || idx == fileName.length() - 1 ) {
                isInvalid = true;
                return;
            }

            String ext = fileName.substring( idx + 1 );
            if ( ROSE_EXTENSIONS.contains( ext ) ) {
                isRoseFile = true;
                return;
            }
            if ( XDE_EXTENSIONS.contains( ext ) ) {
                isXdeFile = true;
                return;
            }
        }
    }

    /**
     * Each line is split on '.', '=' and ' '. For example, "tool.prop=tgProp" gives tool, prop and
     * tgProp. Tokens after the third are ignored. An empty line adds a mapping with all three
     * values null.
     */
    protected void gatherCustomPropertyMapping(File f) throws IOException {

      BufferedReader reader = new BufferedReader(new FileReader(f));

      String line = null;

      while ((line = reader.readLine()) != null) {
        int tokNr = 0;
        String tool = null;
        String roseProp = null;
        String tgProp = null;
        StringTokenizer st = new StringTokenizer(line, ".= ");
        while (st.hasMoreTokens()) {
          String nextToken = st.nextToken();
          switch (tokNr) {
            case 0:
              tool = nextToken;
              break;
            case 1:
              roseProp = nextToken;
              break;
            case 2:
              tgProp = nextToken;
              break;
          }
          tokNr++;
        }
        addCustomPropertyMapping(tool, roseProp, tgProp);
      }

      reader.close();
    }
  
    /**
     * Initialised at construction, so mappings can be added before validate runs.
     */
    private List myCustomPropMapping = new ArrayList();
}
