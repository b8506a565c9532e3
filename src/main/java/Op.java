import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Op {
	Op lhs;
	Op rhs;
	int token;
	String regex;
	Pattern pattern;
	
	public Op(Op lhs, Op rhs, int token) {
		this.lhs = lhs;
		this.rhs = rhs;
		this.token = token;
	}
	
	/**
	 * Leaf node; TK_REGEX marks a regular expression, and "(?i)" switches on case-insensitive
	 * matching.
	 */
	public Op(String regex, boolean ignoreCase) {
		this.regex = regex;
		if (ignoreCase) {
			this.pattern = Pattern.compile("(?i)" + regex);
		} else {
			this.pattern = Pattern.compile(regex);
		}
		this.token = Token.TK_REGEX;
	}
	
	public OpResult matches(String line) {
		if (token == Token.TK_REGEX) {
			// Regular expression
			OpResult or = new OpResult();
			Matcher matcher = pattern.matcher(line);
			if (matcher.find()) {
				or.result = true;
				or.start = matcher.start();
				or.end = matcher.end();
			} else {
				or.result = false;
			}
			return or;
		} else {
			// A null lhs marks a not-node; positions are cleared because a negated match has no
			// span.
			if (lhs == null) {
				OpResult or = rhs.matches(line);
				or.result = !or.result;
				or.start = -1;
				or.end = -1;
				return or;
			}
			
			OpResult lresult = lhs.matches(line);
			if (lresult.result) {
				// if (-or) result is true
				// else (-and) result is "peek" at right.result
				if (token == Token.TK_OREXP) {
					return lresult;
				} else {
					OpResult rresult = rhs.matches(line);
					// When both sides matched and the left has a span, its positions replace the
					// right result's, so the first matching span is kept; a failed and carries none.
					if (rresult.result && lresult.start != -1 && lresult.end != -1) {
						rresult.start = lresult.start;
						rresult.end = lresult.end;
					}
					return rresult;
				}
			} else {
				// if (-or) result is "peek" at right.result
				// else (-and) result is false
				if (token == Token.TK_ANDEXP) {
					return lresult;
				} else {
					OpResult rresult = rhs.matches(line);
					if (lresult.start != -1 && lresult.end != -1) {
						rresult.start = lresult.start;
						rresult.end = lresult.end;
					}
					return rresult;
				}
			}
		}
	}
	
    public void dump(StringBuffer sb) {
        if (token == Token.TK_REGEX) {
            sb.append(" \"" + regex + "\" ");
        } else {
            sb.append("( ");
            if (lhs != null) {
                lhs.dump(sb);
            }
            sb.append (" " + Token.toString(token) + " ");
            if (rhs != null) {
                rhs.dump(sb);
            }
            sb.append(" )");
        }
   }
}
