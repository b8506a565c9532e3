/*
 * Gives each search test fresh home and data folders under a JUnit temporary folder. user.home
 * points at the home folder, so the properties file is read from there. Helpers write files, run a
 * search to completion on the calling thread, and look up tree nodes by their displayed text.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs FileGrep2 searches over a temporary folder, with user.home pointed at another one.
 */
public abstract class SearchTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File home;
    File data;

    @Before
    public void setUpFolders() throws IOException {
        home = tmp.newFolder("home");
        // Set before any FileGrep2 or context is built, so FileGrep2.properties written into home
        // is the one found.
        System.setProperty("user.home", home.getPath());
        data = tmp.newFolder("data");
    }

    /**
     * Creates the parent folders, then writes the text as ISO-8859-1, one byte per char, so NUL
     * and other control characters go in unchanged.
     */
    static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    /** Makes the frame as main does and runs its search thread to the end. */
    static FileGrep2 search(String... args) throws Exception {
        FileGrep2 grep = new FileGrep2(args);
        // run is called directly rather than start, so the search finishes on this thread. The
        // empty invokeAndWait then waits for work already queued on the event thread before the
        // tree is read.
        new SearchThread(grep).run();
        SwingUtilities.invokeAndWait(() -> { });
        return grep;
    }

    static List<String> texts(FileGrep2 grep) {
        List<String> texts = new ArrayList<String>();
        // Preorder lists the root first, then each node before its children.
        for (Enumeration<?> e = grep.getRoot().preorderEnumeration(); e.hasMoreElements(); ) {
            texts.add(e.nextElement().toString());
        }
        return texts;
    }

    static MyTreeNode node(FileGrep2 grep, String text) {
        for (Enumeration<?> e = grep.getRoot().preorderEnumeration(); e.hasMoreElements(); ) {
            MyTreeNode n = (MyTreeNode) e.nextElement();
            if (n.toString().equals(text)) {
                return n;
            }
        }
        // The failure message lists every node text to show what was found.
        throw new AssertionError("no node " + text + " in " + texts(grep));
    }
}
