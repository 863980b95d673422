package unnamed;

/** The model of the home view that an axis can be attached to ({@link AxisItem#attachTo(HomeModel, boolean)}). */
public class HomeModel {
}
