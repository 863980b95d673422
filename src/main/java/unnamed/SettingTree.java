package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SettingTree
	extends ParseFlags
	implements ModelListener, FilterListener, ActionListener
{
	private Controller4 controller = null;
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
	
	private int matchIndex = -1;
	
	public int getMatchIndex()
	{
		return this.matchIndex;
	}
	
	public SettingTree(
		Controller4 controller, OwnerView owner,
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
		
		for(int i = 0; i < names.length; i++ )
		{
			String name = names[i];
			
			if( name.equals(keys[0]) )
			{
				this.matchIndex = i;
			}
		}
		
		this.controller = controller;
		
		if( unnamed.Config4.getBuffer() != null ) return;
		
		unnamed.ItemData.setBuffer( new unnamed.Config4[3] );
	}
	
	public SettingTree(
		Controller4 controller, OwnerView owner, TreeCellRenderer renderer, int rowHeight )
	{
		super(owner,renderer,rowHeight);
		
		String[] names = owner.getNames();
		
		for(int i = 0; i < names.length; i++ )
		{
			String name = names[i];
			
			if( name.equals(keys[1]) )
			{
				this.matchIndex = i;
			}
		}
		
		this.controller = controller;
	}
	
	@Override
	public void onTimeChanged(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		
		this.applySelection( this.controller.getSelection(), true, true );
		
		TreeSelectionModel selectionModel =
			this.getTreeSelectionModel();
		
		selectionModel.removeSelectionPaths
			( selectionModel.getSelectionPaths() );
	}
	
	@Override
	public void onTimeReset(Properties2 item)
	{
		if( this.isSuppressed() ) return;
		this.repaint();
	}
	
	@Override
	public void valueChanged( TreeSelectionEvent e )
	{
		this.selectionPath = e.getNewLeadSelectionPath();
		
		if( this.selectionPath == null )
		{
			this.currentNode = null;
			return;
		}
		
		this.currentNode = (TreeNode)
			this.selectionPath.getLastPathComponent();
		
		this.controller.notifyChanged();
		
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
			( this.controller.getSelection(), true, true );
		
		TreeSelectionModel selectionModel =
			this.getTreeSelectionModel();
		
		selectionModel.removeSelectionPaths
			( selectionModel.getSelectionPaths() );
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		unnamed.Config4[] cachedData = unnamed.ItemData.getBuffer();
		
		super.mousePressed(e);
		
		FloatPoint p = new FloatPoint
			( e.getX(), e.getY() );
		
		int row = this.getSelectedRow();
		int column = this.getSelectedColumn();
		
		boolean isCustom = (cachedData != null);
		
		switch( e.getButton() )
		{
		case MouseEvent.BUTTON1:
			
			if( isCustom ) return;
			
		case MouseEvent.BUTTON3:
			
			TreePath path = this.getPathForRow(row);
			
			TreeNode node = (TreeNode)
				path.getLastPathComponent();
			
			NodeTransferable data = node.getTransferable();
			Object source = data.getNode();
			
			if( source instanceof ActionNode )
			{
				ItemData item = (
					(ActionNode)source).getItem();
				
				if( column == 1 )
				{
					Option config = (Option)item.getOptions().get(0);
					if( config == null ) return;
					new ContextMenu2
					(
						e.getComponent(),
						config,
						(int)p.x,
						(int)p.y
					)
					.show();
					
					return;
				}
				
				if( column == 2 )
				{
					NameRecord record = (NameRecord)item.getNames().get(0);
					if( record == null ) return;
					new ContextMenu2
					(
						e.getComponent(),
						record.getValue(),
						(int)p.x,
						(int)p.y
					)
					.show();
				}
				
				if( column == 3 )
				{
					Option config = (Option)item.getOptions().get(1);
					if( config == null ) return;
					new ContextMenu2
					(
						e.getComponent(),
						config,
						(int)p.x,
						(int)p.y
					)
					.show();
				}
				
				if( column == 4 )
				{
					NameRecord record = (NameRecord)item.getNames().get(1);
					if( record == null ) return;
					new ContextMenu2
					(
						e.getComponent(),
						record.getValue(),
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
	@Override
	protected Runnable createRunnable(){ return () -> {}; }
	
	private static final String defaultKey;
	
	private static final String[] keys;
	
	static
	{
		String[] s = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int offset = -1;
		
		// each chunk is XOR-decoded; the char after it gives the next chunk's length
		while( true )
		{
			if( offset + 1 + chunkLength > packedLength ) break;
			offset++;
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			
			int index = 0;
			do
			{
				int mask;
				switch( index % 7 )
				{
				case 0: mask = 36; break;
				case 1: mask = 39; break;
				case 2: mask = 53; break;
				case 3: mask = 63; break;
				case 4: mask = 103; break;
				case 5: mask = 28; break;
				default: mask = 102; break;
				}
				chars[index] = (char)( chars[index] ^ ( 71 ^ mask ) );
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
		defaultKey = keys[0];
	}
}
