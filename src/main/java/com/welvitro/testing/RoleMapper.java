/*
 * Assigns each web element a RoleMapping of role code and traversal state. resolveRole looks up
 * the element's tag kind, then, for INPUT elements with no tag entry, its input type code, and
 * falls back to NodeChecks results when neither table answers. The tables are filled once in the
 * constructor; getTagRole and getTypeRole read the two Extra tables, which each hold the base
 * entries plus added codes.
 */
package com.welvitro.testing;

import android.util.SparseArray;

public class RoleMapper {
	
	private SparseArray tagRolesByTag = new SparseArray();
	private SparseArray tagRolesByTagExtra = new SparseArray();
	private SparseArray tagRolesByType = new SparseArray();
	private SparseArray tagRolesByTypeExtra = new SparseArray();
	
	public RoleMapper() {
		
		// Each register call builds new RoleMapping objects, so the base and Extra tables never
		// share instances.
		registerTagRoles(tagRolesByTag);
		registerTagRoles(tagRolesByTagExtra);
		
		// SparseArray.append accepts keys out of order by falling back to an ordinary put, so the
		// unsorted order inside the register methods still yields a correct table.
		registerTagRolesExtra(tagRolesByTagExtra);
		
		registerTypeRoles(tagRolesByType);
		registerTypeRoles(tagRolesByTypeExtra);
		
		registerTypeRolesExtra(tagRolesByTypeExtra);
		
	}

	/**
	 * Example: an element with no tag entry that is not INPUT and not hidden, whose first child is
	 * the text "Hi", gets role 1 and state 1.
	 */
	public RoleMapping resolveRole(WebElement node) {
	
		RoleMapping mapping = null;
		
		mapping = getTagRole(node);
		if (mapping == null) {
			// A tag entry always wins; input type codes are consulted only for INPUT elements the
			// tag table lacks.
			if (node.getTagKind() == HtmlTagTypes.INPUT_TOKEN) {
				mapping = getTypeRole(node);
			}
		}
		// The fallbacks run in this order: hidden control gives (0,0), first child text (1,1),
		// any child text (1,3), and otherwise (0,2).
		if (mapping == null) {
			if (NodeChecks.isHiddenControl(node)) {
				mapping = new RoleMapping(0, 0);
			}
			else {
				if (NodeChecks.hasNonBlankFirstChildText(node)) {
					mapping = new RoleMapping(1, 1);
				}
				else {
					if (NodeChecks.hasAnyNonBlankChildText(node)) {
						mapping = new RoleMapping(1, 3);
					}
					else {
						mapping = new RoleMapping(0, 2);
					}
				}
			}
		}
		
		return mapping;
		
	}
	
	protected RoleMapping getTagRole(WebElement node) {
		// SparseArray.get returns null for an unregistered code, which sends resolveRole on to the
		// input-type lookup or the text checks.
		return (RoleMapping)tagRolesByTagExtra.get(node.getTagKind());
	}
	
	protected RoleMapping getTypeRole(WebElement node) {
		return (RoleMapping)tagRolesByTypeExtra.get(node.getInputTypeCode());
	}

