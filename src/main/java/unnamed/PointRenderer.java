package unnamed;

import java.util.function.Consumer;

/**
 * The drawing setup of a scan layer's points: the field indices of the start and end coordinates, the
 * steps, sample rate and offsets, the callback told of the progress, the render flags and the range,
 * mirror and clamp choices.
 */
public class PointRenderer {

	final LayerSpec layer;
	final int x, y, z, stepX, stepY, stepZ, sampleRate, offsetA, offsetB;
	final Consumer<Double> progress;
	final int renderFlags;
	final boolean hasRange, mirrored, clamped;

	public PointRenderer(LayerSpec layer, int x, int y, int z, int stepX, int stepY, int stepZ, int sampleRate, int offsetA,
			int offsetB, Consumer<Double> progress, int renderFlags, boolean hasRange, boolean mirrored, boolean clamped) {
		// Every value is stored as given, without checks; the fields are final, so a change needs
		// a new renderer.
		this.layer = layer;
		this.x = x;
		this.y = y;
		this.z = z;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.sampleRate = sampleRate;
		this.offsetA = offsetA;
		this.offsetB = offsetB;
		this.progress = progress;
		this.renderFlags = renderFlags;
		this.hasRange = hasRange;
		this.mirrored = mirrored;
		this.clamped = clamped;
	}
}
