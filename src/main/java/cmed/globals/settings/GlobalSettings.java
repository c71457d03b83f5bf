package cmed.globals.settings;

import cmed.globals.db.DbManager;
import cmed.globals.db.DbSettingTransaction;
import cmed.globals.entities.CMedConfig;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterInfopoint;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.tools.io.IOUtilities;
import cmed.globals.tools.xml.XMLReadWrite;
import cmed.globals.tools.xml.XmlUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>This class is used to load all global settings.
 * The settings are held in a hashmap and written as xml to the filesystem.
 * </p>
 */
public   class  GlobalSettings extends DbSettingTransaction implements ParameterInfopoint
{

	private static CMedLogger cat = new CMedLogger(
			new CMedLog4JLoggingTargetImpl() );

	/**
	 * Hashmap to store all global settings (only a snapshot of the global settings)
	 */
	private HashMap<String, String> objSettingsMap = new HashMap<String, String>();

	/**
	 * Singleton-Pattern
	 * 
	 */
	private static GlobalSettings objGlobalSettingsInstance;

	/**
	 * Return instance of GlobalSettings
	 * @return Instance of GlobalSettings
	 */
	public static synchronized GlobalSettings getInstance ( ) {
		/**
		 * At the beginning the object has to be instantiated
		 * After that return just the reference to the object
		 */
		if ( objGlobalSettingsInstance == null ) {
			cat.debug( "getInstance: Create new Instance" );

			try {
				/*
				 * Instantiate new object of GlobalSettings and write the global settings from DB to xml in FS
				 */
				objGlobalSettingsInstance = new GlobalSettings( false );
				// writeGlobalSettingsOnFS catches all of its own exceptions, so the catch below
				// only sees a failing constructor. The instance is assigned before this call, so a
				// failed file write still leaves a usable singleton.
				objGlobalSettingsInstance.writeGlobalSettingsOnFS( );

			} catch ( Exception e) {
				// When the constructor throws, the field stays null and this call returns null.
				// The next call tries construction again.
				cat.warn( "Error during initializations of sql-database-driven GlobalSettings" );
			}
		} else {
			cat.debug( "getInstance: Return existing Instance" );
		}

		return objGlobalSettingsInstance;
	}

	/**
	 * Constructor can be called from DerivedClass of GlobalSettings.
	 * 
	 * Fills the hashmap with a fixed set of mocked settings instead of reading them from the db.
	 * 
	 * @param bolDebugEEGWTClientPartInEclipse
	 *            boolean-Flag, not evaluated; the mocked settings are always loaded
	 * @throws Exception
	 */
	protected GlobalSettings( boolean bolDebugEEGWTClientPartInEclipse) throws Exception {

		cat.debug( "MOCKED GlobalSettings for debugging the EHRExplorer GWT-Client in Eclipse - load the settings manually and NOT from the db..." );

		// These ten entries make up the whole map until fillSettingsMapFromDb or a reload adds DB
		// values. The constructor flag does not change this.
		objSettingsMap.put("AddressHouseNumberBeforeStreetName", "true");
		objSettingsMap.put("AdvancedLogging", "false");
		objSettingsMap.put("DefaultBackToPatientEHRUrl", "/EHRExplorerGWT/EHRExplorerGWT.html");
		objSettingsMap.put("DefaultBackUrl", "/SpiritEHR/faces/PatientFilterList.jsp");
		objSettingsMap.put("DefaultDateFormat", "DD-MM-YYYY");
		objSettingsMap.put("DefaultDateTimeFormat", "DD-MM-YYYY HH:mm");
		objSettingsMap.put("DefaultLocale", "en_US");
		objSettingsMap.put("EEGWT_Client_ShowDebugTextbox", "true");
		objSettingsMap.put("FormIDToCallWhenNewFormIsPressed", "Gauteng.VisitSummary");
		objSettingsMap.put("XDSTransactions_ConnectionTimeout", "300000");
	}


