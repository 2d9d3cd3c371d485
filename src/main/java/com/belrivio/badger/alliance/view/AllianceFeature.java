/*
 * Lists the five alliance screen features; the button view maps each one to an icon and a label,
 * and a click sends it back.
 */
package com.belrivio.badger.alliance.view;

public enum AllianceFeature {
	MEMBER_LIST,
	REGION,
	CONTRIBUTION,
	STORE,
	EDIT
}
