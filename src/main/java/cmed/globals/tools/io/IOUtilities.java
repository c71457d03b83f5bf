package cmed.globals.tools.io;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Klasse stellt verschiedene IOStream Utilities zur Verfügung.
 */
public class IOUtilities {

    /**
     * Custom logger for CMED
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    // *********************************
    // * Öffentliche Methoden
    // *********************************

    /**
     * Methode prüft ob der angegebene Pfad existiert.
     *
     * @param strPath
     *            Der Pfad der geprüft werden soll.
     * @return <code>true</code> wenn der Pfad existiert, <code>false</code> wenn nicht
     */
    public static boolean pathExists(String strPath) {
        try {
            File objPath = new File(strPath);
            return objPath.exists();
        } catch (Exception e) {
            // An exception, for example from a null path, is logged and reported as not existing.
            cat.error("Error: ", e);
            return false;
        }
    }

    /**
     * Methode die nötigenfalls ein Verzeichnis anlegt.
     *
     * @param strPath
     *            Der Pfad des Verzeichnisses das erzeugt werden soll.
     * @return <code>true</code> wenn das Verzeichnis angelegt wurde oder schon existiert, <code>false</code> wenn beim
     *         anlegen ein
     *         Fehler aufgetreten ist.
     */
    public static synchronized boolean createDirectoryIfMissing(String strPath) {
        try {
            File objPath = new File(strPath);

            // An existing path counts as success even if it is a regular file rather than a
            // directory.
            if (objPath.exists()) {
                return true;
            } else {
                cat.debug("Directory does not exist, create it. " + strPath);
                // mkdirs also creates missing parent directories and returns false if creation
                // fails.
                return objPath.mkdirs();
            }
        } catch (Exception e) {
            cat.error("Error: ", e);
            return false;
        }
    }

    /**
     * Löscht ein File oder ein Verzeichnis
     *
     * @param strPath
     *            Der zu löschende Pfad
     * @throws Exception
     */
    public static synchronized void deleteFileOrDirectory(String strPath) throws Exception {
        File objTempDirectory = new File(strPath);

        cat.debug("Delete directory or file: " + objTempDirectory.getPath());

        if (objTempDirectory.exists()) {
            cat.debug("directory or file exists");

            if (objTempDirectory.isDirectory()) {
                File[] objInFiles = objTempDirectory.listFiles();

                cat.debug("InFiles: " + objInFiles.length);

                // Children go first because File.delete only removes a directory once it is empty.
                for (int i = 0; i < objInFiles.length; i++) {
                    cat.debug(i + ". File: " + objInFiles[i].getName());

                    if (objInFiles[i].isDirectory()) {
                        // rekursiv alle Verzeichnisse löschen
                        deleteFileOrDirectory(objInFiles[i].getPath());
                    } else {
                        // Datei löschen
                        objInFiles[i].delete();
                    }
                }
            }
            // This deletes the file, or the directory after its contents. A path that does not
            // exist is left alone without error.
            objTempDirectory.delete();
        }
    }

