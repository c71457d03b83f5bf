/*
 * Checks the file helpers on real temporary directories: writing, appending and reading text,
 * reading HTML files line by line, zipping and unzipping, and deleting files by age. The zip case
 * counts the process's open file descriptors in /proc/self/fd, so it needs a system that provides
 * that directory.
 */
package cmed.globals.tools.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FilesAndZipsTest {

	@Test
	public void filesAreWrittenAppendedZippedAndUnzipped() throws Exception {
		File dir = Files.createTempDirectory("cmed-io").toFile();
		String sub = new File(dir, "a/b").getPath();
		assertTrue(IOUtilities.createDirectoryIfMissing(sub));
		assertTrue(IOUtilities.writeFile(sub, "note.txt", "first"));
		assertTrue(IOUtilities.appendToFile(sub, "note.txt", "+second"));
		String note = new File(sub, "note.txt").getPath();
		// readFile ends every line it reads with "\n", so text written without a newline comes
		// back with one.
		assertEquals("first+second\n", IOUtilities.readFile(note));
		assertTrue(IOUtilities.writeFile(sub, "page.htm", new byte[] { 'h', '\n', 'i' }));
		// readHTMLFile ends every line with the platform line separator, the last line included,
		// and a missing file gives an empty string.
		assertEquals("h" + System.lineSeparator() + "i" + System.lineSeparator(), IOUtilities.readHTMLFile(new File(sub, "page.htm").getPath()));
		assertEquals("", IOUtilities.readHTMLFile(new File(sub, "none.htm").getPath()));

		String zip = new File(dir, "out.zip").getPath();
		IOUtilities.compressFiles(new String[] { note }, zip);
		File unpacked = new File(dir, "unpacked");
		IOUtilities.createDirectoryIfMissing(unpacked.getPath());
		Files.copy(new File(zip).toPath(), new File(unpacked, "out.zip").toPath());
		int openFiles = new File("/proc/self/fd").list().length;
		// The archive entry keeps the full path of note, so the unpacked copy sits below unpacked
		// followed by that whole path. The same number of open descriptors before and after shows
		// the unzip closes every stream it opens.
		IOUtilities.uncompressZipFile(unpacked.getPath(), "out.zip");
		assertEquals(openFiles, new File("/proc/self/fd").list().length);
		assertEquals("first+second\n", IOUtilities.readFile(new File(unpacked, note).getPath()));

		IOUtilities.deleteFileOrDirectory(dir.getPath());
		assertFalse(IOUtilities.pathExists(dir.getPath()));
		new NullOutputStream().write(new byte[10]);
	}

	@Test
	public void onlyOldFilesOutsideTheExcludeListAreDeleted() throws Exception {
		File dir = Files.createTempDirectory("cmed-old").toFile();
		File old = new File(dir, "old.txt");
		File keep = new File(dir, "keep.txt");
		File fresh = new File(dir, "fresh.txt");
		for (File file : new File[] { old, keep, fresh }) {
			assertTrue(IOUtilities.createFile(file.getPath()));
		}
		// Makes two files one hour old. With a limit of 60000 ms (one minute), old.txt goes;
		// keep.txt stays because it is named in the exclude list, and fresh.txt stays because it
		// is new.
		old.setLastModified(System.currentTimeMillis() - 3_600_000);
		keep.setLastModified(System.currentTimeMillis() - 3_600_000);
		assertTrue(IOUtilities.deleteFileOrDirectoryOlderThan(60_000, dir.getPath(), "keep.txt"));
		assertFalse(old.exists());
		assertTrue(keep.exists() && fresh.exists());

		keep.delete();
		fresh.setLastModified(System.currentTimeMillis() - 3_600_000);
		// Now every entry is old and none is excluded, so the directory itself is removed as well,
		// and the call returns false.
		assertFalse(IOUtilities.deleteFileOrDirectoryOlderThan(60_000, dir.getPath(), "none"));
		assertFalse(dir.exists());
	}
}
