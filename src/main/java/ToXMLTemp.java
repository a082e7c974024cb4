/**
 * One line of excelToXml.txt: which sheet of a source workbook to convert and the name of the
 * output file.
 */
class ToXMLTemp {
	
	/**
	 * Zero-based sheet index passed to getSheet.
	 */
	private int label;
	/**
	 * Zero-based row holding the column type names.
	 */
	private int field;
	
	/**
	 * Zero-based row where data records start.
	 */
	private int first;

	private String srcFileName;
	
	private String buildName;
	
	public ToXMLTemp(int label, int field, int first,String buildName,String srcFileName) {
		this.label = label;
		this.field = field;
		this.first = first;
		this.buildName = buildName;
		this.srcFileName = srcFileName;
	}

	/**
	 * @return the label
	 */
	public int getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(int label) {
		this.label = label;
	}

	/**
	 * @return the field
	 */
	public int getField() {
		return field;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(int field) {
		this.field = field;
	}

	/**
	 * @return the first
	 */
	public int getFirst() {
		return first;
	}

	/**
	 * @param first the first to set
	 */
	public void setFirst(int first) {
		this.first = first;
	}

	/**
	 * @return the srcFileName
	 */
	public String getSrcFileName() {
		return srcFileName;
	}

	/**
	 * @param srcFileName the srcFileName to set
	 */
	public void setSrcFileName(String srcFileName) {
		this.srcFileName = srcFileName;
	}

	/**
	 * @return the buildName
	 */
	public String getBuildName() {
		return buildName;
	}

	/**
	 * @param buildName the buildName to set
	 */
	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}
	
}
