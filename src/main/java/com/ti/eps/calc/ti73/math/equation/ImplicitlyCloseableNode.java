package com.ti.eps.calc.ti73.math.equation;

/**
 * A function node whose closing bracket may be left out, as the calculator allows: "sin(30" is
 * closed by the end of the input. It remembers whether the bracket was typed.
 */
public class ImplicitlyCloseableNode extends SimpleNode
{
  /**
   * Starts false, so a node whose closing bracket was never recorded counts as closed by the end
   * of the input.
   */
  private boolean explicitCloseParen = false;

  public ImplicitlyCloseableNode(int id)
  {
    super(id);
  }

  public ImplicitlyCloseableNode(EquationParser p, int id)
  {
    super(p, id);
  }

  public void setExplicitCloseParen(boolean b)
  {
    explicitCloseParen = b;
  }

  public boolean isExplicitCloseParen()
  {
    return explicitCloseParen;
  }
}
