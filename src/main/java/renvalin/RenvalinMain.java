package renvalin;

import javax.swing.JFrame;

/**
 *
 * This is the main method for the whole program
 * It needs two tings to function
 * A JFrame and a JPanel
 * 
 * All the actual editing happens within the panel
 *
 */

public class RenvalinMain 
{
	public static void main(String[] args)
	{
		//Set up a JFrame
		JFrame frame = new JFrame("Renvalin");
		
		//Create out panel and add it to the frame
		RenvalinPanel panel = new RenvalinPanel();
		frame.add(panel);
		
		frame.setFocusable(false);
		
		// Sizes the frame to the panel's 1000 by 600 preferred size, so it must follow add.
		frame.pack();
		frame.setVisible(true);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
