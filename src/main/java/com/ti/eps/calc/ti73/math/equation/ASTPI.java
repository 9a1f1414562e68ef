/*
 * Tree node, extending SimpleNode, whose jjtAccept sends the visitor to its ASTPI overload and
 * returns that result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTPI extends SimpleNode
{
  public ASTPI(int id)
  {
    super(id);
  }

  public ASTPI(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
