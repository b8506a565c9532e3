/*
 * Tree node for one level of search results: the root, a directory, a file, or a matching line
 * with its number and trimmed text. Children are added through the model of inst's JTree while
 * holding a lock on that tree, so views are notified, and non-line children are reported back
 * through setNextTreeNode. toString supplies the label, getFilePath rebuilds a path from the
 * ancestors, and prune removes the selected nodes under the same lock.
 */
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
* MyTreeNode is a tree node for the root, a directory, a file or a matching line.
*/
public class MyTreeNode extends DefaultMutableTreeNode {
	public enum Type {
		ROOT,
		DIRECTORY,
		FILE,
		LINE
	}

	private Type type;
	private String name;
	private int lineNumber;
	private String line;
	
	private FileGrep2 inst = null;
	
    public MyTreeNode(FileGrep2 inst) throws Exception {
		super();
		this.inst = inst;
		type = Type.ROOT;
		name = "(root)";
		lineNumber = -1;
		line = null;
	}

    public MyTreeNode(FileGrep2 inst, File f) throws Exception {
		super();
		this.inst = inst;
		// A path that is neither an existing file nor an existing directory, such as one that does
		// not exist, makes the constructor throw.
		if (f.isFile()) {
			type = Type.FILE;
		} else if (f.isDirectory()) {
			type = Type.DIRECTORY;
		} else {
			throw new Exception("Unknown file type: " + f.getPath());
		}
		name = f.getName();
		lineNumber = -1;
		line = null;
	}

	public MyTreeNode(FileGrep2 inst, int lineNumber, String line) {
		super();
		this.inst = inst;
		type = Type.LINE;
		// Produces a label such as "42: ", which toString follows with the trimmed line inside
		// html tags.
		name = Integer.toString(lineNumber) + ": ";
		this.lineNumber = lineNumber;
		// A null line throws NullPointerException here.
		this.line = line.trim();
	}
	
	@Override
	public void add(MutableTreeNode n) {
		synchronized(inst.getTree()) {
			// Inserting at index childCount keeps children in insertion order, and insertNodeInto
			// both links the node and fires the insert event.
			int childCount = this.getChildCount();
			DefaultTreeModel m = (DefaultTreeModel) inst.getTree().getModel();
			m.insertNodeInto(n, this, childCount);
			// The cast assumes the child is a MyTreeNode; only directory and file children are
			// passed to setNextTreeNode.
			if (((MyTreeNode)n).type != Type.LINE) {
				inst.setNextTreeNode(n);
			}
		}
	}

	public String toString() {
		if (type == Type.LINE) {
			return "<html>" + name + line + "</html>";
		} else if (lineNumber == -1) {
   			return name;
   		} else {
   			return name + " (" + lineNumber + ")";
   		}
	}
	
	public String dump() {
		// Debug text, for example: FILE "A.java" -1 "null".
		return "" + type + " \"" + name + "\" " + lineNumber + " \"" + line + "\"";
	}
	
	public Type getType() {
		return type;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getFilePath() {
		TreeNode path[] = this.getPath();
		StringBuffer sb = new StringBuffer();
		
		// Joins only directory and file names from the path with the file separator, then drops
		// the trailing one, e.g. "", "src", "A.java" gives "/src/A.java". A path with no such node
		// leaves an empty buffer and deleteCharAt throws.
		for (TreeNode n : path) {
			MyTreeNode tn = (MyTreeNode) n;
			if (tn.type == Type.DIRECTORY || tn.type == Type.FILE) {
				sb.append(tn.name);
				sb.append(File.separator);
			}
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	public void edit(Editor ed) {
		ed.edit(this);
	}
	
	public void prune() {
		JTree tree = inst.getTree();
		synchronized (tree) {
			TreePath [] paths = tree.getSelectionPaths();
			// getSelectionPaths gives null when nothing is selected.
			if (paths == null) {
				return;
			}
			
			DefaultTreeModel m = (DefaultTreeModel) tree.getModel();
			for (TreePath tp : paths) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selNode.getParent();
				int [] childIndices = new int[1];
				// The index must be read before removeFromParent, because afterwards the node is
				// no longer a child; nodesWereRemoved then reports that old index to listeners.
				childIndices[0] = m.getIndexOfChild(parent, selNode);
				DefaultMutableTreeNode [] removedNodes = new DefaultMutableTreeNode[1];
				removedNodes[0] = selNode;
				selNode.removeFromParent();
				m.nodesWereRemoved(parent, childIndices, removedNodes);
			}
		}
	}
}
