/*
 * Tree node that dispatches to the visitor's ASTSinh overload, passing data through and returning
 * the visit's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTSinh extends ImplicitlyCloseableNode
{
  public ASTSinh(int id)
  {
    super(id);
  }

  public ASTSinh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
