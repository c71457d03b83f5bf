package cmed.globals.tools.miscellaneous;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is used to provide methods for translation and formatting of
 * dates according to given application standards. 
 * Furthermore these functions provide the possibility to get the actual system 
 * time in a global (and defined) standard. In the case of DART this is defined 
 * as UTC-0. <p>
 * This ensures that every data set can be handled (especially in terms of 
 * comparison) with the same time reference.<p>
 * 
 * In future it could be necessary to enhance this class to improve the handling 
 * with times of clients in different time zones (especially in combination with 
 * date format specifications), e.g. in case of automatic data transfer between
 * user clients operating in different time zones. Nothing else needs to be altered.
 * 
 * It uses the calendar class from Java, which itself is aware of all these items,
 * such as different time zones, daylight saving time (summertime). Additional 
 * work is done therefore within the client lays.
 *
 */
public class DateTimeFunctions {

   private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

   /**
    * Only static methods; the private constructor prevents instances.
    */
   private DateTimeFunctions(){
   }   
 
// GET actual systemtime and formats it as a generic string representation	

	/**
	 * Gets the actual server system time as a generic string representation
	 * in the time context of UTC_0 (UTC=UniversalCoordinatedTime).
	 *<p>
	 * The generated data is especially formated due to the missing of a
	 * TYPE_TIMESTAMP (or TYPE_TIME) definition in HSQLDB.	  	
	 * 	  
	 * @return String containing the formatted string representation of the
	 * actual system time in "UTC-0" indicated by the definiton of the generic
	 * date format ("yyyyMMddHHmmss"). Format of the string: 14 characters [0-9].
	 *(e.g. results for "December 31st 1999 23:59:50":"19991231235950")
	 */
	public static String getServerTimeInUTC_0()
	{
		// create a dateformat (generic)
		SimpleDateFormat objSimpleDateFormatter =
			new SimpleDateFormat("yyyyMMddHHmmss");

		// format the time (must be date first) to the generic format
		Date date = new Date();
		cat.debug("Servertime in local time: "+objSimpleDateFormatter.format(date));
		//set time to UTC-0 for storage at server

		TimeZone utc = TimeZone.getTimeZone("UTC");

		// The same formatter is reused: the format above used the JVM default zone, this switch
		// makes the next one use UTC. Example: in a zone at +0100 with no daylight saving in
		// effect, 10:00:00 local is logged as "...100000" and "...090000" is returned.
		objSimpleDateFormatter.setTimeZone(utc);

		String strFormattedServerTimeInUTC_0 = objSimpleDateFormatter.format(date);
		cat.debug("Servertime in UTC-0: "+strFormattedServerTimeInUTC_0);

		return strFormattedServerTimeInUTC_0;
	}

