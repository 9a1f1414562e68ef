package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.qti.QTIParsingException;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an assessment document (.edc) into the data model. The document is a QTI 1.2 XML file,
 * alone or as the first .xml entry of a zip archive whose other entries are its images:
 * <pre>
 * questestinterop
 *   assessment ident=GUID title=
 *     qtimetadata/qtimetadatafield (fieldlabel, fieldentry): appvarname, version, revision,
 *         author, date, copyrightowner, copyrightyear, assessmenttype, echo, autodelete,
 *         edc_version (a major version above EDC_VERSION is refused)
 *     section title=
 *       presentation_material ... material
 *       item title=
 *         itemmetadata/qtimetadata: qmd_itemtype (ComponentDataModel's item types)
 *         presentation: material and responses, in reading order
 *         resprocessing/respcondition/conditionvar: varequal respident= (a correct choice,
 *             accepted text or number; tolerance=, case="Yes"), vargte/varlte (a number range);
 *             the varequals of an Ordered response list its choices in order, and each
 *             respcondition of a connect-points response is one correct path
 * </pre>
 * material holds mattext (text; with x0/y0 a label on the image) and matimage (base64 content, or
 * uri= naming a zip entry; imagefilter=). response_lid (rcardinality Single, Multiple, Ordered)
 * and response_xy list their choices as response_label ident= with mattext; a response_xy label's
 * own text gives its point as "x,y". In a FillInBlankQuestion each response_str, response_num and
 * response_lid is a blank where it stands in the text; render_fib columns= and maxchars= size it.
 */
public class DataModelFactory {

    /** The highest major version of the document format read here. */
    private static final int EDC_VERSION = 1;

    public static DocumentDataModel unmarshallDocumentData(InputStream in)
            throws IOException, QTIParsingException, EDCCompatabilityException {
        byte[] xml = in.readAllBytes();
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        // A zip archive is recognised by its first two bytes, "PK"; anything else is read as the
        // XML itself.
        if (xml.length > 1 && xml[0] == 'P' && xml[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xml));
            // Cleared so the loop can take the first entry whose name ends in .xml, in any case,
            // as the document.
            xml = null;
            for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
                // Every entry is kept under its exact name, the document included, so a matimage
                // uri= must match that name exactly.
                entries.put(e.getName(), zip.readAllBytes());
                if (xml == null && e.getName().toLowerCase().endsWith(".xml"))
                    xml = entries.get(e.getName());
            }
            if (xml == null)
                throw new QTIParsingException("The archive holds no QTI document");
        }
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // QTI files name their DTD; they are read without it.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // External entities are not expanded either; a parser lacking one of these features
            // throws ParserConfigurationException, reported as not XML.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new QTIParsingException("Not an XML document: " + e.getMessage(), e);
        }
        // Only the root tag is checked; below it, elements are picked by name and unknown ones are
        // walked through or ignored.
        if (!root.getTagName().equals("questestinterop"))
            throw new QTIParsingException("Not a QTI document: " + root.getTagName());
        try {
            // A bad number anywhere, e.g. a revision of "two", refuses the whole document, not
            // just that field.
            return new Reader(entries).document(root);
        } catch (IllegalArgumentException e) { // numbers and base64 that do not parse
            throw new QTIParsingException("Bad value: " + e.getMessage(), e);
        }
    }

    /** One document's reading, with the images of its archive. */
    private static class Reader {
        private final Map<String, byte[]> entries;

        Reader(Map<String, byte[]> entries) {
            this.entries = entries;
        }

        DocumentDataModel document(Element root) throws QTIParsingException, EDCCompatabilityException, IOException {
            DocumentDataModel doc = new DocumentDataModel();
            // Each assessment becomes one stack, in document order.
            for (Element a : children(root, "assessment")) {
                StackDataModel stack = new StackDataModel();
                Map<String, String> meta = metadata(a);
                // Without edc_version the document counts as version 1.
                String edcVersion = meta.getOrDefault("edc_version", "1");
                // Only the major part counts: "1.9" is read, "2.0" is refused, and text that is
                // not a number fails the parse.
                if (Integer.parseInt(edcVersion.split("\\.")[0].trim()) > EDC_VERSION)
                    throw new EDCCompatabilityException("Document format " + edcVersion + " is newer than "
                            + EDC_VERSION);
                // DOM returns "" for an absent attribute, not null.
                stack.guid = attr(a, "ident");
                stack.title = attr(a, "title");
                stack.appVarName = meta.getOrDefault("appvarname", "");
                stack.version = meta.getOrDefault("version", "");
                stack.revision = Integer.parseInt(meta.getOrDefault("revision", "0"));
                stack.author = meta.getOrDefault("author", "");
                stack.date = meta.getOrDefault("date", "");
                stack.copyrightOwner = meta.getOrDefault("copyrightowner", "");
                stack.copyrightYear = meta.getOrDefault("copyrightyear", "");
                stack.type = Integer.parseInt(meta.getOrDefault("assessmenttype", "0"));
                String echo = meta.getOrDefault("echo", "");
                // Only yes or true, in any case, turn echo on; anything else, or no field at all,
                // leaves it off.
                stack.echo = echo.equalsIgnoreCase("yes") || echo.equalsIgnoreCase("true");
                stack.autoDelete = Integer.parseInt(meta.getOrDefault("autodelete", "0"));
                for (Element s : children(a, "section"))
                    stack.children.add(section(s));
                doc.children.add(stack);
            }
            // An assessment with no sections is allowed; a document with no assessment is not.
            if (doc.children.isEmpty())
                throw new QTIParsingException("The document holds no assessment");
            return doc;
        }

        private CardDataModel section(Element s) throws QTIParsingException, IOException {
            CardDataModel card = new CardDataModel();
            card.title = attr(s, "title");
            StringBuilder text = new StringBuilder();
            // Section material has no item, so responses in it are walked into rather than read as
            // answers, and the null conditions are never used.
            for (Element p : children(s, "presentation_material"))
                walk(p, card, text, null, null);
            card.text = plain(text.toString());
            for (Element i : children(s, "item"))
                card.children.add(item(i));
            return card;
        }

        private ComponentDataModel item(Element i) throws QTIParsingException, IOException {
            ComponentDataModel item = new ComponentDataModel();
            item.title = attr(i, "title");
            item.itemType = metadata(i).getOrDefault("qmd_itemtype", "");
            List<List<Element>> conditions = new ArrayList<List<Element>>();
            // All conditions are gathered before the presentation is walked, because each response
            // looks up its correct values in them.
            for (Element r : children(i, "resprocessing"))
                for (Element c : children(r, "respcondition")) {
                    List<Element> vars = new ArrayList<Element>();
                    for (Element cv : children(c, "conditionvar"))
                        descendants(cv, vars);
                    // One list per respcondition; a connect-points response turns each list into
                    // one path.
                    conditions.add(vars);
                }
            StringBuilder text = new StringBuilder();
            for (Element p : children(i, "presentation"))
                walk(p, item, text, item, conditions);
            item.text = plain(text.toString());
            return item;
        }

        /**
         * Reads material and responses in document order: text is appended to text, the image
         * and its labels go to target, and each response adds its answers to item (null in a
         * section).
         */
        private void walk(Element e, MaterialDataModel target, StringBuilder text, ComponentDataModel item,
                List<List<Element>> conditions) throws QTIParsingException, IOException {
            for (Element c : children(e, null)) {
                String name = c.getTagName();
                // A mattext with x0 is a label on the image, not part of the text; without y0 its
                // number fails to parse.
                if (name.equals("mattext") && c.hasAttribute("x0")) {
                    Point p = new Point(Integer.parseInt(attr(c, "x0")), Integer.parseInt(c.getAttribute("y0")));
                    target.imageLabels.add(new ImageLabel(p, plain(c.getTextContent())));
                } else if (name.equals("mattext")) {
                    // Text is appended as it stands, untrimmed, since a blank's position counts
                    // these characters.
                    text.append(c.getTextContent());
                } else if (name.equals("matimage")) {
                    // When a presentation has several matimages, the last one is kept.
                    target.image = image(c);
                    // No imagefilter attribute counts as 0.
                    target.imageFilter = Integer.parseInt(attr(c, "imagefilter").isEmpty() ? "0" : attr(c, "imagefilter"));
                } else if (item != null && name.startsWith("response_")) {
                    // The blank sits after the text read so far; e.g. after "2 + 3 = " it is at 8.
                    response(c, item, text.length(), conditions);
                } else {
                    // Any other element, such as material or flow, is searched for more of the
                    // same.
                    walk(c, target, text, item, conditions);
                }
            }
        }

        private void response(Element r, ComponentDataModel item, int position, List<List<Element>> conditions) {
            String kind = r.getTagName();
            String id = attr(r, "ident");
            boolean fib = item.itemType.equalsIgnoreCase("FillInBlankQuestion");
            List<Element> vars = new ArrayList<Element>();
            // Only variables whose respident equals this response's ident, across all conditions.
            for (List<Element> condition : conditions)
                vars.addAll(only(condition, id));
            List<String> values = new ArrayList<String>();
            for (Element v : vars)
                if (v.getTagName().equals("varequal"))
                    values.add(v.getTextContent().trim());
            if (attr(r, "rcardinality").equalsIgnoreCase("Multiple"))
                item.responseType = 1;
            List<Element> labels = new ArrayList<Element>();
            descendants(r, labels);
            // Labels are found at any depth, e.g. inside render_choice.
            labels.removeIf(l -> !l.getTagName().equals("response_label"));
            // The first render_fib anywhere under the response, or null.
            Element render = first(r, "render_fib");

            // Only a ConnectPointsQuestion's response_xy becomes a single answer holding all
            // points; any other response_xy gives one XYAnswer per label.
            if (kind.equals("response_xy") && item.itemType.equalsIgnoreCase("ConnectPointsQuestion")) {
                ConnectPointsAnswer answer = new ConnectPointsAnswer();
                for (Element l : labels) {
                    Point p = point(l);
                    // Labels with the same ident keep only the last point.
                    answer.points.put(attr(l, "ident"), new ConnectPointsAnswer.TargetPoint(p.x, p.y, labelText(l)));
                }
                for (List<Element> condition : conditions) {
                    Vector<String> path = new Vector<String>();
                    // Each condition's own variables for this response, in document order, form
                    // the path; conditions without any are skipped.
                    for (Element v : only(condition, id))
                        path.add(v.getTextContent().trim());
                    if (!path.isEmpty())
                        answer.paths.add(new ConnectPointsAnswer.Path(path));
                }
                item.answers.add(answer);
            } else if (kind.equals("response_xy")) {
                for (Element l : labels) {
                    XYAnswer answer = new XYAnswer();
                    answer.coordinate = point(l);
                    // One answer per label; it is correct when its ident is among the varequal
                    // values.
                    choice(answer, l, values);
                    item.answers.add(answer);
                }
            } else if (kind.equals("response_lid") && fib) {
                FIBDropDownAnswer blank = new FIBDropDownAnswer();
                List<String> texts = new ArrayList<String>();
                for (Element l : labels) {
                    ChoiceAnswer choice = new ChoiceAnswer();
                    choice(choice, l, values);
                    blank.choices.add(choice);
                    // The choices' texts set the blank's width.
                    texts.add(choice.text);
                }
                blank(blank, position, render, texts);
                item.answers.add(blank);
            } else if (kind.equals("response_lid") && attr(r, "rcardinality").equalsIgnoreCase("Ordered")) {
                for (Element l : labels) {
                    OrderAnswer answer = new OrderAnswer();
                    answer.text = labelText(l);
                    // The rank is the label's place among the varequals, counting from 1: values
                    // B, A, C give A rank 2; a label not listed gets 0.
                    answer.rank = values.indexOf(attr(l, "ident")) + 1;
                    item.answers.add(answer);
                }
            } else if (kind.equals("response_lid")) {
                for (Element l : labels) {
                    ChoiceAnswer answer = new ChoiceAnswer();
                    choice(answer, l, values);
                    item.answers.add(answer);
                }
            } else if (kind.equals("response_str") && fib) {
                FIBTextAnswer blank = new FIBTextAnswer();
                blank.textAnswers.addAll(values);
                for (Element v : vars)
                    blank.caseSensitive |= attr(v, "case").equalsIgnoreCase("Yes");
                // blank must run first: without maxchars the limit falls back to the width it
                // computes.
                blank(blank, position, render, values);
                blank.maxChars = render != null && render.hasAttribute("maxchars")
                        ? Integer.parseInt(render.getAttribute("maxchars")) : blank.fieldLength;
                item.answers.add(blank);
            } else if (kind.equals("response_num") && fib) {
                FIBNumberAnswer blank = new FIBNumberAnswer();
                for (Element v : vars) {
                    // Every variable must hold a number, whatever its tag.
                    double value = Double.parseDouble(v.getTextContent().trim());
                    if (v.getTagName().equals("varequal")) {
                        // With several varequals, the last one stands.
                        blank.number = value;
                        if (v.hasAttribute("tolerance"))
                            blank.tolerance = Double.parseDouble(v.getAttribute("tolerance"));
                    } else if (v.getTagName().equals("vargte")) {
                        blank.isRange = true;
                        blank.rangeMin = value;
                    } else if (v.getTagName().equals("varlte")) {
                        blank.isRange = true;
                        blank.rangeMax = value;
                    }
                }
                // A range alone is answered by its middle.
                if (blank.isRange && values.isEmpty())
                    blank.number = (blank.rangeMin + blank.rangeMax) / 2;
                // The width comes from every variable's text, range ends included; e.g. 2 and 6.25
                // make it at least 4.
                List<String> shown = new ArrayList<String>();
                for (Element v : vars)
                    shown.add(v.getTextContent().trim());
                blank(blank, position, render, shown);
                item.answers.add(blank);
            } else { // the accepted answers of a short answer
                // Every other response, including response_str and response_num outside a
                // FillInBlankQuestion, gives one Answer per varequal value; its labels are
                // ignored.
                for (String value : values) {
                    Answer answer = new Answer();
                    answer.text = plain(value);
                    item.answers.add(answer);
                }
            }
        }

        /** Places a blank; without columns= it is as wide as its longest answer. */
        private static void blank(FIBAnswer blank, int position, Element render, List<String> answers) {
            // The position counts the characters of item text before the blank.
            blank.charPosition = position;
            if (render != null && render.hasAttribute("columns")) {
                // columns= wins over the answers' lengths.
                blank.fieldLength = Integer.parseInt(render.getAttribute("columns"));
            } else {
                for (String a : answers)
                    blank.fieldLength = Math.max(blank.fieldLength, a.length());
            }
        }

        private static void choice(ChoiceAnswer answer, Element label, List<String> correct) {
            // All mattext under the label is joined with no separator.
            answer.text = labelText(label);
            // The ident is compared as written, untrimmed.
            answer.correct = correct.contains(attr(label, "ident"));
        }

        private static String labelText(Element label) {
            StringBuilder text = new StringBuilder();
            List<Element> all = new ArrayList<Element>();
            descendants(label, all);
            for (Element e : all)
                if (e.getTagName().equals("mattext"))
                    text.append(e.getTextContent());
            return plain(text.toString());
        }

        /** The first two numbers of a label's own text, e.g. "40,12" or "40,12,5,5". */
        private static Point point(Element label) {
            StringBuilder own = new StringBuilder();
            // Only the label's own text nodes hold the point, not its mattext, so the shown text
            // can differ from it.
            for (Node n = label.getFirstChild(); n != null; n = n.getNextSibling())
                if (n.getNodeType() == Node.TEXT_NODE)
                    own.append(n.getNodeValue());
            // Commas may have spaces around them: "40 , 12" gives (40, 12); numbers past the
            // second are ignored.
            String[] xy = own.toString().trim().split("\\s*,\\s*");
            // With a single number the y parse fails and the document is refused.
            return new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy.length > 1 ? xy[1] : ""));
        }

        private BufferedImage image(Element m) throws QTIParsingException, IOException {
            byte[] data;
            String content = m.getTextContent().trim();
            // Inline content wins over uri=; the MIME decoder skips line breaks in the content.
            if (!content.isEmpty()) {
                data = Base64.getMimeDecoder().decode(content);
            } else {
                data = entries.get(attr(m, "uri"));
                if (data == null)
                    throw new QTIParsingException("Image not in the document: " + attr(m, "uri"));
            }
            // ImageIO.read gives null for a format that no installed reader knows.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null)
                throw new QTIParsingException("Image format not readable: " + attr(m, "uri"));
            return image;
        }

        /** The fields of qtimetadata directly under e or under its itemmetadata, by lower-case label. */
        private static Map<String, String> metadata(Element e) {
            Map<String, String> meta = new HashMap<String, String>();
            List<Element> all = new ArrayList<Element>();
            for (Element m : children(e, null))
                if (m.getTagName().equals("qtimetadata") || m.getTagName().equals("itemmetadata"))
                    descendants(m, all);
            for (Element f : all)
                if (f.getTagName().equals("qtimetadatafield")) {
                    Element label = first(f, "fieldlabel");
                    Element entry = first(f, "fieldentry");
                    if (label != null && entry != null)
                        meta.put(label.getTextContent().trim().toLowerCase(), entry.getTextContent().trim());
                }
            return meta;
        }

        private static List<Element> only(List<Element> vars, String respident) {
            List<Element> mine = new ArrayList<Element>();
            for (Element v : vars)
                if (attr(v, "respident").equals(respident))
                    mine.add(v);
            return mine;
        }

        /** The child elements of e, all of them when name is null. */
        private static List<Element> children(Element e, String name) {
            List<Element> list = new ArrayList<Element>();
            // Only element children, in document order; text and comments are skipped.
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name)))
                    list.add((Element) n);
            return list;
        }

        private static void descendants(Element e, List<Element> into) {
            for (Element c : children(e, null)) {
                // Pre-order, depth first; e itself is not included.
                into.add(c);
                descendants(c, into);
            }
        }

        private static Element first(Element e, String name) {
            List<Element> all = new ArrayList<Element>();
            descendants(e, all);
            // Searches all descendants, not just children, and returns the first in document
            // order.
            for (Element c : all)
                if (c.getTagName().equals(name))
                    return c;
            return null;
        }

        private static String attr(Element e, String name) {
            // An absent attribute comes back as "", so callers test isEmpty rather than null.
            return plain(e.getAttribute(name));
        }

        /** Empty text as the "" literal, which the converters compare by reference. */
        private static String plain(String s) {
            return s.isEmpty() ? "" : s;
        }
    }
}
