package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.scripting.navigator.roster.User;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * An object that represents a single function equation.
 */
public class Equation
{
    /** the activity */
    private static Activities activities = Application.getInstance().getGui()
            .getActivities();

    private UserEquation ue;
    /**
     * Reused between evaluate calls to avoid a new map each time; this makes evaluate unsafe for
     * concurrent use on one Equation.
     */
    private Map<String, Number> symbolTable;

    /** MathContext for the Java device */
    private static final MathContext javaMC = TiCalc
            .getMathContext(DBUSDeviceCode.JAVA);

    Equation()
    {
    }

    /**
     * Constructor
     * 
     * @param user The user associated with the equation.
     * @param equationName The name of the equation.
     * @param equationText The expression represented by the equation.
     */
    public Equation(User user, String equationName, String equationText)
    {
        // user must not be null; its native user owns the new equation.
        ue = new UserEquation(user.getNative(), equationName,
                new com.ti.eps.calc.java.math.equation.Equation(equationText));
    }

    /**
     * @param userEquation Equation from the native layer
     * @hide Constructor to wrap an equation coming from the native layer
     */
    protected Equation(UserEquation userEquation)
    {
        // Wraps rather than copies, so changes made here apply to the native equation.
        this.ue = userEquation;
    }

    /**
     * Set equation show status
     * 
     * @param showing Show status
     */
    public void setShowing(boolean showing)
    {
        ue.setShowing(showing);
    }

    /**
     * Get equation show status
     * 
     * @return the show status
     */
    public boolean getShowing()
    {
        return ue.isShowing();
    }

    /**
     * Get the equation name
     * 
     * @return the equation name
     */
    public String getName()
    {
        return ue.getEquationName();
    }

    /**
     * Sets the equation name.
     * 
     * @param equationName The new name of the equation.
     */
    public void setName(String equationName)
    {
        ue.setEqnName(equationName);
    }

    /**
     * @return Returns the equation expression.
     */
    public String getEquationText()
    {
        return ue.getAsString();
    }

    /**
     * Sets the equation expression for the equation.
     * 
     * @param equationText The expression represented by the equation.
     */
    public void setEquationText(String equationText)
    {
        ue.setEquationText(equationText);
    }

    /**
     * Evaluate the equation with the given value.
     * 
     * @param value the X or Y value, depending on the name of the equation.
     * @return The result of the equation.
     */
    public double evaluate(double value)
    {
        String eqName = ue.getEquationName();
        String symbol;
        // Equations named starting with "X" take Y as the variable; all
        // others, including unnamed ones, take X.
        if ((eqName != null) && eqName.startsWith("X"))
        {
            symbol = "Y";
        }
        else
        {
            symbol = "X";
        }

        if (symbolTable == null)
        {
            symbolTable = new HashMap<String, Number>();
        }
        // Cleared so only the one variable for this call is bound; e.g. for a name starting with
        // X, evaluate(2.0) binds only Y=2.0.
        symbolTable.clear();
        symbolTable.put(symbol, new Double(value));
        // Evaluated with the Java device's math context, shared by all equations.
        return ue.evaluate(symbolTable, javaMC).doubleValue();
    }

    /**
     * Sets the equation color.
     * 
     * @param color New color of the equation.
     */
    public void setColor(Color color)
    {
        ue.setColor(color);
    }

    /**
     * Returns the color of the equation.
     * 
     * @return The current color of the equation.
     */
    public Color getColor()
    {
        return ue.getColor();
    }

    /**
     * Return the native representation of the equation.
     */
    public UserEquation getNative()
    {
        return this.ue;
    }
}
