/*
 * Builds expression trees from an OptionsNode tree and supplies them with operators and literal
 * evaluation. Each node's property holds a UUID naming its expression class, and the child node of
 * the same name holds that expression's settings. loadNode creates the class by reflection and
 * calls its load, which may recurse back into loadNode. Operator tables and literal sources are
 * registered under random UUIDs and searched in registration order, so earlier registrations win
 * when names overlap. loadRoot must succeed before getRoot returns a tree.
 */
package com.welvitro.testing;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DefaultExpressionContext implements ExpressionContext {
	/**
	 * Maps fixed type UUIDs to the three expression classes; it is shared by all contexts and
	 * filled only in the static block.
	 */
	private static final Map expressionClasses; //<UUID,Class>
	
	/**
	 * LinkedHashMap keeps registration order, which decides which table or source the find methods
	 * return first.
	 */
	private Map operatorTables = new LinkedHashMap(); // <UUID,OperatorTable>
	private Map literalSources = new LinkedHashMap(); // <UUID,LiteralSource>
	private static final String ROOT_KEY = "root";
	private Expression rootExpression = null;
	private boolean strict = false;

    static {
        expressionClasses = new HashMap();

        expressionClasses.put(UUID.fromString("A551EEC8-F462-4D3B-9700-0A1765620D88"), ReferenceExpression.class);
        expressionClasses.put(UUID.fromString("4547887D-0C2D-4467-BFE3-A145353040F9"), BinaryExpression.class);
        expressionClasses.put(UUID.fromString("7D4B0E50-2573-416B-B124-AF528617FE74"), LogicalExpression.class);
    }

    public DefaultExpressionContext() {
		this(false);
	}

    public DefaultExpressionContext(boolean strict) {
        this.strict = strict;
	}
    
    public boolean isStrict() {
        return strict;
    }


	/**
	 * Returns null for unknown ids and for any reflection failure; each class needs a public
	 * constructor taking an ExpressionContext, which receives this context.
	 */
	public Expression createExpression(UUID nodeID) {
		if (!expressionClasses.containsKey(nodeID)) {
			return null;
		}

		Class expressionClass = (Class) expressionClasses.get(nodeID);
		
		try {
			Constructor ctor = expressionClass.getConstructor(new Class[] { ExpressionContext.class });
			if (ctor == null)
				return null;
			
			Object instance = ctor.newInstance(new Object[] { this });
			if (!(instance instanceof Expression))
				return null;
			return (Expression) instance;
		}
		catch (Exception ex) {
			return null;
		}
	}
	
	public UUID registerOperatorTable(OperatorTable operators) {
		// Each call gets a fresh random id, so registering the same table twice yields two
		// entries.
		UUID id = UUID.randomUUID();
		this.operatorTables.put(id, operators);
		return id;
	}
	public void removeOperatorTable(UUID tableID) {
		this.operatorTables.remove(tableID);
	}
	
	public OperatorTable getOperatorTable(UUID tableID) {
		return (OperatorTable) operatorTables.get(tableID);
	}
	
	public UUID registerLiteralSource(LiteralSource source) {
		UUID id = UUID.randomUUID();
		this.literalSources.put(id, source);
		return id;
	}
	public void removeLiteralSource(UUID sourceID) {
		this.literalSources.remove(sourceID);
	}
	public LiteralSource getLiteralSource(UUID sourceID) {
		return (LiteralSource) this.literalSources.get(sourceID);
	}
	
	public Variant evaluateLiteral(Literal literal) {
		LiteralSource src = findLiteralSource(literal.getRaw());

		if (src == null)
			return null;
		return src.evaluate(literal);
	}
	public LiteralSource findLiteralSource(String raw) {
		Iterator iter = this.literalSources.values().iterator();
		while (iter.hasNext()) {
			LiteralSource source = (LiteralSource) iter.next();
			if (source.supports(raw)) {
				return source;
			}
		}
		return null;
	}
	
	public OperatorTable findOperatorTable(String op) {
		Iterator iter = this.operatorTables.values().iterator();
		while (iter.hasNext()) {
			OperatorTable table = (OperatorTable) iter.next();
			if (table.contains(op)) {
				return table;
			}
		}
		return null;
	}
	
	public boolean loadRoot(OptionsNode node) {
		this.rootExpression = this.loadNode(node, ROOT_KEY);
		if (this.rootExpression == null)
			return false;
		return true;
	}

	/**
	 * Example: the property "left" = "{4547887D-0C2D-4467-BFE3-A145353040F9}" loses its braces and
	 * selects BinaryExpression, which then loads from child node "left". Any exception, including
	 * a malformed UUID, yields null.
	 */
	public Expression loadNode(OptionsNode parentNode, String nodeName) {
		if (!parentNode.hasProperty(nodeName))
			return null;

		try {
			String hexid = parentNode.getProperty(nodeName).toStr().replaceAll("[{}]", "");
			UUID id = UUID.fromString(hexid);

			Expression expr = this.createExpression(id);
			if (expr == null)
				return null;

			if (expr.load(parentNode.getChild(nodeName)))
				return expr;
			return null;
		}
		catch (Exception ex) {
			return null;
		}
	}

    public Expression getRoot() {
        return rootExpression;
    }
}
