/*
 * A version 4 random UUID is drawn once at construction, so every toString call on one object
 * answers the same text.
 */
package cmed.globals.tools.miscellaneous;

import java.util.UUID;

/**
 * A new random unique id, fit for a database key, as 36 characters
 * (e.g. 1b4e28ba-2fa1-11d2-883f-0016d3cca427).
 */
public class RandomGUID {
	private final String strGUID = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return strGUID;
	}
}
