/*
 * Tree node, extending SimpleNode, that sends a visitor to its ASTSquare overload and returns
 * whatever that returns.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTSquare extends SimpleNode
{
  public ASTSquare(int id)
  {
    super(id);
  }

  public ASTSquare(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
