/*
 * Tree node whose jjtAccept forwards itself and data to the visitor's ASTNaturalLog overload and
 * returns the visit's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTNaturalLog extends ImplicitlyCloseableNode
{
  public ASTNaturalLog(int id)
  {
    super(id);
  }

  public ASTNaturalLog(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
