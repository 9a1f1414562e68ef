/*
 * Tree node, extending SimpleNode, that routes a visitor to its ASTFraction overload and returns
 * the visit's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTFraction extends SimpleNode
{
  public ASTFraction(int id)
  {
    super(id);
  }

  public ASTFraction(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
