/*
 * A tree view that keeps its selection in step with a ViewController and reacts to model and
 * filter events. Each model callback that changes data (update, create, delete, copy, edit,
 * rename) and onTimeChanged is skipped while the suppressed flag is set; otherwise it reapplies
 * the controller's selection and then clears the tree selection model. A user's selection is
 * recorded in valueChanged, which then tells the controller. selectTabFor and mousePressed find
 * section rows and open a section's row or context menu. Column lookup strings come from the
 * static keys array, so the static block must finish before any constructor runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SectionTree
	extends ParseFlags
	implements ModelListener, FilterListener, ActionListener
{
	private ViewController viewController = null;
	/**
	 * When true, every listener callback that checks it returns at once, so bulk changes can run
	 * without repeated selection rebuilds.
	 */
	private boolean suppressed = false;
	
	@Override
	public boolean isSuppressed()
	{
		return this.suppressed;
	}
	
	@Override
	public void setSuppressed( boolean value )
	{
		this.suppressed = value;
	}
	
	/**
	 * Index into owner.getNames() of the column matching a key, or -1 if no name matched.
	 */
	private int matchIndex = -1;
	
	public int getMatchIndex()
	{
		return this.matchIndex;
	}

	public SectionTree(
		ViewController viewController, OwnerView owner,
		String[] columns, PropertyMap defaultFont,
		boolean clean, int startRow,
		PropertyMap config, PropertyMap headerConfig,
		ArrayList<PropertyMap> staticValues,
		PropertyMap staticObjects
	)
	{
		super
		(
			owner, defaultFont, clean, startRow,
			config, headerConfig, staticValues,
			staticObjects
		);
		
		String[] names = owner.getNames();
		
		// The loop does not break, so the last match wins: names {"a","b","a"} matched against "a"
		// give 2.
		for(int i = 0; i < names.length; i++ )
		{
			String name = names[i];
			
			if( name.equals(keys[2]) )
			{
				this.matchIndex = i;
			}
		}
		
		this.viewController = viewController;
		
		// The Strings3 default is set only when no Config4 buffer exists yet.
		if( unnamed.Config4.getBuffer() != null ) return;
		
		unnamed.Strings3.setDefault("");
	}
	
	public SectionTree(
		ViewController viewController, OwnerView owner, TreeCellRenderer config, int copies )
	{
		super(owner,config,copies);
		
		String[] names = owner.getNames();
		
		for(int i = 0; i < names.length; i++ )
		{
			String name = names[i];
			
			// This constructor matches keys[1], while the longer one matches keys[2], so the two
			// can pick different columns.
			if( name.equals(keys[1]) )
			{
				this.matchIndex = i;
			}
		}
		
		this.viewController = viewController;
	}

	/**
	 * Same steps as rebuildSelection: the controller's selection is applied first and only then
	 * are the selection model's paths cleared, so the clearing acts on the state that was just
	 * applied.
	 */
	@Override
	public void onTimeChanged(Properties2 t)
	{
		if( this.isSuppressed() ) return;
		
		this.applySelection( this.viewController.getSelection(), true, true );
		
		TreeSelectionModel selectionModel =
			this.getTreeSelectionModel();
		
		selectionModel.removeSelectionPaths
			( selectionModel.getSelectionPaths() );
	}
	
	@Override
	public void onTimeReset(Properties2 t)
	{
		if( this.isSuppressed() ) return;
		this.repaint();
	}

	@Override
	public void valueChanged( TreeSelectionEvent e )
	{
		// A null lead path means the selection was cleared; currentNode is reset and the
		// controller is not notified.
		this.selectionPath = e.getNewLeadSelectionPath();
		
		if( this.selectionPath == null )
		{
			this.currentNode = null;
			return;
		}
		
		this.currentNode = (TreeNode)
			this.selectionPath.getLastPathComponent();
		
		// The controller is notified before the node is read, so listeners run even when the node
		// turns out to be null.
		this.viewController.notifyChanged();
		
		java.lang.Object node =
			this.currentNode.getTransferable().getNode();
		
		if( node == null ) return;
		
		if(( node instanceof ActionNode ))
		{
			((ActionNode)node).getItem();
		}
	}
	
	@Override
	public void keyPressed(KeyEvent ev){}

	@Override
	public void keyReleased(KeyEvent ev){}

	@Override
	public void keyTyped(KeyEvent ev){}

	@Override
	public void actionPerformed(ActionEvent e){}

	/**
	 * Refreshes the active manager, if one exists, whenever this tree is detached.
	 */
	@Override
	protected void onDetach()
	{
		if( unnamed.ActiveManager.getActive() != null )
		unnamed.ActiveManager.getActive().refreshAll();
	}
	
	@Override
	public void onUpdate(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.rebuildSelection();
	}
	
	@Override
	public void onCreate(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.rebuildSelection();
	}
	
	@Override
	public void onAttach(Properties2 item)
	{
	}
	
	@Override
	public void onDelete(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.rebuildSelection();
	}
	
	@Override
	public void onCopy(Properties2 item)
	{
		if( this.isSuppressed() ) return;

		this.rebuildSelection();
	}
	
	@Override
	public void onEdit(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.rebuildSelection();
	}
	
	private void rebuildSelection()
	{
		this.applySelection
			( this.viewController.getSelection(), true, true );
		
		TreeSelectionModel selectionModel =
			this.getTreeSelectionModel();
		
		selectionModel.removeSelectionPaths
			( selectionModel.getSelectionPaths() );
	}
	
	/**
	 * Selects and expands the rows whose SectionNode wraps the given section, then switches the
	 * main window to the tab stored under keys[0]. Nothing happens if section or mainWindow is
	 * null.
	 */
	public void selectTabFor
		( MainWindow3 mainWindow, Section section )
	{
		String defaultValue = unnamed.Strings3.getDefault();
		
		if( section == null || mainWindow == null ) return;
		
		for(int row = 0; row < this.getRowCount(); row++ )
		{
			TreePath path = this.getPathForRow( row );
			
			TreeNode node = (TreeNode)
				path.getLastPathComponent();
			
			NodeTransferable transferable =
				node.getTransferable();
			
			if( transferable.getNode() instanceof SectionNode
				&& ( (SectionNode)transferable.getNode() ).getItem().getSection() == section )
			{
				this.setRowSelectionInterval( row, row );
				this.expandPath( path );
				
				// With a null default the loop stops at the first match; otherwise it keeps
				// scanning, and because setRowSelectionInterval replaces the selection, the last
				// matching row ends up selected.
				if( defaultValue == null ) break;
			}
		}
		
		HashMap tabIndexes = mainWindow.getTabIndexes();
		
		mainWindow.getTabbedPane().setSelectedIndex
			( (Integer)tabIndexes.get( keys[0] ) );
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		// The default is read before super.mousePressed runs, so the value in effect at the time
		// of the click decides the branch.
		String defaultValue = unnamed.Strings3.getDefault();
		
		super.mousePressed(e);
		
		FloatPoint p = new FloatPoint
			( e.getX(), e.getY() );
		
		int row = this.getSelectedRow();
		int column = this.getSelectedColumn();
		
		boolean isCustom = (defaultValue != null);
		
		switch( e.getButton() )
		{
		// The left button has no break: when isCustom is true it falls into the right-button case
		// and gets the same menu handling.
		case MouseEvent.BUTTON1:
			
			if( !isCustom ) return;
			
		case MouseEvent.BUTTON3:
			
			TreePath path = this.getPathForRow(row);
			
			TreeNode node = (TreeNode)
				path.getLastPathComponent();
			
			NodeTransferable data = node.getTransferable();
			Object source = data.getNode();
			
			if( source instanceof SectionNode )
			{
				// A menu opens only for column 2 of a SectionNode row and only if that row's
				// section is non-null.
				if( column == 2 )
				{
					Section record =
						( (SectionNode)source )
						.getItem().getSection();
					
					if( record == null ) break;
					new ContextMenu2
					(
						e.getComponent(),
						record,
						(int)p.x,
						(int)p.y
					)
					.show();
				}
			}
		}
	}
	
	@Override
	public void onRename(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.rebuildSelection();
	}
	
	@Override
	public void onFocus(Properties2 item){}
	@Override
	public void onBlur(Properties2 item){}
	
	@Override
	public void onSort(Properties2 item){}
	@Override
	public void onFilter(Properties2 item){}
	@Override
	public void onGroup(Properties2 item){}

	@Override
	public void onResize(Properties2 item){}
	@Override
	public void onHide(Properties2 item){}
	@Override
	public void onSelect(Properties2 item){}
	
	@Override
	public void onMove(Properties2 item){}
	@Override
	public void onRemove(Properties2 item){}
	@Override
	public void onReorder(Properties2 item){}
	@Override
	public void onInsert(Properties2 item){}
	@Override
	public void onRefresh(Properties2 item){}
	
	@Override
	public void onLoad(Properties2 item){}
	/**
	 * Returns a task that does nothing.
	 */
	@Override
	protected Runnable createRunnable(){ return () -> {}; }
	
	private static final String defaultKey;
	
	private static final String[] keys;
	
	static
	{
		String[] s = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\f';
		int offset = -1;
		
		// each chunk is XOR-decoded; the char after it gives the next chunk's length
		while( true )
		{
			// Stops once the next chunk would run past the end of packed. offset starts at -1 so
			// the first increment lands on 0. After that, each increment steps over the length
			// character.
			if( offset + 1 + chunkLength > packedLength ) break;
			// Example: the first chunk length is 12 ('\f'), so it covers characters 0 to 11.
			// offset then becomes 12, the character there gives the next length, and the next
			// chunk starts at 13.
			offset++;
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			
			int index = 0;
			do
			{
				int mask;
				// The mask cycles with period 7, so indexes 0 and 7 use the same value.
				switch( index % 7 )
				{
				case 0: mask = 95; break;
				case 1: mask = 127; break;
				case 2: mask = 17; break;
				case 3: mask = 57; break;
				case 4: mask = 56; break;
				case 5: mask = 28; break;
				default: mask = 108; break;
				}
				chars[index] = (char)( chars[index] ^ ( 9 ^ mask ) );
				index++;
			}
			while( index < chars.length );
			
			s[count++] = new String( chars ).intern();
			
			if( ( offset += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( offset );
				continue;
			}
			
			break;
		}

		keys = s;
		// defaultKey takes the same string that the long constructor matches against column names.
		defaultKey = keys[2];
	}
}