	/**
	 * Write GlobalSettings to Filesystem.
	 * Read all root settings from Database and write each of them to the Filesystem
	 * as xml-file named after its element name
	 * 
	 */
	private void writeGlobalSettingsOnFS ( ) {
		try {
			String strTableName = DbManager.EnumTableNames.cmed_zz_config.toString( );

			String strRunningPath;
			String strPendingPath;
			String strFilename;
			Document xmlSettings;
			// True, so the files include offline parameters. Map reloads read with false.
			boolean bolReadOfflineParameter = true;
			ArrayList<CMedConfig> objConfigList;

			objConfigList = DbSettingTransaction.getAllRootElements( strTableName );

			cat.debug( "Root Elements count " + objConfigList.size( ) );

			//loop over all root elements defined in the configuration table
			CMedConfig objConfigRoot = null;
			for ( int i = 0; i < objConfigList.size( ); i++ ) {
				// The try sits per root element, so one failing root is logged and the rest are
				// still written.
				try {
					//Get Configuration Element
					objConfigRoot = objConfigList.get( i );

					//xml-object is gained from DB
					xmlSettings = readSettingsFromDb( strTableName, objConfigRoot, bolReadOfflineParameter );

					// Filename is the given element name of the rootnode
					strFilename = objConfigRoot.getStrElementName( ) + ".xml";

					/**
					 * Write one xml-settingsfile to running-folder
					 */
					strRunningPath = "." + File.separator + objConfigRoot.getStrName( ) + File.separator + "RunningConfig";
					// Example: for name "cfg" and element name "global_settings", the file is
					// ./cfg/RunningConfig/global_settings.xml.
					writeSettingsToFS( xmlSettings, strRunningPath, strFilename );

					/**
					 * Write one xml-settingsfile to pending-folder
					 */
					strPendingPath = "." + File.separator + objConfigRoot.getStrName( ) + File.separator + "PendingConfig";
					// The same document goes to both folders, so they start out identical. Later
					// reloads rewrite only RunningConfig.
					writeSettingsToFS( xmlSettings , strPendingPath, strFilename ); 

				} catch ( Exception ex ) {
					cat.error( "Error when try to write Setting '" + objConfigRoot.getStrElementName( ) + "' to FS: ", ex );
				}
			}	

		} catch ( Exception e ) {
			cat.error( "Error when try to write GlobalSettings to FS: ", e );

		}
	}


	/**
	 * Check, if an xml-settings-file exists in the filesystem for the given settings-root element
	 * 
	 * If directories does not exist, they will be created
	 * 
	 * @param strTableName
	 *            Name of Table in Database from where the root element is read
	 * @param strElementName
	 *            Element-Name of the settings-root
	 * @return true, if settings-xml exist, otherwise false
	 */
	protected boolean xmlSettingsExists( String strTableName, String strElementName ) {
		try {
			CMedConfig objConfig = DbSettingTransaction.getRootElement( strTableName, strElementName );

			// This call also creates the main, RunningConfig and PendingConfig directories as a
			// side effect.
			initializeSettingsDirectoryUsingRootNodeName( );
			// The RunningConfig folder that writeGlobalSettingsOnFS writes this root element to
			String strPath = "." + File.separator + objConfig.getStrName( ) + File.separator + "RunningConfig";

			strPath = strPath + File.separator + objConfig.getStrElementName( ) + ".xml";

			cat.debug( "Path of xml: " + strPath );
			if ( !IOUtilities.pathExists( strPath ) ) {
				cat.debug( "File does not exist: " + strPath );
				strPath = "." + File.separator + objConfig.getStrName( ) + File.separator + "RunningConfig";
				IOUtilities.createDirectoryIfMissing( strPath );

				// A missing file and any error below both give false, so callers cannot tell them
				// apart. On a missing file, the parent directory is created first.
				return false;
			} else {
				cat.debug( "File exists: " + strPath );
				return true;
			}
		} catch ( Exception e ) {
			cat.error( "Error when try to check, if there is a Settings-Xml-File: ", e );
			return false;
		}

	}