    /**
     * Löscht Dateien, die älter als die angegebene Zeit sind, und leere Verzeichnisse.
     *
     * @param lngMaximumLifeTimeInMs
     *            Maximales Alter in Millisekunden
     * @param strPathToDelete
     *            Der zu löschende Pfad
     * @param strArrNamesOfFilesOrDirectoriesToExcludeOnDelete
     *            Namen der Dateien oder Verzeichnisse, die nicht gelöscht werden dürfen
     * @return <code>true</code>, wenn mindestens ein Objekt nicht gelöscht wurde
     * @throws Exception
     */
    public static synchronized boolean deleteFileOrDirectoryOlderThan(long lngMaximumLifeTimeInMs, String strPathToDelete, String strArrNamesOfFilesOrDirectoriesToExcludeOnDelete) throws Exception {
        // Parameter
        // lngMaximumLifeTimeInMs --> Zeitangabe in Millisekunden, werte die älter sind
        // strPathToDelete --> Der Pfad in dem die Dateien gelöscht werden sollen
        // strArrNamesOfFilesOrDirectoriesToExcludeOnDelete --> nur der Name der Datei oder des Directories, dass nicht gelöscht werden darf

        boolean bolFileDescriptorSkippedFromDelete = false;

        // Erzeuge das File auf das zugegriffen wird
        File objCurrentBaseFileDescriptor = new File(strPathToDelete);

        cat.debug("Check directory or file to delete: " + objCurrentBaseFileDescriptor.getPath());

        if (objCurrentBaseFileDescriptor.exists()) { // Ist die Datei überhaupt vorhanden?
            cat.debug("directory or file exists");

            // The exclude list is a single string, and contains() tests for a substring, so a name
            // is excluded if it appears anywhere in it. With the list "catalog,data", a file named
            // "log" is kept. An excluded base path is kept whole, children included.
            if ( strArrNamesOfFilesOrDirectoriesToExcludeOnDelete.contains( objCurrentBaseFileDescriptor.getName() ) ) { // Prüfen, ob die Datei als nicht löschbar markiert ist (nach Name)
                bolFileDescriptorSkippedFromDelete = true;

                cat.debug("do NOT delete: " + objCurrentBaseFileDescriptor.getPath());
            }
            else {
                if (objCurrentBaseFileDescriptor.isDirectory()) { // Ist die aktuelle FileDescriptor ein Directory?
                    // Wenn ja durchsuche das gesamte Directory
                    File[] objArrFileDescriptorInCurrentDirectory = objCurrentBaseFileDescriptor.listFiles();

                    cat.debug("Files: " + objArrFileDescriptorInCurrentDirectory.length);

                    // Durchsuche alle Files in allen Subdirectories
                    for (int intLoopFiles = 0; intLoopFiles < objArrFileDescriptorInCurrentDirectory.length; intLoopFiles++) {
                        File objCurrentFileDescriptor = objArrFileDescriptorInCurrentDirectory[intLoopFiles];

                        cat.debug((intLoopFiles + 1) + ". File: " + objCurrentFileDescriptor.getName());

                        if ( strArrNamesOfFilesOrDirectoriesToExcludeOnDelete.contains( objCurrentFileDescriptor.getName() ) ) { // Prüfen, ob die Datei als nicht löschbar markiert ist (nach Name)
                            // Die Datei soll nicht gelöscht werden
                            bolFileDescriptorSkippedFromDelete = true;

                            cat.debug("do NOT delete: " + objCurrentBaseFileDescriptor.getPath());
                        }
                        else {
                            cat.debug("current file descriptor is NOT in the exclude list!");

                            if (objCurrentFileDescriptor.isDirectory()) { // Ist die aktuelle FileDescriptor ein Directory?
                                // rekursiv alle Verzeichnisse durchsuchen
                                boolean bolMethodReturn = false;

                                bolMethodReturn = deleteFileOrDirectoryOlderThan(lngMaximumLifeTimeInMs, objCurrentFileDescriptor.getPath(), strArrNamesOfFilesOrDirectoriesToExcludeOnDelete);

                                // A kept descendant marks this directory as kept too, so it is not
                                // deleted below and the caller's directory is kept as well.
                                if (bolMethodReturn) {
                                    bolFileDescriptorSkippedFromDelete = bolMethodReturn; // Wenn nur ein Objekt nicht gelöscht wurde merke es
                                }
                            }
                            else { // Wenn nicht ist ein File Object ==> prüfe, ob das File gelöscht werden darf
                                // Es wird überprüft, ob das File älter als die angebene Zeit ist (lngMaximumLifeTimeInMs)
                                long lngTimeDiff = ( System.currentTimeMillis() - objCurrentFileDescriptor.lastModified() );

                                cat.debug("TimeDiff: " + lngTimeDiff);

                                // Prüfe, ob das File älter als der maximale Wert ist
                                if ( lngTimeDiff > lngMaximumLifeTimeInMs ) {
                                    // Lösche das File
                                    cat.debug("delete: " + objCurrentFileDescriptor.getPath());

                                    objCurrentFileDescriptor.delete();
                                }
                                else {
                                    // Das File wurde nicht gelöscht
                                    cat.debug("delete: " + objCurrentFileDescriptor.getPath());
                                    bolFileDescriptorSkippedFromDelete = true; // Wenn nur ein Objekt nicht gelöscht wurde merke es
                                }
                            }
                        }
                    }
                }
                else { // Wenn nicht ist ein File Object ==> prüfe, ob das File gelöscht werden darf
                    cat.debug("current file descriptor is NOT in the exclude list!");

                    // Es wird überprüft, ob das File älter als die angebene Zeit ist (lngMaximumLifeTimeInMs)
                    long lngTimeDiff = ( System.currentTimeMillis() - objCurrentBaseFileDescriptor.lastModified() );

                    cat.debug("TimeDiff: " + lngTimeDiff);

                    // Prüfe, ob das File älter als der maximale Wert ist
                    if ( lngTimeDiff > lngMaximumLifeTimeInMs ) {
                        // Lösche das File
                        cat.debug("delete: " + objCurrentBaseFileDescriptor.getPath());

                        objCurrentBaseFileDescriptor.delete();
                    }
                    else {
                        // Das File wurde nicht gelöscht
                        cat.debug("delete: " + objCurrentBaseFileDescriptor.getPath());
                        // Only a kept file reports true, and the final delete below skips it.
                        bolFileDescriptorSkippedFromDelete = true;
                    }
                }
            }
        }
        else {
            // A missing path counts as kept, so the method returns true for it.
            bolFileDescriptorSkippedFromDelete = true;
        }

        // Entscheide ob es auch gelöscht werden kann
        if (bolFileDescriptorSkippedFromDelete == false) {
            // Lösche das File
            cat.debug("delete: " + objCurrentBaseFileDescriptor.getPath());

            // This is reached only when no child was kept, that is, every file was old enough and
            // no entry was excluded.
            objCurrentBaseFileDescriptor.delete();
        }

        // Rückgabe, ob ein Objekt nicht gelöscht wurde
        return bolFileDescriptorSkippedFromDelete;
    }

