/*
 * Converts configured sheets of .xls workbooks into binary .xc files of typed records. readConfig
 * fills fileMap from excelToXml.txt before handler walks the resource directory. For each
 * configured output, handler opens a DataOutputStream on xml/<buildName>.xc and calls paserExl,
 * which opens the workbook, picks the sheet and hands it to parserExl. parserExl reads a header
 * row of type names, writes a record count, then writes each data row's cells in big-endian
 * DataOutputStream encoding. The md5 helpers produce the lowercase hex digests used for
 * "string_i18" columns.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

public class CreateBytes {

	/**
	 * Maps a workbook file name to every output spec listed for it, so a workbook named on several
	 * config lines yields several .xc files; it is filled only by readConfig.
	 */
	private static Map<String,List<ToXMLTemp>> fileMap = new HashMap<String, List<ToXMLTemp>>();
	/**
	 * Joined to user.dir by plain concatenation, so it needs a leading and a trailing separator:
	 * "/res/gds/" under /work gives /work/res/gds/.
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
		// Only files ending in ".xls" whose exact name is a fileMap key are converted; every other
		// file is ignored.
		for(File f : fss){
			if(f.getName().endsWith(".xls")){
				try {
					List<ToXMLTemp> list = fileMap.get(f.getName());
					if(list != null){
						System.out.println("excel->xml:" + f.getName());
						for(ToXMLTemp temp : list){
							File wf = new File(System.getProperty("user.dir")+rootPath+"xml/"+temp.getBuildName()+".xc");
							// Deleting first means a previous output never leaves stale bytes
							// behind the new ones.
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
								// dos wraps fw and parserExl flushes dos at its end, so everything
								// written reaches fw before this close.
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
	
	/**
	 * Serializes a DOM document to path as indented UTF-8 XML, creating missing parent
	 * directories; failures are printed, not thrown.
	 */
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
	 * sheet is a zero-based JXL sheet index; the finally block closes the workbook and input
	 * stream even when parsing throws, and the exception then reaches handler, which deletes the
	 * partial file.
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
		// fieldRow is a zero-based row whose cells name each column's type.
		Cell[] firstRow = sheet.getRow(fieldRow);//字段名
		List<String> colname = new ArrayList<String>();
		for (int i = 0; i < firstRow.length; i++) {
			String col = firstRow[i].getContents();
			// A blank or whitespace-only header stores null, so that column is skipped while later
			// columns keep their positions.
			if(StringUtils.isNotBlank(col) && StringUtils.isNotEmpty(col)){
				colname.add(col);
			}else{
				colname.add(null);
			}
		}
		// The count is written before the records, so rows are counted first; e.g. firstParserRow
		// 2 with rows 2 to 5 filled and row 6's first cell empty gives 4, and rows after 6 are
		// never read.
		int size = 0;
		for (int r = firstParserRow; r < sheet.getRows(); r++) {
			Cell[] row = sheet.getRow(r);// 整行
			if(row.length==0||StringUtils.isEmpty(row[0].getContents())){
				break;
			}
			size++;
		}
		// Written as two big-endian bytes, so the count keeps only its low 16 bits.
		os.writeShort(size);
		// Uses the same stop rule as the counting pass, so exactly size records follow.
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
					// A row shorter than the header gives "", so numeric types write 0 and
					// "string" writes length 0.
					if(c >= row.length){
						value = "";
					}else{
						value = row[c].getContents();
					}
					String col = colname.get(c);
					// A "string" column writes a 4-byte length of the UTF-8 bytes, then the bytes:
					// "ab" gives 00 00 00 02 61 62. Type names not matched below write nothing.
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
						// Only the exact text "0" writes 0; an empty cell or any other text writes
						// 1.
						os.write("0".equals(value) ? 0 : 1);
					}else if(col.equals("ushort")){
						if(StringUtils.isEmpty(value)){
							os.writeShort(0);
						}else{
							// Values above 65535 are reported yet still written; writeShort keeps
							// the low 16 bits, so 40000 becomes 0x9C40.
							if(Integer.parseInt(value)>65535){
								System.out.println("error max is 65535 < "+value);
							}
							os.writeShort(Integer.parseInt(value));
						}
					}else if(col.equals("ubyte")){
						if(StringUtils.isEmpty(value)){
							os.write(0);
						}else{
							// write(int) keeps the low 8 bits, so 200 is stored as 0xC8.
							if(Integer.parseInt(value)>255){
								System.out.println("error max is 255 < "+value);
							}
							os.write(Integer.parseInt(value));
						}
					}
					else if(col.equals("string_i18")){
						 value = md5(value,"UTF-8");
						 os.writeInt(value.getBytes("UTF-8").length);
						 os.write(value.getBytes("UTF-8"));
					}
					
				}catch (Exception e) {
					// Prints the header types and the 1-based row with the column type, then
					// rethrows so the caller closes the workbook and drops the output file.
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
		// Each line needs five comma-separated columns: workbook file name, sheet index, header
		// row, first data row and output name; a non-numeric index makes Integer.valueOf throw
		// before any workbook is read.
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
	
	/**
	 * Hashes with the platform default charset through getHash, unlike the two-argument form.
	 */
	public static String md5(final String string) {
		return getHash(string);
	}
	
	/**
	 * On any failure, such as an unsupported charset name, the input string is returned unchanged.
	 */
	public static String md5(String string,String charset) {
	    try {
	        MessageDigest mDigest = MessageDigest.getInstance("MD5");
	        mDigest.update(string.getBytes(charset));
	        byte[] d = mDigest.digest();
	        string = toHexString(d);
	    } catch (final Exception e) {
	        e.printStackTrace();
	    }
	    return string;
	}
	
	public static String getHash(String string) {
	    try {
	        MessageDigest mDigest = MessageDigest.getInstance("MD5");
	        mDigest.update(string.getBytes());
	        byte[] d = mDigest.digest();
	        string = toHexString(d);
	    } catch (final NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return string;
	}

	private static final char[] HEX_DIGIS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
	        'f' };

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first; masking before the shift
	 * avoids sign extension, so byte -1 gives "ff" and a 16-byte MD5 digest gives 32 characters.
	 */
	private static String toHexString(final byte[] d) {
	    final StringBuilder sb = new StringBuilder(d.length * 2);
	    for(int i = 0; i < d.length; i++) {
	        sb.append(HEX_DIGIS[(d[i] & 0xf0) >>> 4]);
	        sb.append(HEX_DIGIS[d[i] & 0x0f]);
	    }
	    return sb.toString();
	}
	
}
