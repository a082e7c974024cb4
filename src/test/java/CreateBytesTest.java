/*
 * Builds a spreadsheet folder under a temporary working directory and runs the CreateBytes and
 * ToXml converters on it. Each written .xc file is read back with DataInputStream to check the
 * binary layout: a short row count, then each typed column of each row in order, with strings as
 * an int byte length plus UTF-8 bytes. The user.dir change in makeGds is undone in restoreUserDir
 * because system properties outlive a test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import test.Workbooks;
import tool.MD5Util;

public class CreateBytesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String userDir;

	/**
	 * res/gds/ under a new working folder: one workbook, listed three times in excelToXml.txt; the
	 * sheet for bad has "1.5" in an int column.
	 */
	@Before
	public void makeGds() throws Exception {
		userDir = System.getProperty("user.dir");
		// Points user.dir at the temporary root, so the converters, given "/res/gds/", write their
		// output under it.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		File gds = tmp.newFolder("res", "gds");
		Workbooks.write(new File(gds, "数据.xls"), new String[][] {
			{"说明"},
			{"string", "short", "byte", "int", "bool", "ushort", "ubyte", "string_i18", "", "string"},
			{"name", "hp", "lv", "gold", "on", "u16", "u8", "text", "note", "tail"},
			{"剑", "-3", "7", "100000", "1", "65535", "255", "你好", "skip", "x"},
			{"短"},
			{"盾", "1", "2", "3", "0", "65536", "256", "hi\nthere", "skip", "y"},
			{},
			{"after", "1", "1", "1", "1", "1", "1", "a", "b", "c"}
		}, new String[][] {{"int"}, {"42"}}, new String[][] {{"int", "int"}, {"1.5", "2"}});
		// Each line gives workbook, sheet index, type row, first data row and output name; the
		// blank line is passed over, since the entry after it is still written.
		Files.write(new File(gds, "excelToXml.txt").toPath(),
				"数据.xls,0,1,3,items\n\n数据.xls,2,0,1,bad\n数据.xls,1,0,1,other\n".getBytes("UTF-8"));
	}

	@After
	public void restoreUserDir() {
		System.setProperty("user.dir", userDir);
	}

	private DataInputStream xc(String name) throws Exception {
		return new DataInputStream(new FileInputStream(new File(tmp.getRoot(), "res/gds/xml/" + name + ".xc")));
	}

	/**
	 * An int byte count, then that many UTF-8 bytes.
	 */
	private static String string(DataInputStream in) throws Exception {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	/** A full row, then a short row, then bool "0" and over-range values; the blank row ends the data. */
	private static void assertRows(DataInputStream in, boolean i18) throws Exception {
		// Three rows, because the empty row at index 6 ends the data and the after row is never
		// written; the note column with an empty type is left out of every row.
		assertEquals(3, in.readShort());
		assertEquals("剑", string(in));
		assertEquals(-3, in.readShort());
		assertEquals(7, in.readByte());
		assertEquals(100000, in.readInt());
		assertEquals(1, in.read());
		assertEquals(65535, in.readUnsignedShort());
		assertEquals(255, in.read());
		// Only CreateBytes writes string_i18 columns, as the MD5 hex of the text; ToXml leaves the
		// column out.
		if (i18) {
			assertEquals(MD5Util.encode("你好"), string(in));
		}
		assertEquals("x", string(in));

		// The short row has only its name: missing numbers come out as 0, the missing bool as 1
		// and strings as empty.
		assertEquals("短", string(in));
		assertEquals(0, in.readShort());
		assertEquals(0, in.readByte());
		assertEquals(0, in.readInt());
		assertEquals(1, in.read());
		assertEquals(0, in.readShort());
		assertEquals(0, in.read());
		if (i18) {
			assertEquals(MD5Util.encode(""), string(in));
		}
		assertEquals("", string(in));

		assertEquals("盾", string(in));
		assertEquals(1, in.readShort());
		assertEquals(2, in.readByte());
		assertEquals(3, in.readInt());
		// Bool "0" gives 0; 65536 and 256 are past the unsigned limits, so each is written as 0
		// and an error is logged.
		assertEquals(0, in.read());
		assertEquals(0, in.readShort());
		assertEquals(0, in.read());
		if (i18) {
			assertEquals(MD5Util.encode("hi\nthere"), string(in));
		}
		assertEquals("y", string(in));
		assertEquals(-1, in.read());
		in.close();
	}

	@Test
	public void createBytesWritesEachListedSheet() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures standard output to check those range errors; finally restores it even if main
		// throws.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			CreateBytes.main(new String[] {"/res/gds/"});
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString("UTF-8").contains("error max is 65535 < 65536"));
		assertTrue(log.toString("UTF-8").contains("error max is 255 < 256"));
		assertRows(xc("items"), true);
		// The 1.5 in an int column stops the bad sheet, so no file is made for it.
		assertFalse(new File(tmp.getRoot(), "res/gds/xml/bad.xc").exists());
		DataInputStream other = xc("other");
		assertEquals(1, other.readShort());
		assertEquals(42, other.readInt());
		assertEquals(-1, other.read());
		other.close();
	}

	@Test
	public void toXmlWritesNothingForStringI18() throws Exception {
		ToXml.main(new String[] {"/res/gds/"});
		assertRows(xc("items"), false);
		assertFalse(new File(tmp.getRoot(), "res/gds/xml/bad.xc").exists());
	}

	@Test
	public void buildXmlFileMakesFoldersAndIndents() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("root")).appendChild(doc.createElement("名"));
		File f = new File(tmp.getRoot(), "a/b/out.xml");
		// buildXmlFile must create the missing a/b folders, write a UTF-8 declaration, indent
		// children onto new lines and close an empty element in short form.
		CreateBytes.buildXmlFile(doc, f.getPath());
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		assertTrue(xml.contains("<root>\n") && xml.contains("<名/>"));
	}

	@Test
	public void md5GivesLowercaseHexOrTheTextOnFailure() {
		// md5 and getHash give the same lowercase hex digest.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CreateBytes.md5("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CreateBytes.getHash("abc"));
		assertEquals("7eca689f0d3389d9dea66ae112e5cfd7", CreateBytes.md5("你好", "UTF-8"));
		// An unknown charset makes md5 return the input text unchanged rather than throw.
		assertEquals("你好", CreateBytes.md5("你好", "no-such-charset"));
	}
}
