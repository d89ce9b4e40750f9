/*
 * Holds one prototype of each of the eight standard operators and hands out copies by index or by
 * name, so callers never receive the stored instances.
 */
package com.welvitro.testing;

import java.util.Iterator;
import java.util.Vector;

public class DefaultOperatorTable implements OperatorTable {

	private Vector operators = new Vector(); //<Operator>
	
	public DefaultOperatorTable() {
		operators.add(new EqualOperator());
		operators.add(new NotEqualOperator());
		operators.add(new LessOperator());
		operators.add(new GreaterOperator());
		operators.add(new AndOperator());
		operators.add(new OrOperator());
		operators.add(new GreaterEqualOperator());
		operators.add(new LessEqualOperator());
	}
	
	public int size() {
		return operators.size();
	}

	/**
	 * An index below zero or not below size() makes Vector.get throw
	 * ArrayIndexOutOfBoundsException, which yields null.
	 */
	public Operator get(int index) {
		Operator operator = null;
		try {
			Operator original = (Operator) operators.get(index);
			operator = original.duplicate();
		}
		catch(ArrayIndexOutOfBoundsException e) {
			operator = null;
		}
		return operator;
	}

	/**
	 * Uses an exact, case-sensitive name match; operators with a null name are skipped.
	 */
	public boolean contains(String named) {
		Iterator iter = operators.iterator();
		while(iter.hasNext()) {
			Operator testOperator = (Operator) iter.next();
			String testOperatorName = testOperator.getName();
			if (testOperatorName==null)
				continue;
			if (testOperatorName.equals(named))
				return true;
		}
		return false;
	}

	/**
	 * Same scan as contains, but returns a duplicate of the first match.
	 */
	public Operator getByName(String named) {
		Iterator iter = operators.iterator();
		while(iter.hasNext()) {
			Operator testOperator = (Operator) iter.next();
			String testOperatorName = testOperator.getName();
			if (testOperatorName==null)
				continue;
			if (testOperatorName.equals(named))
				return testOperator.duplicate();
		}		
		return null;
	}

}
