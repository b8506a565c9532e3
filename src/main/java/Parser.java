/**
 * Recursive-descent parser that turns Scanner tokens into an Op tree. Precedence runs from loosest
 * to tightest: -or, -and, not, then a parenthesized group or a regular expression. run reads the
 * first token, and each level leaves the scanner on the first token it did not consume. Errors are
 * printed and parsing goes on, and a missing operand yields a null Op.
 */
public class Parser {
	Scanner scanner;
	boolean verbose;
	boolean ignoreCase;
	
	public Parser(Scanner scanner, boolean ignoreCase, boolean verbose) {
		this.scanner = scanner;
		this.ignoreCase = ignoreCase;
		this.verbose  = verbose;
	}
	
	public Op run() {
		scanner.getToken();
		return statement();
	}
	
	private static String spaces(int n) {
		// The string holds 37 spaces, so in verbose mode an indent above 18 throws
		// StringIndexOutOfBoundsException.
		String s = "                                     ";
		return s.substring(0, n*2);
	}
	
	private Op statement() {
		if (verbose) {
			System.err.println("Parser.statement()");
		}
		return orexpr(0);
	}
	
	private Op orexpr(int indent) {
		if (verbose) {
			System.err.println(spaces(indent) + "Parser.orexpr() " + scanner);
		}
		
		Op lhs = andexpr(indent+1);
		Op rhs;
		
		// TK_OROP is "-or"; operands are folded left, so "a -or b -or c" becomes ((a or b) or c).
		while (scanner.token == Token.TK_OROP) {
			int t = scanner.token;
			scanner.getToken();
			switch (t) {
				case Token.TK_OROP:
					rhs = andexpr(indent+1);
					lhs = new Op(lhs, rhs, Token.TK_OREXP);
					break;
			} // switch
		} // while
		
		return lhs;
	}
	
	private Op andexpr(int indent) {
		if (verbose) {
			System.err.println(spaces(indent) + "Parser.andexpr() " + scanner);
		}
		
		Op lhs = notexpr(indent+1);
		Op rhs;
		
		// Operands fold left as in orexpr, so "a -and b -and c" becomes ((a and b) and c); -and
		// binds tighter because each -or operand is an andexpr.
		while (scanner.token == Token.TK_ANDOP) {
			int t = scanner.token;
			scanner.getToken();
			switch(t) {
				case Token.TK_ANDOP:
					rhs = notexpr(indent+1);
					lhs = new Op(lhs, rhs, Token.TK_ANDEXP);
					break;
			} // switch
		} // while
		
		return lhs;
	}
	
	private Op notexpr(int indent) {
		if (verbose) {
			System.err.println(spaces(indent) + "Parser.notexpr() " + scanner);
		}
		
		Op lhs = null;
		Op rhs;
		// TK_NOTOP is a not; lhs stays null, which Op.matches treats as negation of rhs.
		if (scanner.token == Token.TK_NOTOP) {
			scanner.getToken();
			// Recursing here allows stacked nots, so "! ! a" negates twice.
			rhs = notexpr(indent+1);
			lhs = new Op(lhs, rhs, Token.TK_NOTEXP);
		} else {
			lhs = expr(indent+1);
		}
		
		return lhs;
	}
	
	private Op expr(int indent) {
		if (verbose) {
			System.err.println(spaces(indent) + "Parser.expr() " + scanner);
		}
		
		Op op;
		
		if (scanner.token == Token.TK_LPAREN) {
			scanner.getToken();
			op = orexpr(indent+1);
			
			if (scanner.token != Token.TK_RPAREN) {
				System.err.println("ERROR: Expecting right paren, found:" + Token.toString(scanner.token));
			}
			// The token is consumed even when it is not a right paren.
			scanner.getToken();
		} else if (scanner.token == Token.TK_REGEX) {
			op = new Op(scanner.regex, ignoreCase);
			scanner.getToken();
		} else {
			System.err.println("ERROR: Expecting a regular expression, found: " + Token.toString(scanner.token));
			op = null;
		}
		
		return op;
	}
}
