/*
 * Tree node that dispatches a visitor to its ASTParenExpression overload, passing data through and
 * returning the visit's result.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTParenExpression extends SimpleNode
{
  public ASTParenExpression(int id)
  {
    super(id);
  }

  public ASTParenExpression(EquationParser p, int id)
  {
    super(p, id);
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
