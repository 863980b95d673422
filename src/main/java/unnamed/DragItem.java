package unnamed;

/** Something that can be dragged onto a view (a project, or an item that drops itself). */
public interface DragItem {
}
