package unnamed;

/**
 * Projection parameters for a view of given size and field of view.
 */

//--------------------------------------------------------------------------
class ViewProjection {
    private int width, height;
    private Camera camera;
    private double fov; // field of view angle
    private double scale; // output pixels per unit of the virtual focal plane
    private double viewExtent; // size of the virtual focal plane

    /**
     * Get current scale of the output
     *
     * @return Current output scale
     */
    public double getScale() {
        return this.scale;
    }

    /**
     * Get inverse of current scale of the output
     *
     * @return One over current output scale
     */
    public double getInverseScale() {
        return 1.0 / this.scale;
    }

    /**
     * Get the size of the virtual focal plane
     *
     * @return View viewExtent
     */
    public double getViewExtent() {
        return this.viewExtent;
    }

    /**
     * Image width
     *
     * @return Current image width
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Image height
     *
     * @return Current image height
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Convert a range to output pixels using the current scale
     *
     * @param angle Range to convert
     * @return Range in pixels
     */
    public int toPixels(double angle) {
        return (int) Math.round(this.scale * angle);
    }

    /**
     * Get the angle whose tangent is half the given length
     *
     * @param length Length for which we compute the angle
     * @return Angle in radians for given length
     */
    public double angleFor(double length) {
        return Math.atan(0.5 * length);
    }

    /**
     * Create a projection with the specified size
     *
     * @param camera Camera of the projection
     * @param width  Resolution width
     * @param height Resolution height
     * @param fov    Field of view in radians
     */
    public ViewProjection(Camera camera, int width, int height, double fov) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.setFov(fov);
    }

    /**
     * Set the field of view and recompute view extent and scale.
     *
     * @param fov Field of view in radians
     */
    public void setFov(double fov) {
        this.fov = fov;
        this.viewExtent = 2.0 * Math.tan(0.5 * this.fov);
        this.scale = this.width / this.viewExtent;
    }
}
