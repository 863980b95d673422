/*
 * Describes a render layer that maps each TextUtil to a double and filters nodes by a hit test:
 * test is true exactly when hitTest returns non-null. The create factory returns an
 * OrthographicLayer for orthographic queries; otherwise it builds a RenderSettings around the
 * query's perspective camera, and returns null when cameraFor gives no camera.
 */
package unnamed;

import unnamed.Matrix;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public interface RenderLayer extends ToDoubleFunction<TextUtil>, Predicate<TextUtil>
{
    static FrustumMode defaultMode() { return FrustumMode.HYBRID; }

    FrustumMode mode();

    /**
     * Interface fields are implicitly static final, so this single ValueHolder is shared by every
     * implementation and accessed through getHolderValue and setHolderValue.
     */
    ValueHolder holder = new ValueHolder(0.0);

    double tolerance = 0.1;
    double minStep = 0.05;
    double maxStep = 0.05;
    double damping = 0.7999999999999999;
    boolean debugMode = false;
    boolean verbose = false;
    double overscan = 1.1;

    static double getHolderValue() { return holder.value(); }
    static void setHolderValue(double value) { holder.setValue(value); }

    HitResult hitTest(TextUtil node);

    @Override
    default boolean test(TextUtil graph)
    {
        return hitTest(graph) != null;
    }

    static RenderLayer create(Session2 session,
                                Query query,
                                DataType viewport,
                                double pixelThreshold,
                                FrustumMode mode)
    {
        if (query.getProjection() == Projection.ORTHOGRAPHIC)
        {
            return new OrthographicLayer(session, query, mode);
        }

        PerspectiveCamera camera = query.cameraFor(session);
        // Callers must handle a null layer here.
        if (camera == null) return null;

        // The pixel threshold is scaled by the camera's factor for the query width, e.g. threshold
        // 2 with scale 0.5 gives 1.0.
        double scale = camera.scaleFor(query.getWidth());
        double resolved = pixelThreshold * scale;

        return new RenderSettings(camera, session, resolved, viewport, mode,
                                    (walker) -> walker.accepts(query));
    }

    void setActive(boolean layerHit);

    boolean isReady();

    RenderLayer withSource(Session2 source, Matrix view);
    Session2 getSource();

    RenderLayer withViewport(DataType viewport, FrustumMode mode);

}
