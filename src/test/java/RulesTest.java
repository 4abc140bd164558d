/*
 * Tests the helpers the game rests on, one rule each: Level's row-1 filling, gauge and patterns,
 * Player's moves against walls and blocks, ParticleEffect's lifetime and motion, RecordManager's
 * answers, and Util's image splitting, framing and wrapping. Image tests paint nine coloured
 * squares and read pixels back to see where each piece lands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules the jobs rest on, under the running emulator; the canvas's lock keeps its thread off
 * the grid.
 */
public class RulesTest {
    /**
     * The same emulator canvas as the other tests, whose lock each test takes before touching the
     * grid.
     */
    GameCanvas canvas = Emulator.game();

    /**
     * Counts filled cells of row 1, columns 1 to 6, each of which must equal Level.pattern[column
     * - 1][3], matching the pattern argument 3 used below.
     */
    int filledInRowOne() {
        int filled = 0;
        for (int column = 1; column < 7; column++) {
            if (GameCanvas.grid[column][1] != 0) {
                assertEquals(Level.pattern[column - 1][3], GameCanvas.grid[column][1]);
                filled++;
            }
        }
        return filled;
    }

    @Test
    public void fillColumnsFillsRowOneUpToSixAndNothingAbove() {
        synchronized (canvas) {
            canvas.startLevel(2);
            Level.fillLevel = 50;
            // Seven is above six, so nothing is placed.
            Level.fillColumns(7, 3, 0);
            assertEquals(0, filledInRowOne());
            // Up to three blocks, each adding 2 to the gauge.
            Level.fillColumns(3, 3, 0);
            int filled = filledInRowOne();
            assertTrue(filled <= 3);
            assertEquals(50 + 2 * filled, Level.fillLevel);
            // Six fills the rest of row 1; the gauge ends at 50 + 2 * 6 = 62 however many the
            // first call placed, so filled cells are not counted again.
            Level.fillColumns(6, 3, 0);
            assertEquals(6, filledInRowOne());
            assertEquals(62, Level.fillLevel);
        }
    }

    @Test
    public void aFullGaugeSpawnsNoGarbage() {
        synchronized (canvas) {
            Level.fillLevel = 100;
            // Repeated fifty times in case the count varies between calls.
            for (int i = 0; i < 50; i++) {
                assertEquals(0, Level.spawnCount());
            }
        }
    }

    @Test
    public void playerStopsAtWallsAndBlocksAndTurns() {
        synchronized (canvas) {
            canvas.startLevel(1);
            // A Player built on its own, apart from the canvas's pair, tested against the cleared
            // grid.
            Player player = new Player();
            for (int i = 0; i < 6; i++) {
                player.moveRight();
            }
            // Six right moves stop at column 6 beside the wall: posX 6 + 60 = 66.
            assertEquals(6, player.column);
            assertEquals(66, player.posX);
            // A block at column 3, row 2 stops the left moves at column 4.
            GameCanvas.grid[3][2] = 17;
            for (int i = 0; i < 6; i++) {
                player.moveLeft();
            }
            assertEquals(4, player.column);

            // Blocked on the left, the turn shifts right.
            player.turn();
            assertEquals(90, player.heading);
            assertEquals(5, player.column);
            // From 90 over a block the pair rises a row, and posY with it.
            GameCanvas.grid[5][3] = 17;
            player.turn();
            assertEquals(180, player.heading);
            assertEquals(1, player.row);
            // posY 16 is row 1's top: 6 + 1 * 10.
            assertEquals(16, player.posY);
            player.turn();
            assertEquals(270, player.heading);
            player.turn();
            assertEquals(0, player.heading);
        }
    }

    @Test
    public void particleEffectFinishesAfterItsLifetime() {
        ParticleEffect effect = new ParticleEffect(-1, 10, 10, 5);
        for (int i = 0; i < 10; i++) {
            effect.update();
        }
        // Ten updates leave it running; the eleventh finishes it.
        assertFalse(effect.finished);
        effect.update();
        assertTrue(effect.finished);
    }

