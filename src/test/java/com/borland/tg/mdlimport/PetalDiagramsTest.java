/*
 * Imports Petal models holding statechart, activity, component, deployment, sub-unit, sequence,
 * swimlane and source-link content. It checks, mostly by substring, that each diagram file holds
 * the expected metaclasses, names and references.
 */
package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static com.borland.tg.mdlimport.CmdLineImporterTest.runImport;
import static com.borland.tg.mdlimport.GenSourceTest.assertContains;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PetalDiagramsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void statechartAndActivityDiagrams() throws Exception {
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/states.mdl").getPath());
        // Checks the start and end states, the named state Paid, the event pay, and a Supplier
        // participant given by a single UIN.
        assertContains(new File(model, "Lifecycle.txvstc"),
                "value=\"Start State\"", "<property name=\"$name\" value=\"Paid\"/>", "value=\"End State\"",
                "<property name=\"$event_name\" value=\"pay\"/>",
                "<participant referencedUin=\"design:node:::5B0000000203\" role=\"Supplier\"/>");
        // Here the Supplier UIN has two parts joined by a colon, unlike the single UIN in the
        // statechart.
        assertContains(new File(model, "Fulfilment.txvact"),
                "value=\"Swimlane\"", "<property name=\"$name\" value=\"Warehouse\"/>",
                "value=\"Decision\"", "<property name=\"$guard_condition\" value=\"in stock\"/>",
                "<property name=\"$orientation\" value=\"horizontal\"/>",
                "<participant referencedUin=\"design:node:::5B0000000403:5B0000000422\" role=\"Supplier\"/>");
    }

    @Test
    public void componentAndDeploymentDiagrams() throws Exception {
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/physical.mdl").getPath());
        // Link references carry two UINs after design:link:::, while participants name a single
        // node.
        assertContains(new File(model, "Modules.txvcmp"),
                "<property name=\"$metaclass\" value=\"Component\"/>", "<property name=\"$name\" value=\"Util.jar\"/>",
                "<property name=\"$metaclass\" value=\"Dependency Link\"/>",
                "<participant referencedUin=\"design:node:::5C0000000302\" role=\"Supplier\"/>",
                "<reference referencedUin=\"design:link:::5C0000000311:5C0000000301\"/>");
        assertContains(new File(model, "Deployment View.txvdpl"),
                "<property name=\"$metaclass\" value=\"Node\"/>", "<property name=\"$name\" value=\"Printer\"/>",
                "<property name=\"$metaclass\" value=\"Association Link\"/>",
                "<participant referencedUin=\"design:node:::5C0000000503\" role=\"Supplier\"/>",
                "<reference referencedUin=\"design:link:::5C0000000511:5C0000000501\"/>");
    }

    @Test
    public void subUnitFileAsTheModel() throws Exception {
        // A .cat unit file given as the model imports into a billing folder of its own.
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/unit.cat").getPath());
        // The type of the attribute total appears under the @mod__type name.
        assertContains(new File(model, "billing/default.txvpck"),
                "<property name=\"$name\" value=\"Invoice\"/>", "<property name=\"$name\" value=\"total\"/>",
                "<property name=\"@mod__type\" value=\"String\"/>");
        assertContains(new File(model, "billing/Invoices.txvcls"), "design:node:::5D0000000110");
    }

    @Test
    public void sequenceMessagesWithMissingViewsAndLateDestruction() throws Exception {
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/messages.mdl").getPath());
        assertContains(new File(tmp.getRoot(), "test.log"), "Import completed successfully.");
        String seq = read(new File(model, "Stock run.txvint"));
        // Cut from m10 onward and then up to the next </link>, so the destruction flag is checked
        // on m10's own link only.
        String m10 = seq.substring(seq.indexOf("value=\"m10\""));
        assertTrue(seq, m10.substring(0, m10.indexOf("</link>")).contains("\"destruction\""));
        // The sequence diagram must still reference this link, and the package file must hold link
        // 5E0000000313 with a Supplier participant.
        assertContains(new File(model, "Stock run.txvint"), "<reference referencedUin=\"design:link:::5E0000000312:5E0000000204\">");
        assertContains(new File(model, "default.txvpck"), "<link uin=\"5E0000000313\">",
                "<participant referencedUin=\"design:node:::5E0000000201\" role=\"Supplier\"/>");
    }

    @Test
    public void swimlaneElementsCreatedAfterTheirViewsAndShownTwice() throws Exception {
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/swimlanes.mdl").getPath());
        // Swimlane node references combine two UINs; on First the same second UIN appears under
        // two different first UINs, and Second shows a link with three UINs.
        assertContains(new File(model, "First.txvact"), "<reference referencedUin=\"design:node:::5E0000000401:5E0000000421\">",
                "<reference referencedUin=\"design:node:::5E0000000402:5E0000000421\">");
        assertContains(new File(model, "Second.txvact"),
                "<reference referencedUin=\"design:link:::5E0000000411:5E0000000401:5E0000000421\"/>");
    }

    @Test
    public void sourceLinkViewsBeforeTheirEndsAndHyperlinkToAParameter() throws Exception {
        // -ADOCS=/docs sets the alias DOCS, so a hyperlink in B's generated source resolves to
        // file:/docs/.
        runImport(tmp.getRoot(), "-modelfile", resource("/petaldiagrams/srclinks.mdl").getPath(), "-ADOCS=/docs", "-gensource");
        // Matches both the successful ending and the with-errors ending.
        assertContains(new File(tmp.getRoot(), "test.log"), "Import completed");
        assertContains(new File(tmp.getRoot(), "src/B.java"), "url file:/docs/");
        // Only checks that C.java exists, not what it contains.
        assertTrue(new File(tmp.getRoot(), "src/C.java").exists());
    }
}
