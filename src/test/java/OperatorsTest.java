/*
 * Checks how FileGrep2Context turns command-line expressions into an Op. The expressions use -and,
 * -or, -not, ! and parentheses. It also checks what matches reports for each expression, where the
 * expression ends and the paths begin, and that an unclosed parenthesis prints an error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class OperatorsTest extends SearchTestBase {

    /**
     * Builds a full context from the arguments and keeps only its parsed expression. The first
     * call below also passes x.txt after the expression.
     */
    private Op op(String... args) {
        return new FileGrep2Context(args).op;
    }

    @Test
    public void operatorsCombineRegularExpressions() {
        Op and = op("foo", "-and", "ba.", "x.txt");
        assertTrue(and.matches("foo bar").result);
        assertFalse(and.matches("foo").result);

        Op or = op("foo", "-or", "bar");
        assertTrue(or.matches("bar").result);
        assertFalse(or.matches("baz").result);

        assertFalse(op("!", "foo").matches("foo").result);
        Op andNot = op("foo", "-and", "-not", "bar");
        assertTrue(andNot.matches("foo").result);
        assertFalse(andNot.matches("foo bar").result);

        // Without parentheses, a -or b -and c matches a alone, so -and binds tighter than -or
        // here. Grouping a -or b makes c required, as the next two asserts show.
        assertTrue(op("a", "-or", "b", "-and", "c").matches("a").result);
        assertFalse(op("(", "a", "-or", "b", ")", "-and", "c").matches("a").result);
        assertTrue(op("(", "a", "-or", "b", ")", "-and", "c").matches("b c").result);

        // With both terms present, the reported span is that of the first operand, bar, at
        // characters 4 to 7 of "foo bar". It is not foo at 0 to 3.
        OpResult span = op("bar", "-and", "foo").matches("foo bar");
        assertEquals(4, span.start);
        assertEquals(7, span.end);
    }

    @Test
    public void pathsFollowTheExpression() {
        // -r comes before the expression, and the parenthesised group is the whole expression. The
        // two remaining words become argList.
        FileGrep2Context ctx = new FileGrep2Context(new String[] {"-r", "(", "a", ")", "d1", "d2"});
        assertEquals(Arrays.asList("d1", "d2"), ctx.argList);
        assertTrue(ctx.recurse);
    }

    @Test
    public void missingRightParenIsReported() {
        // System.err is swapped for a buffer to capture the parser's message. It is restored in
        // finally, so later tests print normally.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            op("(", "a", "-or", "b");
        }
        finally {
            System.setErr(err);
        }
        assertTrue(buffer.toString(), buffer.toString().contains("ERROR: Expecting right paren, found:END"));
    }
}
