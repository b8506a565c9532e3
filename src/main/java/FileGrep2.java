/*
 * Builds the search window: a Results tab with a tree of matches, buttons that expand it to
 * folders, files or lines, and a progress bar. main creates the frame and a SearchThread on the
 * event thread and starts the search before showing the window. Progress comes in through
 * setNextTreeNode, startTimer and stopTimer, and between those a two-second Swing timer scrolls
 * the newest node into view whenever it has changed. A right-click popup offers the configured
 * editors and a Prune action for the clicked node, and closing the window saves its bounds and
 * exits.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Text file search with graphical interface and operators.
 *
 */
@SuppressWarnings("serial")
public class FileGrep2 extends JFrame {

    private JTabbedPane jTabbedPane1;
    private JPanel resultsPanel;
    private JScrollPane jScrollPane1;
    private JProgressBar progressBar;
    private JButton showFilesButton;
    private JButton showLinesButton;
    private JButton showFoldersButton;
    private JPanel resultsButtonPanel;
    private JTree tree;
    private MyTreeNode root;

    private final FileGrep2Context ctx;

    private TreePopupMenu treePopupMenu;

    /**
     * Fires every 2000 ms on the event thread while running; see TimerAction.
     */
    private Timer timer = new Timer(2000, new TimerAction());

    /**
     * The node last scrolled into view, compared with nextTreeNode so the tree only scrolls when a
     * newer node has arrived.
     */
    private MutableTreeNode lastTreeNode = null;
    /**
     * Volatile because it can be set from a thread other than the event thread and is read by the
     * timer.
     */
    private volatile MutableTreeNode nextTreeNode = null;
    /**
     * One action per configured editor, kept so the popup can enable or disable each of them for
     * the clicked node.
     */
    private ArrayList<EditorAction> editorActionList = new ArrayList<EditorAction>();

