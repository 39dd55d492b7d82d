/*
 * Tests source generation by importing models with -gensource, compiling chosen generated files
 * with the system Java compiler, and checking their text and the diagram references. It also calls
 * the Java code model and the serializer directly, for native methods and for the element type of
 * an array.
 */
package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaFile;
import com.borland.tg.mdlimport.codegen.java.JavaModelFactory;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.impl.codegen.java.JavaSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Imports the model with -gensource, checks that javac compiles the sources, returns the output folder. */
    File importAndCompile(String model, String... javaFiles) throws Exception {
        File out = tmp.newFolder("out");
        CmdLineImporterTest.runImport(out, "-modelfile", resource(model).getPath(), "-gensource");
        // A raw List of compiler arguments: -d with a fresh classes folder, then each named source
        // under out/src.
        List args = new ArrayList();
        args.add("-d");
        args.add(tmp.newFolder("classes").getPath());
        for (int i = 0; i < javaFiles.length; i++)
            args.add(new File(out, "src/" + javaFiles[i]).getPath());
        // Null streams make the compiler use the standard streams, and 0 means success;
        // getSystemJavaCompiler returns null without a JDK, so these tests need one.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[]) args.toArray(new String[0])));
        return out;
    }

    static void assertContains(File file, String... parts) throws Exception {
        // Each part is checked on its own, so their order in the file is not tested; the whole
        // text serves as the failure message.
        String text = read(file);
        for (int i = 0; i < parts.length; i++)
            assertTrue(text, text.contains(parts[i]));
    }

    @Test
    public void petalModelGivesCompilingSourcesWithLateTypedParameters() throws Exception {
        File out = importAndCompile("/gensource/fwd.mdl", "p/A.java", "q/B.java");
        // The signature must keep the parameter order, with B from package q imported rather than
        // qualified.
        assertContains(new File(out, "src/p/A.java"), "import q.B;", "public B use(int first, B b, String last)");
        assertContains(new File(out, "Model Folder/Main.txvcls"),
                       "referencedUin=\"jdt:e_class:src:p.A\"", "referencedUin=\"jdt:e_class:src:q.B\"");
    }

    @Test
    public void mdxModelGivesSourcesInPackageFoldersAndDiagramReferences() throws Exception {
        File out = importAndCompile("/gensource/shop.mdx", "shop/domain/Order.java", "shop/domain/Payable.java");
        assertContains(new File(out, "src/shop/domain/Order.java"), "public class Order implements Payable {",
                       "public void pay(double amount)", "private double total;");
        assertContains(new File(out, "Model Folder/shop/Overview.txvClassDiagram20"),
                       "referencedUin=\"jdt:e_class:src:shop.domain.Order\"",
                       "referencedUin=\"jdt:l_impl:src:shop.domain.Order:shop.domain.Payable\"");
        assertTrue(new File(out, "Model Folder/shop/domain/domain.txvClassDiagram20").isFile());
        assertContains(new File(out, "test.log"), "Import completed successfully.");
    }

    @Test
    public void nestedTypeOfLikeNamedClassAndTwoSameShortNamedTypesCompile() throws Exception {
        File out = importAndCompile("/gensource/imports.mdl", "p/Order.java", "p/OrderLine.java");
        // Two types are named Date: java.util.Date is imported while java.sql.Date stays fully
        // qualified, and OrderLine's nested Item is imported by its full name.
        assertContains(new File(out, "src/p/Order.java"), "import p.OrderLine.Item;", "import java.util.Date;",
                       "private Date created;", "private java.sql.Date stored;");
    }

    @Test
    public void nativeMethodGetsNoBody() {
        ICodeModel model = new JavaModelFactory().createModel();
        // Builds a file, a class in it and a method without parameters directly in the code model,
        // then serializes the file to text.
        IJavaFile file = (IJavaFile) model.getFile("A.java", "A", false, true);
        IJavaClassifier a = file.getClassifier("A", "A", false, true);
        a.addMethod("run", "run", new ArrayList()).getModifiers().setFlag(16);
        String text = new JavaSerializer().serialize(file);
        assertTrue(text, text.contains("native void run();"));
    }

    @Test
    public void singleTypeOfPrimitiveArrayKeepsItsKeyword() {
        ITypeReference single = JavaTypes.toSingleType(JavaTypes.createTypeReference("int[]"));
        assertEquals("int", single.getFullName());
    }
}