	/**
	 * Store setting into global hashmap
	 * 
	 * @param strKey
	 *            key, i.e. Element-Name
	 * @param strValue
	 *            Value, i.e. Value of Setting
	 */
	protected void addSettingToMap ( String strKey, String strValue ) {
		/**
		 * @todo: Notwendig? - Problem koennte sein, dass wenn GlobalSettings-Manager das update macht, man kurz in einem unpassenden Sync erwischt wird
		 */
		synchronized ( objSettingsMap ) {

			this.objSettingsMap.put( strKey, strValue );
		}
	}
	

	/**
	 * Remove setting from global hashmap
	 * 
	 * @param strKey
	 */
	protected void removeSettingFromMap ( String strKey) {
		/**
		 * @todo: Notwendig? - Problem koennte sein, dass wenn GlobalSettings-Manager das update macht, man kurz in einem unpassenden Sync erwischt wird
		 */
		synchronized ( objSettingsMap ) {
			this.objSettingsMap.remove( strKey );
		}
	}

	/**
	 * Remove everything from map
	 */
	public void destroySettingMap ( ) {
		/**
		 * @todo: Notwendig? - Problem koennte sein, dass wenn GlobalSettings-Manager das update macht, man kurz in einem unpassenden Sync erwischt wird
		 */
		synchronized ( objSettingsMap ) {
			// Only empties the map. A following get() returns null for every key until the map is
			// filled again.
			this.objSettingsMap.clear( );
		}
	}

	/**
	 * Return a settings-object, identified by its key null will be returned, if no value is found.
	 * 
	 * @param strKey
	 *            key of wanted setting
	 * @return strReturnValue, value from hashmap or null, if not found
	 */
	public String get ( String strKey ) {
		String strReturnValue = null;

		synchronized ( objSettingsMap ) {
			strReturnValue = this.objSettingsMap.get( strKey );

			// A null result covers both a missing key and a key stored with a null value.
			if ( strReturnValue == null )
				cat.debug( "Setting '" + strKey + "' is not available or value is NULL." );

			return strReturnValue;
		}
	}

	/**
	 * Return pointer to the settings-hashmap itself. Shoud be only used for digging in map, wrapper-methods should be used frequently to get the values.
	 * 
	 * @return objSettingsMap, the native hashmap as object pointer
	 */
	protected HashMap<String, String> getSettingsMap ( ) {
		// Returns the live map, not a copy. Changes made through it bypass the synchronized
		// wrapper methods.
		return this.objSettingsMap;
	}


	/**
	 * Return the key set of the settings-hashmap. Shoud be only used for digging in map, wrapper-methods should be used frequently to get the values.
	 * 
	 * @return key set of objSettingsMap
	 */
	protected Set<String> getKeys ( ) {
		// The key set is a view of the live map. It reflects later adds and removals, and its use
		// is not covered by the map lock.
		return this.objSettingsMap.keySet( );
	}



