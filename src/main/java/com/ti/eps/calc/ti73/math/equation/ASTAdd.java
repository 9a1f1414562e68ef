/*
 * Tree node, extending SimpleNode, that routes a visitor to its ASTAdd overload and returns
 * whatever that returns.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTAdd extends SimpleNode
{
  public ASTAdd(int id)
  {
    super(id);
  }

  public ASTAdd(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
