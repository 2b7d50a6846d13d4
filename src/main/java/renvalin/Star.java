package renvalin;

/**
 * Background square drawn by RenvalinPanel. A size of 0 draws nothing.
 */
public class Star {
	int size;
	int x;
	int y;
	
	public Star(int x_, int y_, int size_)
	{
		size = size_;
		x = x_;
		y = y_;
	}
	
	public void twinkle()
	{
		
	}
}