	// GET serverSystemTimeZoneName and responses the offset (diff. to UTC_0)
	/**
	 * Gets the actual server system time zone differences to UTC. 
	 * This function takes account of summer time.<p>
	 * The generated output-data is especially formated due to the missing of a
	 * TYPE_TIMESTAMP (or TYPE_TIME) definition in HSQLDB, which allows to hold
	 * different time-zones in one "number-format" as an offset.
	 *<p> 
	 * The prefix is defined by "+" and "-": "+" means local time > UTC time
	 * For Example: if time > UTC time the output might be "+0200"
	 * 
	 * when required, this code can be easily adopted and used to days such as 
	 * "ZONE_OFFSET" and "DST_OFFSET".
	 *  
	 * @return String the actual time zone offset in "hours minutes" as a
	 * generic string representation indicated by the definition of the
	 * generic time zone offset format ("+/-hhmm").
	 * Format of the string: preceded by a prefix (+/-) and followed by 4 digits ([0-9]).
	 *(e.g. for village in Nigeria the result would be: "+0100", for USA: "-0500")	  
	 */
	public static String getServerTimezoneOffsetToUTC_0(){
		int intMinutes = 0;
		int intAbsMinutes = 0;
		int intHours = 0;
		int intUTCOffsetInMinutes =0;
		int intUTCOffsetInMilliseconds =0;

		String strHours = "";
		String strMinutes = "";

		String strTimeZoneOffsetPrefix = "+";
		String strFormattedTimezoneOffsetToUTC_0 = "";


		Calendar currentCal =Calendar.getInstance();
		// Both field readings below refer to the instant at which getInstance() was called.
		currentCal.setTimeZone(TimeZone.getDefault());

		//offset = <offset from UTC> plus <daylightsaving offset>
		intUTCOffsetInMilliseconds =	(currentCal.get(Calendar.ZONE_OFFSET)+currentCal.get(Calendar.DST_OFFSET));
		// ZONE_OFFSET plus DST_OFFSET gives the offset in effect at the current instant, e.g.
		// 3600000 + 3600000 ms in Central European summer time = 7200000 ms = 120 minutes, giving
		// "+0200". Integer division drops any seconds part of an offset.
		intUTCOffsetInMinutes = intUTCOffsetInMilliseconds/(60*1000);

		// get prefix ("+|-")
		if(intUTCOffsetInMinutes>=0){strTimeZoneOffsetPrefix = "+";}
		else{strTimeZoneOffsetPrefix = "-";}

		// The sign is kept separately in the prefix, so hours and minutes are split from the
		// absolute value; -210 minutes becomes "-" with 3 hours and 30 minutes, giving "-0330".
		intAbsMinutes=Math.abs(intUTCOffsetInMinutes);

		// devide hours and minutes from delta given in minutes
		while(intAbsMinutes>=60){ 
			intHours++;
			intAbsMinutes-=60;
		}
		intMinutes =intAbsMinutes;

		// adding 0 to differences < 10
		if(intHours<10){strHours="0"+intHours;} else {strHours=""+intHours;}
		// Both parts are padded to two digits, so the result always has five characters: prefix,
		// two hour digits, two minute digits. The converters below depend on this layout when they
		// cut the string.
		if(intMinutes<10){strMinutes="0"+intMinutes;} else  {strMinutes=""+intMinutes;}  

		//building the string "+XXYY"
		strFormattedTimezoneOffsetToUTC_0 = strTimeZoneOffsetPrefix+strHours+strMinutes;

		cat.debug("timezone difference to UTC-0 ([prefix]hhmm): "+ strFormattedTimezoneOffsetToUTC_0);


		return strFormattedTimezoneOffsetToUTC_0;	
	}

	/**
	 * Gets the actual server system time zone name (ie, on windows systems: 
	 * "Central European Time") and observing daylight savings time when
	 * window is set accordingly. Pattern for locale is"de" or "de_DE".
	 *<p>
	 * The given locale is set as the default locale of the JVM.<p>
	 *  
	 * @param String containing the locale information encoded as two-lowercase-letter-
	 * pattern following the rules of ISO 639. As some countries use specific international
	 * locales the pattern has to be extendt: 
	 * couple of letters followed by underscore and appropriate couple of
	 * letters following the country code following the rules of ISO 3166
	 * (List of country codes found at http://www.iso.ch).
	 * e.g. "de","en","zh","de_AT".
	 *TODO: eliminate explicit locale parameter
	 * @return String containing the formatted string representation of the
	 * actual time zone name as a string. This time zone name - encoded as a defined locale.
	 * 
	 */
public static String getServerTimezoneDisplayName(String strLocale){
	
	cat.debug("locale = " +strLocale);
	// Decided for the current instant: while daylight saving time is in effect the daylight name
	// is returned, otherwise the standard name.
	boolean bolDSTisCurrentlyUsed = false;
	
	String strServerTimezoneDisplayName = "" ;	
	
	//normally server-time-zone-name will be displayed
	TimeZone timeZone=null;

	// The zone is the JVM default; the following call replaces the JVM-wide default locale, which
	// changes every later locale-dependent formatting in the process, not only this name lookup.
	timeZone = TimeZone.getDefault();
 	
 	//uses a locale eg "en", "de_AT" - lookup the corresponding timezone-name
	String[] strLocaleParts = strLocale.split("_");
	Locale.setDefault(new Locale(strLocaleParts[0], strLocaleParts.length > 1 ? strLocaleParts[1] : ""));
	Locale locale = Locale.getDefault();

	/*
	 * checks for a given Date if the TimeZone will use the daylight saving time rules (in Europe: "summertime")
	 */
	bolDSTisCurrentlyUsed =timeZone.inDaylightTime(new Date());

	//get the long displayname for the timezone for a given locale.
	strServerTimezoneDisplayName =
		timeZone.getDisplayName(bolDSTisCurrentlyUsed, TimeZone.LONG, locale);
	
	cat.debug("the server time zone displayname: " + strServerTimezoneDisplayName);
		
	return strServerTimezoneDisplayName;
 }
 

