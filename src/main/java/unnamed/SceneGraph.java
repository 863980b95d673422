/*
 * Describes a graph by its node set, start and end bounding boxes, non-null context and name, and
 * id, and builds a SurfaceHit from a click point, ray direction and scale.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point2;
import geometry.Vector3;

import java.util.Set;

public interface SceneGraph
{
    Set<TextUtil> getNodes();

    BoundingBox getStartPoint();
    BoundingBox getEndPoint();

    SurfaceHit createEdge(Point2 clickPoint,
                                    Vector3 rayDirection,
                                    double scale);

    @NonNull
    GraphContext getContext();

    @NonNull
    String getName();

    long getId();

}
