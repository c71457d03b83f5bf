/*
 * Fixes the default time zone to Europe/Vienna for each test, so that the expected strings can be
 * literal. All dates used fall before the switch to summer time, when Vienna is UTC+1. The tests
 * cover server time conversions, date formatting and arithmetic on form fields, text comparison
 * with a case flag, and MIME type to extension lookup.
 */
package cmed.globals.tools.miscellaneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmed.globals.tools.betterform.BetterformTools;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatesTest {
	private TimeZone original;

	/**
	 * The default time zone applies to the whole JVM, so it is saved here and restored afterwards;
	 * otherwise it would affect test classes that run later.
	 */
	@Before
	public void viennaInWinter() {
		original = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vienna"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(original);
	}

	@Test
	public void serverTimesConvertToAndFromUtc() {
		// 12:30 UTC on 15 January is 13:30 in Vienna at +0100; the second call reverses the
		// conversion.
		assertEquals("20240115133000", DateTimeFunctions.convertUTCTimeToLocalServerTime("20240115123000"));
		assertEquals("20240115123000", DateTimeFunctions.convertLocalServerTimeToUTCTime("20240115133000"));
		// A date-only value has no time to shift and passes through unchanged.
		assertEquals("20021020", DateTimeFunctions.convertUTCTimeToLocalServerTime("20021020"));
		assertEquals(14, DateTimeFunctions.getServerTimeInUTC_0().length());
		// The offset depends on whether the day of the run falls in summer time, so either +0100
		// or +0200 is accepted.
		assertTrue(DateTimeFunctions.getServerTimezoneOffsetToUTC_0().matches("\\+0[12]00"));
		assertEquals("2024-03-05 14:30:15.0", DateTimeFunctions.convertStringToTimestamp("2024-03-05 14:30:15", "yyyy-MM-dd HH:mm:ss").toString());
		// The display-name lookup switches the default locale to the one asked for, as the country
		// check shows, so the old locale is restored in finally.
		Locale locale = Locale.getDefault();
		try {
			TimeZone vienna = TimeZone.getDefault();
			assertEquals(vienna.getDisplayName(vienna.inDaylightTime(new Date()), TimeZone.LONG, new Locale("de", "AT")),
					DateTimeFunctions.getServerTimezoneDisplayName("de_AT"));
			assertEquals("AT", Locale.getDefault().getCountry());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void formFieldDatesAreConvertedAndCalculated() {
		assertEquals("05.03.2024", BetterformTools.convertDate("2024-03-05"));
		assertEquals("05.03.2024 14:30", BetterformTools.convertDateTime("2024-03-05T14:30:00"));
		assertEquals("not a date", BetterformTools.convertDate("not a date"));
		// 14:30 at +0200 is 12:30 UTC, which Vienna shows as 13:30 on 5 March, still in winter
		// time.
		assertEquals("20240305133000", BetterformTools.convertCdaDateTimeWithZoneToCDA("20240305143000+0200"));
		// Unit "wk" with 2 adds 14 days, so 5 March becomes 19 March; "mo" with -3 moves back
		// across the year end.
		assertEquals("2024-03-19T14:30:00", BetterformTools.calculateDate("2024-03-05T14:30:00", "wk", "2"));
		assertEquals("2023-12-05T14:30:00", BetterformTools.calculateDate("2024-03-05T14:30:00", "mo", "-3"));
		assertEquals("", BetterformTools.calculateDate("", "d", "1"));
		// The second date is subtracted from the first: 9 days, or 9 × 1440 = 12960 minutes. An
		// unknown unit such as "X" gives an empty string.
		assertEquals("9", BetterformTools.dateSubstraction("2020-03-10T00:00:00", "2020-03-01T00:00:00", "D"));
		assertEquals("", BetterformTools.dateSubstraction("2020-03-10T00:00:00", "2020-03-01T00:00:00", "X"));
		assertEquals("12960", BetterformTools.dateSubstraction("2020-03-10T00:00:00", "2020-03-01T00:00:00", "m"));
		// Exactly 34 years apart, which is 34 × 12 = 408 months.
		assertEquals("34", BetterformTools.dateSubstraction("2024-05-20T00:00:00", "1990-05-20T00:00:00", "Y"));
		assertEquals("408", BetterformTools.dateSubstraction("2024-05-20T00:00:00", "1990-05-20T00:00:00", "M"));
		// From 2000-01-10 08:00 to 2020-03-15 10:30 is 7265 days and 2.5 hours, with results cut
		// to whole units. Weeks: 7265 / 7 = 1037. Hours: 7265 × 24 + 2 = 174362. Minutes: 7265 ×
		// 1440 + 150 = 10461750.
		String[] units = {"D", "W", "h", "m"};
		String[] expected = {"7265", "1037", "174362", "10461750"};
		for (int i = 0; i < units.length; i++) {
			assertEquals(units[i], expected[i], BetterformTools.dateSubstraction("2020-03-15T10:30:00", "2000-01-10T08:00:00", units[i]));
		}
	}

	@Test
	public void textComparisonsFollowTheCaseFlag() {
		// The flag true makes the comparison case-sensitive; false ignores case.
		assertTrue(BetterformTools.compare("Abc", "aBC", false));
		assertFalse(BetterformTools.compare("Abc", "aBC", true));
		assertTrue(BetterformTools.contains("Blood Pressure", "PRESS", false));
		assertFalse(BetterformTools.startswith("Blood Pressure", "blood", true));
	}

	@Test
	public void mimeTypesGiveTheirFirstExtension() {
		MIMETypeUtil types = MIMETypeUtil.getInstance();
		assertEquals("jpg", types.fileExtensionForMIMEType("image/jpeg"));
		assertEquals("xml", types.fileExtensionForMIMEType("text/xml"));
		assertEquals("pdf", types.fileExtensionForMIMEType("application/pdf"));
		// A type with no known extension falls back to "dat".
		assertEquals("dat", types.fileExtensionForMIMEType("application/x-unknown"));
	}
}
