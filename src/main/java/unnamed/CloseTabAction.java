/*
 * Adds a close-style button, marked with the Eclipse theme tab annotation, to the tabs of editor
 * dockables. Because it is also an ActionGuard, the docking framework calls react() to decide
 * which dockables get it, and getSource() returns the one action source built in the constructor.
 * When the button is pressed, it converts the project's current pair, marks it modified, saves the
 * project's annotations and notifies the table's node listeners. The action's text, icon path, log
 * prefix and accepted editor type come from a static string table built when the class loads.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.eclipse.EclipseTabDockAction;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

import java.net.URL;

import javax.swing.ImageIcon;

@EclipseTabDockAction
public class CloseTabAction extends SimpleButtonAction implements ActionGuard {
    /**
     * The owner of this {@link CloseTabAction}
     */
    private EditorDockable owner;

    /**
     * The source providing this {@link CloseTabAction}
     */
    private DockActionSource source;

    /**
     * The project whose current pair this action works on.
     */
    private ImagePairProject project;

    /**
     * Flag handed to the current pair when the action runs.
     */
    private boolean closeAfter = true;

    /**
     * Creates a new action.
     * 
     * @param dockable the owner of this button
     * @param project the project holding the current pair
     * @param closeAfter the flag handed to the current pair when the action runs
     */

    public CloseTabAction(EditorDockable dockable, ImagePairProject project, boolean closeAfter ) {
        this.owner = dockable;
        this.project = project;
        this.closeAfter = closeAfter;
        setText(strings[1]); 
        // The source holds this action itself, with a hint that groups it with action-guard
        // actions on the right; every dockable gets this same source instance.
        source = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT), this);

		// The icon location is resolved from string table entry 0 before the icon is built.
		URL iconUrl = ResourceLocator.resolvePrefixedUrl(strings[0] );
		
        setIcon(new ImageIcon(iconUrl));
    }

    @Override
    public void action(final Dockable dockable) {
        super.action(dockable);
        AngleCalculator pair = project.currentPair;
        // With no current pair the action stops here, so nothing is saved and no listener hears of
        // it.
        if( pair == null ) {
            return;
        }

		System.out.println(strings[2] + pair.label);
		
			// The constructor's flag is passed on unchanged.
			pair.a2aSourceToOrig( closeAfter ); 

        // The pair is flagged as modified before the annotations are saved to the derived path.
        pair.modified = true;
        project.saveAnnotations( project.derivedPath);
        Node2 paperNode = project.tableController.getNode(pair.nodeKey);
        NodeEvent event = null;
        // The event is built only once, and only if there is at least one listener, so every
        // listener receives the same instance with a null second argument.
        for( NodeListener listener : project.tableController.getListeners() ) {
            if( event == null )
                event = new NodeEvent( paperNode,null);
            listener.nodeChanged( event );
        }
    }
    public DockActionSource getSource( final Dockable dockable ) {
        return source;
    }

    /**
     * Only editor dockables whose editor type equals string table entry 3 are accepted; any other
     * dockable gets false and does not show this action.
     */
    public boolean react( final Dockable dockable ) {
        if( !(dockable instanceof EditorDockable))
            return false;

        final EditorDockable ourDockable = (EditorDockable) dockable;
        if( !ourDockable.getEditor().getType().equals( strings[3] ))
            return false;
        return true;
    }
    
  	private static final String[] strings;

	// decodes the packed string table
	static {
	    // Each character is XORed with seed ^ key, where the key cycles through seven values by
	    // index mod 7. Each chunk's length is read from the character that follows the previous
	    // chunk. Once the first packed string is used up, the second one is read with its own seed
	    // and starting length, and lastPart ends the loop after that.
	    String[] decoded = new String[4];
	    int count = 0;
	    String packed = "";
	    int packedLength = "".length();
	    char chunkLength = '\u0017';
	    int seed = 104;
	    int position = -1;
	    boolean lastPart = false;

	    while (true) {
	        // The loop stops when the next chunk would run past the end of the packed string.
	        if (position + 1 + chunkLength > packed.length()) break;
	        position++;
	        char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
	        int index = 0;
	        do {
	            int key;
	            switch (index % 7) {
	                case 0:
	                    key = 27;
	                    break;
	                case 1:
	                    key = 120;
	                    break;
	                case 2:
	                    key = 89;
	                    break;
	                case 3:
	                    key = 66;
	                    break;
	                case 4:
	                    key = 77;
	                    break;
	                case 5:
	                    key = 117;
	                    break;
	                default:
	                    key = 13;
	                    break;
	            }
	            chunk[index] = (char) (chunk[index] ^ (seed ^ key));
	            index++;
	        } while (index < chunk.length);
	        decoded[count++] = new String(chunk).intern();

	        if ((position += chunkLength) < packedLength) {
	            chunkLength = packed.charAt(position);
	            continue;
	        }
	        if (lastPart) {
	            break;
	        }
	        packed = "";
	        packedLength = "".length();
	        chunkLength = '\u0012';
	        position = -1;
	        seed = 84;
	        lastPart = true;
	    }
	    strings = decoded;
	}

}
