package com.ti.eps.calc.ti73.math.equation;

/**
 * Prints the parse tree to standard output, one node a line, each level one space deeper; Equation's
 * dump() uses it.
 */
class EquationDumpVisitor implements EquationParserVisitor
{
  /**
   * Current depth. It is raised for the children and restored after them, so siblings print at the
   * same depth. One instance should dump one tree at a time.
   */
  private int indent = 0;

  public Object visit(SimpleNode node, Object data)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < indent; ++i)
      sb.append(" ");
    // One space per level precedes the node's toString. An Add under Start prints as " Add".
    System.out.println(sb.toString() + node);
    indent++;
    // Children print depth first, below their parent and before the parent's later siblings.
    Object result = node.childrenAccept(this, data);
    indent--;
    // dump() calls toString on the result
    return result == null ? "" : result;
  }

  /**
   * Every node type, numbers included, takes the generic path, so each prints by its toString
   * alone.
   */
  public Object visit(ASTStart node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTAdd node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTSubtract node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTMult node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTDiv node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTNumber node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTNegative node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTPower node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTSquare node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTInverse node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTFraction node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTParenExpression node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTPI node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTRand node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTSin node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTCos node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTTan node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTAsin node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTAcos node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTAtan node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTSqrt node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTAbs node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTInt node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTNaturalLog node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTExp node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTLog node, Object data)
  {
    return visit((SimpleNode) node, data);
  }

  public Object visit(ASTTenToX node, Object data)
  {
    return visit((SimpleNode) node, data);
  }
}
