/*
 * Tests settings read from FileGrep2.properties in the test home. Editor entries become the
 * context's editor list and run shell commands against tree nodes. Saved window bounds keep the
 * file's existing key order and fall back to a default when the corner is off screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class PropertiesTest extends SearchTestBase {

    /**
     * Polls up to 100 times, 100 ms apart, for a file the editor's command creates. It then waits
     * 200 ms more so the copy can finish, and reads the file as ISO-8859-1 to match write.
     */
    private static String waitForFile(File f) throws Exception {
        for (int i = 0; i < 100 && !f.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void editorsFromHomeRunWithTheNodesPath() throws Exception {
        File out = tmp.newFolder("out");
        // Editor 0 has a name and both command forms, editor 1 has no name, and editor 2 has no
        // command. Only one editor ends up in the list, as the next assert checks.
        write(new File(home, "FileGrep2.properties"),
                "editor0name=Copy\n"
                + "editor0withfilename=cp ${filename} " + out + "/file\n"
                + "editor0withfilenameandlinenumber=cp ${filename} " + out + "/line${linenumber}\n"
                + "editor1withfilename=cp ${filename} " + out + "/nameless\n"
                + "editor2name=No command\n");
        write(new File(data, "a b.txt"), "x\nfoo\n");

        FileGrep2 grep = search("foo", data.getPath());
        assertEquals(1, grep.getContext().editorList.size());
        Editor editor = grep.getContext().editorList.get(0);
        assertTrue(editor.isType(MyTreeNode.Type.FILE));
        assertTrue(editor.isType(MyTreeNode.Type.LINE));
        assertFalse(editor.isType(MyTreeNode.Type.DIRECTORY));

        // Editing a line node uses the command with ${linenumber}, so the copy lands in line2. The
        // searched file name contains a space.
        node(grep, "<html>2: <u>foo</u></html>").edit(editor);
        assertEquals("x\nfoo\n", waitForFile(new File(out, "line2")));
        node(grep, "a b.txt (1)").edit(editor);
        assertEquals("x\nfoo\n", waitForFile(new File(out, "file")));
    }

    @Test
    public void boundsAreSavedInOrderAndOffScreenCornerGivesDefault() throws Exception {
        File file = write(new File(home, "FileGrep2.properties"), "zz=1\naa=2\n");
        FileGrep2Context ctx = new FileGrep2Context(new String[] {"foo"});
        ctx.bounds = new Rectangle(10, 20, 300, 400);
        // The regex requires a comment header, then zz and aa in their original order, then bounds
        // appended last.
        ctx.saveProperties();
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved, saved.matches("(?s)#.*zz=1\\s+aa=2\\s+bounds=10,20,300,400\\s+"));
        assertEquals(new Rectangle(10, 20, 300, 400), new FileGrep2Context(new String[] {"foo"}).bounds);

        // A corner at 50000,50000 lies off screen, so the reloaded context falls back to
        // 0,0,800,800.
        write(file, "bounds=50000,50000,300,400\n");
        assertEquals(new Rectangle(0, 0, 800, 800), new FileGrep2Context(new String[] {"foo"}).bounds);
    }
}
