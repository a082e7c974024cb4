package tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileTool {
	
	/**
	 * set写入文件
	 * @param set
	 * @param outname
	 * @throws Exception
	 */
	public static void set2File(Set<String> set, String outname) throws Exception {
		//写入文件
		File updatefile = new File(outname);
	    FileOutputStream updateStream = new FileOutputStream(updatefile);// 新建文件输出流  
	    OutputStreamWriter write = new OutputStreamWriter(updateStream,"UTF-8");// 建立输出流,下面使用
	    for (String string : set) {
	    	write.write(string);
		}
	    write.close();// 关闭流
	    updateStream.close();
	}
	
	/**
	 * 文件读到set
	 * @param outname
	 * @return
	 * @throws Exception
	 */
	public static HashSet<String> file2Set(String outname) throws Exception{

		// Reads with the platform default charset, while the writers here use UTF-8.
		FileInputStream fis = new FileInputStream(new File(outname));
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
		HashSet<String> set = new HashSet<String>();
		String exstr = null;
		while( ( exstr = br.readLine() ) != null ){
			set.add(exstr);
		}
		fis.close();
		isr.close();
		br.close();
		return set;
	}
	
	/**
	 * 文件读到list
	 * @param outname
	 * @return
	 * @throws Exception
	 */
	public static List<String> file2List(String outname) throws Exception{
		FileInputStream fis = new FileInputStream(new File(outname));
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
		List<String> list = new ArrayList<String>();
		String exstr = null;
		while( ( exstr = br.readLine() ) != null ){
			list.add(exstr);
		}
		fis.close();
		isr.close();
		br.close();
		return list;
	}
	
	/**
	 * list写入文件
	 * @param list
	 * @param outname
	 * @param append 是否追加
	 * @throws Exception
	 */
	public static void list2File(List<String> list, String outname, boolean append) throws Exception{
		//写入文件
		File updatefile = new File(outname);
	    // append true appends to the file; false truncates it first.
	    FileOutputStream updateStream = new FileOutputStream(updatefile, append);// 新建文件输出流  
	    OutputStreamWriter write = new OutputStreamWriter(updateStream,"UTF-8");// 建立输出流,下面使用
	    for (String string : list) {
	    	write.write(string);
		}
	    write.close();// 关闭流
	    updateStream.close();
	}
	
	/**
	 * 去除重复的list
	 * @param list
	 * @return
	 */
	public static List<String> delRepetition(List<String> list){
		// Keeps the first occurrence and original order; contains makes this quadratic in list
		// size.
		Iterator<String> iter = list.iterator();
		List<String> newlist = new ArrayList<String>();
		while(iter.hasNext()){
			String object = iter.next();
			if(!newlist.contains(object))
				newlist.add(object); 
		}
		return newlist;
	}
	
	/**
	 * 文件内容放入set
	 * @param outname
	 * @param set
	 * @throws Exception
	 */
	public static void fileInSet(String outname , HashSet<String> set) throws Exception{
		FileInputStream fis = new FileInputStream(new File(outname));// 新建文件输入流
		InputStreamReader isr = new InputStreamReader(fis);// 建立输入流，后面用
		BufferedReader br = new BufferedReader(isr);// 为输入流添加缓冲
		String exstr = null;
		while( ( exstr = br.readLine() ) != null ){
			set.add(exstr);
		}
		fis.close();
		isr.close();
		br.close();
	}
	
	/**
	 * 清空文件内容
	 * @param filename
	 * @throws IOException 
	 */
	public static void clear(String filename) throws IOException {
		File file = new File(filename);  
	    FileWriter fw = new FileWriter(file);
	    fw.write("");
	    fw.close();

	}
	/**
	 * 文件写入map
	 * @param filename
	 * @param split
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> file2Map(String filename, String split) throws Exception{
		
		Map<String, String> map = new HashMap<String, String>();
		// A missing file yields an empty map, so every scanned text counts as new.
		if( isExists(filename) ){
			File file = new File(filename);
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String str = null;
			try{
				while( (str = br.readLine()) != null){
					// Empty lines are skipped, but a non-empty line without = gives indexOf -1 and
					// substring throws; the file is still closed.
					if(!str.equals("")){
						int indexOf = str.indexOf("=");
						// Splits at the first = only, so values may contain = and keys may not; the
						// split argument is ignored.
						map.put(str.substring(0, indexOf), str.substring(indexOf+1, str.length()));
					}
				}
			}finally{
				fis.close();
				isr.close();
				br.close();
			}
			return map;
		}else{
			map = new HashMap<String, String>();
		}
		return map;
		
	}
	
    public static boolean isExists(String filename) throws IOException {
		
		File file = new File(filename);
		return file.exists();
		
	}
	/**
	 * 测试用的方法
	 * @param args
	 */
	public static void main(String[] args) {
		
		ArrayList<String> list = new ArrayList<String>();
		list.add("111");
		list.add("111");
		list.add("1112");
		list.add("111");
		list.add("111");
		
		List<String> list2 = FileTool.delRepetition(list);
		
		for (String string : list2) {
			System.out.println(string);
		}
		
	}
	
	

}
