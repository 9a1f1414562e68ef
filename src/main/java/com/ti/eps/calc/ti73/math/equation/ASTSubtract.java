/*
 * Tree node, extending SimpleNode, whose jjtAccept calls the visitor's ASTSubtract overload and
 * returns that overload's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTSubtract extends SimpleNode
{
  public ASTSubtract(int id)
  {
    super(id);
  }

  public ASTSubtract(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