    @Test
    public void makeParticleMovesByItsRule() {
        ParticleEffect effect = new ParticleEffect(-1, 0, 0, 1);
        int[][] expected = { { 0, 6 }, { -6, 0 }, { 0, -6 }, { 6, 0 }, { -4, -4 }, { 4, -4 }, { -4, 4 }, { 4, 4 }, { 0, 0 } };
        for (int rule = 1; rule <= 9; rule++) {
            // For these arguments rules 1 to 4 move 6 along one axis, 5 to 8 move 4 on both, and 9
            // stays still.
            Particle particle = effect.makeParticle(rule, 1, 0, 3, 3);
            assertEquals(expected[rule - 1][0], particle.dx);
            assertEquals(expected[rule - 1][1], particle.dy);
        }
    }

    @Test
    public void recordManagerRoundTripsAndAnswersForMissingAndClosed() {
        RecordManager records = new RecordManager();
        // A store never opened reads null, adds return 0 and counts 0.
        assertNull(records.readString(1));
        assertEquals(0, records.addString("x"));
        assertEquals(0, records.getRecordCount());
        records.openStore("test");
        int id = records.addString("abc");
        assertEquals("abc", records.readString(id));
        assertEquals(1, records.getRecordCount());
        // An id past the last reads null.
        assertNull(records.readString(id + 1));
        records.closeStore();
        // Deleted so later runs start with an empty store.
        RecordManager.deleteStore("test");
    }

    @Test
    public void levelsBelowTenAreTiledAndAboveNineWhole() {
        synchronized (canvas) {
            new Level(4);
            // Level 4 gives three images, the third 40 wide, and patternsFourth; level 10 a
            // 60-wide third image and patternsFifth.
            assertEquals(3, Level.images.length);
            assertEquals(40, Level.images[2].getWidth());
            assertSame(Level.patternsFourth, Level.pattern);
            new Level(10);
            assertEquals(60, Level.images[2].getWidth());
            assertSame(Level.patternsFifth, Level.pattern);
        }
    }

    /**
     * Nine 40 x 40 squares, piece k filled with colour 0x10 * (k + 1) in red.
     */
    Image nineColours() {
        Image image = Image.createImage(120, 120);
        Graphics graphics = image.getGraphics();
        for (int k = 0; k < 9; k++) {
            graphics.setColor(0x100000 * (k + 1));
            // k % 3 picks the column and k / 3 the row, so piece 5 is the square at x 80, y 40.
            graphics.fillRect(40 * (k % 3), 40 * (k / 3), 40, 40);
        }
        return image;
    }

    int colourAt(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Masking off alpha leaves only RGB to compare.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void splitImageGivesTilesRowMajorOrOneAlone() {
        // -1 asks for every 40 x 40 tile, in row-major order.
        Image[] tiles = Util.splitImage(nineColours(), 40, 40, -1);
        assertEquals(9, tiles.length);
        for (int k = 0; k < 9; k++) {
            assertEquals(0x100000 * (k + 1), colourAt(tiles[k], 20, 20));
        }
        // 5 asks for piece 5 alone, coloured 0x100000 * 6 = 0x600000.
        Image[] single = Util.splitImage(nineColours(), 40, 40, 5);
        assertEquals(1, single.length);
        assertEquals(0x600000, colourAt(single[0], 20, 20));
    }

    @Test
    public void drawFramePutsCornersEdgesAndCentreInPlace() {
        Image frame = Image.createImage(120, 120);
        // At the same 120 x 120 size each tile lands at its own square's centre.
        Util.drawFrame(frame.getGraphics(), 0, 0, 120, 120, Util.splitImage(nineColours(), 40, 40, -1));
        for (int k = 0; k < 9; k++) {
            assertEquals(0x100000 * (k + 1), colourAt(frame, 20 + 40 * (k % 3), 20 + 40 * (k / 3)));
        }
    }

    @Test
    public void wrapTextBreaksLongLinesAndAtNewlines() {
        String text = "Blocks fall in pairs; land them to fill the field and reach the next level.";
        // Joining the lines gives the text back, so breaks drop no characters.
        String[] lines = Util.wrapText(text, 60);
        assertTrue(lines.length > 2);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            joined.append(lines[i]);
        }
        assertEquals(text, joined.toString());
        // A newline forces a break and is not kept; empty text gives no lines.
        String[] split = Util.wrapText("ab\ncd", 1000);
        assertEquals(2, split.length);
        assertEquals("ab", split[0]);
        assertEquals("cd", split[1]);
        assertEquals(0, Util.wrapText("", 60).length);
    }
}
