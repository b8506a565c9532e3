/*
 * Describes one external editor: a menu name plus up to three command templates, one for a
 * directory, one for a file and one for a line in a file. Each setter records in a bitmask which
 * templates are non-empty, and isValid and isType read that mask. edit picks the template for a
 * tree node's type, fills in its placeholders and starts the command as a separate process.
 */
import java.io.IOException;

public class Editor {

    /**
     * Bits of flag, each marking one non-empty template, so a value of 7 means all three are set.
     */
    public final static int FLG_DIRECTORY = 1;
    public final static int FLG_FILE = 2;
    public final static int FLG_LINE = 4;

    private String name;
    private String withDirectoryName;
    private String withFileName;
    private String withFileNameAndLineNumber;
    private int flag = 0;

    public boolean isValid() {
        // An editor needs a name and at least one command; otherwise it is not listed.
        if (name == null || name.length() <= 0 || flag == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    public void edit(MyTreeNode node) {
        String execCmd = null;
        try {
            if (node.getType() == MyTreeNode.Type.LINE) {
                execCmd = withFileNameAndLineNumber;
                execCmd = execCmd.replace("${linenumber}", Integer.toString(node.getLineNumber()));
            }
            else if (node.getType() == MyTreeNode.Type.FILE) {
                execCmd = withFileName;
            }
            else if (node.getType() == MyTreeNode.Type.DIRECTORY) {
                execCmd = withDirectoryName;
            }
            if (execCmd != null) {
                // The template is split at whitespace before the path goes in, so a path with
                // spaces stays one argument; every "${filename}" is replaced, not only the first.
                String[] cmd = execCmd.trim().split("\\s+");
                String filePath = node.getFilePath();
                for (int i = 0; i < cmd.length; i++) {
                    cmd[i] = cmd[i].replace("${filename}", filePath);
                }
                // The joined string is only used in the error message below.
                execCmd = String.join(" ", cmd);
                // A failure to start the process is printed to stderr, not thrown.
                Runtime.getRuntime().exec(cmd);
            }
        }
        catch (IOException ex) {
            System.err.println(ex.toString());
            System.err.println("Cmd: " + execCmd);
        }
    }

    public boolean isType(MyTreeNode.Type t) {
        switch (t) {
            case DIRECTORY:
                return (flag & FLG_DIRECTORY) != 0;
            case FILE:
                return (flag & FLG_FILE) != 0;
            case LINE:
                return (flag & FLG_LINE) != 0;
        }
        // Any other node type, such as ROOT, has no command.
        return false;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWithDirectoryName() {
        return withDirectoryName;
    }

    public void setWithDirectoryName(String withDirectoryName) {
        this.withDirectoryName = withDirectoryName;
        // Setters only add a bit, so setting a template to null or empty afterwards leaves its bit
        // set.
        if (withDirectoryName != null && withDirectoryName.length() > 0) {
            this.flag |= FLG_DIRECTORY;
        }
    }

    public String getWithFileName() {
        return withFileName;
    }

    public void setWithFileName(String withFileName) {
        this.withFileName = withFileName;
        if (withFileName != null && withFileName.length() > 0) {
            this.flag |= FLG_FILE;
        }
    }

    public String getWithFileNameAndLineNumber() {
        return withFileNameAndLineNumber;
    }

    public void setWithFileNameAndLineNumber(String withFileNameAndLineNumber) {
        this.withFileNameAndLineNumber = withFileNameAndLineNumber;
        if (withFileNameAndLineNumber != null && withFileNameAndLineNumber.length() > 0) {
            this.flag |= FLG_LINE;
        }
    }
}
