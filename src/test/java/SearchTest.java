import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class SearchTest extends SearchTestBase {

    @Test
    public void searchBuildsTreeOfFoldersFilesAndEscapedLines() throws Exception {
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
        assertTrue(texts.indexOf("sub") < texts.indexOf("a.txt (1)"));
        JProgressBar bar = (JProgressBar) find(grep.getContentPane(), JProgressBar.class);
        assertEquals(100, bar.getValue());

        assertFalse(texts(search("foo", data.getPath())).contains("b.txt (1)"));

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
        grep.getTree().setSelectionPath(new TreePath(a.getPath()));
        a.prune();
        assertFalse(texts(grep).contains("a.txt (1)"));
        assertTrue(texts(grep).contains("b.txt (1)"));
    }

    static java.awt.Component find(java.awt.Container c, Class<?> type) {
        for (java.awt.Component kid : c.getComponents()) {
            if (type.isInstance(kid)) {
                return kid;
            }
            if (kid instanceof java.awt.Container) {
                java.awt.Component found = find((java.awt.Container) kid, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
