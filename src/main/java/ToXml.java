/*
 * Turns sheets of .xls workbooks named in excelToXml.txt into binary .xc record files. readConfig
 * must run first to fill fileMap; handler then scans the directory under user.dir plus rootPath
 * and writes one file per config entry. paserExl opens the workbook and selects the sheet, and
 * parserExl writes a 16-bit row count followed by each row's cells encoded by the type named in
 * the header row. Any failure in one output deletes that file and moves on to the next.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;

public class ToXml {

	/**
	 * Keyed by workbook file name; each list holds every output spec for that workbook in config
	 * order.
	 */
	private static Map<String,List<ToXMLTemp>> fileMap = new HashMap<String, List<ToXMLTemp>>();
	/**
	 * main may replace this with its first argument; it must start and end with a separator
	 * because paths are built by concatenation.
	 */
	public static String rootPath = "/res/gds/";

	public static void main(String[] args) {
		if(args.length>0){
			rootPath = args[0];
		}
		handler();
	}
	
	public static void handler(){
		readConfig();
		File fs = new File(System.getProperty("user.dir")+rootPath);
		File[] fss = fs.listFiles();
		for(File f : fss){
			if(f.getName().endsWith(".xls")){
				try {
					// A workbook missing from the config gets no output, even if it sits in the
					// directory.
					List<ToXMLTemp> list = fileMap.get(f.getName());
					if(list != null){
						System.out.println("excel->xml:" + f.getName());
						for(ToXMLTemp temp : list){
							// Outputs go to the xml subdirectory as <buildName>.xc, created with
							// its parents when missing.
							File wf = new File(System.getProperty("user.dir")+rootPath+"xml/"+temp.getBuildName()+".xc");
							if(wf.exists()){
								wf.delete();
							}
							if(!wf.exists()){
								wf.getParentFile().mkdirs();
								wf.createNewFile();
							}
							FileOutputStream fw = new FileOutputStream(wf);
							DataOutputStream dos = new DataOutputStream(fw);
							try{
								// The row count and all records are written through dos and
								// flushed inside parserExl before fw is closed here.
								paserExl(f, dos, temp.getLabel(), temp.getField(), temp.getFirst());
								fw.flush();
								fw.close();
							}catch(Exception e){
								// A sheet that fails to open or a cell that fails to parse stops this
								// output; its partial file is removed and the next output goes on.
								fw.close();
								wf.delete();
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	} 
	
	public static void buildXmlFile(Document doc,String path){
		TransformerFactory tfactory = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			transformer = tfactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			File f = new File(path);
			if( !f.exists() ){
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			StreamResult result = new StreamResult(f);
			
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}catch(Exception xx){
			xx.printStackTrace();
		}
	}
	
	public static void buildByteFile(DataOutputStream dos,String path){
		try{
			File f = new File(path);
			if(f.exists()){
				f.delete();
			}
			if( !f.exists() ){
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			FileOutputStream fw = new FileOutputStream(f);
			
		}catch(Exception xx){
			xx.printStackTrace();
		}
	}
	
	/**
	 * index picks a zero-based sheet; the finally block releases the workbook and stream whether
	 * or not parsing succeeds.
	 */
	public static <T> List<T> paserExl(File file,DataOutputStream os,int index,int fieldRow,int firstParserRow) throws Exception{
		InputStream is = new FileInputStream(file);
		Workbook wb = null;
		List<T> result ;
		try {
			wb = Workbook.getWorkbook(is);
			Sheet sheet =	wb.getSheet(index);
			result = parserExl(sheet,os,fieldRow,firstParserRow);
		} finally{
			if(wb != null){
				wb.close();
			}
			is.close();
		}
		return result;
	}
	
	private static <T> List<T> parserExl(Sheet sheet,DataOutputStream os,int fieldRow,int firstParserRow) throws Exception {
		List<T> list = new ArrayList<T>();
		// Each cell in this zero-based row gives its column's type; a blank cell becomes null and
		// that column is skipped.
		Cell[] firstRow = sheet.getRow(fieldRow);//字段名
		List<String> colname = new ArrayList<String>();
		for (int i = 0; i < firstRow.length; i++) {
			String col = firstRow[i].getContents();
			if(StringUtils.isNotBlank(col) && StringUtils.isNotEmpty(col)){
				colname.add(col);
			}else{
				colname.add(null);
			}
		}
		int size = 0;
		// Data starts at firstParserRow and ends at the first row with no cells or an empty first
		// cell, so a gap hides every later row.
		for (int r = firstParserRow; r < sheet.getRows(); r++) {
			Cell[] row = sheet.getRow(r);// 整行
			if(row.length==0||StringUtils.isEmpty(row[0].getContents())){
				break;
			}
			size++;
		}
		// The count goes first as a big-endian short so a reader knows how many records follow.
		os.writeShort(size);
		for (int r = firstParserRow; r < sheet.getRows(); r++) {
			Cell[] row = sheet.getRow(r);// 整行
			if(row.length==0||StringUtils.isEmpty(row[0].getContents())){
				break;
			}
			for (int c = 0; c < colname.size(); c++) {
				try{
					if (colname.get(c) == null){
						continue;
					}
					String value;
					// Missing trailing cells read as "", which numeric types encode as 0.
					if(c >= row.length){
						value = "";
					}else{
						value = row[c].getContents();
					}
					String col = colname.get(c);
					// Strings are a 4-byte big-endian UTF-8 length plus bytes; unrecognized type
					// names emit nothing for that cell.
					if(col.equals("string")){
						os.writeInt(value.getBytes("UTF-8").length);
						os.write(value.getBytes("UTF-8"));
					}else if(col.equals("short")){
						if(StringUtils.isEmpty(value)){
							os.writeShort(0);
						}else{
							os.writeShort(Short.parseShort(value));
						}
					}else if(col.equals("byte")){
						if(StringUtils.isEmpty(value)){
							os.write(0);
						}else{
							os.write(Byte.parseByte(value));
						}		
					}else if(col.equals("int")){
						if(StringUtils.isEmpty(value)){
							os.writeInt(0);
						}else{
							os.writeInt(Integer.parseInt(value));
						}
					}else if(col.equals("bool")){
						// Any value other than the exact text "0", including an empty cell, is
						// written as 1.
						os.write("0".equals(value) ? 0 : 1);
					}else if(col.equals("ushort")){
						if(StringUtils.isEmpty(value)){
							os.writeShort(0);
						}else{
							// An out-of-range value is only reported; writeShort keeps its low 16
							// bits.
							if(Integer.parseInt(value)>65535){
								System.out.println("error max is 65535 < "+value);
							}
							os.writeShort(Integer.parseInt(value));
						}
					}else if(col.equals("ubyte")){
						if(StringUtils.isEmpty(value)){
							os.write(0);
						}else{
							// write(int) stores the low 8 bits, so 255 becomes 0xFF.
							if(Integer.parseInt(value)>255){
								System.out.println("error max is 255 < "+value);
							}
							os.write(Integer.parseInt(value));
						}
					}
					
				}catch (Exception e) {
					// The 1-based row number and column type locate the bad cell before the
					// exception is rethrown to the caller.
					System.out.println(ArrayUtils.toString(colname));
					e.printStackTrace();
					System.out.println("row : " + (r + 1) + ", col:" + colname.get(c) + "  error "+e.getMessage());
					throw e;
				}
			}
		}
		os.flush();
		return list;
	}
	
	private static void readConfig(){
		// Each config line supplies workbook file name, sheet index, header row, first data row
		// and output name, in that order.
		List<String[]> strs = CSVTool.parseTxt(System.getProperty("user.dir")+rootPath+"excelToXml.txt", ",", true);
        for(String[] s:strs){
        	List<ToXMLTemp> temp = fileMap.get(s[0]);
        	ToXMLTemp tx = new ToXMLTemp(Integer.valueOf(s[1]),Integer.valueOf(s[2]),Integer.valueOf(s[3]),s[4],s[0]);
			if(temp != null){
				temp.add(tx);
			}else{
				List<ToXMLTemp> temp1 = new ArrayList<ToXMLTemp>();
				temp1.add(tx);
				fileMap.put(s[0], temp1);
			}
        }
	}
	
}
