package unnamed;

import annotations.Nullable2;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.TransformGroup;

/**
 * Static lookup methods that walk the scene graph.
 * All methods guard against null inputs.
 */
public class SceneGraphLookup {

    public static BranchGroup findChildByUserData(String userData, TransformGroup parent) {
        if (parent == null) return null;
        for (int i = 0; i < parent.numChildren(); i++) {
            Node child = parent.getChild(i);
            Object ud = child.getUserData();
            if (ud != null && ud instanceof String && ((String) ud).equals(userData))
                return (BranchGroup) child;
        }
        return null;
    }

    public static Object findUserData(Node node) {
        if (node == null) return null;
        while (node.getUserData() == null) {
            node = node.getParent();
            if (node == null) return null;
        }
        return node.getUserData();
    }

    /** Walks up the parent chain to find the first EventSource2 owner. */
    @Nullable2
    public static EventSource2 findOwner(@Nullable2 Node node) {
        while (node != null) {
            Object ud = node.getUserData();
            if (ud instanceof EventSource2) return (EventSource2) ud;
            node = node.getParent();
        }
        return null;
    }
}
