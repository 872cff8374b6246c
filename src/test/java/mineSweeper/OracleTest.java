/*
 * Checks Oracle games on boards/sample.txt, a 5x5 board loaded fresh before each test, plus
 * randomly generated and temporary boards. Standard output is redirected into a buffer before the
 * Oracle is built, so the printed status lines and messages can be asserted, and tearDown puts the
 * saved stream back.
 */
package mineSweeper;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OracleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so tearDown can restore it; otherwise later tests would keep printing into this buffer.
	 */
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Oracle oracle;

	//boards/sample.txt: mines at (4,0), (3,1) and (0,4); opening (0,0) opens all 20 other cells
	@Before
	public void setUp(){
		System.setOut(new PrintStream(printed));
		oracle = new Oracle();
		assertTrue(oracle.setMap("boards/sample.txt"));
	}
	@After
	public void tearDown(){
		System.setOut(out);
	}

	/**
	 * Writes the text to a new temporary file and returns its path, for throwaway boards that the
	 * folder rule deletes afterwards.
	 */
	private String board(String text) throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	@Test
	public void newGamePerStageWithStageClamped(){
		assertEquals(8, new Oracle().getBoardSize());
		assertEquals(16, new Oracle(1, false).getBoardSize());
		assertEquals(32, new Oracle(2).getBoardSize());
		assertEquals(32, new Oracle(7, false).getBoardSize());
		assertEquals(8, new Oracle(-1).getBoardSize());
	}

	@Test
	public void generatedBoardHoldsMinesAndNeighbourCounts(){
		MapGenerator mg = new MapGenerator(16, 40);
		mg.mapGenerator();
		int[][] map = mg.getMap();
		int mines = 0;
		// The count is redone with explicit bounds checks rather than the generator's Math.max/min
		// clipping, so an edge-cell miscount shows up as a mismatch.
		for(int i=0; i<16; i++)
			for(int j=0; j<16; j++){
				if(map[i][j] == 99){
					mines++;
					continue;
				}
				int around = 0;
				for(int a=i-1; a<=i+1; a++)
					for(int b=j-1; b<=j+1; b++)
						if(a>=0 && a<16 && b>=0 && b<16 && map[a][b] == 99)
							around++;
				assertEquals(around, map[i][j]);
			}
		assertEquals(40, mines);
	}

	@Test
	public void setMapRefusesBadBoards() throws Exception {
		// The refused boards are a short row, three rows of two, a missing file, a non-numeric
		// cell and an empty file; afterwards the sample board must still be loaded, with size 5
		// and a mine at (4,0).
		assertEquals(5, oracle.getBoardSize());
		assertFalse(oracle.setMap(board("0 0\n0\n")));
		assertFalse(oracle.setMap(board("0 0\n0 0\n0 0\n")));
		assertFalse(oracle.setMap(new File(folder.getRoot(), "none.txt").getPath()));
		assertFalse(oracle.setMap(board("0 x\n0 0\n")));
		assertFalse(oracle.setMap(board("")));
		assertEquals(5, oracle.getBoardSize());
		assertEquals(99, oracle.actionPerform(4, 0, 1).get(0).getValue());
	}

	@Test
	public void openingNumberCellOpensItAlone(){
		// (3,0) touches the mines at (4,0) and (3,1), so its value is 2.
		ArrayList<Coordinate> open = oracle.actionPerform(3, 0, 0);
		assertEquals(1, open.size());
		assertEquals(2, open.get(0).getValue());
		assertFalse(oracle.isGameOver());
	}

	@Test
	public void openingZeroCellOpensItsRegionAndShowsIt() throws Exception {
		// The 22 safe cells less (3,0) and (4,1), which touch no zero cell and so stay closed,
		// give the 20 opened cells, each carrying its value from the file.
		ArrayList<Coordinate> open = oracle.actionPerform(0, 0, 0);
		assertEquals(20, open.size());
		List<String> rows = Files.readAllLines(Path.of("boards/sample.txt"));
		for(Coordinate c : open){
			String[] row = rows.get(c.getY()).split(" ");
			assertEquals(Integer.parseInt(row[c.getX()]), c.getValue());
		}
		oracle.currentStatus();
		String n = System.lineSeparator();
		// Zero cells print blank and closed cells print ??, so row 0 ends with (3,0) and the mine
		// (4,0) hidden.
		assertTrue(printed.toString().contains(n + " 0 |  |  | 1|??|??|" + n));
		assertTrue(printed.toString().contains(n + " 4 |??| 1|  |  |  |" + n));
	}

	@Test
	public void markingEveryMineClearsTheGame(){
		// Marking a mine returns that cell with value 99; the third mark returns an empty list,
		// ends the game and scores 1.0.
		assertEquals(99, oracle.actionPerform(4, 0, 1).get(0).getValue());
		assertEquals(99, oracle.actionPerform(3, 1, 1).get(0).getValue());
		assertFalse(oracle.isGameOver());
		assertTrue(oracle.actionPerform(0, 4, 1).isEmpty());
		assertTrue(oracle.isGameOver());
		assertTrue(printed.toString().contains("Remained Mine: 0/3" + System.lineSeparator() + "[Game Clear]"));
		printed.reset();
		oracle.printScore();
		assertEquals("Attempt 0: 1.0" + System.lineSeparator(), printed.toString());
	}

	@Test
	public void wrongMovesEndTheGame(){
		// After the zero cell (1,1) opens its region, the game is lost by opening the mine (4,0),
		// marking the safe (3,0), or reopening (0,0); after that every move returns null.
		int[][] moves = {{4, 0, 0}, {3, 0, 1}, {0, 0, 0}};
		String[] said = {"[ YOU DIED. ]", "[ Wrong Move ]", "[ Already Open ]"};
		for(int i=0; i<3; i++){
			oracle.restartWithSameMap();
			oracle.actionPerform(1, 1, 0);
			printed.reset();
			assertTrue(oracle.actionPerform(moves[i][0], moves[i][1], moves[i][2]).isEmpty());
			assertTrue(oracle.isGameOver());
			assertTrue(printed.toString().contains(said[i]));
			assertNull(oracle.actionPerform(2, 2, 0));
		}
		oracle.printScore();
		assertTrue(printed.toString().contains("Attempt 2: 0.0"));
	}

	@Test
	public void movesOutOfRangeAreRefused(){
		// Bad coordinates and mine states return null without ending the game, and only the bad
		// mine state prints a message.
		assertNull(oracle.actionPerform(5, 0, 0));
		assertNull(oracle.actionPerform(0, -1, 0));
		assertNull(oracle.actionPerform(0, 0, 2));
		assertFalse(oracle.isGameOver());
		assertTrue(printed.toString().contains("The input mine state value (2) is wrong input."));
		printed.reset();
		assertNull(new Oracle(false).actionPerform(8, 0, 0));
		assertEquals("", printed.toString());
	}

	@Test
	public void restartsClearProgress(){
		// After the loss at (4,0), restartWithSameMap keeps the board, so (4,0) can be marked as a
		// mine; restart then deals a fresh 8x8 board.
		oracle.actionPerform(0, 0, 0);
		oracle.actionPerform(4, 0, 0);
		assertTrue(oracle.restartWithSameMap());
		oracle.actionPerform(0, 0, 0);
		oracle.actionPerform(4, 0, 1);
		assertFalse(oracle.isGameOver());
		assertTrue(oracle.restart());
		assertEquals(8, oracle.getBoardSize());
		assertFalse(oracle.isGameOver());
	}
}
