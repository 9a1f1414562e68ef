/*
 * Tree node that routes any visitor to its ASTAtanh overload and passes back the value that
 * overload returns.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAtanh extends ImplicitlyCloseableNode
{
  public ASTAtanh(int id)
  {
    super(id);
  }

  public ASTAtanh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
