/*
 * On every layout pass, pins the owner's content minimum size to its container's width minus 25,
 * by 25 high.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class ResizingPanel 
extends JPanel 
{

    private static final long serialVersionUID = -5480653629449387824L;
	final Host owner;
    
    ResizingPanel(Host owner)
    {
    	this.owner = owner;
    }
    
	@Override
	public void doLayout() 
	{
		owner.content.setMinimumSize(
				new Dimension(owner.container.getWidth() - 25, 25));
		// Runs after the resize so this pass lays out with the new minimum.
		super.doLayout();
	}       
}