	/**
	 * Read all settings from Database and transform them as xml-object
	 * 
	 * @param strTableName
	 *            Name of Table in Database from where the settings should be read
	 * @param objConfigRoot
	 *            Root-Element of settings as CMED-Model-Object
	 * @return XML-object if successfully, otherwise null
	 */
	public Document readSettingsFromDb( String strTableName, CMedConfig objConfigRoot, boolean bolReadOfflineParameter ) {
		Node objRootNode;
		Document xmlSettings = null;

		try {
			/*
			 * Instantiate new xml-document
			 */
			xmlSettings = XmlUtilities.createDocument( objConfigRoot.getStrElementName( ) );

			/*
			 * Get root-element and add some attributes
			 */
			objRootNode = xmlSettings.getElementsByTagName( objConfigRoot.getStrElementName( ) ).item( 0 );
			XmlUtilities.addAttribute( ( Element ) objRootNode, "name", objConfigRoot.getStrName( ) );
			XmlUtilities.addAttribute( ( Element ) objRootNode, "DBID", objConfigRoot.getStrID( ) );
			XmlUtilities.addAttribute( ( Element ) objRootNode, "description", objConfigRoot.getStrDescription( ) );
			XmlUtilities.addAttribute( ( Element ) objRootNode, "possibleValues", objConfigRoot.getStrPossibleValues( ) );

			// The offline and internal attributes are written only when true, so a missing
			// attribute means false.
			if ( objConfigRoot.getBolOfflineParameter( ) )
				XmlUtilities.addAttribute( ( Element ) objRootNode, "offline", objConfigRoot.getBolOfflineParameter( ) + "" );

			if ( objConfigRoot.getBolInternalParameter( ) )
				XmlUtilities.addAttribute( ( Element ) objRootNode, "internal", objConfigRoot.getBolInternalParameter( ) + "" );

			/*
			 * Set DateChanged as attribute, falling back to DateCreated when DateChanged is not set
			 */
			if ( objConfigRoot.getTstmpDateChanged( ) != null ) {
				// DateChange was set, we use that value
				XmlUtilities.addAttribute( ( Element ) objRootNode, "dateChanged", objConfigRoot.getTstmpDateChanged( ).toString( ) );
			} else {
				// If Datechanged wasn't set, we use DateCreated as DateChanged
				if ( objConfigRoot.getTstmpDateCreated( ) != null ) {
					// Reading has a side effect here: when only DateCreated is set, the DB row's
					// DateChanged is updated to match.
					XmlUtilities.addAttribute( ( Element ) objRootNode, "dateChanged", objConfigRoot.getTstmpDateCreated( ).toString( ) );
					// Set the DateCreated-value into DateChanged-DB-Field in DB
					synchronizeDateChangedWithDateCreated( objConfigRoot, strTableName ); // DB-Update
				}
			}

			/*
			 * Set node value to content of value column of database
			 */
			XmlUtilities.setContent( ( Element ) objRootNode, objConfigRoot.getStrValue( ) );

			/*
			 * Calling recursive method for set up all children of this parent-node
			 */
			appendChildren( xmlSettings, objRootNode, objConfigRoot, strTableName, bolReadOfflineParameter );

			return xmlSettings;

		} catch ( Exception e ) {
			cat.error( "Error when try to read Settings from DB: ", e );
			// Any failure, also in a child, yields null, which writeSettingsToFS refuses to write.
			return null;
		}
	}


	/**
	 * Get all children of a parent (defined as CMedConfig) and add them to parent-node within a XML-Document
	 * 
	 * @param xmlSettings
	 *            the XML-Document in which the children should be added to the parent-node
	 * @param objParent
	 *            the Parent-Node, in which the children are defined
	 * @param objConfigParent
	 *            All Children of this Configuration-Parent are added to the parent-node
	 * @param strTableName
	 * @param bolReadOfflineParameter
	 */
	protected void appendChildren( Document xmlSettings, Node objParent, CMedConfig objConfigParent, String strTableName, boolean bolReadOfflineParameter ) throws Exception {

		try {
			ArrayList<CMedConfig> objConfigList = DbSettingTransaction.getAllChildren( objConfigParent.getStrID( ), strTableName, bolReadOfflineParameter );

			for ( int i = 0; i < objConfigList.size( ); i++ ) {

				CMedConfig objConfigChild = objConfigList.get( i );

				Node objChildNode = XmlUtilities.appendElement( xmlSettings, objParent, objConfigChild.getStrElementName( ) );

				XmlUtilities.addAttribute( ( Element ) objChildNode, "name", objConfigChild.getStrName( ) );
				XmlUtilities.addAttribute( ( Element ) objChildNode, "DBID", objConfigChild.getStrID( ) );
				XmlUtilities.addAttribute( ( Element ) objChildNode, "description", objConfigChild.getStrDescription( ) );
				XmlUtilities.addAttribute( ( Element ) objChildNode, "possibleValues", objConfigChild.getStrPossibleValues( ) );
				if ( objConfigChild.getBolOfflineParameter( ) )
					XmlUtilities.addAttribute( ( Element ) objChildNode, "offline", objConfigChild.getBolOfflineParameter( ) + "" );

				if ( objConfigChild.getBolInternalParameter( ) )
					XmlUtilities.addAttribute( ( Element ) objChildNode, "internal", objConfigChild.getBolInternalParameter( ) + "" );

				/*
				 * Set DateChanged as attribute, falling back to DateCreated when DateChanged is not set
				 */
				if ( objConfigChild.getTstmpDateChanged( ) != null ) {
					// DateChange was set, we use that value
					XmlUtilities.addAttribute( ( Element ) objChildNode, "dateChanged", objConfigChild.getTstmpDateChanged( ).toString( ) );
				} else {
					// If Datechanged wasn't set, we use DateCreated as DateChanged
					if ( objConfigChild.getTstmpDateCreated( ) != null ) {
						XmlUtilities.addAttribute( ( Element ) objChildNode, "dateChanged", objConfigChild.getTstmpDateCreated( ).toString( ) );
						// Set the DateCreated-value into DateChanged-DB-Field in DB
						synchronizeDateChangedWithDateCreated( objConfigChild, strTableName ); // DB-Update
					}
				}

				XmlUtilities.setContent( ( Element ) objChildNode, objConfigChild.getStrValue( ) );

				// Recursive call to get all children of this Node ----
				appendChildren( xmlSettings, objChildNode, objConfigChild, strTableName, bolReadOfflineParameter );
			}

		} catch ( Exception e ) {
			// Passed on, so that readSettingsFromDb gives no partial document.
			cat.error( "Error when try to read children from parent setting '" + objConfigParent.getStrElementName( ) + "': ", e );
			throw e;
		}
	}