	private void registerTagRoles(SparseArray roles) {
		// Several codes share a role here: 6 and 7 both give role 10, and 8 and 14 both give role
		// 17.
		roles.append(9, new RoleMapping(15, 1));
		roles.append(11, new RoleMapping(2, 1));
		roles.append(12, new RoleMapping(3, 1));
		roles.append(13, new RoleMapping(4, 1));
		roles.append(26, new RoleMapping(18, 1));
		roles.append(14, new RoleMapping(17, 1));
		roles.append(15, new RoleMapping(7, 1));
		roles.append(16, new RoleMapping(9, 1));
		roles.append(7, new RoleMapping(10, 1));
		roles.append(6, new RoleMapping(10, 1));
		roles.append(10, new RoleMapping(11, 1));
		roles.append(18, new RoleMapping(13, 1));
		roles.append(19, new RoleMapping(14, 1));
		roles.append(20, new RoleMapping(16, 1));
		roles.append(8, new RoleMapping(17, 1));
		roles.append(21, new RoleMapping(22, 1));
		roles.append(22, new RoleMapping(24, 1));
		roles.append(23, new RoleMapping(5, 1));
		roles.append(25, new RoleMapping(25, 1));
		roles.append(2, new RoleMapping(0, 2));
		roles.append(3, new RoleMapping(0, 2));
		roles.append(24, new RoleMapping(0, 2));
		roles.append(4, new RoleMapping(0, 0));
		roles.append(5, new RoleMapping(0, 0));
		roles.append(35, new RoleMapping(0, 0));
		roles.append(27, new RoleMapping(0, 0));
		roles.append(28, new RoleMapping(0, 0));
		roles.append(29, new RoleMapping(27, 1));
		roles.append(30, new RoleMapping(0, 0));
		roles.append(31, new RoleMapping(0, 0));
	}


	private void registerTagRolesExtra(SparseArray roles) {
		// Codes 36 to 55 each get state 1; code 41 reuses role 4, the same role as tag code 13.
		roles.append(36, new RoleMapping(28, 1));
		roles.append(37, new RoleMapping(29, 1));
		roles.append(38, new RoleMapping(30, 1));
		roles.append(39, new RoleMapping(31, 1));
		roles.append(40, new RoleMapping(32, 1));
		roles.append(41, new RoleMapping(4, 1));
		roles.append(42, new RoleMapping(33, 1));
		roles.append(43, new RoleMapping(34, 1));
		roles.append(44, new RoleMapping(35, 1));
		roles.append(45, new RoleMapping(36, 1));
		roles.append(46, new RoleMapping(37, 1));
		roles.append(47, new RoleMapping(38, 1));
		roles.append(48, new RoleMapping(39, 1));
		roles.append(49, new RoleMapping(40, 1));
		roles.append(50, new RoleMapping(41, 1));
		roles.append(51, new RoleMapping(42, 1));
		roles.append(52, new RoleMapping(43, 1));
		roles.append(53, new RoleMapping(44, 1));
		roles.append(54, new RoleMapping(45, 1));
		roles.append(55, new RoleMapping(46, 1));
	}

	private void registerTypeRoles(SparseArray roles) {
		roles.append(2, new RoleMapping(3, 1));
		roles.append(3, new RoleMapping(6, 1));
		roles.append(4, new RoleMapping(8, 1));
		roles.append(6, new RoleMapping(12, 1));
		roles.append(7, new RoleMapping(19, 1));
		roles.append(8, new RoleMapping(20, 1));
		roles.append(9, new RoleMapping(21, 1));
		roles.append(10, new RoleMapping(23, 1));
		roles.append(11, new RoleMapping(26, 1));
		// Input type code 5 maps to role 0 with state 2, the same pair as tag codes 2, 3 and 24.
		roles.append(5, new RoleMapping(0, 2));
	}

	private void registerTypeRolesExtra(SparseArray roles) {
		roles.append(12, new RoleMapping(47, 1));
		roles.append(13, new RoleMapping(48, 1));
		// Code 14 reuses role 26, the same role as input type code 11.
		roles.append(14, new RoleMapping(26, 1));
		roles.append(15, new RoleMapping(49, 1));
		roles.append(16, new RoleMapping(50, 1));
		roles.append(17, new RoleMapping(51, 1));
		roles.append(18, new RoleMapping(52, 1));
		roles.append(19, new RoleMapping(53, 1));
		roles.append(20, new RoleMapping(54, 1));
		roles.append(21, new RoleMapping(55, 1));
		roles.append(22, new RoleMapping(56, 1));
		roles.append(23, new RoleMapping(57, 1));
		roles.append(24, new RoleMapping(58, 1));
	}
	
}
