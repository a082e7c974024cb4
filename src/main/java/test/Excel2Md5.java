/*
 * Finds i18n text in Excel sheets that is not yet in one or more MD5 key files, and records it.
 * run reads tools/conf.txt: the first line lists key files separated by commas, and each later
 * line gives "workbookPath,sheetIndex". For each key file, it loads the existing "md5=text" pairs
 * into map and clears updatelist. It then scans every listed sheet and collects entries whose hash
 * is missing. The static map and updatelist carry state between read, write and run.
 */
package test;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;

import tool.DateTool;
import tool.FileTool;
import tool.MD5Util;

public class Excel2Md5 {
	
	/**
	 * Zero-based index of the header row, so data starts on the fifth spreadsheet row.
	 */
	private final static int titlerow = 3;
	public static String dir = System.getProperty("user.dir");
	private static String date = DateTool.stampToDate(String.valueOf(System.currentTimeMillis()));
	private static Map<String, String> map = new HashMap<String, String>(); 
	private static List<String> updatelist = new ArrayList<String>(); 
	private static List<String> set = new ArrayList<String>();  
	
	/**
	 * Opens the file as a legacy .xls workbook and selects the zero-based sheet. It then passes
	 * the header row's "_i18" column indexes to write.
	 */
	private void read(File infile, Integer sheet, Integer namecount) throws Exception{
		POIFSFileSystem poifsFileSystem = new POIFSFileSystem(new FileInputStream(infile));
		HSSFWorkbook hssfWorkbook = new HSSFWorkbook(poifsFileSystem);
		HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(sheet);
		HSSFRow nameRow = hssfSheet.getRow(namecount);
		write(hssfSheet, getI18List(nameRow), namecount);
	}
	
	private void write(HSSFSheet hssfSheet, List<Integer> list, int namecount) throws Exception{
		for( int i = namecount + 1; i < hssfSheet.getLastRowNum() + 1; i++ ){
			HSSFRow rows = hssfSheet.getRow(i);
			// A missing row ends the scan, even if later rows exist.
			if(rows == null){
				break;
			}
			for( int j = 0; j < rows.getLastCellNum(); j++ ){
				if(rows != null){
					HSSFCell hssfCell1 = rows.getCell(j);
					if( list.contains(j) && hssfCell1 != null ){
						// Forcing string type lets numeric cells be read and hashed as text.
						hssfCell1.setCellType(CellType.STRING);
						// The hash covers the raw text, but the stored value drops newlines so
						// each entry stays on one line.
						String str = MD5Util.encode(hssfCell1.getStringCellValue()) + "=" + hssfCell1.getStringCellValue().replaceAll("\n", "");
						String md5str = MD5Util.encode(hssfCell1.getStringCellValue());
					    // Only hashes not already in the loaded key file count as updates.
					    if(!map.containsKey(md5str)){
					    	updatelist.add(str + "\n");
					    }
						str = str + "\n";
						set.add(str);
					}
				}
			}
		}
	}
	
	private List<Integer> getI18List(HSSFRow nameRow){
		List<Integer> list = new ArrayList<Integer>();
		for( int j = 0; j < nameRow.getLastCellNum(); j++ ){
			HSSFCell nameCell1 = nameRow.getCell(j);
			if( nameCell1 != null ){
				nameCell1.setCellType(CellType.STRING);
				if( nameCell1.getStringCellValue().indexOf("_i18") != -1 ){
					list.add(j);
				}
			}
		}
		return list;
	}
	
	public void run() throws Exception{
		List<String> list = FileTool.file2List(dir + "//tools//conf.txt");
		String[] md5_arr = list.get(0).split(",");
		for(String str : md5_arr){
			// Reset per key file, so each file receives only the entries missing from it.
			updatelist.clear();
			map = FileTool.file2Map(dir + "//" + str, "=");
			for( int i = 1; i <list.size(); i++){
				read(new File(dir +"//" + list.get(i).split(",")[0]), Integer.valueOf(list.get(i).split(",")[1]), titlerow);			
			}
			// Deduplicated updates overwrite a dated log under tools, then get appended to the key
			// file, so a later run treats them as known.
			FileTool.list2File(FileTool.delRepetition(updatelist), dir+"//tools//" + str + "-" + date + "-update-日志.txt", false);
			FileTool.list2File(FileTool.delRepetition(updatelist), dir+"//" + str , true);
		}
	}
	
	public static void main(String args[]) throws Exception {
		Excel2Md5 test1 = new Excel2Md5();
		test1.run();
		System.out.println("已经生成md.txt");
	}
	
}
