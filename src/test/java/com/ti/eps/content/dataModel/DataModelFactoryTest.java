package com.ti.eps.content.dataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.content.dataModel.qti.QTIParsingException;
import com.ti.eps.nav.host.util.EdcUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Assessment documents read into the content data model. */
public class DataModelFactoryTest {

    /**
     * Builds one item whose type goes into the qmd_itemtype metadata field. The conditions share a
     * single respcondition, so a caller can close it and open another inside the argument to add a
     * second one.
     */
    private static String item(String type, String presentation, String resprocessing) {
        return "<item title='Q'><itemmetadata><qtimetadata><qtimetadatafield><fieldlabel>qmd_itemtype</fieldlabel>"
                + "<fieldentry>" + type + "</fieldentry></qtimetadatafield></qtimetadata></itemmetadata>"
                + "<presentation>" + presentation + "</presentation>"
                + "<resprocessing><respcondition><conditionvar>" + resprocessing + "</conditionvar></respcondition>"
                + "</resprocessing></item>";
    }

    /**
     * Wraps the metadata fields and items in one assessment with GUID G1 and a single section.
     */
    private static String doc(String meta, String sectionBody) {
        return "<questestinterop><assessment ident='G1' title='Quiz'><qtimetadata>" + meta + "</qtimetadata>"
                + "<section title='S'>" + sectionBody + "</section></assessment></questestinterop>";
    }

    private static DocumentDataModel read(byte[] data) throws Exception {
        return DataModelFactory.unmarshallDocumentData(new ByteArrayInputStream(data));
    }

    /**
     * Returns the first item of the first section of the first assessment.
     */
    private static ComponentDataModel firstItem(String itemXml) throws Exception {
        return read(doc("", itemXml).getBytes(StandardCharsets.UTF_8)).getChild(0).getChildIterator().next()
                .getChildIterator().next();
    }

    private static String mat(String text) {
        return "<material><mattext>" + text + "</mattext></material>";
    }

    private static String label(String id, String content) {
        return "<response_label ident='" + id + "'>" + content + "</response_label>";
    }

    @Test
    public void edcUtilReadsTheDocumentAndGivesNullForABrokenOne() throws Exception {
        File edc = File.createTempFile("quiz", ".edc");
        edc.deleteOnExit();
        // EdcUtil reads the AppVarName field from the assessment metadata.
        Files.write(edc.toPath(), doc("<qtimetadatafield><fieldlabel>AppVarName</fieldlabel><fieldentry>QUIZ1"
                + "</fieldentry></qtimetadatafield>", "").getBytes(StandardCharsets.UTF_8));
        DocumentDataModel model = EdcUtil.getDocumentDataModel(edc);
        assertEquals("QUIZ1", EdcUtil.getAppVarName(model));
        assertEquals("G1", model.getChild(0).getGUID());
        assertEquals("Quiz", model.getChild(0).getTitle());

        // A truncated document gives null from EdcUtil rather than an exception.
        Files.write(edc.toPath(), "<questestinterop><assessment>".getBytes(StandardCharsets.UTF_8));
        assertNull(EdcUtil.getDocumentDataModel(edc));
    }

