/*
 * Decides whether a file looks like plain text by reading it through a pooled Buffer and rejecting
 * it at the first byte outside 9 to 126.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Utility methods for file handling.
 *
 */
public class FileUtils {

    /**
     * Returns true if the file looks ascii.
     */
    static public boolean isAscii(File f) {
        Buffer buf = Buffer.get();
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            int n;
            // Each chunk is scanned from its end backwards; an empty file returns true.
            while ((n = fin.read(buf.ary)) > 0) {
                byte b;
                while (--n >= 0) {
                    b = buf.ary[n];
                    // Bytes are signed, so any byte of 128 or more reads as negative and fails
                    // here; for example 0xC3 is -61.
                    if (b < 9 || b > 126) {
                        return false;
                    }
                }
            }

        }
        catch (Exception ex) {
            System.err.println(ex);
            return false;
        }
        finally {
            if (fin != null) {
                try {
                    fin.close();
                }
                catch (IOException ex) {
                    System.err.println(ex);
                }
            }
            // Runs on every exit path, including the early returns, so the buffer always goes back
            // to the pool.
            buf.release();
        }
        return true;
    }
}