    /**
     * Methode die nötigenfalls eine Datei anlegt.
     *
     * @param strFilePath
     *            Der Pfad der zu erzeugenden Datei.
     * @return <code>true</code> wenn das die Datei angelegt wurde oder schon existiert, <code>false</code> wenn beim
     *         anlegen ein Fehler aufgetreten ist.
     */
    public static synchronized boolean createFile(String strFilePath) {
        try {
            File objFile = new File(strFilePath);

            // An existing path returns true even if it is a directory.
            if (objFile.exists()) {
                return true;
            } else {
                cat.debug("File does not exist, create it. " + strFilePath);
                // createNewFile returns false if the file appeared in the meantime. A missing
                // parent directory throws and is logged.
                return objFile.createNewFile();
            }
        } catch (Exception e) {
            cat.error("Error: ", e);
            return false;
        }
    }

    /**
     * Datei erzeugen, ggf. Verzeichnis anlegen.
     *
     * @param strPath
     *            Der Pfad der zu erzeugenden Datei.
     * @param strFilename
     *            Dateiname inkl. Erweiterung.
     * @param strData
     *            Der in die Datei zu schreibende Text.
     * @return <code>true</code>, wenn das Schreiben erfolgreich war, <code>false</code> if not.
     */
    public static synchronized boolean writeFile(String strPath, String strFilename, String strData) {

        // For path out and name a.txt this yields out/a.txt with the platform separator.
        String strFilePath = strPath + File.separator + strFilename;

        // Write data to file
        try {

            // Create Directory if not excist
            createDirectoryIfMissing(strPath);
            // The return values of both calls are ignored. If the directory could not be made, the
            // writer below throws and the method returns false. Both calls re-enter the class lock
            // already held by this synchronized method.
            createFile(strFilePath);

            // The writer is closed also when the write fails.
            try (BufferedWriter objBuffWriter = new BufferedWriter(new FileWriter(strFilePath))) {
                objBuffWriter.write(strData);
            }

            return true;

        } catch (Exception e) {
            cat.error("Could not write File: " + strFilePath, e);
        }

        return false;

    }

    /**
     * Daten an Datei anhängen, ggf. Verzeichnis anlegen.
     *
     * @param strPath
     *            Der Pfad der zu erzeugenden Datei.
     * @param strFilename
     *            Dateiname inkl. Erweiterung.
     * @param strData
     *            Der in die Datei zu schreibende Text.
     * @return <code>true</code>, wenn das Schreiben erfolgreich war, <code>false</code> wenn nicht.
     */
    public static synchronized boolean appendToFile(String strPath, String strFilename, String strData) {

        String strFilePath = strPath + File.separator + strFilename;

        // Write data to file
        try {

            // Create Directory if not exist
            createDirectoryIfMissing(strPath);
            createFile(strFilePath);

            // Passing true opens the file in append mode, so existing content is kept.
            FileWriter objFileWriter = new FileWriter(strFilePath, true);
            BufferedWriter objBuffWriter = new BufferedWriter(objFileWriter);
            objBuffWriter.append(strData);
            objBuffWriter.close();

            return true;

        } catch (Exception e) {
            cat.error("Could not append to File: " + strFilePath, e);
        }

        return false;

    }

