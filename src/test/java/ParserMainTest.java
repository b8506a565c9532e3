/*
 * Runs ParserMain.main with -i and an upper-case pattern on a three-line file, capturing
 * System.out. It checks that the output is a + line with the path, followed by the start, end and
 * text of each matching line.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class ParserMainTest extends SearchTestBase {

    @Test
    public void printsEachArgumentAndMatchingLineWithSpan() throws Exception {
        File f = write(new File(data, "a.txt"), "foo\nnone\nbar foo\n");
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            ParserMain.main(new String[] {"-i", "FOO", f.getPath()});
        }
        finally {
            System.setOut(out);
        }
        // The expected text uses the platform line separator. The span 4 7 is foo within "bar
        // foo".
        String nl = System.lineSeparator();
        assertEquals("+ " + f.getPath() + nl + "0 3  foo" + nl + "4 7  bar foo" + nl, buffer.toString());
    }
}
