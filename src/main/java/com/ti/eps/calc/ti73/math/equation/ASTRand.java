/*
 * Tree node that routes a visitor to the ASTRand visit overload with the given data and returns
 * its result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTRand extends SimpleNode
{
  public ASTRand(int id)
  {
    super(id);
  }

  public ASTRand(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
