public class Scanner {
	String [] args;
	String regex;
	int idx;
	int token;
	
	public Scanner(String [] args, int idx) {
		this.args = args;
		this.idx = idx;
	}
	
	/**
	 * Past the end, returns TK_END and still increments idx; the caller relies on that extra
	 * step.
	 */
	public int getToken() {
		if (idx >= args.length) {
			idx++;
			return token = Token.TK_END;
		}

		String t = args[idx++];
		if ("(".equals(t)) {
			return token = Token.TK_LPAREN;
		}
		if (")".equals(t)) {
			return token = Token.TK_RPAREN;
		}
		// "!" and "-not" give the same token.
		if ("!".equals(t) || "-not".equals(t)) {
			return token = Token.TK_NOTOP;
		}
		if ("-and".equals(t)) {
			return token = Token.TK_ANDOP;
		}
		if ("-or".equals(t)) {
			return token = Token.TK_OROP;
		}

		// It is a regular expression
		regex = t;
		return token = Token.TK_REGEX;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = idx; i < args.length; i++) {
			sb.append(" " + args[i]);
		}
		return "" + regex + " " + Token.toString(token) + sb.toString();
	}
}
