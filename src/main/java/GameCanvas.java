/*
 * Runs a falling-pair block game on an 8 by 16 grid: a background thread calls step every 100 ms
 * and repaints, and key presses steer the pair in between, with step, paint and keyPressed all
 * synchronized on the canvas. A Player holds the falling pair in pixel and cell terms until land
 * writes both codes into the shared static grid, starts a burst, adds owed garbage and takes 10
 * off Level.fillLevel. With no pair, each step lets every unsupported block fall one cell and then
 * drops garbage into row 1. Only when nothing moves does nextPair start the next pair. Emptying
 * the gauge advances the level and saves its number in a record store, which the constructor reads
 * back to resume.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Indexed [column][row], 0 a free cell. Columns 0 and 7 and row 15 are wall and floor.
     */
    public static int[][] grid = new int[8][16];
    /**
     * Pixels per cell: a cell's left edge is fieldX + column * cellWidth, so column 3 sits at x
     * 36.
     */
    public static final int cellWidth = 10;
    public static final int cellHeight = 10;
    /**
     * The field's top-left corner lies at fieldX, fieldY; walls and floor hold wallCode.
     */
    static final int fieldX = 6;
    static final int fieldY = 6;
    static final int wallCode = 1;
    /**
     * Gains a record each time a level is reached; the newest record is the level to resume at.
     */
    static final String storeName = "level";
    /**
     * Indexed by a code's tens digit: walls grey, then Util's colours in ParticleEffect's order.
     */
    static final int[] colors = { 0x808080, Util.colorYellow, Util.colorRed, Util.colorWhite, Util.colorGreen };

    /**
     * Null while the field settles after a landing.
     */
    Player player;
    /**
     * Burst from the latest landing; it stays after finishing and is replaced at the next landing.
     */
    ParticleEffect effect;
    RecordManager records = new RecordManager();
    Command exitCommand = new Command("Exit", Command.EXIT, 1);
    /**
     * Blocks owed by landings through Level.spawnCount, placed into row 1 at most six at a time
     * while no pair falls.
     */
    int garbageOwed;
    /**
     * Passed to Level.fillColumns and advanced modulo 8 after each garbage drop.
     */
    int patternIndex;

    public GameCanvas() {
        this.records.openStore(storeName);
        // Reads the record whose id equals the record count, the newest when ids run from 1
        // without gaps; null starts at level 1.
        String saved = this.records.readString(this.records.getRecordCount());
        startLevel(saved == null ? 1 : Integer.parseInt(saved));
        addCommand(this.exitCommand);
        setCommandListener(this);
        new Thread(this).start();
    }

    /**
     * Empties the field, loads level n and starts a pair.
     */
    void startLevel(int n) {
        for (int column = 0; column < 8; column++) {
            for (int row = 0; row < 16; row++) {
                grid[column][row] = (column == 0 || column == 7 || row == 15) ? wallCode : 0;
            }
        }
        // Old images are cleared before new Level(n) sets Level's level, images, pattern and
        // gauge.
        Util.clearImages(Level.images);
        new Level(n);
        // Garbage owed from the previous level is dropped.
        this.garbageOwed = 0;
        nextPair();
    }

    /**
     * With no room at the start cells the game is over: the saved level goes and play restarts at
     * level 1.
     */
    void nextPair() {
        this.player = new Player();
        // The Player exists before this check; on a restart startLevel(1) clears the grid and
        // calls nextPair again, which then finds the cells free.
        if (grid[4][1] != 0 || grid[4][2] != 0) {
            // The store is closed before deletion and reopened empty, so no saved level survives.
            this.records.closeStore();
            RecordManager.deleteStore(storeName);
            this.records.openStore(storeName);
            startLevel(1);
        }
    }

    /**
     * Column and row steps from codeA to codeB: heading 0 above, 90 left, 180 below, 270 right.
     */
    int sideX() {
        return this.player.heading == 90 ? -1 : (this.player.heading == 270 ? 1 : 0);
    }

    int sideY() {
        return this.player.heading == 0 ? -1 : (this.player.heading == 180 ? 1 : 0);
    }

    /**
     * The pair is only in the grid after land, so with heading 180 the cell under codeA is codeB's
     * own cell and reads 0.
     */
    boolean freeBelow() {
        return grid[this.player.column][this.player.row + 1] == 0
            && grid[this.player.column + sideX()][this.player.row + sideY() + 1] == 0;
    }

    synchronized void step() {
        if (this.effect != null) {
            this.effect.update();
        }
        if (this.player != null) {
            // The row follows posY while the cells below are free; past a taken one the pair lands.
            this.player.drop();
            // With fieldY 6 and posY 37, (37 - 6) / 10 = 3, so row climbs to 3 unless a cell below
            // is taken first.
            while (this.player.row < (this.player.posY - fieldY) / cellHeight && freeBelow()) {
                ++this.player.row;
            }
            // At row 14 on the floor, posY 146 keeps the pair falling and 147 or more lands it,
            // since 141 > 140.
            if (this.player.posY - fieldY > this.player.row * cellHeight && !freeBelow()) {
                land();
            }
            return;
        }
        boolean moved = false;
        for (int column = 1; column < 7; column++) {
            // Going bottom-up, a block moved to row + 1 is not met again, so stacks fall one cell
            // per step; row 14 needs no check as row 15 is floor.
            for (int row = 13; row >= 0; row--) {
                if (grid[column][row] != 0 && grid[column][row + 1] == 0) {
                    grid[column][row + 1] = grid[column][row];
                    grid[column][row] = 0;
                    moved = true;
                }
            }
        }
        // Garbage enters only while row 1 is empty across columns 1 to 6.
        boolean rowFree = true;
        for (int column = 1; column < 7; column++) {
            rowFree &= grid[column][1] == 0;
        }
        if (rowFree && this.garbageOwed > 0) {
            // fillColumns does nothing above 6.
            int count = Math.min(this.garbageOwed, 6);
            Level.fillColumns(count, this.patternIndex, 0);
            this.garbageOwed -= count;
            this.patternIndex = (this.patternIndex + 1) % 8;
            // Counting the drop as movement keeps the next pair back until the new blocks have
            // settled.
            moved = true;
        }
        if (!moved) {
            // Reached only when no block fell and no garbage was placed in this step.
            nextPair();
        }
    }

    void land() {
        grid[this.player.column][this.player.row] = this.player.codeA;
        grid[this.player.column + sideX()][this.player.row + sideY()] = this.player.codeB;
        // The burst takes codeA's tens digit, the same index drawBlock uses for colour.
        this.effect = new ParticleEffect(-1, this.player.posX, this.player.posY, this.player.codeA / 10);
        this.garbageOwed += Level.spawnCount();
        this.player = null;
        // From 100, with no garbage added, the tenth landing reaches 0.
        Level.fillLevel -= 10;
        if (Level.fillLevel <= 0) {
            // Level 11 repeats.
            startLevel(Math.min(Level.level + 1, 11));
            // Saved after startLevel, so the record holds the new level; startLevel's nextPair has
            // already made the next pair.
            this.records.addString(String.valueOf(Level.level));
        }
    }

    public void run() {
        while (Level.isPlaying()) {
            step();
            repaint();
            Util.sleep(100);
        }
    }

    void drawBlock(Graphics graphics, int code, int x, int y) {
        // code / 10 must stay 0 to 4, so codes run below 50: 1 gives grey, 17 Util.colorYellow, 27
        // Util.colorRed.
        graphics.setColor(colors[code / 10]);
        // One pixel short each way leaves a gap line between neighbours.
        graphics.fillRect(x, y, cellWidth - 1, cellHeight - 1);
    }

    protected synchronized void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < Level.images.length; i++) {
            graphics.drawImage(Level.images[i], i * Level.images[i].getWidth(), 0, Util.anchorTopLeft);
        }
        for (int column = 0; column < 8; column++) {
            for (int row = 0; row < 16; row++) {
                if (grid[column][row] != 0) {
                    drawBlock(graphics, grid[column][row], fieldX + column * cellWidth, fieldY + row * cellHeight);
                }
            }
        }
        if (this.player != null) {
            // Drawn at pixel position, not row, so the pair moves smoothly between cells.
            drawBlock(graphics, this.player.codeA, this.player.posX, this.player.posY);
            drawBlock(graphics, this.player.codeB, this.player.posX + sideX() * cellWidth, this.player.posY + sideY() * cellHeight);
        }
        if (this.effect != null) {
            this.effect.draw(graphics, 0, 0);
            // Restores the full clip after the burst draws, so the level text is not cut.
            graphics.setClip(0, 0, getWidth(), getHeight());
        }
        // Text starts 4 pixels right of the field: 6 + 80 + 4 = 90.
        Util.drawOutlinedText(graphics, "Level " + Level.level, fieldX + 8 * cellWidth + 4, fieldY, 0, Util.colorWhite);
    }

    protected synchronized void keyPressed(int keyCode) {
        // While the field settles, keys only repaint.
        if (this.player != null) {
            switch (getGameAction(keyCode)) {
                case LEFT:
                    this.player.moveLeft();
                    break;
                case RIGHT:
                    this.player.moveRight();
                    break;
                case UP:
                case FIRE:
                    this.player.turn();
                    break;
                case DOWN:
                    // Each press adds one drop on top of the one each step makes.
                    this.player.drop();
                    break;
            }
        }
        repaint();
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only Exit is added, so any command closes the store and leaves the application.
        this.records.closeStore();
        GameMidlet.exitApp();
    }
}
