package app.effect;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActiveManager;
import unnamed.AppContext;
import unnamed.AppContext3;
import unnamed.Context2;
import unnamed.ConversionStatus;
import unnamed.FileCopier;
import unnamed.FileType;
import unnamed.ImageFormat;
import unnamed.ImageItem;
import unnamed.ImageResult;
import unnamed.JsBridge;
import unnamed.Log;
import app.progress.LogWriter;
import unnamed.Matrix;
import unnamed.OpenClRenderer;
import unnamed.PageDockable;
import unnamed.Resolution;
import unnamed.StringUtil;

/**
 * One image imported as a scan: where it goes (folder, project page, name), how it is placed (the model
 * matrix, set again by the dialog) and, for a session with a source, the OpenCL rendering of the project
 * from that place into a panorama of the chosen resolution.
 */
public class ScanSession {

	private final Path directory;
	private final Matrix model;
	private final String prefix;
	private final boolean fromSource;
	private final AtomicInteger activeTasks = new AtomicInteger();
	private FileType type;
	private Resolution resolution;
	private String name;
	private String description;
	private String folder;
	private boolean optionSelected;
	private Matrix transform;
	private PageDockable project;
	private OpenClRenderer renderer;
	/**
	 * Written by background tasks and read from other threads.
	 */
	private volatile ConversionStatus status = ConversionStatus.UNKNOWN;

	private ScanSession(Path directory, Matrix model, FileType type, Resolution resolution, String prefix,
			boolean fromSource) {
		this.directory = directory;
		this.model = model;
		// The transform starts as the model matrix; the dialog may replace it, but hasSource still
		// looks at the model.
		this.transform = model;
		this.type = type;
		this.resolution = resolution;
		// A null prefix counts as empty.
		this.prefix = prefix == null ? "" : prefix;
		this.fromSource = fromSource;
		// Last, because naming reads the prefix, directory and type.
		this.name = nextName();
	}

	/**
	 * @param workspace  the folder of the scans (a path), or the workspace (its scans go to the default folder)
	 * @param fromSource the image is rendered from the project at the model matrix
	 */
	public static ScanSession create(Object workspace, Matrix model, FileType type, Resolution resolution,
			String prefix, boolean fromSource) {
		// Anything other than a Path sends the scans to the default folder.
		Path directory = workspace instanceof Path ? (Path) workspace : Paths.get(AppContext.getInstance().getDefaultPath());
		return new ScanSession(directory, model, type, resolution, prefix, fromSource);
	}

	/** True for a panorama: twice as wide as high (equirectangular), within a percent. */
	public static boolean isSupported(BufferedImage image) {
		// Within a percent: a 4000-wide image passes with a height of 1980 to 2020. Below 100
		// pixels wide the ratio must be exactly 2:1.
		return image != null && image.getHeight() > 0
				&& Math.abs(image.getWidth() - 2 * image.getHeight()) <= image.getWidth() / 100;
	}

	public boolean hasSource() {
		return fromSource && model != null;
	}

	public Path getDirectory() {
		return directory;
	}

	// ----- naming -----

	private String nextName() {
		String candidate = prefix;
		// With "scan.jpg" present, prefix "scan" tries scan1, scan2 and so on. An empty prefix or
		// no directory is kept unchecked.
		for (int i = 1; directory != null && !candidate.isEmpty() && exists(candidate); i++)
			candidate = prefix + i;
		return candidate;
	}

	private boolean exists(String scanName) {
		return Files.exists(directory.resolve(scanName + extension()));
	}

	private String extension() {
		// Without a type, the scan is written with the JPG extension.
		return type == null ? ImageFormat.JPG.getExtension() : type.getExtension();
	}

	/** True when the name can be taken: not empty and (unless forced) no scan of that name is there. */
	public boolean checkName(boolean force, String scanName) {
		// force skips the check for an existing file.
		return !StringUtil.isEmpty(scanName) && (force || directory == null || !exists(scanName));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ScanSession setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public ScanSession setFolder(String folder) {
		this.folder = folder;
		return this;
	}

	public String getFolder() {
		return folder;
	}

	// ----- settings -----

	public FileType getType() {
		return type;
	}

	public void setType(FileType type) {
		this.type = type;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public void setOptionSelected(boolean optionSelected) {
		this.optionSelected = optionSelected;
	}

	public Matrix getTransform() {
		return transform;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	// ----- projects -----

	/** The project page the scan is bound to; null until one is. */
	public PageDockable getProject() {
		return project;
	}

	/** The open project pages. */
	public List<PageDockable> getProjects() {
		AppContext3 app = AppContext3.getInstance();
		// Without a running app there are no pages.
		return app == null ? new ArrayList<>() : app.getAll(PageDockable.class);
	}

	public List<Path> getProjectPaths() {
		List<Path> paths = new ArrayList<>();
		for (PageDockable page : getProjects())
			paths.add(page.getDirectory());
		return paths;
	}

	// ----- work -----

	public OpenClRenderer getRenderer() {
		return renderer;
	}

	public ConversionStatus getStatus() {
		return status;
	}

	public int getActiveTaskCount() {
		return activeTasks.get();
	}

	/** Renders the project from the scan's place into a panorama (on the OpenCL device). */
	public CompletableFuture<ImageResult> convert() {
		// Counted before the task is queued, so the count is above zero as soon as convert
		// returns.
		activeTasks.incrementAndGet();
		return CompletableFuture.supplyAsync(() -> {
			try {
				// Each conversion makes its own renderer, which replaces the previous one.
				renderer = new OpenClRenderer(transform, ActiveManager.getProject());
				LogWriter log = (LogWriter) JsBridge.createListener(null, name, -1f);
				ImageResult result = renderer.render(transform, resolution, log);
				status = result.getStatus();
				return result;
			} catch (RuntimeException e) {
				Log.logger.error("the scan " + name + " cannot be rendered: " + Log.describe(e));
				status = ConversionStatus.EXCEPTION;
				return ImageResult.ofStatus(status);
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	/**
	 * Writes the scan's image (the rendered one, else the chosen file's) into the page's folder (or the
	 * session's), in its sub-folder when one is set, and adds it to the page.
	 * @return the work, or null when there is nothing to do
	 */
	public CompletableFuture<Void> start(ImageResult result, File file, PageDockable page, boolean commit,
			Context2 context) {
		// Without commit nothing is done and null is returned, so callers must check.
		if (!commit)
			return null;
		// The page is bound at once, before the image is written.
		project = page;
		activeTasks.incrementAndGet();
		return CompletableFuture.runAsync(() -> {
			try {
				// A rendered image comes first; only without one is the file read.
				BufferedImage image = result != null && result.getRgbImage() != null ? result.getRgbImage()
						: FileCopier.read(file);
				// The page's folder comes first, else the session's.
				Path base = page != null && page.getDirectory() != null ? page.getDirectory() : directory;
				if (!StringUtil.isEmpty(folder))
					base = base.resolve(folder);
				// Existing folders are no error.
				Files.createDirectories(base);
				Path target = base.resolve(name + extension());
				// The format follows the target's extension.
				if (image == null || !FileCopier.write(image, target, ImageFormat.fromFileName(target.toString()))) {
					status = ConversionStatus.EXCEPTION;
					context.error("the scan " + name + " cannot be written to " + target);
					return;
				}
				// The page gets the item only after the write succeeded.
				if (page != null)
					page.addItem(new ImageItem(target, null, false));
				status = ConversionStatus.SUCCESS;
			} catch (Exception e) {
				status = ConversionStatus.EXCEPTION;
				context.error(Log.describe(e));
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}
}