	/**
	 * Gets the actual server system daylight saving time offset. 
	 *Represents the amount of time added to standard time while daylight saving time is in use.
	 *For example, in New York the offset is "+0000" in winter, during the summertime "+0100"
	 *<p>
	 * The generated output-data is especially formated due to the missing of a
	 * TYPE_TIMESTAMP (or TYPE_TIME) definition in HSQLDB, which allows to hold
	 * different time-zones in one "number-format" as an offset.
	 *<p> 
	 * when required, this code can be easily adopted and used to days such as 
	 * "ZONE_OFFSET" and "DST_OFFSET".
	 *  
	 * @return String the actual daylight saving time offset in "hours minutes" as a
	 * generic string representation indicated by the definition of the
	 * generic time zone offset format ("+/-hhmm").
	 * Format of the string: preceded by a prefix (+/-) and followed by 4 digits ([0-9]).
	 */
	public static String getServerDaylightSavingTimeOffset(){
		int intMinutes = 0;
		int intAbsMinutes = 0;
		int intHours = 0;
		int intUTCOffsetInMinutes =0;
		int intUTCOffsetInMilliseconds =0;

		String strHours = "";
		String strMinutes = "";

		String strTimeZoneOffsetPrefix = "+";
		String strFormattedServerDaylightSavingTimeOffsetToUTC_0 = "";


		Calendar currentCal =Calendar.getInstance();
		currentCal.setTimeZone(TimeZone.getDefault());

		//Get the daylight saving offset in milliseconds
		intUTCOffsetInMilliseconds = currentCal.get(Calendar.DST_OFFSET);
		
		//Convert milliseconds to minutes.
		intUTCOffsetInMinutes = intUTCOffsetInMilliseconds/(60*1000);

		// get prefix ("+|-")
		if(intUTCOffsetInMinutes>=0){strTimeZoneOffsetPrefix = "+";}
		else{strTimeZoneOffsetPrefix = "-";}

		// DST_OFFSET is zero outside daylight saving time, so the result is then "+0000"; 3600000
		// ms in summer gives 60 minutes and "+0100". Splitting and padding match
		// getServerTimezoneOffsetToUTC_0.
		intAbsMinutes=Math.abs(intUTCOffsetInMinutes);

		// devide hours and minutes from delta given in minutes
		while(intAbsMinutes>=60){ 
			intHours++;
			intAbsMinutes-=60;
		}
		intMinutes =intAbsMinutes;

		// adding 0 to differences < 10
		if(intHours<10){strHours="0"+intHours;} else {strHours=""+intHours;}
		if(intMinutes<10){strMinutes="0"+intMinutes;} else  {strMinutes=""+intMinutes;}  

		//building the string "+XXYY"
		strFormattedServerDaylightSavingTimeOffsetToUTC_0 = strTimeZoneOffsetPrefix+strHours+strMinutes;

		cat.debug("DST offset to UTC-0 ([prefix]hhmm): "+ strFormattedServerDaylightSavingTimeOffsetToUTC_0);


		return strFormattedServerDaylightSavingTimeOffsetToUTC_0;	
	}
	
