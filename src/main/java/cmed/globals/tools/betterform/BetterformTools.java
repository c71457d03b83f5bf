/*
 * Static helpers for a forms engine: they convert date strings between an ISO-style input pattern,
 * a display pattern and CDA patterns, shift a date by a UCUM unit, subtract two dates, and compare
 * strings with optional case folding. All patterns live in static fields shared by every caller,
 * and the two output patterns can be swapped at runtime through the setters, which changes what
 * later convertDate and convertDateTime calls produce. Each method builds a fresh SimpleDateFormat
 * per call rather than sharing one. The convert methods hand back their input unchanged when
 * parsing fails, while calculateDate and dateSubstraction return an empty string.
 */
package cmed.globals.tools.betterform;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * tool class especially for betterform usage 
 *
 */
public class BetterformTools {

    //
    // members
    //

    // log4j logging
    private static CMedLogger cat = new CMedLogger( new CMedLog4JLoggingTargetImpl() );
    
        //Date formats
        private static String OutPutDateFormat = "dd.MM.yyyy"; 
    private static String OutPutDateTimeFormat = "dd.MM.yyyy HH:mm";     
        private static String InPutDateFormat = "yyyy-MM-dd";   
    /**
     * This pattern is used both to parse and to format the results of calculateDate, so its output
     * can be fed back into it; dateSubstraction parses both of its arguments with it.
     */
    private static String InPutDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";
    
    private static String CdaDateFormat= "yyyyMMdd";
    private static String CdaDateTimeFormat= "yyyyMMddHHmmss";
    /**
     * The trailing Z accepts a numeric offset such as +0100 when parsing.
     */
    private static String CdaDateTimeFormatWZone= "yyyyMMddHHmmssZ";
    
        // UCUM-Canonical-Unit symbols & its meanings... 
    private enum UCUM {
        /**
         * Each constant carries its UCUM unit code, and lookups go by that code, not by the
         * constant name, so "mo" finds month while "month" finds nothing.
         */
        year("a"), 
        month("mo"), 
        week("wk"), 
        day("d"), 
        hour("h"), 
        minute("min"), 
        second("s");
        
        private String ucumString;
        UCUM(String token) {
            this.ucumString = token;
        }  
    }    
    
    /**
     * Filled once in the static block below with one entry per constant. The codes are all
     * distinct, so no entry overwrites another.
     */
    private static Map<String, UCUM> ucum = 
        Collections.synchronizedMap(new TreeMap<String, UCUM>());
    // populate the ucum-to-ucumstring map
    static {
        for(UCUM currentUcumToken: EnumSet.allOf(UCUM.class)) {
            ucum.put(currentUcumToken.ucumString, currentUcumToken);
        }
    }
  


    //
    // construction
    //

    // class is not to be instanciated
    private BetterformTools() {

    }
    
    /**
     * The new pattern applies to every caller of convertDate from then on. It is not checked here;
     * an invalid pattern makes the SimpleDateFormat constructor throw inside convertDate's try, so
     * the input comes back unchanged.
     */
    public static void setOutPutDateFormat( String format ){
            
            OutPutDateFormat = format;
            System.out.println("DateFormat set to" + format);
        }
    
    public static void setOutPutDateTimeFormat( String format ){
        
        OutPutDateTimeFormat = format;
        System.out.println("DateTimeFormat set to" + format);
    }
    
    public static String getCdaDateFormat(){        
        return CdaDateFormat;
    }
    
    public static String getCdaDateTimeFormat(){        
        return CdaDateTimeFormat;
    }
    public static String getCdaDateTimeWithZoneFormat(){        
        return CdaDateTimeFormatWZone;
    }
    public static String getOutputDateFormat(){
        
        return OutPutDateFormat;
    }
    
    public static String getOutputDateTimeFormat(){
        
        return OutPutDateTimeFormat;
    }
        
