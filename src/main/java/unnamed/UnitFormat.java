package unnamed;

/** How the application shows measured values (handed from the application context to the panels that show them). */
public class UnitFormat {
}
