/*
 * In manual layout mode, a pick clears the project's pick context, passes the selection on to
 * Picker, and then, if the session's model has an enabled boundary, adds a Source filtered to
 * isolate that boundary. Other modes return before doing anything. The picking flag is cleared at
 * the end of the normal path.
 */
package unnamed;

import app.effect.FilterMode;

import java.util.Set;

class ManualPickBehavior extends Scene2 {

	ManualPickBehavior(Session session, AppContext3 context, LayoutMode mode, boolean fitMesh, String string) {
	    super(context, mode, fitMesh, string);
	    owner = session;
	}
	
	Source selectionDialog;
	final Session owner;
	
	
	@Override
	public void pick(Set<ConstraintItem> animatePick, Project proj, boolean allowExternalSelectConstraint) {
		
		// In any mode other than MANUAL, neither Picker nor the context is touched.
		if (this.layoutMode != LayoutMode.MANUAL) return;
		
		// The context is reset before picking, so the new pick starts from an empty context.
		Picker.getGui().getContext(proj).reset();
		
		Picker.pick(animatePick, proj, allowExternalSelectConstraint);
		
		
		    Model model = owner.getModel();
			if (model != null) {
				BoundaryBuilder boundary = model.getBoundary();
				
				if (boundary != null && boundary.isEnabled()) {
					BaseProcessor blockManager = proj.getBlockManager();
					if (blockManager == null) {
						Log.logger.error(strings[0]);
						// This return also skips the setPicking(false) call at the end of the
						// method.
						return;
					}
					
					// Kept in a field, replaced by a new Source on each pick that reaches this
					// point.
					selectionDialog = new Source(blockManager, null, true, strings[1]);
					selectionDialog.setFilter(boundary, FilterMode.ISOLATE);
				
					Picker.getGui().getContext(proj).addSource(selectionDialog, true);
				}
			}
		
		
		Picker.setPicking(false);
	}

	
	private static final String[] strings;
	
	// Decodes the string table
	static {
		// Same chunked XOR scheme as the other tables, but with a single block and mask 6.
		String[] decoded = new String[2];
		int decodedIndex = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 75;
		int dataIndex = -1;
		
		while (true) {
			if (dataIndex + 1 + chunkLength > dataLength) break;
			dataIndex++;
			char[] chars = data.substring(dataIndex, dataIndex + chunkLength).toCharArray();
			int i = 0;
			do {
				int charValue;
				switch (i % 7) {
				case 0:
					charValue = 123;
					break;
				case 1:
					charValue = 43;
					break;
				case 2:
					charValue = 73;
					break;
				case 3:
					charValue = 25;
					break;
				case 4:
					charValue = 65;
					break;
				case 5:
					charValue = 37;
					break;
				default:
					charValue = 36;
				}
				chars[i] = (char) (chars[i] ^ (6 ^ charValue));
				i++;
			} while (i < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			dataIndex += chunkLength;
			if (dataIndex < dataLength) {
				chunkLength = data.charAt(dataIndex);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
