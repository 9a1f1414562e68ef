/*
 * Tree node that sends a visitor to its ASTAbs visit overload and returns that visit's result
 * unchanged.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAbs extends ImplicitlyCloseableNode
{
  public ASTAbs(int id)
  {
    super(id);
  }

  public ASTAbs(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
