/*
 * Tree node that dispatches a visitor to the ASTAsinh visit overload, returning that overload's
 * result as is.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAsinh extends ImplicitlyCloseableNode
{
  public ASTAsinh(int id)
  {
    super(id);
  }

  public ASTAsinh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
