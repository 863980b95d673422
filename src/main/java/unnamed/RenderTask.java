package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A render pass: the grid it renders on, its projectors (stages), the layer (-1: any) and its settings. */
public class RenderTask {

	private final List<Projector> projectors;
	private final int layer;
	private final ProjectionSettings settings;

	public RenderTask(TileGrid grid, List<Projector> projectors, int layer) {
		// Without given settings, a task uses the eye-based frustum mode.
		this(grid, projectors, layer, new ProjectionSettings(FrustumMode.EYE_BASED));
	}

	public RenderTask(TileGrid grid, List<Projector> projectors, int layer, ProjectionSettings settings) {
		// A null list becomes an empty one, so getProjectors() never returns null. A given list is
		// kept itself, so later changes to it show here.
		this.projectors = projectors == null ? new ArrayList<>() : projectors;
		this.layer = layer;
		this.settings = settings;
	}

	public List<Projector> getProjectors() {
		return projectors;
	}

	public int getLayer() {
		return layer;
	}

	public ProjectionSettings getSettings() {
		return settings;
	}
}
