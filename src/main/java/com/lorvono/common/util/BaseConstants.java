/*
 * Holds the shared names and values that other code compares against: method and forward names,
 * session and request keys, SQL LIKE and path symbols, paging sizes and default values. Being
 * interface fields, all are implicitly public, static and final. The String and int fields are
 * compile-time constants copied into each class that reads them, so changing one means recompiling
 * those classes, while the Integer fields are boxed objects read at run time. Some names share one
 * value, so string comparison cannot tell them apart.
 */
package com.lorvono.common.util;

public interface BaseConstants {
	
    public static final String ERROR_KEY = "com.lorvono.common.errorKey";
    
    
	

    public static final String METHOD_LIST = "list";
    public static final String METHOD_CREATE = "create";    
    public static final String METHOD_DELETE = "delete";    
    
    public static final String METHOD_UPDATE = "update";
    
    public static final String METHOD_SEARCH = "search";
    
    public static final String METHOD_LISTUPDATE = "listUpdate";    
    public static final String METHOD_VIEW = "view";       
    public static final String METHOD_PREPARE = "prepare";   
    public static final String METHOD_LISTPASSWORD = "listPassword";    
    public static final String METHOD_LISTRESET = "listReset";    
    public static final String METHOD_RESET = "reset";  
    public static final String METHOD_TREE = "tree";    
    /**
     * Holds the same value as METHOD_SITE, so equals cannot tell these two apart.
     */
    public static final String METHOD_BROWSE = "site";  
    
    public static final String METHOD_MENU = "menu";  
    public static final String METHOD_TOOLBAR = "toolbar";    
    public static final String METHOD_NAVIGATOR = "navigator";
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_LOGOUT = "logout";
    public static final String METHOD_ERROR = "error";
    public static final String METHOD_SELECT = "select";  
    public static final String METHOD_SITE = "site";   
    public static final String METHOD_REPORT = "report"; 
    public static final String METHOD_EXPORT = "export";   
    public static final String METHOD_PRINT = "print";
    
    public static final String FORWARD_HYPHEN = ".";
    
    public static final String FORWARD_ERROR = "error";   
    public static final String FORWARD_SUCCESS = "success";    
    public static final String FORWARD_CREATE = "create";    
    public static final String FORWARD_REFRESH = "refresh";
       
    public static final String FORWARD_PRINT = "print";
    public static final String FORWARD_NEXT = "next";
    
    public static final String FORWARD_LOGIN = "login";
    
    public static final Integer NEWEST_STARTINDEX = 0;    
    public static final Integer NEWEST_MAXCOUNT = 12;
    

    
    /**
     * SESSION_SELECTEDID and SELECTED_ID both hold "selectedId", so they name the same key.
     */
    public static final String SESSION_SELECTEDITEMS = "selectedItems";   
    
    public static final String SESSION_SELECTEDID = "selectedId";
  
    /**
     * PARAMETER_NAME_METHOD equals METHOD_NAME and PARAMETER_NAME_RESET equals RESET_NAME, so
     * either constant of each pair reads the same key.
     */
    public static final String PARAMETER_NAME_METHOD = "method";   
    public static final String PARAMETER_NAME_RESET = "reset";    
    public static final String PARAMETER_VALUE_LIST = "list";    
    public static final String PARAMETER_VALUE_SEARCH = "search";
    public static final String PARAMETER_NAME_TYPE = "type";
	
    /**
     * StringUtils wraps or pads search text with this wildcard, e.g. "abc" becomes "%abc%".
     */
    public static final String SYMBOLE_SQL_LIKE = "%";
    
    /**
     * StringUtils.ellipsisString appends this after a cut, so shortened text is three characters
     * longer than the cut length.
     */
    public static final String SYMBOLE_ELLIPSIS = "...";
    
    public static final String SYMBOLE_AND = "&";
    
    public static final String SYMBOLE_EQUAL = "=";
    
    public static final String SYMBOLE_SUB = "-";
    
    public static final String ID_SITE = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; 
    public static final String ID_ADMIN = "00000000000000000000000000000000";    
    public static final int COOKIE_DISABLE = 0;
    public static final int COOKIE_ENABLE = 1;

    public static final int BEAN_FLAG_NORMAL = 0;
    

    /**
     * A standard algorithm name as accepted by java.security.MessageDigest.getInstance.
     */
    public static final String MESSAGE_DIGEST_NAME = "MD5";
	/**
	 * Calendar and LocalDate both number days of the month from 1, unlike Calendar months, which
	 * start at 0.
	 */
	public static final int FIRST_DAY_OF_MONTH =  1;
	/**
	 * StringUtils.isValidId requires exactly this length and checks nothing else about the id.
	 */
	public static final int UUID_LENGTH = 32;
	public static final int MIN_FLAG = 0;
	public static final int MAX_FLAG = 1;      
	
	public static final String BLANK_STRING = "";
	public static final String BLANK_SEPARATOR_STRING = " ";
	
	/**
	 * A full-width space: String.trim only removes characters up to U+0020, so this one survives
	 * trim and validateString, and StringUtils.trimAllBlank tests for it separately.
	 */
	public static final String BLANK_SEPARATOR_CHINESE_STRING = "　";
	
	/**
	 * A system property key, not a separator; FileUtils passes it to System.getProperty to get the
	 * running platform's separator.
	 */
	public static final String FILE_SEPARATOR_NAME ="file.separator";	
	
	/**
	 * FileUtils swaps this with the platform separator in both directions, and
	 * retrieveFileNameOnly splits on it alone.
	 */
	public static final String PATH_SEPARATOR ="/";	
	public static final String BOOLEAN_TRUE = "true";
	
	