	//converts UTCTime to local server time: 
	//uses getServerTimezoneOffsetToUTC_0() to add the calculated minutes (ex: if timeZone=+0500, Calendarminutes 10 plus 300)
	/**
	 * Converts a given time (which should have UTC time) to a servers' local time 
	 * following the appropriate date format specifications.
	 * 
	 * 
	 * @param Object containing the UTC time as a "java.util.Date" type
	 * 
	 * @return String containing UTC time converted into the system-related server time
	 * ("yyyyMMddHHmmss")
	 * 
	 */
	public static String convertUTCTimeToLocalServerTime(Date datUTCDateTime)
	{

		cat.debug("UTCDateTime = " +datUTCDateTime);

		int intMinutesToAdd = 0;
		int intHoursToAdd = 0;
		String strServerTimezoneOffsetToUTC_0 = "" ;
		String strHoursToAdd = "";
		String strTimeZoneOffsetPrefix = "+";
		String strFormattedServerTimeInLocalServerTime = "";


		// generate a new calendar instance with the date of UTCTime with local Server TimeZone
		Calendar objCalendarUTCTime = Calendar.getInstance();

		// The calendar runs in the JVM default zone and the same zone formats the result, so only
		// the fields shifted by the offset below change the printed time.
		objCalendarUTCTime.setTime(datUTCDateTime);

		// start converting the UTCTime
		cat.debug("start processing the UTC time to local server time...");

		// get the server time zone difference to UTC_0
		// the function always adds leading zeros

		strServerTimezoneOffsetToUTC_0 =  DateTimeFunctions.getServerTimezoneOffsetToUTC_0();
		// Cuts the five-character offset: index 0 is the sign, 1-2 the hours, 3-4 the minutes. The
		// offset is the server's offset at the moment of the call, not at the given date.
		String strMinutesToAdd = strServerTimezoneOffsetToUTC_0.substring(3,5);
		strHoursToAdd = strServerTimezoneOffsetToUTC_0.substring(1,3);
		strTimeZoneOffsetPrefix = strServerTimezoneOffsetToUTC_0.substring(0,1);

		//if prefix is "+" parse the digits only, else parse them including the prefix

		intMinutesToAdd = strTimeZoneOffsetPrefix.equals("+")
		?Integer.parseInt(strMinutesToAdd)
		:Integer.parseInt(strTimeZoneOffsetPrefix+strMinutesToAdd);

		// The sign is applied to both parts, so "-0330" adds -3 hours and -30 minutes, -210
		// minutes in total; "+0200" turns "20021020102030" into "20021020122030".
		intHoursToAdd = strTimeZoneOffsetPrefix.equals("+")
		?Integer.parseInt(strHoursToAdd)
		:Integer.parseInt(strTimeZoneOffsetPrefix+strHoursToAdd);

		//adds the delta in minutes to the calendar for UTCTime
		objCalendarUTCTime.add(Calendar.MINUTE, intMinutesToAdd);

		//adds the delta in hours to the calendar for UTCTime
		objCalendarUTCTime.add(Calendar.HOUR_OF_DAY, intHoursToAdd);


		// create a dateformat (generic)

		SimpleDateFormat objSimpleDateFormatter = new SimpleDateFormat(
				"yyyyMMddHHmmss");

		//		get the calendar object in the date format defined above

		strFormattedServerTimeInLocalServerTime = objSimpleDateFormatter.format(objCalendarUTCTime.getTime());
		cat.debug("given time in localtime: " + strFormattedServerTimeInLocalServerTime);



		return strFormattedServerTimeInLocalServerTime;
	}


