/*
 * Tree node, extending SimpleNode, that sends a visitor to its ASTInverse overload and returns
 * that overload's value.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTInverse extends SimpleNode
{
  public ASTInverse(int id)
  {
    super(id);
  }

  public ASTInverse(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