	/**
	 * Write XML to Filesystem, replacing an existing file
	 * 
	 * @param xmlSettings
	 *            XML-Doc, that should be written to filesystem
	 * @param strPath
	 *            path to write xml-document to
	 * @param strFilename
	 *            filename of xml
	 * @return true, if write access was successful, false, otherwise
	 */
	public boolean writeSettingsToFS( Document xmlSettings, String strPath, String strFilename ) {

		try {
			cat.debug( "Path of xml " + strPath + ", Filename " + strFilename );
			// A document that could not be built leaves the existing file in place.
			if ( xmlSettings == null ) return false;

			/*
			 * Delete old file, if any
			 */
			IOUtilities.deleteFileOrDirectory( strPath + File.separator + strFilename );
			
			// The existing file is removed before writing. If the write fails, the old file is
			// gone as well, not preserved.
			return XMLReadWrite.writeXMLDocumentToFS( xmlSettings, strPath, strFilename );

		} catch ( Exception e ) {
			cat.error( "Error when try to write Setting-Xml to FileSystem: ", e );
			return false;
		}

	}


	/**
	 * Get Name of Root-Node, which should be used to write the settings to the correct Directory structure
	 * 
	 */
	public String initializeSettingsDirectoryUsingRootNodeName ( ) {
		String rootNodeName;

		try {
			CMedConfig objConfig = DbSettingTransaction.getRootElement( DbManager.EnumTableNames.cmed_zz_config.toString( ), "global_settings" );

			rootNodeName = objConfig.getStrName( );

			IOUtilities.createDirectoryIfMissing( "." + File.separator + rootNodeName );
			IOUtilities.createDirectoryIfMissing( "." + File.separator + rootNodeName + File.separator + "RunningConfig" );
			IOUtilities.createDirectoryIfMissing( "." + File.separator + rootNodeName + File.separator + "PendingConfig" );

			return rootNodeName;

		} catch ( Exception e ) {
			cat.error( "Error when trying to initiazile Settings MainDirectory: ", e );

			// On failure an empty name is returned. Callers then build paths such as "./" +
			// separator + "RunningConfig" directly under the working directory.
			return "";
		}
	}