	public static final String FIELD_ORDER = "fieldOrder";	
	
	public static final String ORDER_NAME = "order";	
	
	public static final String ORDER_ASC = "asc";
	
	public static final String ORDER_DESC = "desc";
		
	public static final String SEARCH_CRITERIA = "searchCriteria";
	public static final String ACTION_SEARCH = "search";
	
	public static final String ACTION_LIST = "list";
	
	public static final String ACTION_SELECT = "select";

	public static final String ACTION_NAME = "action";
	
	
	public static final String ACTION_CREATE = "create";	
	public static final String ACTION_UPDATE = "update";
    public static final String ACTION_IMPORT = "import";	
		
	public static final String ACTION_EXPORT = "export";
	
	public static final String ACTION_REPORT = "report";
	
	public static final String LIST_DATA = "listData";
	
	public static final String LIST_UPLOADFILE = "uploadFileList";
	

    public static final String IDENTIFIER = "id";
    
	public static final String FOLDER_UPLOAD = "upload";	
	
	public static final String FOLDER_OUTPUT = "output";	
	
	public static final String UPLOADFILELIST_NAME = "uploadedFileList";
	public static final int READBUFFER_SIZE = 8192;	

    public static final String NAME_YEAR = "year";
    
    public static final String NAME_MONTH = "month";

	public static final String MENU_NAME = "menu";	

	public static final String SELECTED_MENU = "selectedMenu";

	public static final String DIRECTION_NAME = "direction";

	public static final String DIRECTION_NEXT = "next";

	public static final String DIRECTION_PREV = "prev";

	public static final String DIRECTION_FIRST = "first";

	public static final String DIRECTION_LAST = "last";
	
    /**
     * These are Integer objects, so compare them with equals or after unboxing: == between two
     * boxed 1000000 values compares identity and may be false, since only -128 to 127 are cached.
     * The -1 value is a sentinel no real page size can equal.
     */
    public static final Integer PAGE_SIZE = 30;	
    public static final Integer PAGE_SIZE_DONOTPAGINATION = -1;	
    public static final Integer PAGE_SIZE_MAXIMIZE = 1000000;
    public static final String METHOD_NAME = "method";
    
    public static final String RESET_NAME = "reset";
    public static final String CURRENT_ORGANIZATION = "currentOrganization";
    
    public static final String CURRENT_MODULE = "currentModule";
    
    public static final String METHOD_SEND = "send";

    public static final String METHOD_SHOW = "show";

    public static final String METHOD_DETAIL = "detail";
    
    public static final String METHOD_STATISTICS = "statistics";
    
    public static final String SIGNED_MODULE_TREE = "signedModuleTree";

    
    public static final String USER_COOKIE = "userCookie";
    public static final String USER_ANONYMOUS = "userAnonymous";
    public static final String USER_ATTRIBUTE = "user";    
    
    public static final String LIST_FUNCTION = "functionList";
    public static final String LIST_MODULE = "moduleList";    
    public static final String LIST_ORGANIZATION = "organizationList";    
    public static final String LIST_ROLE = "roleList";   
    public static final String LIST_USER = "userList";    
    public static final String LIST_NAVIGATOR = "navigatorList";  
    public static final String MENU_IDNAME_MODULE = "moduleId";

    
    /**
     * Defaults kept as text for parsing; new BigDecimal("0.00") has scale 2, so it equals
     * BigDecimal.ZERO under compareTo but not under equals.
     */
    public static final String DEFAULT_VALUE_INTEGER = "0";
    public static final String DEFAULT_MINVALUE_INTEGER = "0";
    public static final String DEFAULT_MAXVALUE_INTEGER = "10000";
    
    public static final String DEFAULT_VALUE_BIGDECIMAL = "0.00";
    public static final String DEFAULT_MINVALUE_BIGDECIMAL = "0.00";
    public static final String DEFAULT_MAXVALUE_BIGDECIMAL = "10000.00";      
    
    
    public static final Integer GENDER_MALE = 0;
    public static final Integer GENDER_FEMALE  = 1;
    
    
    public static final Integer ID_TREE_ROOT = -1;
    
    public static final Integer ID_TREE_FIRST = 0;     
    public static final String TREE_LIST = "treeList";
    
    public static final String SELECTED_ID = "selectedId";   
    
    public static final String MENU_LIST = "menuList";
    
    public static final String TARGET_SELF = "_self";
    
    public static final String DEFAULT_CONTENT_TYPE = "text/xml";
    
    public static final String DEFAULT_CHARACTER_ENCODING = "UTF-8";   
    /**
     * Four HTML non-breaking space entities; StringUtils.trimBlankFromHtml strips at most one such
     * entity from each end.
     */
    public static final String SYMBOL_BLANK = "&nbsp;&nbsp;&nbsp;&nbsp;";   

    public static final String BLANK_LEVEL = "--";   
    
    /**
     * Read as a java.text.DecimalFormat pattern it always prints two decimals: 1 gives 1.00 and
     * 3.456 gives 3.46.
     */
    public static final String DATA_FORMAT_AMOUNT = "0.00";   

    /**
     * Ends at the query's "=", so the chart file name is appended directly.
     */
    public static final String CHART_SERVLET_PATH = "/servlet/DisplayChart?filename=";
    
    public static final String FLAG_YES = "Y";
    
    public static final String FLAG_NO = "N";
    
    public static final Integer TYPE_EXIST=1;
    
    public static final Integer TYPE_NON=-1;
    
    
    public static final Integer MAXSIZE_OF_MULSEL = 200;
}
