/*
 * A Runnable that selects all text in the key field of the listener's dialog.
 */
package unnamed;

class SelectAllTask implements Runnable {
    final KeyFieldFocusListener owner;
    
    
	SelectAllTask(KeyFieldFocusListener owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.dialog.keyField.selectAll();
	}
	
}
