/*
 * Renders tree nodes whose values are MyTreeNode objects. The default renderer first sets the
 * text, colors and selection look, and then the icon is replaced according to the node type. Lines
 * get a gif loaded from the class path, files and directories reuse the default leaf and
 * closed-folder icons, and the root keeps whatever icon the default renderer picked.
 */
import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;
	
	Icon lineIcon;
	Icon fileIcon;
	Icon directoryIcon;
	
	public MyTreeCellRenderer() {
		lineIcon = createImageIcon("images/IconLine.gif");
    	fileIcon = this.leafIcon;
    	directoryIcon = this.getDefaultClosedIcon();
	}

	protected static ImageIcon createImageIcon(String path) {
		// getResource resolves a relative path against this class's package; when the image is
		// missing, null is returned and later passed to setIcon.
		URL imgURL = MyTreeCellRenderer.class.getResource(path);
	    if (imgURL != null) {
	        return new ImageIcon(imgURL);
	    } else {
	        System.err.println("Couldn't find file: " + path);
	        return null;
	    }
	}

	// Set the icon and text.
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
			boolean isLeaf, int row, boolean hasFocus) 
	{
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

    	MyTreeNode.Type type = ((MyTreeNode) value).getType();
    	switch (type) {
    	case ROOT:
    		break;
    	case DIRECTORY:
    		setIcon(directoryIcon);
    		break;
    	case FILE:
    		setIcon(fileIcon);
    		break;
    	case LINE:
    		setIcon(lineIcon);
    		break;
    	}

    	return this;
	}
}
