package unnamed;

// A style entry of the menu look (ComponentUtil.getStyleEntries)
public class StyleEntry {
}
