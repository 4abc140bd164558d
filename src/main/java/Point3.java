/**
 * Plain mutable holder of three integer coordinates x, y and z.
 */
class Point3 {
    public int x;
    public int y;
    public int z;

    Point3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
