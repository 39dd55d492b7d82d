/*
 * Tests that run the command-line importer on sample model files and check the files it writes.
 * Each test imports into its own temporary folder and reads the results back through helpers from
 * CmdLineImporterTest.
 */
package com.borland.tg.mdlimport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PetalPathsTest {
    /**
     * JUnit gives each test a fresh, empty root folder, so output and logs from one import can't
     * satisfy another test's checks.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void useCaseOfMixedCaseNestedPackageStaysInItsOwnDiagram() throws Exception {
        File model = CmdLineImporterTest.runImport(tmp.getRoot(), "-modelfile", CmdLineImporterTest.resource("/petalpaths/nested_pkg.mdl").getPath());
        String diagram = CmdLineImporterTest.read(new File(model, "Ops/Admin/Admin use cases.txvuse"));
        assertTrue(diagram, diagram.contains("<node uin=\"5B0000000201\">"));
        assertFalse(diagram, diagram.contains("$imported"));
        // The log is read from the temporary root, not from the returned model folder.
        assertTrue(CmdLineImporterTest.read(new File(tmp.getRoot(), "test.log")).contains("Import completed successfully."));
    }

    @Test
    public void ampersandAliasKeepsTheModelFolderAfterAMissingUnit() throws Exception {
        File model = CmdLineImporterTest.runImport(tmp.getRoot(), "-AUNITS=&", "-modelfile", CmdLineImporterTest.resource("/petalpaths/units/main.mdl").getPath());
        // The package file is looked up under billing inside the returned model folder.
        String pkg = CmdLineImporterTest.read(new File(model, "billing/default.txvpck"));
        assertTrue(pkg, pkg.contains("<property name=\"$name\" value=\"Invoice\"/>"));
    }
}
