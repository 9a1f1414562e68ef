/*
 * Tree node whose jjtAccept sends the visitor to its ASTCos overload and returns the visit's
 * result directly.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTCos extends ImplicitlyCloseableNode
{
  public ASTCos(int id)
  {
    super(id);
  }

  public ASTCos(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
