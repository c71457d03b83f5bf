package cmed.globals.spiritehrportal.xds;

import cmed.globals.db.DbInstanceTransaction;
import cmed.globals.db.DbUtilities;
import cmed.globals.entities.CMedFormVersion;
import cmed.globals.entities.CMedInstance;
import cmed.globals.entities.CMedInstanceAdditionalFile;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.miscellaneous.RandomGUID;

import org.w3c.dom.Document;

/**
 * Class to store xforms instance to a database.
 */
public abstract class XformsInstanceArchiver {

        //
        // Members
        //

        // Logging object
        private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

        //
        // Public Methods
        //

        /**
         * This function stores an Instance of a CDA document into the instance table.
         *
         * @return the new instance id, or an empty string if the form is not a normal form
         */
        public static String storeInstanceInDB(String strInstanceID, String strFormVersionID, String strLocalPatientID,
                                               String strUserID, Document xmlDocument, int intStatus,
                                               GlobalSettings objGlobalSettings) throws Exception {

                // some debugging info
                cat.debug("Procedure for storing an Instance into the Database has been called");

                // first get the underlying form from db
                CMedFormVersion objForm = null;
                // Lookup failures are only logged here. A null form from either path ends in the
                // exception below, so callers always see the same error whatever the cause.
                try {

                        cat.debug("Trying to get the form by using the supplied formVersionID");

                        objForm = DbUtilities.getFormWithFormVersionID( strFormVersionID );
                } catch ( Exception e ) {

                        // failed to get the Form - log the error
                        cat.error( "Error when try to read Form Data from DB for FormVersionID '" + strFormVersionID
                                                + "'.", e );
                }

                // consider possible errors
                if ( objForm == null ) {

                        cat.debug( "The retrieved FormObject was NULL" );

                        // Aborting before any insert means no instance row is ever written without
                        // a matching form.
                        throw new Exception( "Fatal error: Form could not be got from database. Aborting!" );
                }

                // The original XML Document is only stored in the instance table
                // if we deal with a normal form-type.

                if ( objForm.getStrType().equals( "N" ) ) {

                        cat.debug( "The according form is a \"Normal\" Form" );

                        // Reusing an existing InstanceID is not supported, so a new one is always created.

                        cat.debug( "Workflow with existing InstanceID is currently not "
                                                + "implemented. Create a new one and insert data in Instance-Table." );

                        // create new InstanceID
                        strInstanceID = ( new RandomGUID() ).toString();
                        // The incoming strInstanceID is always overwritten, so a caller-supplied
                        // id is never stored. The return value is the only way to learn the id of
                        // the new row.
                        cat.debug( "New InstanceID: " + strInstanceID );

                        // set instance icon
                        String strUseDefaultPic   = objGlobalSettings.get( "UseDefaultPic" );
                        String strDefaultPicPath  = objGlobalSettings.get( "DefaultPicPath" );
                        // UseDefaultPic selects the default path only for "true" in any letter
                        // case. Any other value, such as "yes", uses the form's own picture.
                        String strFormPic         = "";

                        // determine which icon to take
                        if ( strUseDefaultPic.equalsIgnoreCase( "true" ) ) {

                                strFormPic = strDefaultPicPath;
                        } else {

                                strFormPic = objForm.getStrFormPic();
                        }

                        // some debugging info
                        cat.debug( "UseDefaultPic: " + strUseDefaultPic );
                        cat.debug( "DefaultPicPath: " + strDefaultPicPath );
                        cat.debug( "FormPic: " + strFormPic );

                        // create the object
                        CMedInstance objInstance = new CMedInstance(strInstanceID, null, strFormVersionID,
                                                                    strLocalPatientID, strUserID, objForm.getStrName(),
                                                                    intStatus, strFormPic, objForm.getStrFormID() );

                        // write object to database
                        cat.debug( "Insert Instance Form in DB with InstanceID '" + strInstanceID + "'." );
                        // A false result is turned into an exception, so an id is only returned
                        // for a row that was actually inserted.
                        boolean bolSuccess = DbUtilities.insertInstance( objInstance );

                        // consider possible errors
                        if ( !bolSuccess ) {

                                // failed to write instance to database
                                throw new Exception( "Error when try to insert Instance Form in DB with InstanceID '"
                                                        + strInstanceID + "'." );
                        }

                } else {

                        cat.debug( "No normal Form - do not insert data in Instance Table." );

                        // Non-normal forms return an empty string rather than null. Callers must
                        // treat "" as meaning no row was written, not as an id.
                        strInstanceID = "";
                }

                return strInstanceID;
        }

