/*
 * Combines any number of child expressions with AND or OR. load reads the operator as an integer
 * index and then the children "child 0", "child 1", and so on. evaluate walks the children in that
 * order and stops as soon as the result is decided.
 */
package com.welvitro.testing;

import java.util.Iterator;
import java.util.Vector;

public class LogicalExpression extends BaseExpression {
    private static final String OPERATION_KEY = "operation";
    private static final String CHILD_PREFIX = "child ";
    
    private Vector children = new Vector(); // <Expression>
    private LogicalOperator operator = LogicalOperator.gtAnd;

    
    public LogicalExpression(ExpressionContext ctx) {
        super(ctx);
    }
    
    public boolean load(OptionsNode root) {
        try {
            // 0 selects gtAnd and 1 selects gtOr; any other index throws, and load returns false.
            operator = LogicalOperator.values()[root.getProperty(OPERATION_KEY).toInt()];
            // parse children until the next numbered one is missing
            int n = 0;
            while (true) {
                // A child that is missing or fails to load ends the list, so with "child 0" and
                // "child 2" only the first is kept.
                Expression child = getContext().loadNode(root, CHILD_PREFIX + n);
                if (child == null)
                    break;
                children.add(child);
                n++;
            }
            
        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    public Variant evaluate() {
        // With no children, AND yields true and OR yields false.
        boolean result = true;
        
        if (this.operator == LogicalOperator.gtOr)
            result = false; // falsy logic
        
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            Expression child = (Expression)iter.next();
            
            boolean v = true;
            try {
                v = child.evaluate().toBool();
            } catch (VariantException ex) {
                v = false; // unconvertible values count as false
            }
            switch (this.operator) {
            case gtAnd:
                result = result && v;
                if (!result)
                    return new Variant(result);
                break;
            case gtOr:
                result = result || v;
                if (result)
                    return new Variant(result);
                break;
            }
        }
        
        return new Variant(result);
    }

}