    @Test
    public void blanksSitInTheTextWhereTheyStand() throws Exception {
        ComponentDataModel fib = firstItem(item("FillInBlankQuestion",
                mat("x = ") + "<response_num ident='N'><render_fib/></response_num>" + mat(", y = ")
                        + "<response_num ident='M'><render_fib columns='6'/></response_num>" + mat(", name ")
                        + "<response_str ident='T'><render_fib maxchars='9'/></response_str>" + mat(" or ")
                        + "<response_lid ident='D'><render_choice>" + label("a", mat("red")) + label("b", mat("blue"))
                        + "</render_choice></response_lid>",
                "<varequal respident='N' tolerance='0.5'>12.25</varequal><vargte respident='M'>1</vargte>"
                        + "<varlte respident='M'>3</varlte><varequal respident='T' case='Yes'>Ann</varequal>"
                        + "<varequal respident='T'>Anna</varequal><varequal respident='D'>b</varequal>"));
        // Only material text goes into the question text, and each blank adds nothing. Blank
        // positions therefore count characters of this string: "x = " is 4, "x = , y = " is 10, up
        // to ", name " is 17, and up to " or " is 21.
        assertEquals("x = , y = , name  or ", fib.getQuestionText());
        Vector<Answer> blanks = fib.getAnswers();
        FIBNumberAnswer n = (FIBNumberAnswer) blanks.get(0);
        // A single varequal with a tolerance is not a range. Without a columns attribute the field
        // length comes out as 5.
        assertEquals(Arrays.asList(4, 5, 12.25, 0.5, false), Arrays.asList(n.getCharPosition(), n.getFieldLength(),
                n.getNumber(), n.getTolerance(), n.getIsRange()));
        FIBNumberAnswer m = (FIBNumberAnswer) blanks.get(1);
        // A vargte and varlte pair on one response makes a range from 1 to 3, and the number is
        // its midpoint, 2.0.
        assertEquals(Arrays.asList(10, 6, true, 1.0, 3.0, 2.0), Arrays.asList(m.getCharPosition(), m.getFieldLength(),
                m.getIsRange(), m.getRangeMin(), m.getRangeMax(), m.getNumber()));
        FIBTextAnswer t = (FIBTextAnswer) blanks.get(2);
        // case='Yes' on one varequal makes the whole blank case-sensitive. Every varequal for the
        // response is kept as an answer, in document order.
        assertEquals(Arrays.asList(17, 4, 9, true, Arrays.asList("Ann", "Anna")), Arrays.asList(t.getCharPosition(),
                t.getFieldLength(), t.getMaxChars(), t.getCaseSensitive(), t.getTextAnswers()));
        FIBDropDownAnswer d = (FIBDropDownAnswer) blanks.get(3);
        assertEquals(21, d.getCharPosition());
        assertEquals(4, d.getFieldLength());
        assertEquals("blue", d.getChoices().get(1).getText());
        assertTrue(d.getChoices().get(1).getCorrect());
        assertFalse(d.getChoices().get(0).getCorrect());
        // The converters test for missing text by reference against "".
        assertSame("", firstItem(item("Explanation", "<material><mattext></mattext></material>", ""))
                .getQuestionText());
    }

