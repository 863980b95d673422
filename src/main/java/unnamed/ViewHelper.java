package unnamed;

import java.awt.Component;
import java.util.List;

/** The views of the application seen from the components of their windows: which kind of view holds a
 *  component, and the entries that locate objects in the other views. */
public final class ViewHelper {

	private ViewHelper() {
	}

	/** The kind of the view that holds the component; UNKNOWN outside of any view. */
	public static RenderContext viewOf(Component component) {
		// Walks up the parent chain: the nearest Viewer, the component itself included, decides.
		for (Component c = component; c != null; c = c.getParent())
			if (c instanceof Viewer)
				return ((Viewer) c).getRenderContext();
		return RenderContext.UNKNOWN;
	}

	/** A group with an entry per other open view that centres that view on the objects. */
	public static MenuGroup createLocateGroup(List<SceneObject> elements, Component component) {
		// Every early return gives this empty group, never null.
		MenuGroup group = MenuFactory.createGroup(Messages.NONE, (String) null);
		AppContext3 app = AppContext3.getInstance();
		if (app == null || elements == null || elements.isEmpty())
			return group;
		BoundingBox bounds = new BoundingBox();
		for (SceneObject element : elements) {
			BoundingBox b = element.getBounds();
			if (BoundingBox.isValid(b))
				bounds.add(b.getCenter());
		}
		if (!BoundingBox.isValid(bounds))
			return group;
		for (Controller view : app.getViews(null)) {
			// Skips the component's own view, hidden views and views without a camera.
			if (view == component || !view.isShowing() || view.getCamera() == null)
				continue;
			group.add(new MenuAction(new Messages(view.getTitle()), null,
					() -> view.getCamera().lookAt(bounds.getCenter(), (Session) null, -1.0)));
		}
		return group;
	}
}
