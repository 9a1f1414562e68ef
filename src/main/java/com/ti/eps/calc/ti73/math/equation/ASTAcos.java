/*
 * Tree node whose jjtAccept dispatches to the visitor's ASTAcos overload, passing data through and
 * returning the result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAcos extends ImplicitlyCloseableNode
{
  public ASTAcos(int id)
  {
    super(id);
  }

  public ASTAcos(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
