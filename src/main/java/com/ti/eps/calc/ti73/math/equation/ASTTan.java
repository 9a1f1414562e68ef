/*
 * Tree node that routes a visitor to its ASTTan overload with the given data and returns the
 * visit's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTTan extends ImplicitlyCloseableNode
{
  public ASTTan(int id)
  {
    super(id);
  }

  public ASTTan(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
