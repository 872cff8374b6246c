/*
 * Runs a minesweeper board for a player or solver. A hidden grid, with 99 marking a mine, comes
 * from MapGenerator at a difficulty stage or from a file. A parallel view grid starts at -1 for
 * unrevealed cells. Each actionPerform call opens a cell or marks it as a mine and checks the move
 * against the hidden grid. It returns the newly revealed coordinates, flood-filling outward from
 * zero cells. A wrong move, or marking the last mine, ends the game and appends a score, and after
 * that moves are refused until restart or restartWithSameMap.
 */
package mineSweeper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Scanner;

public class Oracle {
	/**
	 * Hidden board indexed [y][x]; cells equal to MINE are mines and cells equal to 0 start a
	 * flood fill when opened.
	 */
	private int[][] map;
	/**
	 * Player's view indexed [y][x]: -1 means unrevealed, MINE means marked, and anything else is
	 * the revealed hidden value.
	 */
	private int[][] currentMap;
	/**
	 * Drops by one per correct mark; reaching zero clears the game.
	 */
	private int remainedMine;
	private int mapSize;
	private int numOfMine;
	private int gameStage;
	private final int MINE = 99;
	private boolean log = true;
	/**
	 * Once true, actionPerform rejects every move and returns null until a restart resets it.
	 */
	private boolean gameOver;
	/**
	 * One entry per finished game, kept across restarts.
	 */
	private ArrayList<Double> score;

	
	public Oracle (){
		this(0);
	}
	public Oracle (int gameStage){
		// Clamping keeps gameStage a valid index into the size and mine tables in initialization.
		if(gameStage>2)
			gameStage =2;
		if(gameStage<0)
			gameStage =0;
		this.gameStage = gameStage;
		// gameStage must be assigned first because initialization indexes the tables with the
		// field, not its stage argument.
		initialization(gameStage, false);
		score = new ArrayList<Double>();
	}
	public Oracle (boolean log){
		this(0);
		this.log = log;
	}
	
	public Oracle (int gameStage, boolean log){
		this(gameStage);
		this.log = log;
	}
	
	
	private void initialization(int stage, boolean isFile){
		if(!isFile){
			// Tables indexed by stage, for example stage 1 gives a 16 by 16 board with 40 mines.
			int[] mapSizeList = {8,16,32};
			int[] numMineList = {10,40,150};
			MapGenerator mg = new MapGenerator(mapSizeList[gameStage], numMineList[gameStage]);
			mg.mapGenerator();
			this.map = mg.getMap();
			this.mapSize = mg.getMapSize();
			this.numOfMine = mg.getNumOfMines();
		}
		// With isFile true the map, mapSize and numOfMine already set by setMap are kept and only
		// the play state is reset.
		gameOver = false;
		currentMap = new int[mapSize][mapSize];
		for(int i=0; i<mapSize; i++)
			for(int j=0; j<mapSize; j++)
				currentMap[i][j] = -1;
		remainedMine = numOfMine;

	}
	
	/**
	 * Builds a fresh board at the same stage and keeps the score history, returning false if any
	 * exception escapes.
	 */
	public boolean restart(){
		try{
			initialization(gameStage, false);
			if(log) System.out.println(" [Game Restart] A new game board has been created.");
			return true;
		}
		catch(Exception e){
			if(log) System.out.println(" [Game Restart] Unexpected Error Occured");
			if(log) System.out.println(" -- Please run this method again, or run the program again if the problem persists.");
		}
		return false;
	}
	
	/**
	 * Resets only play state, so the same hidden board, including one loaded by setMap, is
	 * replayed.
	 */
	public boolean restartWithSameMap(){
		gameOver = false;
		currentMap = new int[mapSize][mapSize];
		for(int i=0; i<mapSize; i++)
			for(int j=0; j<mapSize; j++)
				currentMap[i][j] = -1;
		remainedMine = numOfMine;
		return true;
	}
	
