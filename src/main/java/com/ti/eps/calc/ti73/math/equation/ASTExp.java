/*
 * Tree node that hands itself and data to the ASTExp visit overload and returns whatever the
 * visitor produces.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTExp extends ImplicitlyCloseableNode
{
  public ASTExp(int id)
  {
    super(id);
  }

  public ASTExp(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
