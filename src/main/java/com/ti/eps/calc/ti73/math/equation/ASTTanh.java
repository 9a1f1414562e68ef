/*
 * Tree node whose jjtAccept dispatches to the visitor's ASTTanh overload and passes back the value
 * it returns.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTTanh extends ImplicitlyCloseableNode
{
  public ASTTanh(int id)
  {
    super(id);
  }

  public ASTTanh(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
