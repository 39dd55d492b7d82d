/*
 * Imports MDX models from the test resources through CmdLineImporter and checks the class diagram
 * and package files, the nesting of views, stereotype values, guards and link views. It then
 * drives MdxParser and MdxVisitor directly, checking that a cancel and an exception without a
 * message both count as failure.
 */
package com.borland.tg.mdlimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.impl.mdx.parser.MdxParser;
import com.borland.tg.mdlimport.impl.mdx.visitor.MdxVisitor;
import com.borland.tg.util.Logger;

public class MdxImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Imports a model from src/test/resources/mdx; returns the "Model Folder". */
    private File importMdx(String name) throws Exception {
        // Always imports into the temporary root, so each test that uses it imports once, and
        // log() reads that import's test.log.
        return CmdLineImporterTest.runImport(tmp.getRoot(), "-modelfile", CmdLineImporterTest.resource("/mdx/" + name).getPath());
    }

    private String log() throws Exception {
        return CmdLineImporterTest.read(new File(tmp.getRoot(), "test.log"));
    }

    @Test
    public void mdxModelGivesClassDiagramAndPackageFiles() throws Exception {
        File model = importMdx("plain.mdx");
        String diagram = CmdLineImporterTest.read(new File(model, "shop/Main.txvClassDiagram20"));
        String pkg = CmdLineImporterTest.read(new File(model, "shop/shop.txvClassDiagram20"));
        assertTrue(diagram, diagram.contains("<reference referencedUin=\"design:node:::C1\">"));
        assertTrue(diagram, diagram.contains("<property name=\"bounds\" value=\"30,30,60,30\"/>"));
        assertTrue(pkg, pkg.contains("<property name=\"$name\" value=\"Customer\"/>"));
        assertTrue(pkg, pkg.contains("<property name=\"mod__type\" value=\"String\"/>"));
        assertFalse(pkg, CmdLineImporterTest.MISSING_KEY.matcher(diagram + pkg).find());
        assertTrue(log(), log().contains("Import completed successfully."));
    }

    @Test
    public void viewInsideAPackageViewNestsWithBoundsRelativeToIt() throws Exception {
        String diagram = CmdLineImporterTest.read(new File(importMdx("nested.mdx"), "shop/Nested.txvClassDiagram20"));
        int pkg = diagram.indexOf("<reference referencedUin=\"design:view:::P2\">");
        int cls = diagram.indexOf("<reference referencedUin=\"design:node:::C1\">");
        // C1 counts as nested when its reference opens after P2's and before the first
        // </reference> that follows P2.
        assertTrue(diagram, pkg >= 0 && cls > pkg && diagram.indexOf("</reference>", pkg) > cls);
        // Searching from C1 ties these bounds to C1's own view rather than to an earlier one.
        assertTrue(diagram, diagram.indexOf("<property name=\"bounds\" value=\"60,30,60,30\"/>", cls) > cls);
        assertTrue(log(), log().contains("Import completed successfully."));
    }

    @Test
    public void stereotypeValuesReachTheirDescriptionAcrossLevelsAndOrder() throws Exception {
        String pkg = CmdLineImporterTest.read(new File(importMdx("stereo.mdx"), "shop/shop.txvClassDiagram20"));
        // one of two parent stereotypes listed after the child
        assertTrue(pkg, pkg.contains("<property name=\"Persistence.table\" value=\"T_AUDIT\"/>"));
        // the lowest of three levels sets a value described at the top
        assertTrue(pkg, pkg.contains("<property name=\"Persistence.table\" value=\"T_LOW\"/>"));
    }

    @Test
    public void transitionWithoutGuardGetsNoGuardConstraint() throws Exception {
        String pkg = CmdLineImporterTest.read(new File(importMdx("states.mdx"), "shop/shop.txvClassDiagram20"));
        String guard = "<property name=\"$name\" value=\"guard\"/>";
        // A match whose first and last positions are equal means the file holds exactly one guard
        // constraint.
        assertTrue(pkg, pkg.indexOf(guard) >= 0 && pkg.indexOf(guard) == pkg.lastIndexOf(guard));
    }

    @Test
    public void viewsMetBeforeWhatTheyShowOrWithoutBendPointsImport() throws Exception {
        // The same model is imported twice. The first import goes into its own folder without
        // -gensource, and only success is checked. The second goes into the root with -gensource,
        // and a dependency link reference to generated source must appear.
        String links = CmdLineImporterTest.resource("/mdx/links.mdx").getPath();
        File design = tmp.newFolder("design");
        CmdLineImporterTest.runImport(design, "-modelfile", links);
        String log = CmdLineImporterTest.read(new File(design, "test.log"));
        assertTrue(log, log.contains("Import completed successfully."));
        File model = CmdLineImporterTest.runImport(tmp.getRoot(), "-gensource", "-modelfile", links);
        String diagram = CmdLineImporterTest.read(new File(model, "shop/Main.txvClassDiagram20"));
        assertTrue(diagram, diagram.contains("<reference referencedUin=\"jdt:l_dpn:src:shop.Order:"));
        // log() reads the root's log, which comes from the -gensource run.
        assertFalse(log(), log().contains("NullPointerException"));
    }

    @Test
    public void cancelAndMessagelessErrorsAreNotTakenForSuccess() throws Exception {
        // A one-element array, so that the anonymous listener can count calls while the captured
        // variable stays final.
        final int[] calls = {0};
        MdxParser parser = new MdxParser();
        parser.addParseListener(new ImportProcessAdapter() {
            public void parseProgressChanged(String file, int offset, int totalSize) throws IParseListener.CancelException {
                calls[0]++;
                // Throwing on the first progress report must end parsing, which parse reports as
                // PropertyVetoException; a count of 1 shows that no further report was made.
                throw new IParseListener.CancelException();
            }
        });
        try {
            parser.parse(CmdLineImporterTest.resource("/mdx/plain.mdx"), true);
            fail("cancel was not reported");
        } catch (PropertyVetoException expected) {
        }
        assertEquals(1, calls[0]);

        MdxVisitor visitor = new MdxVisitor(new Configuration(), null);
        MdxNode root = new MdxNode("mdl", "M1");
        // A child whose getPropertyValue throws an IllegalStateException with no message; the
        // visitor must still mark the visit as unsuccessful.
        new MdxNode("clx", "C1") {
            public String getPropertyValue(String name) {
                throw new IllegalStateException();
            }
        }.setParent(root);
        visitor.visitChildren(root);
        assertFalse(visitor.isSuccessful());
        Logger.createNewInstance(); // the next import starts with no errors counted
    }
}
