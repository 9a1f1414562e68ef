/*
 * Tree node that dispatches visitors to its ASTMult overload and carries a flag, false until
 * setImplicitMultiplication changes it, which visitors can read back.
 */
package com.ti.eps.calc.ti73.math.equation;

public class ASTMult extends SimpleNode
{
  private boolean implicit = false;

  public ASTMult(int id)
  {
    super(id);
  }

  public ASTMult(EquationParser p, int id)
  {
    super(p, id);
  }

  public void setImplicitMultiplication(boolean b)
  {
    implicit = b;
  }

  public boolean isImplicitMultiplication()
  {
    return implicit;
  }

  public Object jjtAccept(EquationParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }

}
