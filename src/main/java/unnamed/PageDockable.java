package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a project as the docking views show it: a title, the page directory and workspace,
 * the images placed on the page, the image shown as its picture and the view settings (the default
 * ones until it is given its own).
 */
public class PageDockable extends EventSource2 implements ProjectPage {

	private String title;
	private final Path directory;
	private Path workspace;
	private final List<ImageItem> items = new ArrayList<>();
	private ImageItem imageSource;
	private ViewSettings viewSettings = ViewSettings.getDefault();

	public PageDockable(String title, Path directory) {
		super(null);
		this.title = title;
		this.directory = directory;
		this.workspace = directory;
	}

	/** A page is at the top of its project's tree. */
	@Override
	public EventSource2 getParent() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Path getDirectory() {
		return directory;
	}

	public Path getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Path workspace) {
		this.workspace = workspace;
	}

	/** The page path as text: the full directory path, or with relative just its name. */
	public String getPath(boolean relative) {
		if (directory == null)
			return title;
		Path name = directory.getFileName();
		return relative && name != null ? name.toString() : directory.toString();
	}

	public List<ImageItem> getItems() {
		return items;
	}

	public void addItem(ImageItem item) {
		items.add(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/** The bounds of the positions of the page's images. */
	@Override
	public BoundingBox getPageBounds() {
		BoundingBox box = new BoundingBox();
		for (ImageItem item : items)
			if (item.getPosition() != null)
				box.include(item.getPosition());
		return box;
	}

	public boolean hasImage() {
		return imageSource != null;
	}

	public ImageItem getImageSource() {
		return imageSource;
	}

	public ViewSettings getViewSettings() {
		return viewSettings;
	}

	@Override
	public String toString() {
		return getPath(false);
	}
}
