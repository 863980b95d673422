package unnamed;

public interface Node2 {
}