    /**
     * Main method to display this JFrame
     */
    public static void main(final String[] args) {

        // Building the frame, starting the search and showing the window all run on the event
        // dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FileGrep2 grep = new FileGrep2(args);
                // The search thread gets the frame, so it is started only after the frame and its
                // tree exist.
                SearchThread search = new SearchThread(grep);
                search.start();
                // Called before the window is shown, so the tree first opens at the folder and
                // file level.
                grep.showFiles();
                grep.setVisible(true);
            }
        });
    }

    public FileGrep2(String[] args) {
        super();
        this.ctx = new FileGrep2Context(args);
        initGUI();
    }

    public FileGrep2Context getContext() {
        return ctx;
    }

    public JTree getTree() {
        return tree;
    }

    public void startTimer() {
        // The bar spins without a value until stopTimer sets it to 100.
        getProgressBar().setIndeterminate(true);
        // Reveals the latest node right away rather than waiting for the first timer tick.
        if (nextTreeNode != null) {
            showLines();
            // Code that scrolls, expands or collapses the tree locks on it, as showFiles and
            // showLines also do.
            synchronized (tree) {
                TreePath path = new TreePath(((DefaultMutableTreeNode) nextTreeNode).getPath());
                tree.scrollPathToVisible(path);
            }
            // Recording it here stops the next timer tick from scrolling to the same node again.
            lastTreeNode = nextTreeNode;
        }
        timer.start();
    }

    public void stopTimer() {
        timer.stop();
        if (nextTreeNode != null) {
            showLines();
            synchronized (tree) {
                TreePath path = new TreePath(((DefaultMutableTreeNode) nextTreeNode).getPath());
                tree.scrollPathToVisible(path);
            }
            lastTreeNode = nextTreeNode;
        }
        // Reads the field directly, relying on initGUI having created the bar through
        // getProgressBar.
        progressBar.setIndeterminate(false);
        progressBar.setValue(100);
    }

    public void setNextTreeNode(MutableTreeNode nextTreeNode) {
        this.nextTreeNode = nextTreeNode;
    }

    public void switchToResultsTab() {
        jTabbedPane1.setSelectedComponent(resultsPanel);
    }

    private MyTreeNode getRootNode() throws Exception {
        // Creates the tree's root node from this frame.
        return new MyTreeNode(this);
    }

    /**
     * Initializes the GUI.
     */
    private void initGUI() {
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            addWindowListener(new MyWindowListener());

            setTitle("FileGrep2");
            // Uses the bounds the context loaded from the properties file, or its default.
            setBounds(ctx.bounds);

            {
                jTabbedPane1 = new JTabbedPane();
                getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
                {
                    resultsPanel = new JPanel();
                    jTabbedPane1.addTab("Results", null, resultsPanel, null);
                    BorderLayout resultsPanelLayout = new BorderLayout();
                    resultsPanel.setLayout(resultsPanelLayout);
                    {
                        jScrollPane1 = new JScrollPane();
                        resultsPanel.add(jScrollPane1, BorderLayout.CENTER);
                        {
                            // The root is also kept in a field for getRoot.
                            tree = new JTree(root = getRootNode());
                            // Opens the second visible row at start.
                            tree.expandRow(1);
                            MyTreeCellRenderer renderer = new MyTreeCellRenderer();
                            tree.setCellRenderer(renderer);
                            jScrollPane1.setViewportView(tree);
                            tree.addMouseListener(new TreeMouseListener());
                        }
                    }
                    {
                        resultsButtonPanel = new JPanel();
                        resultsPanel.add(resultsButtonPanel, BorderLayout.SOUTH);
                        {
                            showFoldersButton = new JButton();
                            resultsButtonPanel.add(showFoldersButton);
                            showFoldersButton.setText("Show Folders");
                            showFoldersButton.setAction(new ShowFoldersAction());
                        }
                        {
                            showFilesButton = new JButton();
                            resultsButtonPanel.add(showFilesButton);
                            showFilesButton.setText("Show Files");
                            showFilesButton.setAction(new ShowFilesAction());
                        }
                        {
                            showLinesButton = new JButton();
                            resultsButtonPanel.add(showLinesButton);
                            // getProgressBar creates the bar here, the first time it is asked for.
                            resultsButtonPanel.add(getProgressBar());
                            showLinesButton.setText("Show Lines");
                            showLinesButton.setAction(new ShowLinesAction());
                        }
                    }
                }
            }

            // The popup menu is only built when at least one editor was loaded; without one,
            // right-clicks show nothing.
            if (ctx.editorList.size() > 0) {
                treePopupMenu = new TreePopupMenu();
                for (Editor editor : ctx.editorList) {
                    EditorAction action = new EditorAction(editor);
                    treePopupMenu.add(action);
                    editorActionList.add(action);
                }
                treePopupMenu.addSeparator();
                treePopupMenu.add(new PruneAction());
            }

        }
        catch (Exception e) {
            // A failure while building the frame is printed rather than thrown.
            e.printStackTrace();
        }
    }

    public MyTreeNode getRoot() {
        return root;
    }

    public void showFolders() {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        showFolders(tree, new TreePath(root));
    }

    /**
     * Differs from showFiles only in that it skips the isCollapsed checks and the lock and runs on
     * the calling thread; children are handled before their parent, so each node's own expand or
     * collapse is the last applied to its path.
     */
    private void showFolders(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                showFolders(tree, path);
            }
        }
        MyTreeNode nd = (MyTreeNode) parent.getLastPathComponent();
        if (nd.getType() == MyTreeNode.Type.DIRECTORY
                    || nd.getType() == MyTreeNode.Type.ROOT) {
            // expandPath also expands every ancestor of the path.
            tree.expandPath(parent);
        }
        else {
            tree.collapsePath(parent);
        }
    }

    public void showFiles() {
        final TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Swing components must be changed on the event dispatch thread, so calls from other
        // threads are queued there instead.
        if (SwingUtilities.isEventDispatchThread()) {
            showFiles(tree, new TreePath(root));
        }
        else {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    showFiles(tree, new TreePath(root));
                }
            });
        }
    }

    private void showFiles(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                showFiles(tree, path);
            }
        }
        MyTreeNode nd = (MyTreeNode) parent.getLastPathComponent();
        // Only changes a path whose state differs, so repeated calls from the timer leave rows
        // that are already right alone.
        synchronized (tree) {
            if (nd.getType() == MyTreeNode.Type.DIRECTORY
                        || nd.getType() == MyTreeNode.Type.ROOT) {
                if (tree.isCollapsed(parent)) {
                    tree.expandPath(parent);
                }
            }
            else {
                if (!tree.isCollapsed(parent)) {
                    tree.collapsePath(parent);
                }
            }
        }
    }

    public void showLines() {
        final TreeNode root = (TreeNode) tree.getModel().getRoot();
        if (SwingUtilities.isEventDispatchThread()) {
            showLines(tree, new TreePath(root));
        }
        else {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    showLines(tree, new TreePath(root));
                }
            });
        }
    }

    /**
     * Expands every path, children before parents, so each file shows its lines; expanding a leaf
     * path has no effect.
     */
    private void showLines(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                showLines(tree, path);
            }
        }
        synchronized (tree) {
            if (tree.isCollapsed(parent)) {
                tree.expandPath(parent);
            }
        }
    }

    /**
     * Created lazily, so initGUI and any later caller get the same bar.
     */
    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar(0, 100);
        }
        return progressBar;
    }

    private class EditorAction extends AbstractAction {
        Editor editor;

        public EditorAction(Editor editor) {
            super(editor.getName());
            this.editor = editor;
        }

        public void actionPerformed(ActionEvent e) {
            TreePath[] paths = tree.getSelectionPaths();
            // Acts only when exactly one node is selected; with none or several it does nothing.
            if (paths != null && paths.length == 1) {
                ((MyTreeNode) paths[0].getLastPathComponent()).edit(editor);
            }
        }

        public boolean isType(MyTreeNode.Type t) {
            return editor.isType(t);
        }
    }

    private class PruneAction extends AbstractAction {
        public PruneAction() {
            super("Prune");
        }

        public void actionPerformed(ActionEvent e) {
            TreePath[] paths = tree.getSelectionPaths();
            // Same single-selection rule as EditorAction; what pruning does is left to the node.
            if (paths != null && paths.length == 1) {
                MyTreeNode node = (MyTreeNode) paths[0].getLastPathComponent();
                node.prune();
            }
        }
    }

    private class ShowFoldersAction extends AbstractAction {
        public ShowFoldersAction() {
            super("Show Folders");
        }

        public void actionPerformed(ActionEvent e) {
            showFolders();
        }
    }

    private class ShowFilesAction extends AbstractAction {
        public ShowFilesAction() {
            super("Show Files");
        }

        public void actionPerformed(ActionEvent e) {
            showFiles();
        }
    }

    private class ShowLinesAction extends AbstractAction {
        public ShowLinesAction() {
            super("Show Lines");
        }

        public void actionPerformed(ActionEvent e) {
            showLines();
        }
    }

    private class MyWindowListener extends WindowAdapter {

        /**
         * Runs after the frame is disposed, which DISPOSE_ON_CLOSE does on close; the bounds are
         * saved before exit ends the program.
         */
        public void windowClosed(WindowEvent e) {

            ctx.bounds = getBounds();
            ctx.saveProperties();

            System.exit(0);
        }
    }

    private class TreePopupMenu extends JPopupMenu {
        public void show(Component invoker, int x, int y, MyTreeNode node) {
            for (EditorAction action : editorActionList) {
                // An editor's entry is enabled only if it has a command for this node's type, such
                // as a line command for a LINE node.
                action.setEnabled(action.isType(node.getType()));
            }
            super.show(invoker, x, y);
        }
    }

    private class TreeMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Only a single right-click opens the menu.
            if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                // The popup menu only exists when editors are configured.
                if (path != null && treePopupMenu != null) {
                    MyTreeNode node = (MyTreeNode) path.getLastPathComponent();
                    // Selecting the clicked row first makes the editor and prune actions, which
                    // read the selection, act on that node.
                    tree.setSelectionPath(path);
                    treePopupMenu.show((Component) e.getSource(), e.getX(), e.getY(), node);
                }
            }
        }
    }

    private class TimerAction extends AbstractAction {
        public TimerAction() {
            super("Timer");
        }

        public void actionPerformed(ActionEvent e) {
            if (nextTreeNode != null) {
                // Scrolls only when a new node has arrived since the last reveal, so between
                // updates the tree keeps the user's position; showFiles also collapses any
                // expanded file rows again.
                if (lastTreeNode == null
                        || lastTreeNode != nextTreeNode) {
                    showFiles();
                    synchronized (tree) {
                        TreePath path = new TreePath(((DefaultMutableTreeNode) nextTreeNode).getPath());
                        tree.scrollPathToVisible(path);
                    }
                    lastTreeNode = nextTreeNode;
                }
            }
        }
    }

}
