package com.dratabex.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks that sign-in and registration run before any request. */
public class ToolHelpTest {

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(ToolHelp.isMobileNum("13800138000"));
		assertFalse(ToolHelp.isMobileNum("1380013800"));
		assertFalse(ToolHelp.isMobileNum("138001380001"));
		assertFalse(ToolHelp.isMobileNum("23800138000"));
		assertFalse(ToolHelp.isMobileNum("1380013800a"));
		assertFalse(ToolHelp.isMobileNum(null));
	}

	@Test
	public void emailNeedsUserDomainAndShortTopLevel() {
		assertTrue(ToolHelp.isEmail("user.name@mail.example.com"));
		assertFalse(ToolHelp.isEmail("user@example"));
		assertFalse(ToolHelp.isEmail("user@example.toolong"));
		assertFalse(ToolHelp.isEmail(null));
	}
}
