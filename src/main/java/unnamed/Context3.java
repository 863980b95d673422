package unnamed;

public interface Context3 {
}
