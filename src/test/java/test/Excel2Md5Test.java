/*
 * Runs Excel2Md5 twice over two workbooks listed in tools/conf.txt. Texts from i18 columns that
 * old.txt lacks are appended to old.txt and new.txt as md5=text lines and listed in a dated log,
 * and a second run adds nothing.
 */
package test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tool.MD5Util;

public class Excel2Md5Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void runAppendsOnlyNewI18TextsAndLogsThem() throws Exception {
		File dir = tmp.getRoot();
		String[] header = {"id", "name_i18", "desc_i18n", "other"};
		Workbooks.write(new File(dir, "a.xls"), new String[][] {{}, {}, {}, header,
			{"1", "你好", "多\n行", "不要"}, {"2", "hello", "", "no"}, null, {"3", "after gap", "", ""}});
		Workbooks.write(new File(dir, "b.xls"), new String[][] {{}}, new String[][] {{}, {}, {}, {"title_i18"}, {"世界"}});
		tmp.newFolder("tools");
		Files.write(new File(dir, "tools/conf.txt").toPath(), "new.txt,old.txt\na.xls,0\nb.xls,1\n".getBytes("UTF-8"));
		String hello = MD5Util.encode("你好") + "=你好";
		Files.write(new File(dir, "old.txt").toPath(), (hello + "\n").getBytes("UTF-8"));

		// Static field, so it must be set before run.
		Excel2Md5.dir = dir.getPath();
		new Excel2Md5().run();

		// New texts come in row, then column, order; the key is the MD5 of the text with its
		// newline while the stored text has it removed, and empty cells add nothing.
		List<String> added = Arrays.asList(MD5Util.encode("多\n行") + "=多行",
				MD5Util.encode("hello") + "=hello", MD5Util.encode("世界") + "=世界");
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(added, lines("tools/old.txt-" + date + "-update-日志.txt"));
		assertEquals(hello, lines("old.txt").get(0));
		assertEquals(added, lines("old.txt").subList(1, 4));
		assertEquals(hello, lines("new.txt").get(0));
		assertEquals(added, lines("new.txt").subList(1, 4));

		new Excel2Md5().run();
		assertEquals(4, lines("new.txt").size());
		// A second run finds every text already present, so new.txt keeps four lines and its log
		// is empty.
		assertEquals(0, lines("tools/new.txt-" + date + "-update-日志.txt").size());
	}
}
