import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CSVTool {

	/**
	 * Reads a UTF-8 text file and splits each line on split; every line is an entry, there is no
	 * header line.
	 * @param skipBlank true drops blank lines, so a trailing newline gives no entry
	 */
	public static List<String[]> parseTxt(String path, String split, boolean skipBlank) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line = null;
			while( (line = br.readLine()) != null ){
				if(skipBlank && StringUtils.isBlank(line)){
					continue;
				}
				// split is a regular expression, so "|" or "." must be escaped; trailing empty
				// fields are dropped, so "a,b,," gives two.
				list.add(line.split(split));
			}
			br.close();
		} catch (Exception e) {
			// Any read failure is only printed, and the entries read so far are returned.
			e.printStackTrace();
		}
		return list;
	}
}
