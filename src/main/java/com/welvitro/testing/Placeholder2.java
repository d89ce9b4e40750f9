package com.welvitro.testing;

/**
* - AndOperator: stdopand => Variant.toBool()
* - OrOperator: stdopor => Variant.toBool()
* - NotEqualOperator: stdopnotequal => Variant.matches()
* - EqualOperator: stdopequal => Variant.matches()
* - GreaterOperator: stdopgreater => Variant.compare()
* - LessEqualOperator: stdoplesseq => Variant.compare()
* - GreaterEqualOperator: stdopgreatereq => Variant.compare()
* - LessOperator: stdopless => Variant.compare()
* 
*/
class Placeholder2 {
	
}
