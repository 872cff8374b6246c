package mineSweeper;

import java.util.Scanner;

public class Example {
	//plays a board file given as the first argument, else a random stage-0 board, from moves "x y mineState" on standard input
	public static void main(String[] args){
		Oracle oracle = new Oracle();
		// A board file that fails to load ends the program before any move.
		if(args.length > 0 && !oracle.setMap(args[0]))
			return;
		oracle.currentStatus();
		Scanner input = new Scanner(System.in);
		// Stops at game over or at the first token that is not an integer.
		while(!oracle.isGameOver() && input.hasNextInt()){
			oracle.actionPerform(input.nextInt(), input.nextInt(), input.nextInt());
			oracle.currentStatus();
		}
		input.close();
		oracle.printScore();
	}
}