	public boolean setMap(String path){
		try{
			// A missing file throws FileNotFoundException, an IOException, so it is reported as an
			// invalid format.
			Scanner mapFile = new Scanner(new File(path));
			ArrayList<String[]> inputLines = new ArrayList<String[]>();
			int rowLength =0 ;
			
			while(mapFile.hasNextLine()){
				// Every line must split on single spaces into as many tokens as the first line, or
				// loading aborts.
				String[] row = mapFile.nextLine().split(" ");
				if(rowLength == 0)
					rowLength = row.length;
				else if(rowLength != row.length){
					mapFile.close();
					throw new IOException();
				}
				inputLines.add(row);
			}	
			mapFile.close();
			System.out.println(rowLength + "  " +inputLines.size());
			// The board must be square, so three lines of three tokens give a 3 by 3 board; an
			// empty file leaves rowLength 0 and is rejected.
			if(rowLength == 0 || rowLength != inputLines.size())
				throw new IOException();
			
			int[][] newMap = new int[rowLength][rowLength];
			for(int i =0; i<inputLines.size(); i++){
				String[] row = inputLines.get(i);
				for(int j =0; j<row.length; j++){
					// A non-integer token throws NumberFormatException, which the generic handler
					// below turns into a false return.
					newMap[i][j] = Integer.parseInt(row[j]);
				}
			}
			
			// Fields change only after parsing succeeded, so a failed load leaves the previous
			// board in place.
			mapSize = rowLength;
			map = newMap;
			numOfMine = 0;
			for(int i=0; i<mapSize; i++){
				for(int j=0; j<mapSize; j++){
					if(map[i][j] == MINE)
						numOfMine++;
				}
			}
			initialization(0, true);
			
			if(log){
				System.out.println("[setMap] The game board has been set up successfully !! ");
				System.out.println(" -- file name: "+path);
				System.out.println(" -- map size: "+mapSize);
				System.out.println(" -- number of mines:"+numOfMine);
			}
			return true;
		}
		catch(IOException e){
			System.err.println("[IOException] file name: "+path+" is not a valid format for the input.");
		}
		catch(Exception e){
			System.out.println("[SetMap] Unexpected Error Occured. Please restart the method.");
		}
		return false;
	}

	
	public boolean isGameOver(){
		return gameOver;
	}
	public int getBoardSize(){
		return mapSize;
	}

	public void printScore(){
		// Numbering starts at 0 and covers every game finished since construction.
		for(int i=0; i<score.size(); i++)
			System.out.println("Attempt "+ i + ": "+score.get(i));
	}
	
	private void updateBoard(ArrayList<Coordinate> open){
		for(Coordinate c : open)
			currentMap[c.getY()][c.getX()] = c.getValue();
	}
	
	private ArrayList<Coordinate> actionHandler(int x, int y){
		ArrayList<Coordinate> array = new ArrayList<Coordinate>();
		
		// A nonzero cell reveals only itself, while a zero cell starts a breadth-first flood fill.
		if(map[y][x]==0){
			Queue<Coordinate> q = new LinkedList<Coordinate>();		
			q.add(new Coordinate(x,y,map[y][x]));
			while(!q.isEmpty()){
				Coordinate temp = q.poll();
				// Coordinates already in the result, as judged by Coordinate's equals, are
				// skipped, so a cell queued twice is revealed once.
				if(array.contains(temp))
					continue;
				if(temp.getValue() == 0){			
					// Each neighbour is queued only inside the board; at tempX 0, for example, the
					// three left-hand neighbours are skipped.
					int tempX = temp.getX();
					int tempY = temp.getY();
					//add conditions for edge cases
					if(tempX != 0 && tempY != 0 &&
							!array.contains(new Coordinate(tempX-1,tempY-1,map[tempY-1][tempX-1])))
						q.add(new Coordinate(tempX-1,tempY-1,map[tempY-1][tempX-1]));

					if(temp.getY() != 0 &&
							!array.contains(new Coordinate(tempX,tempY-1,map[tempY-1][tempX])))
						q.add(new Coordinate(tempX,tempY-1,map[tempY-1][tempX]));
					
					if(tempX != mapSize-1 && tempY != 0 &&
							!array.contains(new Coordinate(tempX+1,tempY-1,map[tempY-1][tempX+1])))
						q.add(new Coordinate(tempX+1,tempY-1,map[tempY-1][tempX+1]));
										
					if(tempX != 0 &&
							!array.contains(new Coordinate(tempX-1,tempY,map[tempY][tempX-1])))
						q.add(new Coordinate(tempX-1,tempY,map[tempY][tempX-1]));
					
					if(tempX != mapSize-1 &&
							!array.contains(new Coordinate(tempX+1,tempY,map[tempY][tempX+1])))
						q.add(new Coordinate(tempX+1,tempY,map[tempY][tempX+1]));
				
					if(tempX != 0 && tempY != mapSize-1 &&
							!array.contains(new Coordinate(tempX-1,tempY+1,map[tempY+1][tempX-1])))
						q.add(new Coordinate(tempX-1,tempY+1,map[tempY+1][tempX-1]));
				
					if(tempY != mapSize-1 &&
							!array.contains(new Coordinate(tempX,tempY+1,map[tempY+1][tempX])))
						q.add(new Coordinate(tempX,tempY+1,map[tempY+1][tempX]));
					
					if(tempX != mapSize-1 && tempY != mapSize-1 &&
							!array.contains(new Coordinate(tempX+1,tempY+1,map[tempY+1][tempX+1])))
						q.add(new Coordinate(tempX+1,tempY+1,map[tempY+1][tempX+1]));
	
				}
				
				// Nonzero cells are added without expanding, so the fill stops at the ring of
				// numbered cells around a zero region.
				array.add(temp);
			}
		}
		else
			array.add(new Coordinate(x,y,map[y][x]));
		
		// Revealed values are written to the view before returning, so the returned list matches
		// currentMap.
		updateBoard(array);
		return array;
	}


