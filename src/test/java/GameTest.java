/*
 * Drives the running canvas through its jobs: steering, landing with a burst, settling, garbage,
 * level advance and the game-over restart. Each test restarts at a known level under the canvas
 * lock and then calls step, keyPressed or paint itself, so results follow only from those calls.
 * Because grid and Level are static and shared, every test sets the state it needs rather than
 * relying on earlier tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Each job through the running game; holding the canvas's lock keeps its thread from stepping.
 */
public class GameTest {
    /**
     * Emulator.game launches only once per JVM, so every test instance gets the same canvas.
     */
    GameCanvas canvas = Emulator.game();

    /**
     * Steps until the falling pair lands; returns it.
     */
    Player land() {
        // Stops when player changes: null after a plain landing, a new pair after a level change;
        // past 100 steps the assertion fails.
        Player player = canvas.player;
        for (int i = 0; i < 100 && canvas.player == player; i++) {
            canvas.step();
        }
        assertNotSame(player, canvas.player);
        return player;
    }

    @Test
    public void startsWithThePairFalling() {
        synchronized (canvas) {
            canvas.startLevel(1);
        }
        // The lock is released, so the game thread steps for 500 ms and moves the pair past its
        // start posY 26.
        Util.sleep(500);
        assertSame(canvas, Emulator.current());
        assertEquals(1, Level.level);
        assertTrue(canvas.player.posY > 26);
    }

    @Test
    public void keysSteerThePair() {
        synchronized (canvas) {
            canvas.startLevel(1);
            Player player = canvas.player;
            canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
            // Column 4 at start; one LEFT gives column 3 and posX 6 + 3 * 10 = 36.
            assertEquals(3, player.column);
            assertEquals(36, player.posX);
            canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
            canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
            assertEquals(5, player.column);
            canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
            // UP and FIRE both turn by 90 degrees.
            assertEquals(90, player.heading);
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            assertEquals(180, player.heading);
            canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
            // With no step between, one drop takes posY from 26 to 32.
            assertEquals(32, player.posY);
        }
    }

    @Test
    public void pairLandsOnTheFloorWithABurst() {
        synchronized (canvas) {
            canvas.startLevel(1);
            Player player = land();
            // Heading 0 puts codeA on row 14 above the floor and codeB above it on row 13.
            assertEquals(player.codeA, GameCanvas.grid[4][14]);
            assertEquals(player.codeB, GameCanvas.grid[4][13]);
            // One landing takes the gauge from 100 to 90.
            assertEquals(90, Level.fillLevel);
            assertNull(canvas.player);
            assertEquals(player.posY, canvas.effect.originY);

            Image screen = Image.createImage(176, 176);
            Graphics graphics = screen.getGraphics();
            canvas.paint(graphics);
            assertEquals(176, graphics.getClipWidth());
            // Eleven steps give this burst eleven updates, as the landing step updated before land
            // made it.
            for (int i = 0; i < 11; i++) {
                canvas.step();
            }
            assertTrue(canvas.effect.finished);
        }
    }

    @Test
    public void blocksSettleThenTheNextPairStarts() {
        synchronized (canvas) {
            canvas.startLevel(1);
            canvas.player = null;
            // A two-block stack at rows 5 and 4 in column 2.
            GameCanvas.grid[2][5] = 17;
            GameCanvas.grid[2][4] = 27;
            canvas.step();
            assertEquals(17, GameCanvas.grid[2][6]);
            assertEquals(27, GameCanvas.grid[2][5]);
            assertEquals(0, GameCanvas.grid[2][4]);
            // The stack falls a row per step to rows 14 and 13; only then does a pair appear at
            // posY 26, row 2.
            for (int i = 0; i < 20 && canvas.player == null; i++) {
                canvas.step();
            }
            assertEquals(17, GameCanvas.grid[2][14]);
            assertEquals(27, GameCanvas.grid[2][13]);
            assertEquals(26, canvas.player.posY);
        }
    }

    @Test
    public void garbageDropsInSixAtATimeInTheLevelsPattern() {
        synchronized (canvas) {
            canvas.startLevel(1);
            canvas.player = null;
            canvas.patternIndex = 0;
            // Six of the 8 are placed in the first step, leaving 2, and each block adds 2 to the
            // gauge: 50 + 12 = 62.
            canvas.garbageOwed = 8;
            Level.fillLevel = 50;
            canvas.step();
            for (int column = 1; column < 7; column++) {
                assertEquals(Level.patternsFirst[column - 1][0], GameCanvas.grid[column][1]);
            }
            assertEquals(2, canvas.garbageOwed);
            assertEquals(62, Level.fillLevel);
            // The last two drop once the first six fall clear of row 1, leaving patternIndex at 2.
            for (int i = 0; i < 40 && canvas.player == null; i++) {
                canvas.step();
            }
            assertEquals(0, canvas.garbageOwed);
            assertEquals(2, canvas.patternIndex);
            // Column 1's bottom cell keeps the first drop's block.
            assertEquals(Level.patternsFirst[0][0], GameCanvas.grid[1][14]);
        }
    }

    @Test
    public void anEmptyGaugeStartsTheNextLevelAndSavesIt() {
        synchronized (canvas) {
            canvas.startLevel(1);
            // At 10, one landing empties the gauge.
            Level.fillLevel = 10;
            land();
            assertEquals(2, Level.level);
            assertEquals(100, Level.fillLevel);
            // The new level cleared the grid, so the landed pair is gone.
            assertEquals(0, GameCanvas.grid[4][14]);
            assertEquals("2", canvas.records.readString(canvas.records.getRecordCount()));

            canvas.startLevel(11);
            Level.fillLevel = 10;
            land();
            // Level 11 stays 11 and still refills the gauge.
            assertEquals(11, Level.level);
            assertEquals(100, Level.fillLevel);
        }
    }

    @Test
    public void aFullStartRestartsAtLevelOneAndForgetsTheSave() {
        synchronized (canvas) {
            canvas.startLevel(5);
            canvas.records.addString("5");
            canvas.player = null;
            // Column 4 full from row 1, so settling moves nothing and nextPair finds the start
            // cells taken.
            for (int row = 1; row < 15; row++) {
                GameCanvas.grid[4][row] = 17;
            }
            canvas.step();
            assertEquals(1, Level.level);
            assertEquals(0, GameCanvas.grid[4][14]);
            assertEquals(0, canvas.records.getRecordCount());
            // The restarted game has its new pair at row 2.
            assertEquals(2, canvas.player.row);
        }
    }
}
