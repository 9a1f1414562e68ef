/*
 * Tree node whose jjtAccept forwards itself and data to the visitor's ASTAtan overload, returning
 * its result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAtan extends ImplicitlyCloseableNode
{
  public ASTAtan(int id)
  {
    super(id);
  }

  public ASTAtan(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