	/**
	 * mineState 0 opens a cell and 1 marks a mine. The method returns the revealed coordinates, an
	 * empty list when this move ends the game, or null for an out-of-range x, y or mineState or an
	 * already finished game.
	 */
	public ArrayList<Coordinate> actionPerform(int x, int y, int mineState){
		//end condition for the game
		if(!gameOver){
			//end condition for the wrong input
			if(x>=0 && x<mapSize && y>=0 && y<mapSize &&
					((mineState ==0 && map[y][x]==MINE) ||
					(mineState==1 && map[y][x]!=MINE) ||
					currentMap[y][x] != -1)){
				// The ending test runs first, so an in-range cell already revealed or marked ends
				// the game whatever mineState is.
				if(log){
					System.out.println("-- Game Over --");
					if(currentMap[y][x] != -1)
						System.out.println("[ Already Open ] -- You have entered a place that is already open.");
					else if(mineState==0)
						System.out.println("[ YOU DIED. ] -- You have entered a place with a land mine.");
					else
						System.out.println("[ Wrong Move ] -- You entered a place without a land mine.");
					System.out.println(">> Please Restart the Game ");
				}
				// The score is the fraction of mines found, so 10 mines with 4 left give 0.6; with
				// zero mines the double division 0/0 gives NaN.
				score.add(1-((double)remainedMine/numOfMine));
				gameOver = true;
				return new ArrayList<Coordinate>();
			}
					
			//error handling
			if(!(x<0 || x>=mapSize || y<0 || y>=mapSize
					|| (mineState!=0 && mineState!=1))){
					
				// Any move reaching here is an open on a safe unrevealed cell or a mark on an
				// unmarked mine, because the test above caught the rest.
				if(mineState ==0 && map[y][x]!=MINE){ //open the coordinate
					return actionHandler(x,y);
				}
				else{ //put the land mine..
					remainedMine--;
					if(log){
						System.out.println("-- Mine Removed.");
						System.out.println("Total Number of Remained Mine: "+remainedMine +"/"+numOfMine);
					}
					currentMap[y][x] = MINE;
					if(remainedMine == 0){
						// remainedMine is 0 here, so a cleared game always scores 1.0.
						score.add(1-((double)remainedMine/numOfMine));
						gameOver = true;
						if(log) System.out.println("[Game Clear] Congratulations! You have successfully cleared the game.");
						return new ArrayList<Coordinate>();
					}
					// The marked cell holds MINE, not 0, so this returns a one-element list
					// carrying MINE.
					return actionHandler(x,y);
				}
			}
			else{
				if(log){
					if(x<0 || x>=mapSize)
						System.out.println(" [ActionPerform] The input x value ("+x+") is outside the size of the map.");
					if(y<0 || y>=mapSize)
						System.out.println(" [ActionPerform] The input y value ("+y+") is outside the size of the map.");
					if(!(mineState==0 || mineState==1))
						System.out.println(" [ActionPerform] The input mine state value ("+mineState+") is wrong input.");
				}
			}
		}
		else{
			if(log){
				System.out.println("-- Game Over --");
				System.out.println(" [Game End] The game has ended.");
				System.out.println(">> Please Restart the Game!");
			}

		}
		
		return null;
	}


	public void currentStatus(){
			System.out.print("   ");
			for(int i=0; i< mapSize; i++)
				System.out.printf(" %2d", i);
			System.out.println();
			System.out.print("   -");
			for(int j=0; j<mapSize; j++)
				System.out.print("---");
			System.out.println();

			// Rows are y and columns x. -1 prints as ??, 0 as blank, and any other value,
			// including 99 for a marked mine, as a two-digit number.
			for(int i=0; i<mapSize; i++){
				System.out.printf("%2d |", i);
				for(int j=0; j<mapSize; j++){
					if (currentMap[i][j] == 0 || currentMap[i][j] == -1){
						if (currentMap[i][j] == -1)
							System.out.print("??|");
						else
							System.out.print("  |");
					}
					else
						System.out.printf("%2d|", currentMap[i][j]);
				}
				System.out.println();

				System.out.print("   -");
				for(int j=0; j<mapSize; j++)
					System.out.print("---");
				System.out.println();
			}
	}
}