	/**
	 * Fill Hashmap-Object with settings from Database
	 * 
	 * @param objConfigParent
	 *            Root-Config-Element of Settings-Hierachy
	 * @param strTableName
	 *            Table-Name in DB, requierd for all sql-statements
	 * @return true, if reload works and settings are stored in Hashmap, otherwise false
	 */
	protected boolean fillSettingsMapFromDb( CMedConfig objConfigParent, String strTableName, boolean bolReadOfflineParameter ) {

		boolean bolSuccess = true;

		try {
			ArrayList<CMedConfig> objConfigList = DbSettingTransaction.getAllChildren( objConfigParent.getStrID( ), strTableName, bolReadOfflineParameter );

			boolean bolTemporaryResult = true;
			for ( int i = 0; i < objConfigList.size( ); i++ ) {

				CMedConfig objConfigChild = objConfigList.get( i );

				/*
				 * Store all settings-values except empty values, to hashmap
				 */
				if ( objConfigChild.getStrValue( ) != null && !objConfigChild.getStrValue( ).equals( "" ) ) {
					// Settings are keyed by element name only, across the whole tree. A parent is
					// stored before its children are visited, so a later or deeper node with the
					// same element name overwrites it.
					this.addSettingToMap( objConfigChild.getStrElementName( ), objConfigChild.getStrValue( ) );
				} else {
					// A value cleared in the DB is removed from the map, not served from before.
					this.removeSettingFromMap( objConfigChild.getStrElementName( ) );
				}

				// Recursive call to get all children of this Node ----
				bolTemporaryResult = fillSettingsMapFromDb( objConfigChild, strTableName, bolReadOfflineParameter );
				// One failing subtree marks the whole result false, but the remaining siblings are
				// still loaded.
				if ( bolTemporaryResult == false )
				{
					bolSuccess = bolTemporaryResult;
				}
			}


			return bolSuccess;

		} catch ( Exception e ) {
			cat.error( "Error when try to fill Hashmap with settings from DB: ", e );
			return false;
		}
	}


	/**
	 * Delete current settings-xml in Filesystem
	 * 
	 * @return true, if settings-xml was successfully deleted, otherwise it will be returned false
	 */
	public boolean deleteGlobalSettings ( ) {
		try {
			CMedConfig objConfig = DbSettingTransaction.getRootElement( DbManager.EnumTableNames.cmed_zz_config.toString( ), "global_settings" );

			// Creates the settings directories as a side effect, even though this method only
			// deletes.
			String strMainDirectory = initializeSettingsDirectoryUsingRootNodeName( );

			String strFilename = objConfig.getStrElementName( ) + ".xml";

			//Delete from Running-Config
			String strRunningPath = "." + File.separator + strMainDirectory + File.separator + "RunningConfig";
			cat.debug( "Path of xml: " + strRunningPath + File.separator + strFilename );
			IOUtilities.deleteFileOrDirectory( strRunningPath + File.separator + strFilename );

			//Delete from Pending-Config
			String strPendingPath = "." + File.separator + strMainDirectory + File.separator + "PendingConfig";
			cat.debug( "Path of xml: " + strPendingPath + File.separator + strFilename );
			IOUtilities.deleteFileOrDirectory( strPendingPath + File.separator + strFilename );

			// True is returned whether or not either file existed; the result of the deletions is
			// not checked.
			return true;

		} catch ( Exception e ) {
			cat.error( "Error when try to delete GlobalSettings from Filesystem: ", e );
			return false;
		}
	}


