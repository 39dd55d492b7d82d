/*
 * Checks that an association class between Reader and Book imports the same way from a Petal model
 * and from an MDX model. A shared helper runs the importer with -gensource, then inspects the log,
 * the diagram file and the generated Java source.
 */
package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssociationClassGenSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Imports the model with -gensource and checks the association class Loan between Reader and Book. */
    void assertAssociationClassImported(String model, String diagram, String loan) throws Exception {
        // TemporaryFolder.newFolder fails if the name already exists, so each test may call the
        // helper only once.
        File out = tmp.newFolder("out");
        CmdLineImporterTest.runImport(out, "-modelfile", resource(model).getPath(), "-gensource");
        String text = read(new File(out, "test.log"));
        assertTrue(text, text.contains("Import completed successfully."));
        assertFalse(text, text.contains("ERROR"));
        String view = read(new File(out, "Model Folder/" + diagram));
        // Five references must appear on the diagram: the class itself, its connector and link
        // aspects, and both association ends, lnkReader and lnkBook.
        String[] refs = {"jdt:e_class:src:" + loan, "srcmdl.connectoraspect:e_class:src:" + loan,
                         "srcmdl.linkaspect:e_class:src:" + loan, "association-end:l_ast:src:" + loan + ":lnkReader",
                         "association-end:l_ast:src:" + loan + ":lnkBook"};
        for (int i = 0; i < refs.length; i++)
            assertTrue(view, view.contains("referencedUin=\"" + refs[i] + "\""));
        // Dots in the qualified name become folders, so lib.Loan is read from src/lib/Loan.java.
        String source = read(new File(out, "src/" + loan.replace('.', '/') + ".java"));
        assertTrue(source, source.contains("@metaclass associationClass") && source.contains("private Reader lnkReader;"));
    }

    @Test
    public void petalAssociationClassIsShownWithItsEnds() throws Exception {
        assertAssociationClassImported("/assocgen/loan.mdl", "Main.txvcls", "Loan");
    }

    @Test
    public void mdxAssociationClassIsShownWithItsEnds() throws Exception {
        assertAssociationClassImported("/assocgen/loan.mdx", "lib/Main.txvClassDiagram20", "lib.Loan");
    }
}