    /**
     * Read complete file.
     *
     * @param strFilePath
     *            The expanded file path.
     * @return The complete file as &quot;String&quot;.
     * @throws IOException
     */
    public static synchronized String readFile(String strFilePath) throws IOException {

        String strFileContent = "";
        BufferedReader objReader = null;

        try {
            // Check if file exists
            if (!pathExists(strFilePath)) {
                cat.error("File at path '" + strFilePath + "' does not exist.");
                // A missing file and a read error both return an empty string, the same as an
                // empty file.
                return "";
            }

            objReader = new BufferedReader(new FileReader(strFilePath));

            StringBuffer objContentBuffer = new StringBuffer();
            while ((strFileContent = objReader.readLine()) != null) {
                // Every line, including the last, gets a '\n', so line endings are normalized and
                // a non-empty result always ends with a newline. An empty file yields an empty
                // string.
                objContentBuffer.append(strFileContent + '\n');
            }

            return objContentBuffer.toString();
        } catch (Exception e) {
            cat.error("Could not read from File: " + strFilePath, e);
            return "";
        } finally {
            if (objReader != null) {
                // An IOException from close escapes the method, which is why it declares throws
                // IOException.
                objReader.close();
            }
        }

    }

    /**
     * Datei erzeugen, ggf. Verzeichnis anlegen.
     *
     * @param strPath
     *            Der Pfad der zu erzeugenden Datei.
     * @param strFilename
     *            Dateiname inkl. Erweiterung.
     * @param objData
     *            Die in die Datei zu schreibende Daten.
     * @return <code>true</code>, wenn das Schreiben erfolgreich war, <code>false</code> if not.
     */
    public static synchronized boolean writeFile(String strPath, String strFilename, byte[] objData) {

        if (strPath.startsWith("file://")) {
            strPath = strPath.replace("file://", "");
        }

        String strFilePath = strPath + File.separator + strFilename;

        // Write data to file
        try {

            // Create directory if not exist
            createDirectoryIfMissing(strPath);
            createFile(strFilePath);

            // Create the stream, closed at the end of the try also when the write fails
            try (FileOutputStream objFileOutStream = new FileOutputStream(strFilePath)) {

                // Write the bytes to the file
                objFileOutStream.write(objData);
            }

            return true;

        } catch (Exception e) {
            cat.error("Could not write File: " + strFilePath, e);
        }

        return false;

    }

    /**
     * Kompremiert Dateien.
     *
     * @param  arr_strFilenames
     *     Das Array von Dateinen die mit komprimiert werden sollen.
     * @param strOutFilename
     *     Der Name der Ausgabe Datei.
     */
    public static synchronized void compressFiles(String[] arr_strFilenames, String strOutFilename) {

        byte[] objBuf = new byte[1024];
        ZipOutputStream objZipOutStream = null;

        // An error on any file stops the loop. Entries added so far remain and the finally block
        // still closes the archive, leaving a partial ZIP.
        try {

            // Create the ZIP file.
            objZipOutStream = new ZipOutputStream(new FileOutputStream(strOutFilename));

            // Compress the files.
            for (int i = 0; i < arr_strFilenames.length; i++) {
                // The input file is closed at the end of the try, also on an error.
                try (FileInputStream objInStream = new FileInputStream(arr_strFilenames[i])) {

                    // Add ZIP entry to output stream.
                    objZipOutStream.putNextEntry(new ZipEntry(arr_strFilenames[i]));

                    // Transfer bytes from the file to the ZIP file
                    int intLen;
                    while ((intLen = objInStream.read(objBuf)) > 0) {
                        objZipOutStream.write(objBuf, 0, intLen);
                    }

                    // Complete the entry
                    objZipOutStream.closeEntry();
                }
            }

        } catch (Exception e) {
            cat.error("Error: ", e);
        } finally {
            // Complete the ZIP file
            try {
                if (objZipOutStream != null) {
                    objZipOutStream.close();
                }
            } catch (IOException e) {
                cat.error("Error: ", e);
            }
        }

    }