    /**
     * Turns a yyyy-MM-dd value into the current output pattern (dd.MM.yyyy by default); any parse
     * or format failure, including null, returns the argument as given.
     */
    public static String convertDate(String strDate ){
            
                try {
            Date objDate = new SimpleDateFormat(InPutDateFormat).parse(strDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(OutPutDateFormat);
    
            return (simpleDateFormat.format(objDate));
            
        } catch (Exception e) {
                return (strDate);
        }
        }
    
    public static String convertDateTime( String strDateTime ){
        
        try {
                    Date objDateTime = new SimpleDateFormat(InPutDateTimeFormat).parse(strDateTime);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(OutPutDateTimeFormat);
    
                    return (simpleDateFormat.format(objDateTime));
            
        } catch (Exception e) {
                return (strDateTime);
        }
    }
    
    /**
     * The offset is applied while parsing, and the result is formatted in the JVM's default time
     * zone, so the hour can shift by the difference between the two zones and the offset is
     * dropped from the result.
     */
    public static String convertCdaDateTimeWithZoneToCDA( String strDateTime ){
        
        try {
            Date objDateTime = new SimpleDateFormat(CdaDateTimeFormatWZone).parse(strDateTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CdaDateTimeFormat);
    
            return (simpleDateFormat.format(objDateTime));
            
        } catch (Exception e) {
                return (strDateTime);
        }
    }
        

    public static String calculateDate( String inputDate, String factor, String amount ){
            
            try {
            
            cat.debug("calculateDate: inputDate="+inputDate+", factor="+factor+", amount="+amount);
            
                    // A null argument throws here and lands in the catch, so it also yields "".
                    if( factor.equals("") || inputDate.equals("") || amount.equals("") ) return "";
                    
                    // The amount may carry decimals, but intValue truncates toward zero: "1.9"
                    // adds 1 and "-2.5" subtracts 2.
                    Double dblAmount = new Double( amount );

                    Date objDateTime = new SimpleDateFormat( InPutDateTimeFormat ).parse( inputDate );

                    Calendar oldCalendar = Calendar.getInstance();
                    oldCalendar.setTime(objDateTime);

                    // depending on what 'factor' is, calc the resulting date

                    int fulldez=0;
                    fulldez = dblAmount.intValue();

                    // An unknown factor makes the map return null. The switch then throws, and the
                    // catch turns that into "".
                    switch (ucum.get(factor)) {
                        case year:  oldCalendar.add(Calendar.YEAR,         fulldez);
                                break;
                        case month: oldCalendar.add(Calendar.MONTH,        fulldez);
                                break;
                        // Weeks have no Calendar field of their own here, so a week is added as
                        // seven days.
                        case week:  oldCalendar.add(Calendar.DAY_OF_MONTH, fulldez * 7);
                                break;
                        case day:   oldCalendar.add(Calendar.DAY_OF_MONTH, fulldez);
                                break;
                        case hour:  oldCalendar.add(Calendar.HOUR,         fulldez);
                                break;
                        case minute:oldCalendar.add(Calendar.MINUTE,       fulldez);
                                break;
                        case second:oldCalendar.add(Calendar.SECOND,       fulldez);
                                break;               
                    } // end of switch
                    
                    
                                        
                    cat.debug("calculateDate: oldCalendar.getTime()="+oldCalendar.getTime().toString());
                    
                    Date objDate = oldCalendar.getTime();
                    cat.debug("objDate="+objDate.toString());
                    
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(InPutDateTimeFormat);

                    return(simpleDateFormat.format(objDate));
            }
            catch (Exception e) { cat.debug("Error when try to parse date.");}
            return("");
            
    }
    
    // calculates date1 minus date2 in the unit given by factor
    public static String dateSubstraction( String date1, String date2, String factor){
            
            try {
                    Date objDateTime1 = new SimpleDateFormat(InPutDateTimeFormat).parse(date1);
                    Date objDateTime2 = new SimpleDateFormat(InPutDateTimeFormat).parse(date2);
                    
                    Calendar objCalendar1 = Calendar.getInstance();
                    objCalendar1.setTime(objDateTime1);
                    
                    //doing the calculation
                    objCalendar1.add(Calendar.MINUTE,-1*objDateTime2.getMinutes());
                    objCalendar1.add(Calendar.HOUR,-1*objDateTime2.getHours());
                    objCalendar1.add(Calendar.DATE,-1*(objDateTime2.getDate()-1));
                    objCalendar1.add(Calendar.MONTH,-1*objDateTime2.getMonth());
                    objCalendar1.add(Calendar.YEAR,-1*objDateTime2.getYear());
                    
                    int year, month, day, hour, minutes;
                    year = objCalendar1.getTime().getYear();
                    month = objCalendar1.getTime().getMonth();
                    day = objCalendar1.getTime().getDate()-1;
                    hour = objCalendar1.getTime().getHours();
                    minutes = objCalendar1.getTime().getMinutes();
                   
                    // Only the first character counts and case matters: 'M' is months, 'm' is
                    // minutes, 'h' is hours. Months count as 30 days, so if date2 is two months,
                    // 15 days, 2 hours and 15 minutes before date1, 'M' gives 2 and 'D' gives 75.
                    // An empty factor throws and returns "", and an unknown letter also gives "".
                    switch (factor.charAt(0)) {
                        case 'Y':   return(""+year);
                        case 'M':   return( ""+(year*12+month) );
                        case 'D':   return( ""+((year*12+month)*30+day) );
                        // Integer division drops any remainder, so 75 days gives 10 weeks.
                        case 'W':   return( ""+(((year*12+month)*30+day)/7)  );
                        case 'h':   return( ""+(((year*12+month)*30+day)*24+hour)  );                         
                        case 'm':   return( ""+((((year*12+month)*30+day)*24+hour)*60+minutes)  );
                    }
                    
                    
                                        
                    return("");
            }
            catch (Exception e) { return(""); }
    
    }
    
    /**
     * Comparison - case sensitivity can be applied
     */

    public static boolean compare(String input1, String input2, boolean caseSensitivity ){
        
        // Equal only when compareTo reports no difference; otherwise compareToIgnoreCase folds
        // each character's case before comparing. A null input1 throws a NullPointerException.
        if(caseSensitivity){
        
            if(input1.compareTo(input2)==0) return true;
            
            return false;
        }
        if( input1.compareToIgnoreCase(input2)==0 )return true;
        return false;
    }
    
        public static boolean contains(String longstring, String shortstring, boolean caseSensitivity ){
            
            if(caseSensitivity){
                 return longstring.contains(shortstring);
            }
            // Both strings are upper-cased with the default locale before the search, which can
            // change string lengths for some characters.
            return longstring.toUpperCase().contains(shortstring.toUpperCase());            
            
        }
        
        public static boolean startswith(String longstring, String shortstring, boolean caseSensitivity ){
            
            if(caseSensitivity){
                 return longstring.startsWith(shortstring);
            }
            // Uses the same upper-casing as contains, so the prefix test is case-insensitive only
            // in that sense.
            return longstring.toUpperCase().startsWith(shortstring.toUpperCase());
            
            
        }

}
