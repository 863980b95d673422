package unnamed;

public class Controller3 {
}
