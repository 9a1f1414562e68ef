/*
 * Tree node, extending SimpleNode, that routes a visitor to its ASTNegative overload and returns
 * whatever that overload returns.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTNegative extends SimpleNode
{
  public ASTNegative(int id)
  {
    super(id);
  }

  public ASTNegative(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
