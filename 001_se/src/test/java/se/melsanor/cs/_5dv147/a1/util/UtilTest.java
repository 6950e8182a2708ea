/*
 * Checks that Util.readSortedNonEmptyTextLines trims each line, drops blank and whitespace-only
 * lines, and sorts what is left, and that it throws for a missing file.
 */
package se.melsanor.cs._5dv147.a1.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class UtilTest {

	@Test
	public void readsTrimmedNonEmptyLinesSorted() throws IOException {
		File file = File.createTempFile("users", ".txt");
		file.deleteOnExit();
		// The input has an empty line, a whitespace-only line and a padded " alice ", so trimming,
		// filtering and sorting are all needed to get alice, bob, carol.
		Files.write(file.toPath(), "carol\n\n  alice \nbob\n   \n".getBytes());

		assertArrayEquals(new String[] { "alice", "bob", "carol" }, Util.readSortedNonEmptyTextLines(file.getPath()));
	}

	/**
	 * The path is relative and is not expected to exist, so reading it must end in an IOException.
	 */
	@Test(expected = IOException.class)
	public void missingFileFails() throws IOException {
		Util.readSortedNonEmptyTextLines("no/such/file.txt");
	}
}
