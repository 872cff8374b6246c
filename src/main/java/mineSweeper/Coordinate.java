package mineSweeper;

public class Coordinate {
	private int x;
	private int y;
	private int value;

	public Coordinate (int x, int y, int value){
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int getValue(){
		return value;
	}

	//two coordinates at the same place are the same, whatever their value
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Coordinate))
			return false;
		Coordinate c = (Coordinate) o;
		return x == c.x && y == c.y;
	}
	/**
	 * Hashes only x and y, matching equals, so equal cells share a bucket whatever their value.
	 */
	@Override
	public int hashCode(){
		return 31 * x + y;
	}
}
