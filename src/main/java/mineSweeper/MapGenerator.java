/*
 * Builds a random square minesweeper board stored as map[y][x]: mines are first dropped on
 * distinct random cells, each marked with 99, and every remaining cell then gets the count of
 * mines among its up to eight neighbours; mapGenerator must run before getMap returns a board.
 */
package mineSweeper;

import java.util.Random;

public class MapGenerator {
	private int[][] map;
	private int mapSize;
	private int numOfMines;
	private final int MINE = 99;
	private Random random = new Random();

	public MapGenerator (int mapSize, int numOfMines){
		this.mapSize = mapSize;
		this.numOfMines = numOfMines;
	}

	//builds a new random board: the mines on distinct cells, every other cell its neighbouring mine count
	public void mapGenerator(){
		map = new int[mapSize][mapSize];
		int mines = 0;
		while(mines < numOfMines){
			int x = random.nextInt(mapSize);
			int y = random.nextInt(mapSize);
			// A draw that hits an existing mine is redrawn, so the loop stops only once numOfMines
			// distinct cells hold mines.
			if(map[y][x] != MINE){
				map[y][x] = MINE;
				mines++;
			}
		}
		// Bounds are clipped to the board, so the corner (0,0) checks only the 2x2 block from
		// (0,0) to (1,1).
		for(int i=0; i<mapSize; i++)
			for(int j=0; j<mapSize; j++)
				if(map[i][j] != MINE)
					for(int a=Math.max(i-1, 0); a<=Math.min(i+1, mapSize-1); a++)
						for(int b=Math.max(j-1, 0); b<=Math.min(j+1, mapSize-1); b++)
							if(map[a][b] == MINE)
								map[i][j]++;
	}

	public int[][] getMap(){
		return map;
	}
	public int getMapSize(){
		return mapSize;
	}
	public int getNumOfMines(){
		return numOfMines;
	}
}