	/**
	 * Reload one GlobalSettings xml-file from database into xml-file within FS
	 * 
	 * @param strServletPath
	 *            servletpath, passed on to the merge of the offline parameters
	 * @param bolReloadHashmap
	 *            flag to force that hashmap will be reloaded
	 * @return true, if action was successful, otherwise no
	 */
	public boolean reloadGlobalSettings ( String strServletPath, boolean bolReloadHashmap ) {
		boolean bolWriteFileSuccess = false;
		boolean bolReloadGlobalSettingMap = false;
		try {
			boolean bolReadOfflineParameter = true;
			String strTableName = DbManager.EnumTableNames.cmed_zz_config.toString( );
			CMedConfig objConfigRoot = null;

			Document xmlMergedSettings;

			// Get Root-Element of global settings to get filepath and filename
			objConfigRoot = DbSettingTransaction.getRootElement( strTableName, "global_settings" );

			// This xml-document has been read freshly from DB
			Document xmlSettings = readSettingsFromDb( strTableName, objConfigRoot, bolReadOfflineParameter );

			String strFilename = objConfigRoot.getStrElementName( ) + ".xml";

			/**
			 * Get old settings from running-directory, because old-settings has to be taken into account for following merge
			 */
			String strRunningPath = "." + File.separator + objConfigRoot.getStrName( ) + File.separator + "RunningConfig";
			// The old running file must be read before writeSettingsToFS below deletes and
			// replaces it. Otherwise its offline values could not be merged into the fresh
			// document.
			Document xmlOldSettings = XMLReadWrite.readXMLDocumentFromFile( strRunningPath, strFilename );

			/**
			 * Offline-Parameter from old settings-xml are merged into fresh settings-xml from DB
			 */
			xmlMergedSettings = XmlUtilities.mergeOfflineParameterOfOneDocumentInAnother( this, strServletPath, xmlSettings, xmlOldSettings );

			/**
			 * Write one xml-settingsfile to running-folder
			 */
			bolWriteFileSuccess = writeSettingsToFS( xmlMergedSettings, strRunningPath, strFilename );

			// Check, if Hashmap should be filled again from DB
			if ( bolReloadHashmap ) {
				// only NON-Offline-Parameter are relevant, for that reason bolReadOfflineParameter is false in contrast to Datareadings above
				bolReadOfflineParameter = false;
				// The map reload runs only after the file write. A failure here can leave the
				// running file updated while the map keeps its previous values. The PendingConfig
				// copy is never touched by a reload.
				bolReloadGlobalSettingMap = fillSettingsMapFromDb( objConfigRoot, strTableName, bolReadOfflineParameter );

			} else {
				// Nothing was done, by intention, so we set flag to true
				bolReloadGlobalSettingMap = true;
			}

			// The result is true only when both steps succeed. When bolReloadHashmap is false, it
			// depends on the file write alone.
			if ( bolWriteFileSuccess == true && bolReloadGlobalSettingMap == true ) {
				return true;
			} else {
				return false;
			}

		} catch ( Exception e ) {
			cat.error( "Error when try to reload GlobalSettings: ", e );
			return false;
		}
	}


	/**
	 * Reload settings as HashMap by rereading all NON-Offline global settings from DB
	 * 
	 * @return true, if action was successful, otherwise no
	 */
	public boolean reloadGlobalSettingsHashmap ( ) {
		cat.debug( " started" );

		boolean bolSuccess = false;

		try {
			String strTableName = DbManager.EnumTableNames.cmed_zz_config.toString( );
			boolean bolReadOfflineParameter = false;
			CMedConfig objConfigRoot = null;

			// Get Root-Element of settings
			objConfigRoot = DbSettingTransaction.getRootElement( strTableName, "global_settings" );

			// Rereading Hashmap from DB
			bolSuccess = fillSettingsMapFromDb( objConfigRoot, strTableName, bolReadOfflineParameter );

			return bolSuccess;

		} catch ( Exception e ) {
			cat.error( "Error when try to reload GlobalSettings in Hashmap: ", e );

			return false;
		}

	}



	/*****************************************************************************
	 * 
	 * IMPLEMENTATION OF IF: ParameterInfopoint
	 * 
	 * ***************************************************************************/

	@Override
	public <datatype> Parametercontent<datatype> queryParameterContent(Parametertoken<datatype> parameterToken) throws ParameterNotFoundException {
		// Reads the map through get(), under its lock. A missing key and a stored null both raise
		// ParameterNotFoundException.
		String rawResult = get(parameterToken.getParameterId());
		if (rawResult == null) throw new ParameterNotFoundException(this,parameterToken);
		return parameterToken.createParametercontentFromString(rawResult);
	}

	@Override
	public String queryParameterContentAsString(String parameterkey) throws ParameterNotFoundException {
		// Same lookup as queryParameterContent, returning the raw string without conversion.
		String rawResult = get(parameterkey);
		if (rawResult == null) throw new ParameterNotFoundException(this,parameterkey);
		return rawResult;
	}

	@Override
	public String getParameterInfoPointName() {
		// Uses the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}

}
