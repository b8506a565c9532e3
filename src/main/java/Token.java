/**
 * Token kinds of the search expression language
 */
public class Token {

	// Token types
	public static final int TK_END        = 0;
	/**
	 * Values index the spelling table below, so they must stay dense from 0 up to TK_REGEX.
	 */
	public static final int TK_OROP       = 1;
	public static final int TK_ANDOP      = 2;
	public static final int TK_NOTOP      = 3;
	
	public static final int TK_OREXP      = 4;
	public static final int TK_ANDEXP     = 5;
	public static final int TK_NOTEXP     = 6;
	
	public static final int TK_LPAREN     = 7;
	public static final int TK_RPAREN     = 8;
	public static final int TK_REGEX      = 9;
	

	private static String[] spelling = {
		"END", "-or", "-and", "!", 
		"OR", "AND", "NOT", "(", 
		")", "REGEX"
	};
	
	/**
	 * Returns a descriptive string for the given
	 * token type described by <i>kind</i>.
	 * @param kind one of the TK_ constants
	 * @return the string representing <i>kind</i> 
	 */
	public static String toString(int kind) {
		// Values outside 0..TK_REGEX give an empty string instead of an index error.
		if (kind < 0 || kind > TK_REGEX) 
			return "";
		return spelling[kind];
	}
	


}
