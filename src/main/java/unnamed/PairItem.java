package unnamed;

// A rectangle to pack (RectPacker): position, size and the object it stands for
public class PairItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public Object tile;

    public PairItem(int x, int y, int width, int height, Object tile) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.tile = tile;
    }
}
