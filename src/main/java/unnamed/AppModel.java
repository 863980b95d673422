package unnamed;

public class AppModel {
}
