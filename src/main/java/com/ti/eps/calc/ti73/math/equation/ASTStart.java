/*
 * Node type returned by EquationParser.start in Equation; it dispatches visitors to its ASTStart
 * overload and holds an isEmpty flag, false unless setIsEmpty changes it.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTStart extends SimpleNode
{
  private boolean isEmpty = false;

  public ASTStart(int id)
  {
    super(id);
  }

  public ASTStart(EquationParser p, int id)
  {
    super(p, id);
  }

  public void setIsEmpty(boolean b)
  {
    isEmpty = b;
  }

  public boolean isEmpty()
  {
    return isEmpty;
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
