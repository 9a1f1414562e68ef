/*
 * Tree node whose jjtAccept hands itself to the visitor's ASTSin overload and returns that
 * overload's result unchanged.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTSin extends ImplicitlyCloseableNode
{
  public ASTSin(int id)
  {
    super(id);
  }

  public ASTSin(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
