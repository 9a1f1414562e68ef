package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherShapes;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.util.Map;

/**
 * Represents a user equation. UserEquation also maintains
 * GUI-related details associated with the equation.
 */
@SuppressWarnings("unchecked")
public class UserEquation extends UserData
{
  public final static int LINE_STYLE_SOLID = 1;
  public final static int LINE_STYLE_DASHED = 2;

  private EquationHandler targetEquation;
  private String eqnName;
  private UserEquationPolicy policy;
  /**
   * Cached validity; null means it must be recalculated, and setEqnName and setTargetEquation
   * reset it.
   */
  private Boolean isValid;
  /**
   * Meaningful only after isValid returned false; it is a character position in the equation
   * string.
   */
  private int errorIndex;
  private int lineStyle;
  private String htmlBuffer;

  /**
   * Creates a new <code>UserEquation</code> from the given parameters.
   * 
   * @param user
   *          the user associated with this data
   * @param eqnName
   *          the equation name
   * @param targetEquation
   *          the underlying equation associated with this <code>UserEquation</code>
   */
  public UserEquation(Person user, String eqnName, EquationHandler targetEquation)
  {
    super(user);
    // Teachers get the teacher policy and every other kind of person, including null, gets the
    // student policy.
    if (user instanceof Teacher)
    {
      this.setPolicy(UserEquationPolicy.getTeacherEquationPolicy());
    }
    else
    {
      this.setPolicy(UserEquationPolicy.getStudentEquationPolicy());
    }

    // setColor and setLineWeight notify listeners, so these notifications fire during
    // construction.
    setColor(user instanceof Student ? GrapherShapes.getStudentColor(user) : getPolicy().getDefaultColor());
    setLineWeight(getPolicy().getDefaultLineWeight());

    setEqnName(eqnName);
    setTargetEquation(targetEquation);
  }

  /**
   * Returns whether the underlying equation is valid.
   * 
   * @see UserData#isValid
   * @see UserEquation#setTargetEquation
   */
  public boolean isValid()
  {
    if (isValid == null)
    {
      boolean v = true;

      if (targetEquation == null)
      {
        v = false;
        // A missing equation reports its error at position 0.
        errorIndex = 0;
      }
      else
      {
        String s = targetEquation.getAsString();
        if (s == null)
        {
          // A null equation string leaves errorIndex at its previous value.
          v = false;
        }
        else if (eqnName != null && eqnName.length() > 0)
        {
          // an upper-case equation name must not appear in its own equation
          char c = eqnName.charAt(0);
          if (Character.isUpperCase(c))
          {
            // For name "F" and equation "2F+1", the name is found at position 1, which becomes the
            // error index.
            int i = s.indexOf(c);
            if (i >= 0)
            {
              v = false;
              errorIndex = i;
            }
          }
        }
      }

      // The equation's own check runs only if the name check passed, so its error index takes
      // effect only then.
      if (v)
      {
        v = targetEquation.isValid();
        if (!v)
        {
          errorIndex = targetEquation.getErrorIndex();
        }
      }

      isValid = new Boolean(v);
    }

    return isValid.booleanValue();
  }

  public int getErrorIndex()
  {
    return errorIndex;
  }

  /**
   * @see EquationHandler#isContinuous
   */
  public Boolean isContinuous()
  {
    if (targetEquation != null)
    {
      return targetEquation.isContinuous();
    }
    else
    {
      return Boolean.FALSE;
    }
  }

  /**
   * @see EquationHandler#isEmpty
   */
  public boolean isEmpty()
  {
    if (targetEquation != null)
    {
      return targetEquation.isEmpty();
    }
    else
    {
      return true;
    }
  }

  /**
   * @see EquationHandler#evaluate
   */
  public Number evaluate(Map paramValues, MathContext context)
  {
    // Throws NullPointerException when there is no target equation; callers should check isEmpty
    // first.
    return targetEquation.evaluate(paramValues, context);
  }

  /**
   * Returns the line style for this equation
   * 
   * @return one of the <code>LINE_STYLE*</code> constants defined by this class
   * @see #LINE_STYLE_SOLID
   * @see #LINE_STYLE_DASHED
   */
  public int getLineStyle()
  {
    return lineStyle;
  }

  /**
   * Sets the association to the desired equation's line style
   * 
   * @param lineStyle
   *          one of the <code>LINE_STYLE*</code> constants defined by this
   *          class
   * @see #LINE_STYLE_SOLID
   * @see #LINE_STYLE_DASHED
   */
  public void setLineStyle(int lineStyle)
  {
    this.lineStyle = lineStyle;
    notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
  }

  /**
   * Invalid equations display the unrecognized equation message instead of their text.
   */
  public String getAsString()
  {
    if (isValid())
    {
      return targetEquation.getAsFractionReducedString();
    }
    else
    {
      return MessageUtils.lookupMessage("activities.unrecognizedEquation.text");
    }
  }

