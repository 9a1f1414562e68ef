/*
 * Tree node that hands itself to the ASTAcosh visit overload of the given visitor and returns its
 * result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAcosh extends ImplicitlyCloseableNode
{
  public ASTAcosh(int id)
  {
    super(id);
  }

  public ASTAcosh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
