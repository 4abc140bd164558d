/**
 * Plain mutable box holding a position x, y and the sizes width, height and depth; the second
 * constructor copies all five fields from another box.
 */
class Box {
    public int x;
    public int y;
    public int width;
    public int height;
    public int depth;

    Box(int x, int y, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    Box(Box source) {
        this.x = source.x;
        this.y = source.y;
        this.width = source.width;
        this.height = source.height;
        this.depth = source.depth;
    }
}
