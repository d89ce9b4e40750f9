/*
 * Order matters: LogicalExpression maps the stored integer 0 to gtAnd and 1 to gtOr.
 */
package com.welvitro.testing;

enum LogicalOperator {
	gtAnd, gtOr
}
