/*
 * Tree node, extending SimpleNode, whose jjtAccept sends the visitor to its ASTe overload and
 * returns that result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTe extends SimpleNode
{
  public ASTe(int id)
  {
    super(id);
  }

  public ASTe(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