        /**
         * Method sets status of entry with id strInstanceID. The
         * status is based on input parameters
         * @param strInstanceID the document's instance id 
         * @param bolOneDocumentFailedToSubmit whether a document failed to submit
         * @param objGlobalSettings the global settings object
         */
        public static void setStatusInInstanceDb(String strInstanceID,
                                                 boolean bolOneDocumentFailedToSubmit,
                                                 GlobalSettings objGlobalSettings) throws Exception {

                try {

                        // check, if a document failed to submit
                        if ( bolOneDocumentFailedToSubmit == true ) {

                                // set status of this instance to 20
                                DbInstanceTransaction.updateInstanceStatus( strInstanceID, 20 );
                        } else {

                                // get additional info from global properties, if instance should be deleted or not
                                cat.debug( "Parameter value of 'DeleteBackupFromInstanceTable': "
                                                        + objGlobalSettings.get( "DeleteBackupFromInstanceTable" ) );

                                // Only "true" in any letter case deletes the row on success. Any
                                // other value keeps it with status 10.
                                if ( objGlobalSettings.get("DeleteBackupFromInstanceTable").equalsIgnoreCase("true") ) {

                                        // delete instance from instance table
                                        cat.info( "Delete successfully processed instance from instance table: " + strInstanceID );
                                        DbInstanceTransaction.deleteInstance( strInstanceID );
                                } else {

                                        // update status of instance and attached files to 10
                                        cat.info( "Keep successfully processed instance in instance table: " + strInstanceID );
                                        DbInstanceTransaction.updateInstanceStatus( strInstanceID, 10 );
                                        // Keeping sets the instance and then its additional files
                                        // to status 10. The failure branch sets only the instance
                                        // to 20 and leaves file states as they were.
                                        DbInstanceTransaction.updateInstanceAdditionalFileStates( strInstanceID, 10);
                                }
                        }

                } catch ( Exception e ) {

                        // any error occured - log and rethrow
                        cat.error( "Could not set status of entry: " + strInstanceID, e );
                        // The rethrown exception carries only the message. The original cause
                        // appears only in the log entry above.
                        throw new Exception( "Could not set status of entry: " + strInstanceID );
                }
        }

        /**
         * Wrapper for inserting an instance of an additional file into the database.
         */
        public static void storeInstanceAdditionalFileInDB( String strInstanceID, String strFormVersionID,
                                                            String strDocumentName, Document xmlDocument,
                                                            int intStatus, String strSubmissionID ) throws Exception {

                // Declared before the try so the catch block can refer to the same object when
                // logging its id.
                CMedInstanceAdditionalFile objInstanceAddFile = null;
                // Every failure, including an insert that returns false, is logged here and
                // passed on, so callers know the file was not stored.
                try {

                        // prepare object for database
                        objInstanceAddFile = new CMedInstanceAdditionalFile(
                                        ( new RandomGUID() ).toString(), null, strInstanceID,
                                        strFormVersionID, strDocumentName, xmlDocument, intStatus );

                        // write object to database
                        boolean bolSuccess = DbInstanceTransaction.insertInstanceAdditionalFile( objInstanceAddFile );

                        // consider possible errors
                        if ( !bolSuccess ) {

                                // failed to write instance to database
                                throw new Exception( "Error when try to write InstanceAdditionalFile '"
                                                        + objInstanceAddFile.getStrID() + " to database." );
                        } else {

                                // everything was ok - show success message
                                cat.debug("InstanceAdditionalFile '" + objInstanceAddFile.getStrID()
                                                + "' written to database (" + objInstanceAddFile.getStrDocumentName() + ").");
                        }
                } catch ( Exception e ) {

                        // error when try to write instance to database
                        cat.error( "Error when try to write InstanceAdditionalFile '"
                                                + objInstanceAddFile.getStrID() + " to database.", e );
                        throw e;
                }
        }
}
