/*
 * Tree node whose jjtAccept forwards itself and data to the ASTSqrt visit overload and returns its
 * result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTSqrt extends ImplicitlyCloseableNode
{
  public ASTSqrt(int id)
  {
    super(id);
  }

  public ASTSqrt(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
