package com.ti.eps.nav.host.model.device.playerservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.qti.QTIParsingException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Assessment documents converted into app variables for the calculators' assessment player. */
public class PSModuleTest {

    private static String quiz(String ident, String meta) {
        return "<questestinterop><assessment ident='" + ident + "' title='Fractions Quiz'><qtimetadata>" + meta
                + "</qtimetadata><section title='Part 1'>"
                + "<item title='Halves'><itemmetadata><qtimetadata><qtimetadatafield><fieldlabel>qmd_itemtype"
                + "</fieldlabel><fieldentry>MultipleChoiceQuestion</fieldentry></qtimetadatafield></qtimetadata>"
                + "</itemmetadata><presentation><material><mattext>Which is half of eight</mattext></material>"
                + "<response_lid ident='R'><render_choice>"
                + "<response_label ident='A'><material><mattext>two</mattext></material></response_label>"
                + "<response_label ident='B'><material><mattext>four</mattext></material></response_label>"
                + "</render_choice></response_lid></presentation><resprocessing><respcondition><conditionvar>"
                + "<varequal respident='R'>B</varequal></conditionvar></respcondition></resprocessing></item>"
                + "<item title='Sum'><itemmetadata><qtimetadata><qtimetadatafield><fieldlabel>qmd_itemtype"
                + "</fieldlabel><fieldentry>FillInBlankQuestion</fieldentry></qtimetadatafield></qtimetadata>"
                + "</itemmetadata><presentation><material><mattext>Half plus a quarter is </mattext></material>"
                + "<response_num ident='N'><render_fib columns='5'/></response_num></presentation>"
                + "<resprocessing><respcondition><conditionvar><varequal respident='N'>0.75</varequal>"
                + "</conditionvar></respcondition></resprocessing></item></section></assessment></questestinterop>";
    }

    private static final String NAMED = "<qtimetadatafield><fieldlabel>appvarname</fieldlabel>"
            + "<fieldentry>quiz1</fieldentry></qtimetadatafield>";

    /** Converts the document into dir and returns the app variable TiCalc reads back. */
    private static DeviceFile convert(String document, File dir) throws Exception {
        File edc = new File(dir, "quiz.edc");
        Files.write(edc.toPath(), document.getBytes(StandardCharsets.UTF_8));
        StringBuffer out = new StringBuffer(dir.getPath() + File.separator);
        new PSModule().getDeviceObject(DBUSDeviceCode.UNIT_83PLUS).QTI2appvarandSave(edc.getPath(), out, null, true);
        return TiCalc.parseDeviceFile(new File(out.toString()));
    }

    private static boolean contains(byte[] data, String text) {
        return new String(data, StandardCharsets.ISO_8859_1).contains(text);
    }

    private static File tempDir() throws Exception {
        File dir = Files.createTempDirectory("ps").toFile();
        dir.deleteOnExit();
        return dir;
    }

    @Test
    public void anEdcBecomesAnAppVariableWithTheItemsInIt() throws Exception {
        DeviceFile appvar = convert(quiz("G-1", NAMED), tempDir());
        assertEquals("Application Variable", appvar.getDataType().getName());
        assertEquals("QUIZ1", appvar.getObjectName());
        byte[] data = appvar.getDatablock();
        assertTrue(contains(data, "nav\u0003"));
        assertTrue(contains(data, "Fractions Quiz"));
        assertTrue(contains(data, "Which is half of eight"));
        assertTrue(contains(data, "two") && contains(data, "four"));
        assertTrue(contains(data, "\u001a\u0001\u0002")); // choice 2 is the key
        assertTrue(contains(data, "Half plus a quarter is \u00e0\u0001\u0001\u0005"));
    }

    @Test
    public void onlyTheTi73AndTi83PlusGetAConverter() throws Exception {
        for (DBUSDeviceCode code : new DBUSDeviceCode[] { DBUSDeviceCode.UNIT_89, DBUSDeviceCode.UNIT_92PLUS, null }) {
            try {
                new PSModule().getDeviceObject(code);
                fail(String.valueOf(code));
            } catch (TIDeviceNotSupportedException expected) {
            }
        }
        assertTrue(new PSModule().getDeviceObject(DBUSDeviceCode.UNIT_73) instanceof Z80Device);
    }

    @Test
    public void brokenOrIncompleteDocumentsFailTheConversion() throws Exception {
        File dir = tempDir();
        Object[][] cases = { { "<questestinterop><assessment>", QTIParsingException.class },
                { quiz("G-1", "<qtimetadatafield><fieldlabel>edc_version</fieldlabel><fieldentry>3"
                        + "</fieldentry></qtimetadatafield>"), EDCCompatabilityException.class },
                { quiz("", NAMED), AssessmentIncompleteException.class } };
        for (Object[] c : cases) {
            try {
                convert((String) c[0], dir);
                fail((String) c[0]);
            } catch (PlayerServicesException e) {
                assertEquals(c[1], e.getCause().getClass());
            }
        }
        IConvert converter = new PSModule().getDeviceObject(DBUSDeviceCode.UNIT_83PLUS);
        try {
            converter.QTI2appvarandSave(new File(dir, "none.edc").getPath(), new StringBuffer(dir.getPath()), null, true);
            fail("missing file");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void theNameFallsBackToTheTitleAndExamsCarryNoKey() throws Exception {
        DeviceFile exam = convert(quiz("G-2", "<qtimetadatafield><fieldlabel>assessmenttype</fieldlabel>"
                + "<fieldentry>1</fieldentry></qtimetadatafield>"), tempDir());
        assertEquals("FRACTIO", exam.getObjectName());
        assertTrue(contains(exam.getDatablock(), "four"));
        assertTrue(!contains(exam.getDatablock(), "\u001a\u0001\u0002"));
    }

    @Test
    public void aConnectPointsLabelGoesOutInTheCalculatorFont() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        String document = "<questestinterop><assessment ident='G-3' title='Dots'><qtimetadata>" + NAMED
                + "</qtimetadata><section title='Part 1'>"
                + "<item title='Join'><itemmetadata><qtimetadata><qtimetadatafield><fieldlabel>qmd_itemtype"
                + "</fieldlabel><fieldentry>ConnectPointsQuestion</fieldentry></qtimetadatafield></qtimetadata>"
                + "</itemmetadata><presentation><material><mattext>Join the points</mattext><matimage>"
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "</matimage></material>"
                + "<response_xy ident='P'><render_hotspot>"
                + "<response_label ident='A'>2,2<material><mattext>\u03c0</mattext></material></response_label>"
                + "<response_label ident='B'>8,8<material><mattext>x</mattext></material></response_label>"
                + "</render_hotspot></response_xy></presentation></item></section></assessment></questestinterop>";
        byte[] data = convert(document, tempDir()).getDatablock();
        // pi is the one font byte 0xC4, and the next point's record follows it
        assertTrue("label bytes", contains(data, "\u00c4\u001e\u0002"));
    }
}
