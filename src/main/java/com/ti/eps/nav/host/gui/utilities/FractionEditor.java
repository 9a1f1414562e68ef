package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * FractionEditor is a special TextField that allows the user to enter a text
 * representation of an equation and have that equation rendered graphically.
 * Calling getEquation will return an equation (in a form of EquationHandler)
 * and therefore the equation will return itself in different formats,
 * for example as a decimal value or as an exact value (like fraction) or in the
 * text format.
 */
public class FractionEditor extends JTextField implements FractionEditable{

    private final EquationRenderer renderer = new EquationRenderer();
    private  Font standardFont, uniFont;
    protected Object objectToRender;

    public Object getObjectToRender() {    
		return objectToRender;
	}

	/**
     * Creates a new FractionEditor with no initial text.
     */
    public FractionEditor() {
        initUI();
    }


    /**
     * Creates a new FractionEditor with initial text 'equation' and width 'width'
     * @param equation
     * @param width
     */
    public FractionEditor(String equation, int width) {
        super(equation, width);
        initUI();
    }

    
    /**
     * initializes the UI, adds renderer, focus listener and sets fonts
     */
    private void initUI() {
        // Fraction parts keep a fixed height, so the preferred height taken from the renderer
        // below does not change with the equation.
        renderer.forceFractionHeight();
        // The renderer is added only as a child for sizing; painting goes through the static
        // paintEquation call, so it stays hidden.
        renderer.setVisible(false);
        add(renderer);                
        
        // Created before standardFont is captured, while getFont() still returns the look-and-feel
        // font both are based on.
        uniFont = new Font("TI Uni", getFont().getStyle(), getFont().getSize());
        standardFont = getFont();
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {            	
                setFont(uniFont);
            }

            public void focusLost(FocusEvent e) {
            	// A temporary focus loss, such as a popup, keeps the editing font; an invalid
            	// entry also keeps it, so the raw text stays readable.
            	if (!e.isTemporary() && validateInput())
            		setFont(standardFont);
            }
        });
        
        
    }

    /**
     * Returns an Equation based on the current text field data
     * @return the equation containing the textfield data
     */
    public EquationHandler getEquation() {
        return new Equation(getText());
    }

    /**
     * called from focus listener and when painting unfocused, validates the input and stores what should
     * be rendered when the field is not focused: the fraction iterator of the
     * equation if the input is valid, otherwise the plain text. The text of
     * the field itself is not changed.
     *
     * @return true if the input is a valid equation
     */
    protected boolean validateInput() {
        // A new Equation is parsed on every call; nothing is cached between focus changes.
        Equation eq = new Equation(getText());
        if(eq.isValid()){            
        	objectToRender=eq.fractionIterator();
        }
        else
        	objectToRender = getText();
        
        return eq.isValid();
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Height follows the renderer so the field does not resize between its editing and
        // rendered states.
        d.height = renderer.getPreferredSize().height;
        return d;
    }

    /**
     * If the component is in focus then paints the value of the text field
     * (default implementation). If it is not in focus then paints the equation
     * as a graphics object. Call 'getEquation()' to get the equation.
     *
     * @param g
     */
    public void paintComponent(Graphics g) {
    	if (hasFocus()) {    	        		
            super.paintComponent(g);
        } else {            
        	// The current text is validated on every paint, so text set programmatically or
        	// edited before a temporary focus loss is shown as it is now.
        	validateInput();
            EquationRenderer.paintEquation(g, this, objectToRender);
        }
    }
    
}
