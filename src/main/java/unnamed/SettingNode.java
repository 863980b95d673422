package unnamed;

/** A node of a settings tree that holds setting values. */
public interface SettingNode extends Node2 {
}
