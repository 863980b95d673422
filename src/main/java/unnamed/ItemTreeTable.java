/*
 * A tree table of items that rebuilds itself from a FilterModel's filtered items each time items
 * are added, removed, updated or cleared, and drops the selection after each rebuild. Repaint
 * events only repaint. While suspended, all five change callbacks do nothing. A tree selection
 * listener keeps the inherited selected path and node current. A mouse press shows the clicked
 * item, and a right click opens a context menu for it. selectNodeInView finds and selects the row
 * holding a given record and switches the owner's tabs. showItemsDialog opens a checkbox tree of
 * selectable groups and options.
 */
package unnamed;

import unnamed.FloatPoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;

public class ItemTreeTable extends ParseFlags implements Suspendable, FilterListener, ActionListener
{
	/**
	 * Supplies the rows for every rebuild through getFiltered().
	 */
	private FilterModel tableModel = null;

	/**
	 * When true, the change handlers return at once, so a caller can make many changes without a
	 * rebuild per change.
	 */
	private boolean suspended = false;

	@Override
	public void setSuspended(boolean suspended)
	{
		this.suspended = suspended;
	}

	@Override
	public boolean isSuspended()
	{
		return suspended;
	}

	/**
	 * Index in the owner's name list of the entry equal to a lookup key, or -1 if none matches.
	 * The loop does not break, so with duplicate names the last match wins.
	 */
	private int selectedIndex = -1;
	public int getSelectedIndex()
	{
		return selectedIndex;
	}


	public ItemTreeTable(FilterModel tableModel, OwnerView state, String[] headers,
			PropertyMap
					settings,
			boolean expanded,
			int rowHeight,
			PropertyMap
					colors,
			PropertyMap
					widths,
			ArrayList<PropertyMap> sections,
			PropertyMap treeSettings)
	{
		super(state, settings, expanded, rowHeight, colors,
				widths, sections, treeSettings);

		// Finds the position of lookupKeys[0] among the owner view's names.
		String[] names = state.getNames();
		for (int i = 0; i < names.length; i++){
			if (names[i].equals(lookupKeys[0])){
				selectedIndex = i;
			}
		}

		this.tableModel = tableModel;
	}


	/**
	 * Same as the other constructor, but takes a ready tree renderer and matches lookupKeys[2]
	 * instead.
	 */
	public ItemTreeTable(FilterModel tableModel, OwnerView state, TreeCellRenderer renderer, int rowHeight)
	{
		super(state, renderer, rowHeight);

		String[] names = state.getNames();
		for (int i = 0; i < names.length; i++){
			if (names[i].equals(lookupKeys[2])){
				selectedIndex = i;
			}
		}

		this.tableModel = tableModel;
	}

	
	
	@Override
	public
	void valueChanged(TreeSelectionEvent treeSelectionEvent)
	{
		// The new lead path is null when the selection is cleared, so selectedNode is reset to
		// null rather than left pointing at the old node.
		selectedPath = treeSelectionEvent.getNewLeadSelectionPath();

	    if(selectedPath != null){
	    	selectedNode = (TreeNode)selectedPath.getLastPathComponent();
	    } else {
			selectedNode = null;
		}
	}

	@Override
	public void keyPressed(KeyEvent keyEvent)
	{

	}

	@Override
	public void keyReleased(KeyEvent keyEvent)
	{
        
	}

	@Override
	public void keyTyped(KeyEvent keyEvent)
	{

	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
	}

	/**
	 * Refreshes the currently active manager if there is one; with none active it does nothing.
	 */
	@Override
	protected void reloadSelected() {
		if(ActiveManager.getCurrent() != null){
			ActiveManager.getCurrent().refreshAll();
		}
		
	}

	@Override
	public void onItemAdded(ItemChange change)
	{
		if (isSuspended()){
			return;
		}
		
		// Rebuilds the rows from the current filtered items. The selection is then removed, so no
		// selected path from before the rebuild remains.
		refreshRows(tableModel.getFiltered(), true, true);

		TreeSelectionModel selectionModel = getTreeSelectionModel();
		selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
	}

