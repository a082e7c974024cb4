/*
 * Checks FileTool's text-file helpers: round trips between files and lists, sets and maps of
 * lines, appending versus replacing, truncation, and the sample output of main. Paths point into a
 * temporary folder, so no file outlives the test.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainPrintsTheSampleListOnce() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			FileTool.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String n = System.lineSeparator();
		// main prints its two sample entries once each, each followed by the platform line
		// separator.
		assertEquals("111" + n + "1112" + n, printed.toString("UTF-8"));
	}

	@Test
	public void listsAndSetsRoundTripThroughFiles() throws Exception {
		String f = new File(tmp.getRoot(), "list.txt").getPath();
		assertFalse(FileTool.isExists(f));
		// Entries carry their own newline and file2List returns lines without it; true appends to
		// the file, false replaces its content.
		FileTool.list2File(Arrays.asList("甲\n", "b\n"), f, false);
		FileTool.list2File(Arrays.asList("c\n"), f, true);
		assertEquals(Arrays.asList("甲", "b", "c"), FileTool.file2List(f));
		FileTool.list2File(Arrays.asList("d\n"), f, false);
		assertEquals(Arrays.asList("d"), FileTool.file2List(f));

		String s = new File(tmp.getRoot(), "set.txt").getPath();
		FileTool.set2File(new HashSet<String>(Arrays.asList("x\n", "y\n")), s);
		assertEquals(new HashSet<String>(Arrays.asList("x", "y")), FileTool.file2Set(s));
		HashSet<String> set = new HashSet<String>(Arrays.asList("z"));
		// fileInSet adds the file's lines to the given set and keeps what it already held.
		FileTool.fileInSet(s, set);
		assertEquals(new HashSet<String>(Arrays.asList("x", "y", "z")), set);

		// clear empties the file to zero bytes but leaves it in place.
		FileTool.clear(s);
		assertTrue(FileTool.isExists(s));
		assertEquals(0, new File(s).length());
	}

	@Test
	public void file2MapSplitsAtTheFirstEqualsAndSkipsEmptyLines() throws Exception {
		File f = new File(tmp.getRoot(), "md5.txt");
		Files.write(f.toPath(), "k1=v=1\n\nk2=中\n".getBytes("UTF-8"));
		// Each line splits at its first "=", so k1 keeps "v=1"; the blank line is skipped, and a
		// missing file gives an empty map rather than an error.
		Map<String, String> map = FileTool.file2Map(f.getPath(), "=");
		assertEquals(2, map.size());
		assertEquals("v=1", map.get("k1"));
		assertEquals("中", map.get("k2"));
		assertTrue(FileTool.file2Map(new File(tmp.getRoot(), "none.txt").getPath(), "=").isEmpty());
	}
}
