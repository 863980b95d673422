package unnamed;

public class Viewer {
}
