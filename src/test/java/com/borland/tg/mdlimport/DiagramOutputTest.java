/*
 * Imports a Petal collaboration whose object links to an object missing from the model. It checks
 * that the import succeeds, that quoted and unquoted object states both reach the interaction
 * diagram, and that a node's links are written before its child nodes.
 */
package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static com.borland.tg.mdlimport.CmdLineImporterTest.runImport;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiagramOutputTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A collaboration whose object c links to an object not in the model, with object states
     * given quoted and unquoted on the object views.
     */
    @Test
    public void collaborationWithLinkToMissingObjectIsWritten() throws Exception {
        File model = runImport(tmp.getRoot(), resource("/diagramoutput/collab.mdl").getPath());
        assertTrue(read(new File(tmp.getRoot(), "test.log")).contains("Import completed successfully."));
        String diagram = read(new File(model, "Collab.txvint"));
        assertTrue(diagram, diagram.contains("<property name=\"$state\" value=\"Paid\"/>"));
        assertTrue(diagram, diagram.contains("<property name=\"$state\" value=\"Shipped\"/>"));
        // Links of a node come before its child nodes, also for a link attached twice.
        assertTrue(diagram, diagram.indexOf("<link uin=\"4E0000000312\">")
                            < diagram.indexOf("<property name=\"$metaclass\" value=\"Activation\"/>"));
    }
}
