package cmed.globals.tools.miscellaneous;

import cmed.globals.entities.CMedFormVersionMetadata;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.spirit.xds.util.DateFormater;
import com.tmed.cldtoehr.xds.DocumentClientDto;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SortingMethods {

    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    /**
     * Method to insert elements into an ArrayList containg objects of
     * CMedFormMetatdata.
     *
     * @param objFormMetadataList
     * @param objFormMetadata
     */
    public static void addFormMetadataElementToArrayList(ArrayList<CMedFormVersionMetadata> objFormMetadataList, CMedFormVersionMetadata objFormMetadata) {
        // Precondition: the list is in ascending compareTo order. The insert keeps that order and
        // never adds an element that compares equal to one it meets.
        int lowerlimit = 0;
        int higherlimit = objFormMetadataList.size();
        int middle = objFormMetadataList.size() / 2;
        try {
            // An empty list is handled first because the bound checks below call get(0).
            if (objFormMetadataList.size() == 0) { // ArrayList contains no elements
                objFormMetadataList.add(objFormMetadata);
                return;
            }
            // First and last are checked before the search, so the loop only runs when the new
            // element lies strictly between them.
            if (objFormMetadataList.get(0).compareTo(objFormMetadata) == 0) { // Element already in ArrayList
                return;
            }
            if (objFormMetadataList.get(objFormMetadataList.size() - 1).compareTo(objFormMetadata) == 0) { // Element already in ArrayList
                return;
            }
            if (objFormMetadataList.get(0).compareTo(objFormMetadata) > 0) { // Element must be inserted at the beginning
                objFormMetadataList.add(0, objFormMetadata);
                return;
            }
            if (objFormMetadataList.get(objFormMetadataList.size() - 1).compareTo(objFormMetadata) < 0) { // Element must be inserted at the end
                objFormMetadataList.add(objFormMetadata);
                return;
            }
            // get(lowerlimit) stays below the new element and get(higherlimit) above it; once they
            // are adjacent, higherlimit is the insert position.
            do { // Binary search for the right position of the element in the ArrayList
                if (objFormMetadataList.get(middle).compareTo(objFormMetadata) > 0) {
                    higherlimit = middle;
                    middle = (higherlimit - lowerlimit) / 2;
                } else if (objFormMetadataList.get(middle).compareTo(objFormMetadata) < 0) {
                    lowerlimit = middle;
                    middle = (lowerlimit + higherlimit) / 2;
                }
                if (objFormMetadataList.get(middle).compareTo(objFormMetadata) == 0) {
                    return;
                }
            } while (higherlimit - lowerlimit != 1);
            // Example: for keys 1, 3, 5 and a new 4, the search ends with lowerlimit 1 and
            // higherlimit 2, so 4 goes in at index 2.
            objFormMetadataList.add(higherlimit, objFormMetadata);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the caller cannot tell a failed insert
            // from a skipped duplicate.
            cat.error("Error when try to insert CMedFormMetadata '" + objFormMetadata.getStrMetadataElement() + "' in ArrayList.", e);
        }
    } // End addFormMetadataElementToArrayList

    /*
     * ****************************************************************
     * **            SEARCH FUNCTION FOR FormMetadata's              **
     * ****************************************************************
     */
    /**
     * Searches for the given String strMetadataElement within the array and
     * returns the complete object if found within the array.
     *
     * @param objFormMetadataList (ArrayList)
     * @param strMetadataElement
     * @return
     */
    public static CMedFormVersionMetadata searchFormMetadata(ArrayList<CMedFormVersionMetadata> objFormMetadataList, String strMetadataElement) {
        // Precondition: the list is sorted ascending by getStrMetadataElement under
        // String.compareTo.
        int intIndex = -1;
        int intMiddle;
        int intLeft = 0;                       // the left part of the current array E[leftIndex..rightIndex]
        // For an empty list intRight is -1, so the loop never runs and the not-found result is
        // returned.
        int intRight = objFormMetadataList.size() - 1; // the right part of the current array
        try {
            while (intLeft <= intRight && intIndex < 0) { // Repeat until the pointers intLeft and intRight cross.
                // Adding half the span to intLeft keeps the sum from overflowing int for very
                // large indexes.
                intMiddle = intLeft + ((intRight - intLeft) / 2); // Middle of the current array.
                if (objFormMetadataList.get(intMiddle).getStrMetadataElement().compareTo(strMetadataElement) < 0) {
                    intLeft = intMiddle + 1;       // Eliminate the left half.
                } else if (objFormMetadataList.get(intMiddle).getStrMetadataElement().compareTo(strMetadataElement) > 0) {
                    intRight = intMiddle - 1;      // Eliminate the right half.
                } else { // objFormMetadataList.get(intMiddle).getStrMetadataElement()==strMetadataElement.
                    intIndex = intMiddle;          // Item found. Index is 'intMiddle'.
                }
            }
            if (intIndex >= 0) {
                return objFormMetadataList.get(intIndex);
            } else {
                // A miss yields a new, empty CMedFormVersionMetadata, so this method never returns
                // null.
                return new CMedFormVersionMetadata();
            }
        } catch (Exception e) {
            // A null search string or a null element name throws in compareTo and ends here.
            cat.error("Error when try to search CMedFormMetadata '" + strMetadataElement + "' in ArrayList.", e);
        }
        return new CMedFormVersionMetadata();
    } // End searchFormMetadata


    /* ****************************************************************
     * **                    MERGESORT FUNCTIONS                     **
     * ****************************************************************
     */

    /**
     * Mergesort algorithm, sorting by the dates returned by the methods
     * named in strSortCriteria.
     *
     * @param arrDocumentClientDto List with the documents to sort
     * @param strSortCriteria Method names, separated by '|'
     * @return The sorted list
     */
    public static ArrayList<DocumentClientDto> mergeSort(ArrayList<DocumentClientDto> arrDocumentClientDto, String strSortCriteria) {
        // The input list is not modified; its elements are copied into an array, sorted there and
        // put into a new list.
        ArrayList<DocumentClientDto> returnList = new ArrayList<DocumentClientDto>();
        DocumentClientDto[] arrDocumentClientDtoToSort = new DocumentClientDto[arrDocumentClientDto.size()];
        arrDocumentClientDtoToSort = arrDocumentClientDto.toArray(arrDocumentClientDtoToSort);

        DocumentClientDto[] tmpArray = new DocumentClientDto[arrDocumentClientDtoToSort.length];
        // For an empty list right is -1, so the recursion does nothing and an empty list is
        // returned.
        mergeSort_Recursive(arrDocumentClientDtoToSort, tmpArray, 0, arrDocumentClientDtoToSort.length - 1, strSortCriteria);

        for (int loop = 0; loop < arrDocumentClientDtoToSort.length; loop++) {
            returnList.add(arrDocumentClientDtoToSort[loop]);
        }

        return (ArrayList<DocumentClientDto>) returnList.clone();
    }

    /**
     * Recursively sort elements [left..right] of the array. Assume
     * identical datatypes for the array and tmpArray.
     *
     * @param arrDocumentClientDto Array with the data to sort
     * @param tmpArray Temporary array (needed for internal sorting)
     * @param left Left demarcation
     * @param right Right demarkation
     */
    private static void mergeSort_Recursive(DocumentClientDto[] arrDocumentClientDto, DocumentClientDto[] tmpArray, int left, int right, String strSortCriteria) {
        // A range of one element is already sorted and ends the recursion.
        if (left < right) {
            int center = (left + right) / 2;
            mergeSort_Recursive(arrDocumentClientDto, tmpArray, left, center, strSortCriteria);
            mergeSort_Recursive(arrDocumentClientDto, tmpArray, center + 1, right, strSortCriteria);
            merge(arrDocumentClientDto, tmpArray, left, center + 1, right, strSortCriteria);
        }
    } // End of MergeSort_Recursive

    /**
     * Merges arr[leftPos..rightPos-1] and arr[rightPos..rightEnd] using
     * tmpArray to merge them. The sorted result is inserted back into arr.
     * Resultat kommt in arrDocumentClientDto[leftPos..rightEnd].
     *
     * @param arrDocumentClientDto
     * @param tmpArray
     * @param leftPos
     * @param rightPos
     * @param rightEnd
     */
    private static void merge(DocumentClientDto[] arrDocumentClientDto, DocumentClientDto[] tmpArray, int leftPos, int rightPos, int rightEnd, String strSortCriteria) {
        int leftEnd = rightPos - 1;
        int tmpPos = leftPos;
        // Counted before the loops move leftPos, because the copy back walks down from rightEnd,
        // the only bound the loops leave unchanged. Example: leftPos 4, rightPos 6, rightEnd 7
        // gives 4 elements, written back at 7, 6, 5 and 4.
        int numElements = rightEnd - leftPos + 1;
        int intCompareResult = 0;

        // Main loop
        while (leftPos <= leftEnd && rightPos <= rightEnd) {
            // Compare the elements by their dates
            intCompareResult = compareDates(getSpecificSortDate(arrDocumentClientDto[leftPos], strSortCriteria), getSpecificSortDate(arrDocumentClientDto[rightPos], strSortCriteria));
            // Taking the left element on ties keeps equal dates in input order, so the sort is
            // stable; compareDates returns -1 on any error, so an unreadable pair also keeps the
            // left element first.
            if (intCompareResult <= 0) { // Older date is first element of the list

                tmpArray[tmpPos++] = arrDocumentClientDto[leftPos++]; //nach diesem Teil ist das tmpArray aufsteigen geordnet
            } else { // Newer date is first element of the list

                tmpArray[tmpPos++] = arrDocumentClientDto[rightPos++];
            }
        }

        while (leftPos <= leftEnd) // Copy rest of first half

        {
            tmpArray[tmpPos++] = arrDocumentClientDto[leftPos++];
        }
        while (rightPos <= rightEnd) // Copy rest of right half

        {
            tmpArray[tmpPos++] = arrDocumentClientDto[rightPos++];
        }

        // Copy tmpArray back into arr
        for (int i = 0; i < numElements; i++, rightEnd--) {
            arrDocumentClientDto[rightEnd] = tmpArray[rightEnd];
        }
    }//merge

    /**
     * This method calls the chosen methods on the object objDocumentItem.
     *
     * @param objDocumentItem Object on that the call is executed
     * @param strMethodNameList Methods that have to be called, separated by '|'
     * @return The values of the method-calls, or null on error
     */
    private static String[] getSpecificSortDate(Object objDocumentItem, String strMethodNameList) {
        // Any failure, such as an unknown name or a method that is not public or takes parameters,
        // makes the whole result null rather than a partly filled array.
        try {
            String[] arrstrMethodName;
            String strMethodNameToCall = strMethodNameList;
            cat.debug("Method-list to call: " + strMethodNameToCall);
            // The pipe is escaped because split takes a regular expression, where a bare | matches
            // the empty string and would split between every character.
            arrstrMethodName = strMethodNameToCall.split("\\|");

            // One slot per method name, in the given order; compareDates uses that order when
            // choosing which value to compare.
            String[] arrstrValueOfFunctionCall = new String[arrstrMethodName.length];

            // Loop through the method list, call each method and write the return value into the array
            for (int i = 0; i < arrstrMethodName.length; i++) {
                // Stays "" for an empty String[] result and for a return type that is neither
                // String nor String[].
                String strValueOfFunctionCall = "";

                // Get currrent class of this command.
                Class objClass = objDocumentItem.getClass();

                cat.debug("arrstrMethodName[" + i + "] = " + arrstrMethodName[i]);

                // Dynamically create the function-call using the method-name.
                Method objFunctionToCall = objClass.getMethod(arrstrMethodName[i]);

                // Call the function on the passed object and return the result.
                Object objValueOfFunctionCall = objFunctionToCall.invoke(objDocumentItem);

                if (objValueOfFunctionCall != null) {
                    //Art des Ergebnisses überprüfen (String oder String[] (Vector))
                    if (objValueOfFunctionCall instanceof String) {
                        strValueOfFunctionCall = objValueOfFunctionCall.toString();
                    } else if (objValueOfFunctionCall instanceof String[]) {
                        if (((String[]) objValueOfFunctionCall).length > 0) {
                            // Only the first entry of a String[] result is used.
                            strValueOfFunctionCall = ((String[]) objValueOfFunctionCall)[0].toString();
                        }
                    } else {
                        cat.error("Error: objValueOfFunctionCall has not a handled type!");
                    }
                } else {
                    strValueOfFunctionCall = null;
                }

                arrstrValueOfFunctionCall[i] = strValueOfFunctionCall;
            } //End For entries in function-list

            //Output Values
            cat.debug("Return-Value(s) of Method-Call: ");
            for (int i = 0; i < arrstrValueOfFunctionCall.length; i++) {
                cat.debug("  [" + i + "] = " + arrstrValueOfFunctionCall[i]);
            } //End For

            return arrstrValueOfFunctionCall;
        } catch (Exception e) {
            cat.error("Error when try to get specific Date-Value for MergeSort.", e);
            // A null result makes compareDates fail, and it then reports -1.
            return null;
        } //End Try...Catch
    }

    /**
     * This method compares two dates. It also handles dates only (no time or
     * seconds, .etc.) and compares them. The sorting must be 'ASC'.
     *
     * @param arrstrDateTime Date 1
     * @param arrstrDateTimeToCompare Date 2
     * @return Int 0, if Date 1 equals Date2 <br />Int -1, if Date 1 < Date2
     * <br />Int +1, if Date 1 > Date2 <br />Int -1 on error
     */
    private static int compareDates(String[] arrstrDateTime, String[] arrstrDateTimeToCompare) {
        try {
            String strDateTime;
            String strDateTimeToCompare;
            Calendar calDateTime;
            Calendar calDateTimeToCompare;

            // DateTime Loop
            strDateTime = arrstrDateTime[0];
            cat.debug("==============  Loop for DateTime started ==================");
            // Picks one value from the array. A null or empty entry gives way to the next entry,
            // and a date-only entry of 8 characters gives way to the next one if it starts with
            // the same 8 characters. Example: {D, D plus time} yields D plus time, while {D, E
            // plus time} with a different date E stays at D.
            for (int n = 0; n < arrstrDateTime.length; n++) {
                cat.debug("DateTime: checking array entry: " + n);
                // The last entry has no successor, so the value chosen so far is kept.
                if (n + 1 >= arrstrDateTime.length) {
                    cat.debug("There is no following array entry -> BREAK looping");
                    break;
                }
                if (arrstrDateTime[n] == null || arrstrDateTime[n].equalsIgnoreCase("")) {
                    cat.debug("The current value is NULL or EMPTY -> Take next entry and continue looping with this one");
                    strDateTime = arrstrDateTime[n + 1]; //take next entry
                } else {
                    //Check, if current value is a date only
                    if (arrstrDateTime[n].length() == 8) {
                        cat.debug("The current value is date only! - Check, if it has the same date as the next entry ...");
                        // Case: The actual value is date only! We have to check if the next entry has the same date.
                        //       If so: We must continue looping until we have a date and time value or until we have no same date.
                        cat.debug("   Subcompare: " + arrstrDateTime[n].substring(0, 8) + " == " + arrstrDateTime[n + 1].substring(0, 8));
                        // A null next entry, or one shorter than 8 characters, makes this
                        // comparison throw, and the whole method then returns -1.
                        if (!arrstrDateTime[n].substring(0, 8).equalsIgnoreCase(arrstrDateTime[n + 1].substring(0, 8))) {
                            cat.debug("NO -> BREAK looping");
                            break;
                        } else {
                            cat.debug("YES -> Take next entry and continue looping with this one");
                            strDateTime = arrstrDateTime[n + 1]; //take next entry
                        } //End If: Continue looping with same/equal date
                    } //End If: Currend date-value is date only
                } //End if: Check for null and empty pattern
                cat.debug("DateTime: Final value after loop: " + strDateTime);
            } //End For Date-Loop

            // DateTimeToCompare Loop
            strDateTimeToCompare = arrstrDateTimeToCompare[0];
            cat.debug("==============  Loop for DateTimeToCompare started ==================");
            // Same selection as for the first array.
            for (int n = 0; n < arrstrDateTimeToCompare.length; n++) {
                cat.debug("DateTimeToCompare: checking array entry: " + n);
                if (n + 1 >= arrstrDateTimeToCompare.length) {
                    cat.debug("There is no following array entry -> BREAK looping");
                    break;
                }
                if (arrstrDateTimeToCompare[n] == null || arrstrDateTimeToCompare[n].equalsIgnoreCase("")) {
                    cat.debug("The current value is NULL or EMPTY -> Take next entry and continue looping with this one");
                    strDateTimeToCompare = arrstrDateTimeToCompare[n + 1]; //take next entry
                } else {
                    //Check, if current value is a date only
                    if (arrstrDateTimeToCompare[n].length() == 8) {
                        cat.debug("The current value is date only! - Check, if it has the same date as the next entry ...");
                        // Case: The actual value is date only! We have to check if the next entry has the same date.
                        //       If so: We must continue looping until we have a date and time value or until we have no same date.
                        cat.debug("   Subcompare: " + arrstrDateTimeToCompare[n].substring(0, 8) + " == " + arrstrDateTimeToCompare[n + 1].substring(0, 8));
                        if (!arrstrDateTimeToCompare[n].substring(0, 8).equalsIgnoreCase(arrstrDateTimeToCompare[n + 1].substring(0, 8))) {
                            cat.debug("NO -> BREAK looping");
                            break;
                        } else {
                            cat.debug("YES -> Take next entry and continue looping with this one");
                            strDateTimeToCompare = arrstrDateTimeToCompare[n + 1]; //take next entry
                        } //End If: Continue looping with same/equal date
                    } //End If: Currend date-value is date only
                } //End if: Check for null and empty pattern
                cat.debug("DateTimeToCompare: Final value after loop: " + strDateTimeToCompare);
            } //End For Date-Loop

            // A selected value that is null makes the length check below throw, so the comparison
            // returns -1.
            cat.debug("Compare the Date (String)'" + strDateTime + "' with the Date '" + strDateTimeToCompare + "'.");

            // Parse strings to calendar objects
            new DateFormater();
            // Date-only values must be yyyyMMdd and parse to midnight in the default time zone;
            // the formatter is local, so no SimpleDateFormat instance is shared between calls.
            SimpleDateFormat objSimpleDateFormatter = new SimpleDateFormat("yyyyMMdd");
            // Paser the date-String to a calendar-Object
            if (strDateTime.length() > 8) { // time available
                // Values longer than 8 characters go to DateFormater.parseDate.
                calDateTime = DateFormater.parseDate(strDateTime);
            } else { // no time available -> only Date
                cat.debug("Parse Date '" + strDateTime + "' to Calendar...");
                Date datDate = objSimpleDateFormatter.parse(strDateTime);
                calDateTime = Calendar.getInstance();
                calDateTime.setTime(datDate);
            } // End for Date-Length

            // Paser the date-String to a calendar-Object
            if (strDateTimeToCompare.length() > 8) { // time available
                calDateTimeToCompare = DateFormater.parseDate(strDateTimeToCompare);
            } else { // no time available -> only Date
                cat.debug("Parse Date '" + strDateTimeToCompare + "' to Calendar...");
                Date datDateToCompare = objSimpleDateFormatter.parse(strDateTimeToCompare);
                calDateTimeToCompare = Calendar.getInstance();
                calDateTimeToCompare.setTime(datDateToCompare);
            } //Date-Lenght

            //Do the date comparison
            SimpleDateFormat objSimpleDateFormatterTmp = new SimpleDateFormat("yyyyMMddhhmmss"); //only for debugging
            cat.debug("Compare the Date (Calendar)'" + objSimpleDateFormatterTmp.format(calDateTime.getTime()) + "' with the Date '" + objSimpleDateFormatterTmp.format(calDateTimeToCompare.getTime()) + "'.");

            // Compare the dates. Must be ASC!
            return calDateTime.compareTo(calDateTimeToCompare);
        } catch (Exception e) {
            cat.error("Error during comparing dates!", e);
            // On any error, merge treats the first date as the earlier one.
            return -1;
        } //End Try
    }
}
