/*
 * Holds a camera, a viewport and a scale equal to screen height divided by 2.5, and stores the
 * camera's position once at construction.
 */
package unnamed;

import geometry.Vector3;

public class ViewScale
{
    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;
    private static final double SCALE_DIVISOR = 2.5;

    public final PerspectiveCamera projection;
    public final double scale;
    public final DataType viewport;
    private Vector3 cached;

    public ViewScale(PerspectiveCamera camera, double screenHeight, DataType viewport)
    {
        this.projection = camera;
        // A screen height of 1000 gives a scale of 400.
        this.scale = screenHeight / SCALE_DIVISOR;
        this.viewport = viewport;

        cached = projection.getPosition();
    }

}
