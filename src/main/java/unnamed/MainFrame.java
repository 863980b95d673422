/*
 * Hosts the given Viewer in a hidden 1200 by 700 window, titled after the session's current item
 * if any, and passes window events to MainFrameCloseListener.
 */
package unnamed;

import javax.swing.JFrame;

public class MainFrame extends JFrame{
	private static final long serialVersionUID = 1L;
	Viewer model=null;
	public Viewer getModel() {
		return model;
	}
	public MainFrame(Viewer model){
		this.model=model;
		add(this.model);
		int[] pos=new int[2];
		int width=1200;
		int height=700;
	float scale=4;
	// A new int array holds zeros, so the window sits at (0,0).
	setBounds(pos[0],pos[1],width,height);
		String title="";
		if ( this.model.getSession().getCurrent()!=null) {
			title= this.model.getSession().getCurrent().getInfo().getName();
		}
		setTitle(title);
			setVisible(false);	
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new MainFrameCloseListener(this));
	}
}
