/*
 * Tree node whose jjtAccept calls the visitor's ASTAsin overload with the given data and returns
 * its result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAsin extends ImplicitlyCloseableNode
{
  public ASTAsin(int id)
  {
    super(id);
  }

  public ASTAsin(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
