/*
 * Tree node that hands itself and data to the visitor's ASTTenToX overload and returns whatever
 * that visit produces.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTTenToX extends ImplicitlyCloseableNode
{
  public ASTTenToX(int id)
  {
    super(id);
  }

  public ASTTenToX(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
