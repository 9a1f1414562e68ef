package com.ti.eps.scripting.uiEngine;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * User interface engine of script packages: builds Swing components from an
 * .nml (XML) description and shows them inside itself.
 */
public class Thinlet extends JPanel {

	public Thinlet() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	/**
	 * Builds the components described by the XML read from the stream.
	 * @param is the .nml description
	 * @return the root component
	 * @throws IOException if the description can't be read or parsed
	 */
	public Object parse(InputStream is) throws IOException {
		try {
			return build(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(is).getDocumentElement());
		} catch (IOException e) {
			// Read failures pass through unchanged. Parser and build failures, such as a
			// non-numeric columns value, are wrapped with their cause.
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Shows a component built by parse.
	 * @param component the root component
	 */
	public void add(Object component) {
		// Only a JComponent, as parse returns, fits here; anything else throws ClassCastException.
		add((JComponent) component);
	}

	private JComponent build(Element e) {
		// The DOM gives an empty string for a missing attribute, so a missing text shows as blank.
		String text = e.getAttribute("text");
		JComponent c;
		// Tag names are case-sensitive. An unknown tag becomes a panel holding its child elements.
		switch (e.getTagName()) {
		case "label":
			c = new JLabel(text);
			break;
		case "button":
			c = new JButton(text);
			break;
		case "checkbox":
			// Only the exact value "true" selects.
			c = new JCheckBox(text, "true".equals(e.getAttribute("selected")));
			break;
		case "textfield":
			c = new JTextField(text, intAttribute(e, "columns", 10));
			break;
		case "textarea":
			c = new JTextArea(text, intAttribute(e, "rows", 3), intAttribute(e, "columns", 20));
			break;
		case "combobox":
			JComboBox<String> box = new JComboBox<String>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					box.addItem(((Element) n).getAttribute("text"));
				}
			}
			c = box;
			break;
		default: // panel, dialog and other containers
			int columns = intAttribute(e, "columns", 0);
			// Zero rows lets the grid grow; e.g. columns 2 with 5 children gives 3 rows. The gaps
			// are 4 pixels.
			c = new JPanel(columns > 0 ? new GridLayout(0, columns, 4, 4) : new FlowLayout(FlowLayout.LEFT));
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					c.add(build((Element) n));
				}
			}
		}
		if (e.hasAttribute("name")) {
			c.setName(e.getAttribute("name"));
		}
		if (e.hasAttribute("enabled")) {
			// Any value other than exactly "false" enables.
			c.setEnabled(!"false".equals(e.getAttribute("enabled")));
		}
		return c;
	}

	private static int intAttribute(Element e, String name, int defaultValue) {
		// A non-numeric value throws NumberFormatException, which parse turns into an IOException.
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : defaultValue;
	}
}