	@Override
	public void onItemRepaint(ItemChange change){
		if (isSuspended()){
			return;
		}

		// Only the look of the items changed, so the rows are repainted and not rebuilt, and the
		// selection is kept.
		repaint();
	}

	@Override
	public void onItemRemoved(ItemChange change)
	{
		if (isSuspended()){
			return;
		}
		
		// Removal uses the same full rebuild and selection reset as addition.
		refreshRows(tableModel.getFiltered(), true, true);

		TreeSelectionModel selectionModel = getTreeSelectionModel();
		selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
	}

	@Override
	public void onItemUpdated(ItemChange change)
	{
		if (isSuspended()){
			return;
		}
		
		// An update also rebuilds every row instead of patching the changed one.
		refreshRows(tableModel.getFiltered(), true, true);

		TreeSelectionModel selectionModel = getTreeSelectionModel();
		selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
	}

	@Override
	public void onItemCleared(ItemChange change)
	{
		if (isSuspended()){
			return;
		}
		
		// Clearing rebuilds from the filtered list, which may now be empty, and leaves nothing
		// selected.
		refreshRows(tableModel.getFiltered(), true, true);

		TreeSelectionModel selectionModel = getTreeSelectionModel();
		selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
	}

	
	/**
	 * Turns the item into its project record with findRecord, then selects it. A null item or
	 * window returns without changing anything.
	 */
	public void selectByItem(MainWindow3 state, ConstraintItem selectedItem){
		if (selectedItem == null || state == null) return;

		selectNodeInView(state, state.getProject().findRecord(selectedItem));
	}

	public void selectNodeInView(MainWindow3 state, NameRecord record){

		if (record == null || state == null) return;

		state.getProject();

        // Only rows the tree currently shows are scanned. Records are compared by identity, so an
        // equal but different record object does not match. The first match wins.
        for (int i = 0; i < getRowCount(); i++){
            TreePath path = getPathForRow(i);
            TreeNode node = (TreeNode)path.getLastPathComponent();
            NodeTransferable transferable = node.getTransferable();

            if (transferable.getNode() instanceof ItemNode){
                
                NameRecord data = ((ItemNode)transferable.getNode()).getRecord();
                
                if (data == record){
                    
                    setRowSelectionInterval(1, i);

                    expandPath(path);
                    
                    break;
                }
                
            }
        }
		
        // This runs whether or not a row matched. The map must hold an Integer under
        // lookupKeys[3]; a missing entry makes the unboxing throw.
        HashMap tabIndexes = state.getTabIndexes();
		state.getTabbedPane().setSelectedIndex((Integer)tabIndexes.get(lookupKeys[3]));
		
	}
	
