/*
 * Tree node, extending SimpleNode, whose jjtAccept calls the visitor's ASTDiv overload and returns
 * that result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTDiv extends SimpleNode
{
  public ASTDiv(int id)
  {
    super(id);
  }

  public ASTDiv(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
