/**
 * Tracks a piece on GameCanvas.grid, indexed [column][row]: its cell, a pixel position moved by
 * cellWidth or cellHeight with each cell step, a heading of 0, 90, 180 or 270, and two codes each
 * rolled as rollA*10+rollB, where rollA is 1 to 4 and rollB is 1 with chance 3 in 10, else 2, so
 * rolls 3 and 2 give 32. At heading 90 the piece also covers the cell left of column and at 270
 * the cell right, so moves test one cell further that way and turn shifts a column when that side
 * is blocked.
 */
public class Player {

    public int row;
    public int column;
    int heading;
    public int posX;

    public int posY;

	public int codeA;
	
    public int codeB;
    int rollA;
    int rollB;


    public int rollCode() {
        this.rollA = Util.randomBelow(4) + 1;
        this.rollB = Util.randomBelow(10) > 6 ? 1 : 2;
        return this.rollA * 10 + this.rollB;
    }

    public int rollSeed() {
        this.rollA = Util.randomBelow(4) + 1;
        this.rollB = Util.randomBelow(10) > 6 ? 1 : 2;
        return this.rollA * 10 + this.rollB;
    }

    public void moveLeft() {
        if ( (this.column >= 1) && (this.heading != 90) && (GameCanvas.grid[this.column - 1][this.row] == 0)){
            --this.column;
            this.posX -= GameCanvas.cellWidth;
        } else if ( (this.column >= 2) && (this.heading == 90) && (GameCanvas.grid[this.column - 2][this.row] == 0)){
            --this.column;
            this.posX -= GameCanvas.cellWidth;
        }
    	
    }

    public void moveRight() {
        if ( (this.column <= 5) && (this.heading != 270) && (GameCanvas.grid[this.column + 1][this.row] == 0)){
        	++this.column;
            this.posX += GameCanvas.cellWidth;
        } else if ((this.column <= 4) && (this.heading == 270) && (GameCanvas.grid[this.column + 2][this.row] == 0)){
            ++this.column;
            this.posX += GameCanvas.cellWidth;
        }
    }
    public void turn(){
        if (this.heading == 0){
            if (this.column > 1) {
                if (GameCanvas.grid[this.column - 1][this.row] == 0){
                    this.heading = 90;
                } else if (GameCanvas.grid[this.column - 1][this.row] != 0){
                    if (GameCanvas.grid[this.column + 1][this.row] == 0){
                    	this.heading = 90;
                        this.posX += GameCanvas.cellWidth;
                    	++this.column;
                    } else if (GameCanvas.grid[this.column + 1][this.row] != 0){
                    	this.heading = 180;
                    }
                }          
            } else if (this.column == 1){
                if (GameCanvas.grid[this.column + 1][this.row] == 0){
                	this.heading = 90;
                    this.posX += GameCanvas.cellWidth;
                	++this.column;
                } else {
                	this.heading = 180;
                }
            }
        } else if (this.heading == 90) {
        	this.heading = 180;
            if (GameCanvas.grid[this.column][this.row + 1] != 0){
            	--this.row;
                this.posY -= GameCanvas.cellHeight;
            }
        } else if (this.heading == 180) {
            if (this.column < 6) {
                if (GameCanvas.grid[this.column + 1][this.row] == 0){
                	this.heading = 270;
                } else if (GameCanvas.grid[this.column + 1][this.row] != 0){
                    if (GameCanvas.grid[this.column - 1][this.row] == 0) {
                    	this.heading = 270;
                        this.posX -= GameCanvas.cellWidth;
                    	--this.column;
                    } else if (GameCanvas.grid[this.column - 1][this.row] != 0){
                    	this.heading = 0;
                    }
                }          
            } else if (this.column == 6){
                if (GameCanvas.grid[this.column - 1][this.row] == 0){
                	this.heading = 270;
                    this.posX -= GameCanvas.cellWidth;
                	--this.column;
                } else {
                	this.heading = 0;
                }
            }
        } else if (this.heading == 270) {
        	this.heading = 0;
        }

    }

    public void drop() {
        this.posY += 6;
    }

    public void reset() {
        this.codeB = 51;
    }


    public Player() {
        this.heading = 0;
        this.codeA = this.rollCode();
        this.row = 2;
        this.column = 4;
        this.posX = 46;
        this.posY = 26;
        this.codeB = this.rollSeed();
    }

}
