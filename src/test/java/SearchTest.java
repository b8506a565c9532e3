/*
 * Runs full searches over the temporary data folder and inspects the resulting tree. It checks
 * which files are listed or skipped, and how lines are HTML-escaped with the match underlined. It
 * also covers how -r, -i and -t change results, pruning, reading paths from standard input and the
 * expand buttons. Helpers find a button by label and walk all nested components.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class SearchTest extends SearchTestBase {

    @Test
    public void searchBuildsTreeOfFoldersFilesAndEscapedLines() throws Exception {
        // a.txt has a match, HTML-special characters and an upper-case FOO, and c.txt has leading
        // spaces. sub/b.txt is reached only with -r. The hidden, backup and NUL-containing files
        // must not be listed.
        write(new File(data, "a.txt"), "hello foo <b>&x\nnothing\nFOO bar\n");
        write(new File(data, "c.txt"), "   foo\n");
        write(new File(data, "sub/b.txt"), "foo in sub\n");
        write(new File(data, ".dot"), "foo\n");
        write(new File(data, "back~"), "foo\n");
        write(new File(data, "bin.dat"), "foo\0\n");

        FileGrep2 grep = search("-r", "foo", data.getPath());
        List<String> texts = texts(grep);
        assertTrue(texts.toString(), texts.contains("a.txt (1)"));
        assertTrue(texts.contains("<html>1: hello <u>foo</u> &lt;b&gt;&amp;x</html>"));
        assertTrue(texts.contains("sub"));
        assertTrue(texts.contains("b.txt (1)"));
        for (String skipped : new String[] {".dot (1)", "back~ (1)", "bin.dat (1)"}) {
            assertFalse(skipped, texts.contains(skipped));
        }
        // Folders are listed before files, so sub comes earlier than a.txt in preorder.
        assertTrue(texts.indexOf("sub") < texts.indexOf("a.txt (1)"));
        // Every progress bar in the frame must read 100 once the search is done.
        for (java.awt.Component c : components(grep.getContentPane())) {
            if (c instanceof JProgressBar) {
                assertEquals(100, ((JProgressBar) c).getValue());
            }
        }

        // Without -r, the file inside sub is not listed.
        assertFalse(texts(search("foo", data.getPath())).contains("b.txt (1)"));

        // -i lets ^foo match FOO. -t lets ^foo match c.txt despite its leading spaces, and without
        // -t that file is not listed.
        texts = texts(search("-i", "-t", "^foo", data.getPath()));
        assertTrue(texts.toString(), texts.contains("<html>3: <u>FOO</u> bar</html>"));
        assertTrue(texts.contains("c.txt (1)"));
        assertFalse(texts(search("^foo", data.getPath())).contains("c.txt (1)"));
    }

    @Test
    public void pruneTakesTheSelectedNodeOutOfTheTree() throws Exception {
        write(new File(data, "a.txt"), "foo\n");
        write(new File(data, "b.txt"), "foo\n");
        FileGrep2 grep = search("foo", data.getPath());
        MyTreeNode a = node(grep, "a.txt (1)");
        // a.txt is selected before prune is called on it. Afterwards only b.txt remains.
        grep.getTree().setSelectionPath(new TreePath(a.getPath()));
        a.prune();
        assertFalse(texts(grep).contains("a.txt (1)"));
        assertTrue(texts(grep).contains("b.txt (1)"));
    }

    /**
     * With no path argument, the search takes paths from System.in. 10000 copies of one path give
     * 10000 line children under a.txt, all within the timeout.
     */
    @Test(timeout = 60000)
    public void pathsOnStandardInputAreAllSearched() throws Exception {
        File f = write(new File(data, "a.txt"), "foo\n");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 10000; i++) {
            names.append(f.getPath()).append('\n');
        }
        InputStream in = System.in;
        // System.in is restored in finally so other tests do not read this buffer.
        System.setIn(new ByteArrayInputStream(names.toString().getBytes()));
        try {
            assertEquals(10000, node(search("foo"), "a.txt (1)").getChildCount());
        }
        finally {
            System.setIn(in);
        }
    }

    @Test
    public void buttonsExpandAndCollapseTheTree() throws Exception {
        write(new File(data, "a.txt"), "foo\n");
        FileGrep2 grep = search("foo", data.getPath());
        JTree tree = grep.getTree();
        TreePath folder = new TreePath(node(grep, "data").getPath());
        TreePath file = new TreePath(node(grep, "a.txt (1)").getPath());
        // Each pair is a button label and whether the file node should be expanded after that
        // click. The folder node must stay expanded throughout.
        String[][] clicks = {{"Show Lines", "true"}, {"Show Folders", "false"}, {"Show Lines", "true"},
                {"Show Files", "false"}};
        for (String[] click : clicks) {
            // The click runs on the event thread, and invokeAndWait returns only after it is
            // handled. This settles the expansion state before the asserts.
            SwingUtilities.invokeAndWait(() -> button(grep, click[0]).doClick());
            assertTrue(click[0], tree.isExpanded(folder));
            assertEquals(click[0], Boolean.parseBoolean(click[1]), tree.isExpanded(file));
        }
    }

    /**
     * Returns the first button in the frame whose label equals text exactly, or fails the test.
     */
    static JButton button(FileGrep2 grep, String text) {
        for (java.awt.Component c : components(grep.getContentPane())) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects components depth-first, each parent before its children, recursing into every
     * container.
     */
    static List<java.awt.Component> components(java.awt.Container c) {
        List<java.awt.Component> list = new java.util.ArrayList<java.awt.Component>();
        for (java.awt.Component kid : c.getComponents()) {
            list.add(kid);
            if (kid instanceof java.awt.Container) {
                list.addAll(components((java.awt.Container) kid));
            }
        }
        return list;
    }
}
