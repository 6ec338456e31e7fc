/*
 * Holds the credits screen text as a fixed array with one string per page; runs of three line
 * breaks space out the lines of a page, while a single break wraps a long word.
 */
package app.level;

public final class Credits
{
	// Pages of the credits screen
	public static final String[] creditLines = {"VIRTUAL ACE FIGHTER\n\n\nSEPTEMBER 2010",
		"WAS DEVELOPED AT\n\n\nACME GAMES IN\n\n\nARGENTINA",
		"PROGRAMMER:\n\n\n  SAM RIVERS\n\n\n  (THE ROOKIE)",
		"MAP DESIGNER:\n\n\n  LEE RIVERS\n\n\n  (THE WIZARD)",
		"AIRCRAFT ARTIST:\n\n\n  PAT LAKE\n\n\n  (SPECIAL THANKS)",
		"ARTIST:\n\n\n  SAM RIVERS\n\n\n  (THE ROOKIE)",
		"MUSIC:\n\n\n  SAM RIVERS ON\n\n\n  GUITAR BASS AND\n\n\n  KEYBOARD",
		"THANKS FOR\n\n\nPLAYING\n\n\nMORE GAMES AT\n\n\nACMEGAMES\n.EXAMPLE",
		"YOU CAN PLAY\n\n\nTHE ORIGINAL\n\n\nFLASH VERSION AT\n\n\nACMEGAMES\n.EXAMPLE"};
}
