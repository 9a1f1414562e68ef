/*
 * Tree node whose jjtAccept calls the visitor's ASTLog overload with the given data and returns
 * its result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTLog extends ImplicitlyCloseableNode
{
  public ASTLog(int id)
  {
    super(id);
  }

  public ASTLog(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
