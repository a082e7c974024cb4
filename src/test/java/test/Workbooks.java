package test;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Test data: writes an .xls with one sheet per array; a null row and an empty text are left out. */
public class Workbooks {

	public static void write(File file, String[][]... sheets) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		for (String[][] rows : sheets) {
			HSSFSheet sheet = wb.createSheet();
			for (int r = 0; r < rows.length; r++) {
				// A null row creates no row at all, whereas {} creates an empty row.
				if (rows[r] == null) {
					continue;
				}
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// An empty text gets no cell, so readers see a missing cell rather than "".
					if (!rows[r][c].isEmpty()) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
		}
		// Parent folders are created so the output path may be new.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
	}
}
