/*
 * Builds a tree model from backslash-separated path names, creating one node per directory prefix
 * and caching it in a map keyed by that prefix so later paths reuse it. add takes a node's name,
 * resolves its parent directory through findDirs and attaches a wrapper node under it. findDirs
 * recurses from the last separator toward the first segment, and the first node it creates becomes
 * the root.
 */
import java.io.File;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class MyTreeModel extends DefaultTreeModel {
	private final HashMap<String, DefaultMutableTreeNode> map = new HashMap<String, DefaultMutableTreeNode>();
	private FileGrep2 inst = null;
	
	public MyTreeModel(FileGrep2 inst) {
		super((TreeNode) null);
		this.inst = inst;
	}
	
	public void add(MyTreeNode n) throws Exception {
   		DefaultMutableTreeNode parent = null;
   		String fname = n.getName();
   		int slash = 0;
   		// A name with no backslash is not added at all.
   		if ((slash=fname.lastIndexOf("\\")) != -1) {
   			String parentFname = fname.substring(0, slash);
   			parent = findDirs(parentFname);
   			
   			DefaultMutableTreeNode c = new DefaultMutableTreeNode(n);
   			parent.add(c);
   		}
	}

	public DefaultMutableTreeNode findDirs(String path) throws Exception {
   		// This path has already been added...
   		DefaultMutableTreeNode t = map.get(path);
   		if (t != null) {
   			return t;
   		}

   		DefaultMutableTreeNode parent = null;
   		int slash = 0;
   		if ((slash=path.lastIndexOf("\\")) != -1) {
	   		// Split up the path into chunks separated by "\"...
	   		String parentFname = path.substring(0, slash);
	   		parent = findDirs(parentFname);
	
	   		DefaultMutableTreeNode c = new DefaultMutableTreeNode(new MyTreeNode(inst, new File(path)));
	   		map.put(path, c);
	   		if (this.getRoot() == null) {
	   			this.setRoot(c);
	   		} else {
	   			parent.add(c);
	   		}
	   		return c;
   		} else {
   			// The first segment, with no separator left, gets a trailing backslash before the File
   			// is built and is never attached to a parent.
   			DefaultMutableTreeNode c = new DefaultMutableTreeNode(new MyTreeNode(inst, new File(path+"\\")));
   			map.put(path, c);
   			if (this.getRoot() == null) {
   				this.setRoot(c);
   			}
   			return c;
   		}
	}
}
