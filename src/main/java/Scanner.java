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
	 * Past the end, returns token 0 and still increments idx; the caller relies on that extra
	 * step.
	 */
	public int getToken() {
		if (idx >= args.length) {
			idx++;
			return token = 0;
		}

		String t = args[idx++];
		if ("(".equals(t)) {
			return token = 7;
		}
		if (")".equals(t)) {
			return token = 8;
		}
		// "!" and "-not" give the same token.
		if ("!".equals(t) || "-not".equals(t)) {
			return token = 3;
		}
		if ("-and".equals(t)) {
			return token = 2;
		}
		if ("-or".equals(t)) {
			return token = 1;
		}

		// It is a regular expression
		regex = t;
		return token = 9;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = idx; i < args.length; i++) {
			sb.append(" " + args[i]);
		}
		return "" + regex + " " + Token.toString(token) + sb.toString();
	}
}
