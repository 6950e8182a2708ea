package se.melsanor.cs._5dv147.a1.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Runs in 001_se, where fqns.txt names the three factories.
 */
public class GraderTest {

	@Test
	public void gradesEveryBlockOfAShortStreamInProcess() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			Grader.main(new String[] { "2", "stream11", "localhost", "test1" });
		} finally {
			System.setOut(out);
		}
		String printed = bytes.toString();

		assertFalse(printed, printed.contains("FAILURE"));
		Matcher dropped = Pattern.compile("(\\d+) / 16 dropped blocks").matcher(printed);
		Matcher checksummed = Pattern.compile("checksummed (\\d+) blocks").matcher(printed);
		int frames = 0;
		while (dropped.find() && checksummed.find()) {
			assertEquals(16, Integer.parseInt(dropped.group(1)) + Integer.parseInt(checksummed.group(1)));
			frames++;
		}
		// three factories, three frames each
		assertEquals(9, frames);
	}
}