  /**
   * @return a String representation of this object
   * @see #getAsString
   */
  public String toString()
  {
    return getAsString();
  }

  public String getEquationName()
  {
    return eqnName;
  }

  /**
   * Copies only the target equation from src, not its name or colors; the object is shown again
   * only when the displayed text changed.
   */
  UserEquation update(UserEquation src)
  {
    dataUpdated();
    // The text is compared before the equation is replaced, so the old text is still available.
    boolean changed = !src.getAsString().equals(getAsString());
    setTargetEquation(src.getTargetEquation());
    if (changed)
      setShowing(true);

    return this;
  }

  /**
   * Returns whether the equation is showing, not empty and valid
   * 
   * @see AbstractData#isShowing
   * @see UserData#isValid
   */
  public boolean isShowing()
  {
    // Empty equations are never showing, in addition to the validity rule from UserData.
    return super.isShowing() && !isEmpty() && isValid();
  }

  /**
   * Returns whether the equation is showing or is associated with the selection
   * @see #isShowing
   * @see EquationSelection#contains
   */
  public boolean isShowingOrSelected()
  {
    //Empty or invalid equations are never showing or selected
    if (isEmpty() || !isValid())
      return false;
    return super.isShowingOrSelected();
  }

  public UserEquationPolicy getPolicy()
  {
    return policy;
  }

  private void setPolicy(UserEquationPolicy policy)
  {
    this.policy = policy;
  }

  public void setEqnName(String eqnName)
  {
    this.eqnName = eqnName;
    // dataUpdated also clears the cached HTML so the new name appears.
    isValid = null; // validity is recalculated lazily by isValid()
    dataUpdated();
    notifyChange(ActivityDataEvent.DATA_UPDATED_CHANGE);
  }

  void setTargetEquation(EquationHandler eq)
  {
    targetEquation = eq;
    isValid = null;
    dataUpdated();
    notifyChange(ActivityDataEvent.DATA_UPDATED_CHANGE);
  }

  public void setEquationText(String eqnText)
  {
    setTargetEquation(new Equation(eqnText));
  }

  public EquationHandler getTargetEquation()
  {
    return targetEquation;
  }
  
  /**
   * Clears the cached HTML on every change, so getAsHtml rebuilds it.
   */
  public void 
  dataUpdated()
  {
    htmlBuffer = null;
    super.dataUpdated();
  }

  /**
   * Builds a two-row table: whole parts and numerators (underlined) in the first row, denominators
   * in the second. Throws NullPointerException when the target equation is null.
   */
  public String
  getAsHtml()
  {
    if (htmlBuffer == null)
    {
      StringBuilder sb = new StringBuilder();
      FractionEquationIterator i = targetEquation.fractionIterator();

      sb.append("<table border=0 cellspacing=0 cellpadding=0><tr>");
      sb.append("<td rowspan=2>&nbsp;"); // left margin
      sb.append(getEquationName());
      sb.append(" =&nbsp;");

      if (i != null)
      {
        while (i.hasNext())
        {
          String s = i.next();
          // Non-fraction parts span both rows; empty strings are skipped so they create no cells.
          if (!i.isFractionPart() && !s.equals(""))
          {
            sb.append("<td rowspan=2 align=right valign=middle>");
            sb.append(s);
            if (i.isUnit())
            {
              sb.append("&nbsp;");
            }
          }
          else
          {
            if (i.isNumerator())
            {
              sb.append("<td valign=bottom align=center><u>");
              sb.append(s);
              sb.append("</u>");
            }
          }
        } // while

        // The iterator is rewound for a second pass that collects only the denominators for the
        // bottom row.
        i.reset();
        sb.append("<tr>");
        while (i.hasNext())
        {
          String s = i.next();
          if (i.isDenominator())
          {
            sb.append("<td valign=top align=center>");
            sb.append(s);
          }
        }
      } // if i != null
      sb.append("<td rowspan=2>&nbsp;</table>"); // right margin

      htmlBuffer = sb.toString();
    } // if buffer
    
    return htmlBuffer;
  }

  public boolean
  equals(Object o)
  {
    if (o == null)
    {
      return false;
    }

    if (!(o instanceof UserEquation))
    {
      return false;
    }

    UserEquation eqn = (UserEquation)o;
    boolean sameUser;

    if (eqn.getUser() == null)
    {
      if (getUser() == null)
      {
        sameUser = true;
      }
      else
      {
        sameUser = false;
      }
    }
    else
    {
      sameUser = eqn.getUser().equals(getUser());
    }

    // Throws NullPointerException when the other equation has no name.
    boolean sameName = eqn.getEquationName().equals(getEquationName());
    // Compares displayed text, so two invalid equations with the same user and name are equal even
    // if their equations differ.
    boolean sameEqn = eqn.getAsString().equals(getAsString());

    return sameUser && sameName && sameEqn;
  }
}