    /**
     * Builds a root node with one child for each selectable group and, under it, the group's
     * selectable options. Each check state comes from isChecked(selectedItem). A group with no
     * selectable options still appears, with no children.
     */
    public void showItemsDialog(Project2 project, ConstraintItem selectedItem)
    {

        TreeModel groupsModel = new TreeModel(new CheckNode(new RootItem(), false, false)); 
        CheckNode rootNode = groupsModel.getRoot();
        
        for (int i = 0; i < project.getGroups().size(); i++){
        	
            GroupNode group = project.getGroups().get(i);
            
            if (!group.isSelectable()){
                continue;
            }
            
            CheckNode groupNode = new CheckNode(group, group.isChecked(selectedItem), false);
            
            for (int j = 0; j < group.getOptions().size(); j++){
           
            	Option option = group.getOptions().get(j);
           
                if (option.isSelectable()){
                	
                    CheckNode optionNode = new CheckNode(option, option.isChecked(selectedItem), true);
                    groupNode.getChildren().add(optionNode);
                    
                }
                
            }
            
            rootNode.getChildren().add(groupNode);
            
        }

        // The dialog title is the second lookup key.
        String title = lookupKeys[1];

       	// With no main window the dialog gets a null owner frame.
       	JFrame parent =  null;
        if (AppContext3.getMainWindow() != null){
        	parent = AppContext3.getMainWindow().getFrame();
        }

        final TreeDialog dialog = new TreeDialog(parent,
                groupsModel, title);

        JXTreeTable itemsTree = dialog.getTable();
        // The listener receives this table, the dialog's tree, the project and the item, so clicks
        // in the dialog can act on all of them.
        itemsTree.addMouseListener(new ItemMouseListener(this, itemsTree, project, selectedItem));

        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        
    }


	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{
		super.mousePressed(mouseEvent);
		// Holds the click position in the source component's coordinates. It is used later to
		// place the context menu.
		FloatPoint point = new FloatPoint(mouseEvent.getX(), mouseEvent.getY());
		int selectedRow = getSelectedRow();
		getSelectedColumn();
		TreePath path = getPathForRow(selectedRow);

		NodeTransferable transferable = ((TreeNode)path.getLastPathComponent()).getTransferable();
		ItemNode item = null;
		if (transferable.getNode() instanceof ItemNode){
			item = (ItemNode)transferable.getNode();
			// show the item before the context menu opens
			if (item.getRecord().getValue() instanceof ConstraintItem constraintItem){
				ActiveManager.getCurrent().showItem(constraintItem);
			}
		}

		// only the right button opens the context menu
		if (mouseEvent.getButton() != MouseEvent.BUTTON3){
			return;
		}

		// A context menu opens only for rows that hold an ItemNode. It is built from the record's
		// value and placed at the click point.
		if (item != null){
			new ContextMenu2(mouseEvent.getComponent(), item.getRecord().getValue(), (int)point.x,
					(int)point.y).show();
		}
	}


	/**
	 * Gives the superclass a task that does nothing when run.
	 */
	@Override
	protected Runnable emptyTask() {
		return new Runnable() {
			public void run() {
			}
		};
	}


	/**
	 * Sets up the lookup keys once at class load. The code above uses entries 0 and 2 as names to
	 * match, entry 1 as the dialog title and entry 3 as the tab key; decodedKey is entry 0.
	 */
	private static final String decodedKey; private static final String[] lookupKeys; static {{ String[] parts = new String[4]; int partCount = 0; String source = ""; int sourceLength = "".length(); char chunkLen = 15; int pos = -1; l1:while(true) { if (pos + 1 + chunkLen > sourceLength) { lookupKeys = parts; decodedKey = lookupKeys[0]; break l1; } int seed = 29; pos++; String chunk = source.substring(pos, pos+chunkLen); int state = -1; while(true) { int mode = state; int state2 = state; char[] chars = chunk.toCharArray(); int chunkLength = chars.length; int idx = 0; int remaining = chunkLength; char[] chars1 = chars; int seed2 = seed; int more = chunkLength <= 1 ? 0 : 1; while(true) { if (more != 0) { int remaining2 = remaining; char[] chars2 = chars1; int idx2 = seed2; remaining = remaining2; if (remaining2 <= idx) { String word = new String(chars1).intern(); int remaining3 = remaining; switch(mode) { case 0: parts[partCount++] = word; if ((pos += chunkLen) < sourceLength) {chunkLen = source.charAt(pos); break;} lookupKeys = parts; decodedKey = lookupKeys[0]; break l1; default: parts[partCount++] = word; if ((pos += chunkLen) < sourceLength) {chunkLen = source.charAt(pos); continue l1;} source = ""; sourceLength = "".length(); chunkLen = 15; pos = -1; break; } seed = 65; pos++; chunk = source.substring(pos, pos+chunkLen); state = 0; break;} more = 0; continue;} else { int remaining2 = seed2; char[] chars2 = chars1; int idx2 = idx; while(true) { char[] chars3 = chars2; int idx3 = idx2; int seed3 = remaining2; char ch = chars2[idx2]; int key; switch(idx % 7) { case 0: key = 114; break; case 1: key = 53; break; case 2: key = 114; break; case 3: key = 67; break; case 4: key = 11; break; case 5: key = 94; break; default: key = 4; break;} chars3[idx3] = (char)(ch ^ (seed3 ^ key)); idx++; if (seed2 == 0) {remaining2 = seed2; chars2 = chars1; idx2 = seed2; continue;} more = 1; break;}} }}}}}
	
}
