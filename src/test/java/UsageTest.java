/*
 * Starts the program in a separate JVM with the current class path and no arguments. It checks
 * that the process exits with status 1 and prints the usage line to standard error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class UsageTest {

    @Test
    public void noExpressionPrintsUsageAndExitsWithOne() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "FileGrep2").start();
        // Standard error is read to its end before waitFor, so the child never blocks on a full
        // pipe.
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.waitFor());
        assertTrue(err, err.contains("Usage: java FileGrep2 [options] <regex> <file(s)|dir(s)>"));
    }
}