	//converts UTCTime to local server time: 
	//uses getServerTimezoneOffsetToUTC_0() to add the calculated minutes (ex: if timeZone=+0500, Calendarminutes 10 plus 300)
	/**
	 * Converts a given time (which should have UTC time) to a servers' local time 
	 * following the appropriate date format specifications.
	 * If the given string has no more than 8 characters, it is returned unchanged.
	 * If it can not be parsed, the actual server time is converted instead.
	 * 
	 * 
	 * @param String strUTCDateTime containing the UTC time encoded as a string
	 * e.g. 20021020102030" for October 20, 2002 10:20:30 AM
	 * 
	 * @return String containing UTC time converted into the system-related server time
	 * 
	 */
	public static String convertUTCTimeToLocalServerTime(String strUTCDateTime)
	{

		// strUTCDateTime must not be null, since the length check dereferences it. A value of
		// eight characters or less, such as a date-only "20021020", skips parsing and shifting.
		cat.debug("UTCDateTime = " +strUTCDateTime);

		int intMinutesToAdd = 0;
		int intHoursToAdd = 0;
		String strServerTimezoneOffsetToUTC_0 = "" ;
		String strHoursToAdd = "";
		String strTimeZoneOffsetPrefix = "+";
		String strFormattedServerTimeInLocalServerTime = "";
		SimpleDateFormat objSimpleDateFormatter = null;

		//check the parameter: short strings are returned unchanged,
		//a non parsable date leaves the actual server time in the calendar

		if (strUTCDateTime.length()>8){

			// create a dateformat (generic)
			objSimpleDateFormatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");

			// generate a new calendar instance with the date of UTCTime with local Server TimeZone
			Calendar objCalendarUTCTime = Calendar.getInstance();


			// parse the given date into the date format definedd above

			try{

				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of failing, e.g. month 13 becomes January of the next year.
				Date tempDate = objSimpleDateFormatter.parse(strUTCDateTime);
				cat.debug("parsed original date: " +tempDate);
				objCalendarUTCTime.setTime(objSimpleDateFormatter.parse(strUTCDateTime));

			} catch (ParseException e) {
				cat.error("Could NOT parse the given UTC time: " + strUTCDateTime,  e);

			}

			// start converting the UTCTime
			cat.debug("start processing the UTC time to local server time...");

			// get the server time zone difference to UTC_0
			// the function always adds leading zeros

			strServerTimezoneOffsetToUTC_0 =  DateTimeFunctions.getServerTimezoneOffsetToUTC_0();
			// Same layout and sign handling as in the Date overload above.
			String strMinutesToAdd = strServerTimezoneOffsetToUTC_0.substring(3,5);
			strHoursToAdd = strServerTimezoneOffsetToUTC_0.substring(1,3);
			strTimeZoneOffsetPrefix = strServerTimezoneOffsetToUTC_0.substring(0,1);

			//if prefix is "+" parse the digits only, else parse them including the prefix

			intMinutesToAdd = strTimeZoneOffsetPrefix.equals("+")
			?Integer.parseInt(strMinutesToAdd)
			:Integer.parseInt(strTimeZoneOffsetPrefix+strMinutesToAdd);

			intHoursToAdd = strTimeZoneOffsetPrefix.equals("+")
			?Integer.parseInt(strHoursToAdd)
			:Integer.parseInt(strTimeZoneOffsetPrefix+strHoursToAdd);

			//adds the delta in minutes to the calendar for UTCTime
			objCalendarUTCTime.add(Calendar.MINUTE, intMinutesToAdd);

			//adds the delta in hours to the calendar for UTCTime
			objCalendarUTCTime.add(Calendar.HOUR_OF_DAY, intHoursToAdd);
			//		get the calendar object in the date format defined above
			strFormattedServerTimeInLocalServerTime = objSimpleDateFormatter.format(objCalendarUTCTime.getTime());
		} else {	
			//no specific time was given -> leave the given time information to be treated as "local time"
			cat.debug("no time given > leave local server time as it is and use it as UTC time...");

			strFormattedServerTimeInLocalServerTime = strUTCDateTime;
		}
		cat.debug("given time in localtime: " + strFormattedServerTimeInLocalServerTime);

		return strFormattedServerTimeInLocalServerTime;
	}


