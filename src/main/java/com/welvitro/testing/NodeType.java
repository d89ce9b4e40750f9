/*
 * Node kinds that a ProcessNode reports through getNodeType.
 */
package com.welvitro.testing;

public enum NodeType 
{
    NT_SERVICE,
    NT_PROCESS,
    NT_VIEW,
    NT_PAGE,
    NT_WEBCTRL,
    NT_JSDIALOG,
	NT_JSDialogCtrl,
    NT_JAVAOBJECT,
    NT_JSOBJECT
}
