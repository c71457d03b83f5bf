/*
 * Holds one metadata row of a form version, built from a database row, from explicit values, or
 * from an element name and value pair, and reads coded values out of the metadata value text. A
 * coded value is a single self-closing element starting with <code, and its code, codeSystem,
 * codeSystemName and displayName attributes are found by plain index searches on single-quoted
 * attributes, each giving "" when the value is not such an element or lacks the attribute.
 * getMetadataElements splits a value wrapped in a root element into one new object per <code
 * child, each carrying this object's element name.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class CMedFormVersionMetadata {

	// CMedLog category
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	private String strID;
	private Timestamp tstmpDateCreated;
	private String strFormVersionID;
	private String strMetadataElement;
	private String strMetadataValue;
	private String strDescription;

	/**
	 * Each constant stores text identical to its own name, and toString returns that text, so
	 * SubmissionSetName prints as SubmissionSetName.
	 */
	public enum EnumFormVersionMetadataElement {
		SubmissionSetName("SubmissionSetName"),
		SubmissionSetDescription("SubmissionSetDescription"),
		AuthorPerson("AuthorPerson"),
		ContentTypeCode("ContentTypeCode"),
		FolderName("FolderName"),
		FolderDescription("FolderDescription"),
		CodeList("CodeList"),
		DocumentName("DocumentName"),
		DocumentDescription("DocumentDescription"),
		MimeType("MimeType"),
		LanguageCode("LanguageCode"),
		LegalAuthenticator("LegalAuthenticator"),
		EventCode("EventCode"),
		ClassCode("ClassCode"),
		TypeCode("TypeCode"),
		PracticeSettingCode("PracticeSettingCode"),
		HealthCareFacilityTypeCode("HealthCareFacilityTypeCode"),
		ConfidentialityCode("ConfidentialityCode"),
		FormatCode("FormatCode"),
		ServiceStartTime("ServiceStartTime"),
		ServiceStopTime("ServiceStopTime");

		String strFormVersionMetadataElement;

		EnumFormVersionMetadataElement(String strFormVersionMetadataElement) {
			this.strFormVersionMetadataElement = strFormVersionMetadataElement;
		}

		public String toString() {
			return strFormVersionMetadataElement;
		}
	}

	/**
	 * Starts every string field as "" and the creation time as null, so string getters return ""
	 * rather than null before anything is set.
	 */
	public CMedFormVersionMetadata() {
		strID = "";
		tstmpDateCreated = null;
		strFormVersionID = "";
		strMetadataElement = "";
		strMetadataValue = "";
		strDescription = "";
	}

	/**
	 * Fills each field through DbManager from the column named beside it.
	 */
	public CMedFormVersionMetadata(ResultSet objResultSet) {
		this.strID = cmed.globals.db.DbManager.GetResultString(objResultSet, "fID");
		this.tstmpDateCreated = cmed.globals.db.DbManager.GetResultTimestamp(objResultSet, "fDateCreated");
		this.strFormVersionID = cmed.globals.db.DbManager.GetResultString(objResultSet, "frFormVersionID");
		this.strMetadataElement = cmed.globals.db.DbManager.GetResultString(objResultSet, "frMetadataElement");
		this.strMetadataValue = cmed.globals.db.DbManager.GetResultString(objResultSet, "fMetadataValue");
		this.strDescription = cmed.globals.db.DbManager.GetResultString(objResultSet, "fDescription");
	}

	public CMedFormVersionMetadata(String strID, Timestamp tstmpDateCreated, String strFormVersionID, String strMetadataElement, String strMetadataValue, String strDescription) {
		this.strID = strID;
		this.tstmpDateCreated = tstmpDateCreated;
		this.strFormVersionID = strFormVersionID;
		this.strMetadataElement = strMetadataElement;
		this.strMetadataValue = strMetadataValue;
		this.strDescription = strDescription;
	}

	/**
	 * Used by getMetadataElements for each split child; unlike the no-argument constructor, the
	 * ID, creation time, form version ID and description stay null here.
	 */
	public CMedFormVersionMetadata(String strMetadataElement, String strMetadataValue) {
		this.strMetadataElement = strMetadataElement;
		this.strMetadataValue = strMetadataValue;
	}

	public String getStrID() {
		return strID;
	}

	public void setStrID(String strID) {
		this.strID = strID;
	}

	public Timestamp getTstmpDateCreated() {
		return tstmpDateCreated;
	}

	/**
	 * Gives "" instead of null when no creation time is set, otherwise Timestamp's own text form.
	 */
	public String getTstmpDateCreatedAsString() {
		if (tstmpDateCreated == null) {
			return "";
		}
		return tstmpDateCreated.toString();
	}

	public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
		this.tstmpDateCreated = tstmpDateCreated;
	}

	public String getStrFormVersionID() {
		return strFormVersionID;
	}

	public void setStrFormVersionID(String strFormVersionID) {
		this.strFormVersionID = strFormVersionID;
	}

	public String getStrMetadataElement() {
		return strMetadataElement;
	}

	public void setStrMetadataElement(String strMetadataElement) {
		this.strMetadataElement = strMetadataElement;
	}

	public String getStrMetadataValue() {
		return strMetadataValue;
	}

	/**
	 * Only a value that as a whole starts with <code and ends with /> is searched; a wrapped list
	 * or plain text returns "". For <code code='X1' codeSystem='S'/>, indexOf("code='") is 6, so
	 * begin is 12, the next quote is at 14, and the result is X1.
	 */
	public String getStrMetadataValueCode() {
		try {
			String strCode = "";

			if (this.strMetadataValue.startsWith("<code") && this.strMetadataValue.endsWith("/>")) {
				int intBeginIndex = strMetadataValue.indexOf("code='") + 6;
				int intEndIndex = strMetadataValue.indexOf("'", intBeginIndex);
				cat.debug("BeginIndex: " + intBeginIndex + " EndIndex: " + intEndIndex);
				// A missing attribute gives begin == 5, an empty one (code='') begin == end, and a
				// missing closing quote end == -1. All return "".
				if (intBeginIndex >= 6 && intBeginIndex < intEndIndex) {
					strCode = strMetadataValue.substring(intBeginIndex, intEndIndex);
				} else {
					strCode = "";
				}
				cat.debug("MetadataValue: " + strMetadataValue + " --> Code: " + strCode);
			}

			return strCode;
		} catch (Exception e) {
			// A null metadata value fails at startsWith and lands here, so the caller gets ""
			// instead of an exception.
			cat.error("Error when try to read Code out of MetadataValue' " + strMetadataValue + "'.", e);
			return "";
		}
	}

	/**
	 * Same search as getStrMetadataValueCode with the key displayName='; the value ends at the
	 * next single quote after it.
	 */
	public String getStrMetadataValueDisplayName() {
		try {
			String strDisplayName = "";

			if (this.strMetadataValue.startsWith("<code") && this.strMetadataValue.endsWith("/>")) {
				// 13 is the length of "displayName='"; a missing attribute gives 12 and "".
				int intBeginIndex = strMetadataValue.indexOf("displayName='") + 13;
				int intEndIndex = strMetadataValue.indexOf("'", intBeginIndex);
				cat.debug("BeginIndex: " + intBeginIndex + " EndIndex: " + intEndIndex);
				if (intBeginIndex >= 13 && intBeginIndex < intEndIndex) {
					strDisplayName = strMetadataValue.substring(intBeginIndex, intEndIndex);
				} else {
					strDisplayName = "";
				}
				cat.debug("MetadataValue: " + strMetadataValue + " --> DisplayName: " + strDisplayName);
			}

			return strDisplayName;
		} catch (Exception e) {
			cat.error("Error when try to read DisplyName out of MetadataValue' " + strMetadataValue + "'.", e);
			return "";
		}
	}

	/**
	 * Returns the codeSystem attribute of a single <code element, or "" when it is absent or the
	 * value is not one such element.
	 */
	public String getStrMetadataValueCodeSystem() {
		try {
			String strCodeSystem = "";

			if (this.strMetadataValue.startsWith("<code") && this.strMetadataValue.endsWith("/>")) {
				// 12 is the length of "codeSystem='". The trailing =' stops this key from matching
				// inside "codeSystemName='". A missing attribute gives 11 and "".
				int intBeginIndex = strMetadataValue.indexOf("codeSystem='") + 12;
				int intEndIndex = strMetadataValue.indexOf("'", intBeginIndex);
				cat.debug("BeginIndex: " + intBeginIndex + " EndIndex: " + intEndIndex);
				if (intBeginIndex >= 12 && intBeginIndex < intEndIndex) {
					strCodeSystem = strMetadataValue.substring(intBeginIndex, intEndIndex);
				} else {
					strCodeSystem = "";
				}
				cat.debug("MetadataValue: " + strMetadataValue + " --> CodeSystem: " + strCodeSystem);
			}

			return strCodeSystem;
		} catch (Exception e) {
			cat.error("Error when try to read CodeSystem out of MetadataValue' " + strMetadataValue + "'.", e);
			return "";
		}
	}

	/**
	 * Same search again with the key codeSystemName='; a null value is caught below and gives "".
	 */
	public String getStrMetadataValueCodeSystemName() {
		try {
			String strCodeSystemName = "";

			if (this.strMetadataValue.startsWith("<code") && this.strMetadataValue.endsWith("/>")) {
				// 16 is the length of "codeSystemName='"; a missing attribute gives 15 and "".
				int intBeginIndex = strMetadataValue.indexOf("codeSystemName='") + 16;
				int intEndIndex = strMetadataValue.indexOf("'", intBeginIndex);
				cat.debug("BeginIndex: " + intBeginIndex + " EndIndex: " + intEndIndex);
				if (intBeginIndex >= 16 && intBeginIndex < intEndIndex) {
					strCodeSystemName = strMetadataValue.substring(intBeginIndex, intEndIndex);
				} else {
					strCodeSystemName = "";
				}
				cat.debug("MetadataValue: " + strMetadataValue + " --> CodeSystemName: " + strCodeSystemName);
			}

			return strCodeSystemName;
		} catch (Exception e) {
			cat.error("Error when try to read CodeSystemName out of MetadataValue' " + strMetadataValue + "'.", e);
			return "";
		}
	}

	public void setStrMetadataValue(String strMetadataValue) {
		this.strMetadataValue = strMetadataValue;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	/**
	 * Orders by metadata element name only, in String's lexicographic order; a null argument or a
	 * null name on either side throws inside and yields -1 after logging.
	 */
	public int compareTo(CMedFormVersionMetadata objFormMetadata) {
		try {
			return strMetadataElement.compareTo(objFormMetadata.getStrMetadataElement());
		} catch (Exception e) {
			cat.error("Error when try to compare two elements.", e);
			return -1;
		}
	}

	public ArrayList<CMedFormVersionMetadata> getMetadataElements(String strRootNodeName) {
		ArrayList<CMedFormVersionMetadata> objMetadataElementsList = new ArrayList<CMedFormVersionMetadata>();
		try {
			cat.debug("Value: " + strMetadataValue);

			// For ContentTypeCode these are <ContentTypeCode> and </ContentTypeCode>; an opening
			// tag carrying attributes does not match startsWith, so such a value falls to the
			// single-object branch.
			String strStart = "<" + strRootNodeName + ">";
			String strEnd = "</" + strRootNodeName + ">";

			// Check, if strMetadataValue is wrapped in the root element
			// E.g.: <ContentTypeCode><code code='34133-9' codeSystem='2.16.840.1.113883.6.1' codeSystemName='LOINC' displayName='SUMMARIZATION OF EPISODE NOTE'/><code code='51847-2' codeSystem='2.16.840.1.113883.6.1' codeSystemName='LOINC' displayName='EVALUATION + CONSULTATION NOTE'/></ContentTypeCode>
			if (strMetadataValue.startsWith(strStart) && strMetadataValue.endsWith(strEnd)) {
				// Delete root element of strMetadataValue
				String strTemporaryMetadataValue = strMetadataValue.replace(strStart, "");
				// replace removes every copy of both tags, not only the outer pair, leaving just
				// the concatenated <code .../> children.
				strTemporaryMetadataValue = strTemporaryMetadataValue.replace(strEnd, "");

				int intBeginIndex = 0;
				int intEndIndex = 0;
				String strTemporaryValue = "";

				// Each pass cuts the first <code child out of the remainder until nothing is left.
				// Leftover text that holds no <code, such as whitespace between children, makes
				// indexOf give -1, so the end index becomes 1 and substring(-1, 1) throws; the
				// inner catch then returns the children read so far.
				while (strTemporaryMetadataValue.length() > 0) {
					try {
						intBeginIndex = strTemporaryMetadataValue.indexOf("<code");
						// Adding 2 keeps the closing /> inside the slice.
						intEndIndex = strTemporaryMetadataValue.indexOf("/>", intBeginIndex) + 2;
						strTemporaryValue = strTemporaryMetadataValue.substring(intBeginIndex, intEndIndex);
						cat.debug("Child of " + strRootNodeName + ": " + strTemporaryValue);

						objMetadataElementsList.add(new CMedFormVersionMetadata(this.strMetadataElement, strTemporaryValue));

						// Delete one processed value
						strTemporaryMetadataValue = strTemporaryMetadataValue.replaceFirst(Pattern.quote(strTemporaryValue), "");
						cat.debug(" Size of temporary MetadataValue: " + strTemporaryMetadataValue.length());

					} catch (Exception ex) {
						cat.error("Error when try to read child of MetadataElement " + strRootNodeName + ".", ex);
						return objMetadataElementsList;
					}
				}

			} else {
				// An unwrapped value yields a one-element list holding this very object.
				objMetadataElementsList.add(this);
			}

			return objMetadataElementsList;
		} catch (Exception e) {
			cat.error("Error when try to read children of MetadataElement " + strRootNodeName + ".", e);
			// Reached when strMetadataValue is null, which fails at startsWith; unlike the inner
			// catch, this returns an empty list.
			return new ArrayList<CMedFormVersionMetadata>();
		}
	}
}
