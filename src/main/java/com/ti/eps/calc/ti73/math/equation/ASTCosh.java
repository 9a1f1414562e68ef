/*
 * Tree node that dispatches to the visitor's ASTCosh overload with the given data and returns its
 * result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTCosh extends ImplicitlyCloseableNode
{
  public ASTCosh(int id)
  {
    super(id);
  }

  public ASTCosh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