    /**
     * Methode zum entpakcen einer ZIP Datei.
     * @param strPath
     *            Verzeichnis indem sich die ZIP Datei befindet.
     * @param strZipFilename
     *            Name der ZIP Datei.
     */
    public static synchronized void uncompressZipFile(String strPath, String strZipFilename) {

        try {
            String strZipFilePath = strPath + File.separator + strZipFilename;
            cat.debug("Uncompress Zip: " + strZipFilePath);
            // Each file entry gets its own byte array of this size, allocated per entry below, and
            // the same size is used for the output buffer.
            int intBuffer = 3000000;
            ZipFile objZipFile = new ZipFile(strZipFilePath);
            BufferedOutputStream objBufOutStream = null;
            BufferedInputStream objBufInStream = null;

            Enumeration enumEntries = objZipFile.entries();
            while (enumEntries.hasMoreElements()) {
                // A failure in one entry is logged and extraction continues with the next. Files
                // already written stay.
                try {
                    ZipEntry objZipEntry = (ZipEntry) enumEntries.nextElement();
                    cat.debug("Extracting entry " + objZipEntry.getName());

                    objBufInStream = new BufferedInputStream(objZipFile.getInputStream(objZipEntry));
                    byte[] data = new byte[intBuffer];

                    String strFilePath = strPath + File.separator + objZipEntry.getName();
                    File objZipFileEntry = new File(strFilePath);

                    // Einträge, die aus dem Zielverzeichnis herausführen, überspringen
                    String strTargetDirectory = new File(strPath).getCanonicalPath() + File.separator;
                    // Entries whose resolved path leaves the target directory, such as ../x.txt,
                    // are logged and skipped. The trailing separator matters: for target /tmp/out
                    // it keeps /tmp/outside/a from passing the prefix test.
                    if (!objZipFileEntry.getCanonicalPath().startsWith(strTargetDirectory)) {
                        cat.error("Zip entry outside of target directory: " + objZipEntry.getName());
                        objBufInStream.close();
                        continue;
                    }

                    // Directory entries are only created. A file entry creates its parent
                    // directories first, as an archive need not list them.
                    if (objZipEntry.isDirectory()) {
                        // if its a directory, create it
                        objZipFileEntry.mkdirs();
                        cat.debug("Create Folder " + objZipFileEntry);
                        continue;
                    } else {
                        cat.debug("Write File " + objZipFileEntry);
                    }

                    objZipFileEntry.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(objZipFileEntry);
                    objBufOutStream = new BufferedOutputStream(fos, intBuffer);

                    int intCount;
                    while ((intCount = objBufInStream.read(data, 0, intBuffer)) != -1) {
                        objBufOutStream.write(data, 0, intCount);
                    }

                    objBufOutStream.flush();
                    objBufOutStream.close();
                    objBufInStream.close();
                } catch (Exception e) {
                    cat.error("Error while try to uncompress file or directory: " + e.getMessage() + " ", e);
                }
            }
            objZipFile.close();
        } catch (Exception e) {
            cat.error("Error: " + e.getMessage() + " ", e);
        }

    }

    /**
     * Holt den Inhalt einer HTML Datei
     *
     * @param strHTMLPagePath
     *            Adresse der HTML Datei
     * @return Inhalt der HTML Datei
     */
    public static String readHTMLFile(String strHTMLPagePath) {

        try {

            // Check if file exists
            if (!pathExists(strHTMLPagePath)) {
                cat.error("HTML Page at path '" + strHTMLPagePath + "' does not exist.");
                return "";
            }

            StringBuffer objHTMLResultPage = new StringBuffer();
            File objHTMLResultFile = new File(strHTMLPagePath);
            BufferedReader objHTMLResultContent = new BufferedReader(new FileReader(objHTMLResultFile));
            String strLine = null;
            while ((strLine = objHTMLResultContent.readLine()) != null) {
                objHTMLResultPage.append(strLine);
                // Unlike readFile, this appends the platform line separator, so the result depends
                // on the operating system it runs on.
                objHTMLResultPage.append(System.getProperty("line.separator"));
            }
            objHTMLResultContent.close();

            return objHTMLResultPage.toString();

        } catch (Exception e) {
            cat.error("Could not read File '" + strHTMLPagePath + "'.", e);
            return "";
        }

    }
}
