// Stand-in for the EHR SDK's XDS date helper (the SDK can't be had): reads an HL7 time stamp
// yyyyMMddHH[mm[ss]][+-ZZZZ]; without an offset the time is UTC, as XDS times are.
package com.spirit.xds.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormater {
  private static final Pattern HL7_TIME =
      Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?([+-]\\d{4})?");

  public static Calendar parseDate(String hl7Time) throws ParseException {
    Matcher matcher = HL7_TIME.matcher(hl7Time == null ? "" : hl7Time.trim());
    if (!matcher.matches()) {
      throw new ParseException("Not an HL7 time stamp: " + hl7Time, 0);
    }
    String offset = matcher.group(7);
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(offset == null ? "UTC" : "GMT" + offset));
    calendar.setLenient(false);
    calendar.clear();
    calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
        Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
        matcher.group(5) == null ? 0 : Integer.parseInt(matcher.group(5)),
        matcher.group(6) == null ? 0 : Integer.parseInt(matcher.group(6)));
    calendar.getTimeInMillis();
    return calendar;
  }
}