    @Test
    public void orderingHotSpotsAndConnectedPoints() throws Exception {
        String choices = "<render_choice>" + label("a", mat("one")) + label("b", mat("two")) + label("c", mat("three"))
                + "</render_choice>";
        ComponentDataModel order = firstItem(item("OrderingQuestion",
                "<response_lid ident='R' rcardinality='Ordered'>" + choices + "</response_lid>",
                "<varequal respident='R'>b</varequal><varequal respident='R'>a</varequal>"));
        // Rank follows the order of the varequal conditions, counting from 1. b comes first, so it
        // has rank 1 and a has rank 2. A choice that is not listed keeps rank 0.
        assertEquals(2, ((OrderAnswer) order.getAnswers().get(0)).getRank());
        assertEquals(1, ((OrderAnswer) order.getAnswers().get(1)).getRank());
        assertEquals(0, ((OrderAnswer) order.getAnswers().get(2)).getRank());

        ComponentDataModel multi = firstItem(item("MultipleChoiceQuestion",
                "<response_lid ident='R' rcardinality='Multiple'>" + choices + "</response_lid>",
                "<varequal respident='R'>a</varequal><varequal respident='R'>c</varequal>"));
        // rcardinality='Multiple' gives response type 1, and each listed choice is marked correct.
        assertEquals(1, multi.getResponseType());
        assertTrue(((ChoiceAnswer) multi.getAnswers().get(2)).getCorrect());

        ComponentDataModel spots = firstItem(item("MCOnImageQuestion", "<response_xy ident='X'><render_hotspot>"
                + label("p", "40, 12" + mat("Paris")) + label("q", "7,9,3,3") + "</render_hotspot></response_xy>",
                "<varequal respident='X'>q</varequal>"));
        XYAnswer paris = (XYAnswer) spots.getAnswers().get(0);
        XYAnswer other = (XYAnswer) spots.getAnswers().get(1);
        assertEquals(Arrays.asList(40, 12, "Paris", false, 7, 9, true), Arrays.asList(paris.getCoordinate().x,
                paris.getCoordinate().y, paris.getText(), paris.getCorrect(), other.getCoordinate().x,
                other.getCoordinate().y, other.getCorrect()));

        // Points are given in the order B, A, C, but the first respcondition names A, B, C. Each
        // respcondition is one path.
        ComponentDataModel connect = firstItem(item("ConnectPointsQuestion", "<response_xy ident='P'><render_hotspot>"
                + label("B", "5,6") + label("A", "1,2" + mat("start")) + label("C", "9,9") + "</render_hotspot></response_xy>",
                "<varequal respident='P'>A</varequal><varequal respident='P'>B</varequal><varequal respident='P'>C"
                        + "</varequal></conditionvar></respcondition><respcondition><conditionvar>"
                        + "<varequal respident='P'>A</varequal><varequal respident='P'>B</varequal>"
                        + "<varequal respident='P'>A</varequal>"));
        ConnectPointsAnswer points = (ConnectPointsAnswer) connect.getAnswers().get(0);
        // Point order follows the first path, not the order of the labels.
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(points.getAllPointsInOrder().keySet().toArray()));
        assertEquals("start", points.getAllPointsInOrder().get("A").getText());
        assertEquals(6, points.getAllPointsInOrder().get("B").getY());
        ConnectPointsAnswer.Path path = points.getPaths().get(0);
        assertEquals(Arrays.asList("A", "B", "C"), path.getUserPath());
        // The reverse walk of a path counts as a generated equivalent path.
        assertEquals(Arrays.asList(Arrays.asList("C", "B", "A")), path.getGenPaths());
        assertFalse(points.getPaths().get(1).hasGenPaths()); // A-B-A walked back is itself
    }

    @Test
    public void imagesComeFromTheArchiveOrTheTextAndCopiesKeepTheOriginal() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 image: its width is checked on the archive image and its height on the inline
        // one.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The first item points at an archive entry. The second embeds the same PNG as MIME Base64
        // text.
        String xml = doc("", item("ShortAnswerQuestion", "<material><mattext>Name it</mattext>"
                + "<matimage uri='img/a.png' imagefilter='1'/><mattext x0='3' y0='4'>A</mattext></material>"
                + "<response_str ident='S'/>",
                "<varequal respident='S'>x</varequal>")
                + item("Explanation", "<material><matimage>" + Base64.getMimeEncoder().encodeToString(png.toByteArray())
                        + "</matimage></material>", ""));
        // A zip goes through the same entry point as plain XML. Here the document is the quiz.xml
        // entry.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("img/a.png"));
            out.write(png.toByteArray());
            out.putNextEntry(new ZipEntry("quiz.xml"));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        Iterator<ComponentDataModel> items = read(zip.toByteArray()).getChild(0).getChildIterator().next()
                .getChildIterator();
        ComponentDataModel shortAnswer = items.next();
        assertEquals(30, shortAnswer.getImage().getWidth(null));
        assertEquals(1, shortAnswer.getImageFilter());
        assertEquals("Name it", shortAnswer.getQuestionText());
        ImageLabel a = shortAnswer.getQuestionImageLabels().get(0);
        // Text with x0 and y0 becomes an image label at (3, 4) and stays out of the question text.
        assertEquals(Arrays.asList("A", 3, 4), Arrays.asList(a.getText(), a.getCoordinate().x, a.getCoordinate().y));
        assertEquals("x", shortAnswer.getAnswers().get(0).getText());
        assertEquals(20, items.next().getImage().getHeight(null));

        // The clone copies the answer list and its answers, so edits to the copy leave the
        // original as it was.
        ComponentDataModel copy = (ComponentDataModel) shortAnswer.clone();
        copy.getAnswers().get(0).setText("changed");
        copy.setQuestionText("changed");
        assertNotSame(shortAnswer.getAnswers(), copy.getAnswers());
        assertEquals("x", shortAnswer.getAnswers().get(0).getText());
        assertEquals("Name it", shortAnswer.getQuestionText());
    }

    @Test
    public void brokenAndNewerDocumentsAreRefused() throws Exception {
        // Each of these must fail with QTIParsingException: text that is not XML, a missing
        // questestinterop root, no assessment, a non-numeric revision, and an image URI that has
        // no archive behind it.
        String[] broken = { "not xml", "<assessment/>", "<questestinterop/>",
                doc("<qtimetadatafield><fieldlabel>revision</fieldlabel><fieldentry>two</fieldentry></qtimetadatafield>", ""),
                doc("", "<item><presentation><material><matimage uri='gone.png'/></material></presentation></item>") };
        for (String b : broken) {
            try {
                read(b.getBytes(StandardCharsets.UTF_8));
                fail(b);
            } catch (QTIParsingException expected) {
            }
        }
        // An archive whose only entry is not a document.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("readme.txt"));
        }
        try {
            read(zip.toByteArray());
            fail("archive without a document");
        } catch (QTIParsingException expected) {
        }
        // A newer edc_version is reported as EDCCompatabilityException, a separate type from parse
        // errors.
        try {
            read(doc("<qtimetadatafield><fieldlabel>edc_version</fieldlabel><fieldentry>2.0</fieldentry>"
                    + "</qtimetadatafield>", "").getBytes(StandardCharsets.UTF_8));
            fail("newer format");
        } catch (EDCCompatabilityException expected) {
        }
    }
}
