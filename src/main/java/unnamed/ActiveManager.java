package unnamed;

public class ActiveManager {
}
