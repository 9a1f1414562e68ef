/*
 * Tree node whose jjtAccept dispatches to the visitor's ASTInt overload, passing data through and
 * returning its result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTInt extends ImplicitlyCloseableNode
{
  public ASTInt(int id)
  {
    super(id);
  }

  public ASTInt(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
