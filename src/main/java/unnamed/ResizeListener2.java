package unnamed;

/**
 * Resize listener of the path file chooser.
 */
class ResizeListener2 extends ResizeListener
{
	ResizeListener2(PathFileChooser owner)
	{
		// Only narrows the owner to a path file chooser.
		super(owner);
	}
}
