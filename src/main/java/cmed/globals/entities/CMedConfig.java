/*
 * Holds one configuration parameter with its parent link, name, value, allowed values, description
 * and two flags. Instances are built from a database row, from explicit values, or empty. Only the
 * row constructor passes a non-empty value through the config mapper. A static switch can turn
 * that replacement off for all rows read afterwards.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.spirit.cfgmapper.CfgMapper;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class CMedConfig {
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	/**
	 * Shared by all instances. Once disableConfigMapperUsage sets it to false, no method here sets
	 * it true again, so every later row constructor keeps the raw value.
	 */
	private static boolean useConfigMapper = true;

	private String strID;
	private Timestamp tstmpDateCreated;
	private String strParentID;
	private String strElementName;
	private String strName;
	private String strValue;
	private String strPossibleValues;
	private String strDescription;
	private boolean bolOfflineParameter;
	private boolean bolInternalParameter;
	private Timestamp tstmpDateChanged;

	public CMedConfig() {
		strID = "";
		tstmpDateCreated = null;
		strParentID= "";
		strElementName = "";
		strName = "";
		strValue = "";
		strPossibleValues = "";
		strDescription = "";
		bolOfflineParameter = false;
		bolInternalParameter = false;
		tstmpDateChanged = null;
	}

	/**
	 * Reads every column from the row the result set is positioned on; the parent link comes from
	 * the frParentID column.
	 */
	public CMedConfig(ResultSet objResultSet) {
		strID = DbManager.GetResultString(objResultSet, "fID");
		tstmpDateCreated = DbManager.GetResultTimestamp(objResultSet, "fDateCreated");

		strParentID = DbManager.GetResultString(objResultSet, "frParentID");

		strElementName = DbManager.GetResultString(objResultSet, "fElementName");
		strName = DbManager.GetResultString(objResultSet, "fName");
		strValue = DbManager.GetResultString(objResultSet, "fValue");
		strPossibleValues = DbManager.GetResultString(objResultSet, "fPossibleValues");
		strDescription = DbManager.GetResultString(objResultSet, "fDescription");
		bolOfflineParameter = DbManager.GetResultBoolean(objResultSet, "fOfflineParameter");
		bolInternalParameter = DbManager.GetResultBoolean(objResultSet, "fInternalParameter");
		tstmpDateChanged = DbManager.GetResultTimestamp(objResultSet, "fDateChanged");

		// Replacement runs only for a non-empty value while the mapper is enabled. For example, an
		// empty fValue stays empty and CfgMapper is never called.
		if (!strValue.equals("") && useConfigMapper) {
			cat.debug("Replace Value: " + strValue);
			try {
				String strReplacedValue;
				// let the config mapper replace the value
				strReplacedValue = CfgMapper.rplc(strValue);
				strValue = strReplacedValue;
				cat.debug("           --> " + strValue);
			} catch (Exception e) {
				// If the mapper throws, the value is cleared to an empty string instead of keeping
				// the unreplaced text, and construction still completes.
				cat.error("Error when try to replace Value", e);
				strValue = "";
			}
		}
	}

	/**
	 * Stores the given values exactly as passed; unlike the row constructor, it does not run the
	 * config mapper on the value.
	 */
	public CMedConfig(
			String strID,
			Timestamp tstmpDateCreated,

			String strParentID,

			String strElementName,
			String strName,
			String strValue,
			String strPossibleValues,
			String strDescription,
			boolean bolOfflineParameter,
			boolean bolInternalParameter,
			Timestamp tstmpDateChanged) {

		this.strID = strID;
		this.tstmpDateCreated = tstmpDateCreated;
		this.strParentID= strParentID;
		this.strElementName = strElementName;
		this.strName = strName;
		this.strValue = strValue;
		this.strPossibleValues = strPossibleValues;
		this.strDescription = strDescription;
		this.bolOfflineParameter = bolOfflineParameter;
		this.bolInternalParameter = bolInternalParameter;
		this.tstmpDateChanged = tstmpDateChanged;
	}

	/**
	 * Turns off value replacement for every CMedConfig built from a row afterwards; instances
	 * built earlier keep their replaced values.
	 */
	public static void disableConfigMapperUsage() {
		useConfigMapper = false;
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
	 * Returns an empty string when no creation time is set; otherwise returns the Timestamp text
	 * in JDBC escape format, including fractional seconds.
	 */
	public String getTstmpDateCreatedAsString() {
		if (tstmpDateCreated == null) {
			return "";
		} else {
			return tstmpDateCreated.toString();
		}
	}

	public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
		this.tstmpDateCreated = tstmpDateCreated;
	}

	public String getStrParentID() {
		return strParentID;
	}

	public void setStrParentID(String strParentID) {
		this.strParentID = strParentID;
	}

	public String getStrElementName() {
		return strElementName;
	}

	public void setStrElementName(String strElementName) {
		this.strElementName = strElementName;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public String getStrPossibleValues() {
		return strPossibleValues;
	}

	public void setStrPossibleValues(String strPossibleValues) {
		this.strPossibleValues = strPossibleValues;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public boolean getBolOfflineParameter() {
		return bolOfflineParameter;
	}

	public void setBolOfflineParameter(boolean bolOfflineParameter) {
		this.bolOfflineParameter = bolOfflineParameter;
	}

	public boolean getBolInternalParameter() {
		return bolInternalParameter;
	}

	public void setBolInternalParameter(boolean bolInternalParameter) {
		this.bolInternalParameter = bolInternalParameter;
	}

	public Timestamp getTstmpDateChanged() {
		return tstmpDateChanged;
	}

	/**
	 * Uses the same null handling as the creation-time string: empty when unset, otherwise
	 * Timestamp.toString.
	 */
	public String getTstmpDateChangedAsString() {
		if (tstmpDateChanged == null) {
			return "";
		} else {
			return tstmpDateChanged.toString();
		}
	}

	public void setTstmpDateChanged(Timestamp tstmpDateChanged) {
		this.tstmpDateChanged = tstmpDateChanged;
	}
}