	//converts ServerTime to UTCTime : 
	//subtracts the calculated minutes from the local time (ex: if timeZone=+0500, Calendarminutes 10 minus 300)
	/**
	 * Converts a given time (which should have server local time) to UTC time 
	 * following the appropriate date format specifications.
	 * If the given string has no more than 8 characters, it is returned unchanged.
	 * If it can not be parsed, the actual server time is converted instead.
	 * 
	 * 
	 * @param String strServerTime containing the time in local server time encoded as a string
	 * e.g. 20021020102030" for October 20, 2002 10:20:30 AM
	 * 
	 * @return String containing local server time converted into UTC time
	 * 
	 */
	public static String convertLocalServerTimeToUTCTime(String strServerTime)
	{

		// strServerTime must not be null, since the length check dereferences it.
		cat.debug("ServerTime = " +strServerTime);

		int intMinutesToAdd = 0;
		int intHoursToAdd = 0;
		String strServerTimezoneOffsetToUTC_0 = "" ;
		String strHoursToAdd = "";
		String strTimeZoneOffsetPrefix = "+";
		String strFormattedServerTimeInUTCTime = "";
		SimpleDateFormat objSimpleDateFormatter = null;

		//check the parameter: short strings are returned unchanged,
		//a non parsable date is replaced by the actual server time

		if (strServerTime.length()>8){

			// create a dateformat (generic)
			objSimpleDateFormatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");

			// generate a new calendar instance with local Server TimeZone
			Calendar objCalendarUTCTime = Calendar.getInstance();

			// parse the given date into the date format definedd above
			Date datClientTime = new Date();
			try{

				datClientTime = objSimpleDateFormatter.parse(strServerTime);

			} catch (ParseException e) {
				cat.error("Could NOT parse the given local time: " + strServerTime,  e);

			}
			objCalendarUTCTime.setTime(datClientTime);

			// start converting the local time
			cat.debug("start processing the local server time to UTC time...");

			// get the server time zone difference to UTC_0
			// the function always adds leading zeros

			strServerTimezoneOffsetToUTC_0 =  DateTimeFunctions.getServerTimezoneOffsetToUTC_0();
			// The offset is subtracted here, the inverse of convertUTCTimeToLocalServerTime; with
			// "+0530", "20021020102030" becomes "20021020045030", and with "-0330" both negated
			// parts add 3 hours and 30 minutes.
			String strMinutesToAdd = strServerTimezoneOffsetToUTC_0.substring(3,5);
			strHoursToAdd = strServerTimezoneOffsetToUTC_0.substring(1,3);
			strTimeZoneOffsetPrefix = strServerTimezoneOffsetToUTC_0.substring(0,1);

			//if prefix is "+" parse the digits only, else parse them including the prefix

			intMinutesToAdd = strTimeZoneOffsetPrefix.equals("+")
			?Integer.parseInt(strMinutesToAdd)
			:Integer.parseInt(strTimeZoneOffsetPrefix+strMinutesToAdd);

			intHoursToAdd = strTimeZoneOffsetPrefix.equals("+")
			?Integer.parseInt(strHoursToAdd)
			:Integer.parseInt(strTimeZoneOffsetPrefix+strHoursToAdd);

			//adds the delta in minutes to the calendar for localTime (reverse)
			objCalendarUTCTime.add(Calendar.MINUTE, -intMinutesToAdd);

			//adds the delta in hours to the calendar for local Time (reverse)
			objCalendarUTCTime.add(Calendar.HOUR_OF_DAY, -intHoursToAdd);
			//		get the calendar object in the date format defined above
			strFormattedServerTimeInUTCTime = objSimpleDateFormatter.format(objCalendarUTCTime.getTime());
		} else {	
			//no specific time was given -> leave the given time information as it is
			cat.debug("no time given -> leave local server time to local server time...");

			strFormattedServerTimeInUTCTime = strServerTime;
		}
		cat.debug("Converted to UTCTime: " + strFormattedServerTimeInUTCTime);

		return strFormattedServerTimeInUTCTime;
	}
	
	
	/**
	 * Parses strDate with the pattern strFormat. A null or empty strDate returns null; a parse
	 * failure, an invalid pattern or a null pattern is logged and also returns null.
	 */
	public static Timestamp convertStringToTimestamp(String strDate, String strFormat) {
		try {
			Timestamp tstmpDate = null;
			if ((strDate != null) && (!strDate.equals(""))) {
				SimpleDateFormat objDatFormat = new SimpleDateFormat(strFormat);
				Date datDateChanged = objDatFormat.parse(strDate);
				cat.debug("datDateCreated: " + datDateChanged.toString());
				// The deprecated Date getters use the same conventions as this Timestamp
				// constructor (year minus 1900, month counted from 0), so the values pass through
				// unchanged, e.g. 2002 is 102 on both sides. Nanoseconds are set to 0, so any
				// milliseconds from the pattern are dropped.
				tstmpDate = new Timestamp(datDateChanged.getYear(), datDateChanged.getMonth(), datDateChanged.getDate(), datDateChanged.getHours(),
						datDateChanged.getMinutes(), datDateChanged.getSeconds(), 0);
			}
			return tstmpDate;
		} catch (Exception ex) {
			cat.error("Error when try to convert String '" + strDate + "' to Timestamp (Format: " + strFormat + ").", ex);
			return null;
		}
	}
	

}
