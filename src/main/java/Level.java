/*
 * Holds the current level's shared static state: the level number, a fill gauge, tile images and a
 * 6-row by 8-column table of cell values. Constructing a Level sets this state, so fillColumns and
 * spawnCount read whatever the last constructed level chose. spawnCount decides how many cells to
 * add in a step, and fillColumns writes table values into row 1 of GameCanvas.grid, columns 1 to
 * 6, raising the gauge as it goes.
 */
import javax.microedition.lcdui.Image;

class Level{
	public static Image[] images = new Image[3];
	public static int level;
	public static int fillLevel;
	static final int[][] patternsFirst = {
			{ 47, 47, 17, 17, 47, 47, 17, 17 },
			{ 47, 47, 17, 17, 47, 47, 17, 17 },
			{ 47, 47, 27, 27, 47, 47, 27, 27 },
			{ 47, 47, 27, 27, 47, 47, 27, 27 },
			{ 47, 47, 37, 37, 47, 47, 37, 37 }, 
			{ 47, 47, 37, 37, 47, 47, 37, 37 }
		};
	static final int[][] patternsSecond = {
			{ 47, 47, 47, 47, 47, 47, 17, 17 }, 
			{ 17, 17, 27, 27, 47, 47, 17, 17 }, 
			{ 17, 17, 27, 27, 47, 47, 27, 27 }, 
			{ 27, 27, 17, 17, 47, 47, 27, 27 }, 
			{ 27, 27, 17, 17, 47, 47, 37, 37 }, 
			{ 47, 47, 47, 47, 47, 47, 37, 37 }
		};

	static final int[][] patternsThird = {
			{ 47, 47, 47, 47, 47, 47, 17, 17 }, 
			{ 17, 27, 17, 27, 47, 47, 17, 17 }, 
			{ 17, 37, 17, 37, 47, 47, 27, 27 }, 
			{ 27, 17, 27, 17, 47, 47, 27, 27 }, 
			{ 27, 37, 27, 37, 47, 47, 37, 37 }, 
			{ 47, 47, 47, 47, 47, 47, 37, 37 }
		};

	static final int[][] patternsFourth = {
			{ 47, 47, 47, 47, 47, 47, 17, 17 }, 
			{ 17, 17, 17, 17, 47, 47, 17, 17 },	
			{ 27, 27, 27, 27, 47, 47, 27, 27 },	
			{ 27, 27, 27, 27, 47, 47, 27, 27 },	
			{ 17, 17, 17, 17, 47, 47, 37, 37 },	
			{ 47, 47, 47, 47, 47, 47, 37, 37 }	
		};

	static final int[][] patternsFifth = {	
			{ 47, 37, 27, 47, 47, 47, 17, 17 }, 
			{ 17, 47, 37, 17, 47, 47, 17, 17 }, 
			{ 37, 27, 17, 27, 47, 47, 27, 27 }, 
			{ 27, 17, 47, 27, 47, 47, 27, 27 }, 
			{ 17, 47, 37, 17, 47, 47, 37, 37 },
			{ 37, 27, 17, 47, 47, 47, 37, 37 }
		};

	public static int[][] pattern;

	/**
	 * Read at index 11 - level, so level 1 reads 50 and level 11 reads 10.
	 */
	public static final int[] thresholds = { 10, 15, 20, 25, 28, 30, 35, 38, 40, 45, 50 };

	public Level(int argLevel){ 
		level = argLevel;
		// Starting at 100 puts the gauge above 95, so fillColumns does not raise it until it has
		// dropped below 95.
		fillLevel = 100;
			// Levels above 9 put the one whole image in all three slots; lower levels cut it into
			// 40-pixel tiles and keep all of them.
			if (level > 9) {
				for(int i=0; i < 3; i++)
					images[i] = Util.loadImage("/" + level + ".png");
			} else {
				images = Util.splitImage(Util.loadImage("/" + level + ".png"), Util.tileSize, Util.tileSize, -1);
			}
		// Levels 6 to 8 reuse the second to fourth tables and levels 9 to 11 the fifth; any other
		// level leaves pattern as it was.
		switch (level - 1) {
			case 0:
				pattern = patternsFirst;
			break;
			case 1:
				pattern = patternsSecond;
			break;
			case 2:
				pattern = patternsThird;
			break;
			case 3:
				pattern = patternsFourth;
			break;
			case 4:
				pattern = patternsFifth;
			break;
			case 5:
				pattern = patternsSecond;
			break;
			case 6:
				pattern = patternsThird;
			break;
			case 7:
				pattern = patternsFourth;
			break;
			case 8:	
				pattern = patternsFifth;
			break;
			case 9:
				pattern = patternsFifth;
			break;
			case 10:
				pattern = patternsFifth;
			break;
		}
		
	}

	/**
	 * patternIndex picks column 0 to 7 of the table, and grid column j takes table row j - 1. A
	 * count of 6 fills every empty row-1 cell; below 6 it makes up to six passes, filling each
	 * empty column only on a coin flip, until count cells are placed; counts above 6, such as 12
	 * from spawnCount, match neither branch.
	 */
	public static void fillColumns(int count, int patternIndex, int aux) {	
		if (count == 6) {
			for (int i = 0; i < count; i++) { 
				for (int j = 1; j < 7; j++) {
					if (GameCanvas.grid[j][1] == 0) {
						GameCanvas.grid[j][1] = pattern[j - 1][patternIndex];
						// Each placed cell also advances i, so one pass over six empty cells ends
						// with i at 7 and stops the outer loop.
						i++;	
						// The gauge grows only while below 95, so from 94 it reaches 96 and then
						// stops growing.
						if(fillLevel<95 ) {fillLevel += 2;}	
					}
				}
			}
			return;	
		}else if (count < 6){	
			for (int i = 0, o = 0; i < count && o < 6; o++){	
				for (int j = 1; j < 7 && i < count; j++){
					if (Util.randomBelow(2) == 0) {	
						if (GameCanvas.grid[j][1] == 0) {
							GameCanvas.grid[j][1] = pattern[j - 1][patternIndex];
							i++;	
							if(fillLevel<95 ) {fillLevel += 2;}	
						}	
					}	
				}	
			}	
		} 	
	} 	
	/**
	 * One roll in five returns 0 outright. Otherwise the branches are tried in order, each needing
	 * the gauge below its limit and a fresh roll of randomBelow(100 - thresholds[11 - level])
	 * under 30, so larger counts come only after the smaller branches fail; level 1 rolls below
	 * 50, a 60% pass, and level 10 below 85, about 35%.
	 */
	public static int spawnCount() { 
		if (Util.randomBelow(5) == 0) {	
			return 0;	

		} else if ((fillLevel < 95) && (Util.randomBelow(100 - thresholds[11-level]) < 30)) { 
			return 1 + Util.randomBelow(5);

		} else if ((fillLevel < 50) && (Util.randomBelow(100 - thresholds[11-level]) < 30)) {
			return 12;
		} else if ((fillLevel < 30) && (Util.randomBelow(100 - thresholds[11-level]) < 30)) {
			return 24;
		} else if ((fillLevel < 15) && (Util.randomBelow(100 - thresholds[11-level]) < 30)) {
			return 30;
		}

		return 0;
	}

	public static boolean isPlaying() {
		return true;
	}
}
