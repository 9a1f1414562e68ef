/*
 * Tree node, extending SimpleNode, whose jjtAccept calls the visitor's ASTPower overload and
 * returns what it produces.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTPower extends SimpleNode
{
  public ASTPower(int id)
  {
    super(id);
  }

  public ASTPower(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
