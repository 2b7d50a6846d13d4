package renvalin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The whole game. A Swing timer moves bullets and enemies and repaints every 10 ms, and the keys
 * set the movement flags.
 */
public class RenvalinPanel extends JPanel
{
	JLabel me;
	
	//Width of the panel
	int rightWall = 1000;
	
	//Height of the panel
	int bottomWall = 600;
	
	//Image icon for the ship/player
	ImageIcon pic;
	
	//Image icon for a certain enemy
	ImageIcon pic1;
	
	ImageIcon endpic;
	
	//Needed for the stars and for the rnadom movemnt of enemies
	Random rand;
	
	//Size of the ship/player
	int size = 45;
	
	//X = location of the picture/ship
	//Y = location of the picture/ship
	int x = 500;
	/**
	 * The ship's bottom edge lines up with y 550, since 550 - 45 = 505 is its top.
	 */
	int y = 550 - size;
	
	//R,G,B = amounts subtracted from white for the star color
	int r,g,b;
	
	int lives = 3;
	
	//A timer to make the background have a constant refresh
	Timer timer;
	
	Star[] stars;
	
	//We need right and left for the player
	//These will be used for ship movement when holding the keys
	boolean left, right, shoot;
	
	//Need an ArrayList for players bullets and the enemies bullets
	ArrayList<int[]> bullets, enemiebullets;
	
	/**
	 * Enemies still in play. A hit enemy is moved off screen and dropped from this list, but stays
	 * on the panel.
	 */
	ArrayList<JLabel> enemies;
	
	/**
	 * Indexes of player bullets that hit this tick. They are removed after the scan, and then the
	 * list is replaced.
	 */
	ArrayList<Integer> TBD;
	
	/**
	 * Ticks until the next shot. With the key held, a shot fires about every 31 ticks, roughly 0.3
	 * s.
	 */
	int cooldown = 0;
			
	/*
	 * In the constructor, the picture needs to be initialized
	 * Remember we are using ImageIcons
	 */
	public RenvalinPanel()
	{
		TBD = new ArrayList<Integer>();
		
		bullets = new ArrayList<int[]>();
		enemiebullets = new ArrayList<int[]>();
		
		//Disable the default layout
		setLayout(null);
				
		rand = new Random();
		
		//Set a preferred size so we can use pack()
		setPreferredSize(new Dimension(rightWall, bottomWall));
		
		setBackground(Color.BLACK);
		
		stars = new Star[200];
		
		pic = new ImageIcon(getClass().getResource("/RenvalinShip.png"));
		pic = resize(pic, size, size);
        JLabel picLabel = new JLabel(pic);
        picLabel.setBounds(x, y, size, size);
        add(picLabel);
        setFocusable(true);
        
        pic1 = new ImageIcon(getClass().getResource("/Enemie1.png"));
        pic1 = resize(pic1, 25, 25);
        JLabel picLabel1 = new JLabel(pic1);
        add(picLabel1);
        
        enemies = new ArrayList<JLabel>();
        
        for (int i = 0; i < 200; i++)
        {
        	JLabel E = new JLabel(pic1);
        	int ex = rand.nextInt(rightWall);
        	int ey = rand.nextInt(300);
        	// Enemies start anywhere in the top 300 pixels. The first timer tick sets them to 25
        	// by 25.
        	E.setBounds(ex, ey, size, size);
        	enemies.add(E);
        	add(E);
        }
                
        //Create a for loop that adds stars to the array
        for (int i = 0; i < stars.length; i++)
        {
        	//Generate random x and y for the stars
        	
        	int x = rand.nextInt(rightWall);
        	// These locals hide the ship's x and y fields only inside this loop.
        	int y = rand.nextInt(bottomWall);
        	
        	//Size of the star is random
        	//Can only be between 0 and 4
        	int size = rand.nextInt(5);
        	
        	stars[i] = new Star(x, y, size);
        }
        
      //Create a timer that paints everything every 10 ms
        timer = new Timer(10, e->{
        		        	
        	// The last life lost opens a separate game-over window and stops the timer. The rest
        	// of this tick still runs.
        	if (lives == 0)
        	{
        		JFrame gameover = new JFrame("GameOver");
        		gameover.setFocusable(false);
        		gameover.setSize(rightWall, bottomWall);
        		gameover.setLayout(new BorderLayout());
        		
        		endpic = new ImageIcon(getClass().getResource("/Gameover.png"));
        		endpic = resize(endpic, rightWall, bottomWall);
        		JLabel picLabel2 = new JLabel(endpic);
        		gameover.add(picLabel2, BorderLayout.CENTER);
        		
        		JButton button = new JButton("Restart");
        		button.setPreferredSize(new Dimension(25, 25));
        		button.addActionListener(g->{
        			lives = 3;
        			for (int i = 0; i < bullets.size(); i++)
                    {
                        int n = -1;
                        int[] spot = bullets.get(i);
                        spot[1] -= 5;
                        bullets.set(i, spot);
                        for (int m = 0; m < enemies.size(); m++)
                        {
                            JLabel temp = enemies.get(m);
                            int a = temp.getX();
                            int b = temp.getY();
                            if (spot[0] > a && spot[0] < a+25 && spot[1] > b && spot[1] < b+25)
                            {
                                System.out.println("Dead man");
                                n = m;
                                TBD.add(i);
                                temp.setBounds(-100, 100, size, size);
                                enemies.set(m, temp);
                                break;
                            }
                        }
                        if (n != -1)
                        {
                            enemies.remove(n);
                        }
                    }
        			
                    Collections.sort(TBD);
                    Collections.reverse(TBD);
                    for (int i: TBD)
                    {
                        bullets.remove(i);
                    }
                    
                    TBD = new ArrayList<Integer>();
                    
                    repaint();
                    for (int i = 0; i < enemiebullets.size(); i++)
                    {
                        int[] spot = enemiebullets.get(i);
                        spot[1] += 5;
                        enemiebullets.set(i, spot);
                        if (spot[0] > x && spot[0] < x+size && spot[1] > y && spot[1] < y+size)
                        {
                            System.out.println("DEAD");
                            enemiebullets = new ArrayList<int[]>();
                            lives--;
                            break;
                            
                        }
                    }
                    
                    timer.start();
        			gameover.dispose();
        		});
        		gameover.add(button, BorderLayout.SOUTH);
        		// Shown once the picture and button are in, so that both are laid out.
        		gameover.setVisible(true);
        		// Movement flags are cleared so the ship is still when play resumes.
        		right = false;
        		left = false;
        		timer.stop();
        	}
        	for (int i = 0; i < bullets.size(); i++)
            {
                int n = -1;
                int[] spot = bullets.get(i);
                // Bullets rise 5 pixels per tick. The array is changed in place, so set stores the
                // same array.
                spot[1] -= 5;
                bullets.set(i, spot);
                for (int m = 0; m < enemies.size(); m++)
                {
                    JLabel temp = enemies.get(m);
                    int a = temp.getX();
                    int b = temp.getY();
                    // Only the bullet's tip point is tested against the 25 pixel enemy box. Edges
                    // don't count.
                    if (spot[0] > a && spot[0] < a+25 && spot[1] > b && spot[1] < b+25)
                    {
                        System.out.println("Dead man");
                        n = m;
                        TBD.add(i);
                        temp.setBounds(-100, 100, size, size);
                        enemies.set(m, temp);
                        // One bullet takes one enemy, even where enemies overlap.
                        break;
                    }
                }
                if (n != -1)
                {
                    enemies.remove(n);
                }
            }
                    
            // Removing from the highest index down keeps the lower indexes valid.
            Collections.sort(TBD);
            Collections.reverse(TBD);
            for (int i: TBD)
            {
                // i is an int, so this removes by position, not by value.
                bullets.remove(i);
            }
            
            TBD = new ArrayList<Integer>();
            
            repaint();
            for (int i = 0; i < enemiebullets.size(); i++)
            {
                int[] spot = enemiebullets.get(i);
                spot[1] += 5;
                enemiebullets.set(i, spot);
                // A hit costs one life and clears every enemy bullet at once.
                if (spot[0] > x && spot[0] < x+size && spot[1] > y && spot[1] < y+size)
                {
                    System.out.println("DEAD");
                    enemiebullets = new ArrayList<int[]>();
                    lives--;
                    break;
                    
                }
            }
            for (int i = 0; i < enemies.size(); i++)
            {
            	JLabel temp = enemies.get(i);
            	int a = temp.getX();
            	int b = temp.getY();
            	// Each enemy drifts -10 to +10 pixels sideways per tick. Its y never changes.
            	a = a + rand.nextInt(21) - 10;
            	// Keeps the 25 pixel enemy inside the 1000 wide panel, since 975 + 25 = 1000.
            	if (a < 0)
            	{
            		a = 10;
            	}
            	else if (a > 975)
            	{
            		a = 975;
            	}
            	temp.setBounds(a, b, 25, 25);
            	enemies.set(i, temp);
            	int shootChance = rand.nextInt(1000);
            	// A 1 in 1000 chance per enemy per tick. With 200 enemies that is about 0.2 shots
            	// per tick.
            	if (shootChance == 5)
            	{
            		enemiebullets.add(new int[] {a, b});
            	}
            }
            
            // The label is placed before this tick's move, so it shows the previous position.
            picLabel.setBounds(x, y, size, size);
            
        	if (right)
        	{
        		x += 3;
        	}
        	if (left)
        	{
        		x -= 3;
        	}
        	// The ship stays inside the panel, as the enemies do.
        	x = Math.max(0, Math.min(x, rightWall - size));
        	if (shoot)
        	{
        		// The bullet starts at the ship's top-left corner.
        		int[] b = {x, y};
        		if (cooldown == 0)
        		{
        			bullets.add(b);
        			cooldown = 30;
        		}
        		else
        		{
        			cooldown--;
        		}
        	}
        	else if (cooldown > 0)
        	{
        		cooldown--;
        	}
        	
        });

        addKeyListener(new KeyListener()
        {
        	//not used
			public void keyTyped(KeyEvent e)
			{
				
			}

			public void keyPressed(KeyEvent e)
			{
				// Space is matched by character. The arrows are matched by key code, since they
				// have no character.
				if (e.getKeyChar() == ' ')
				{
					shoot = true;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT)
				{
					right = true;
				}
				if (e.getKeyCode() == KeyEvent.VK_LEFT)
				{
					left = true;
				}
			}

			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyChar() == ' ')
				{
					shoot = false;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT)
				{
					right = false;
				}
				if (e.getKeyCode() == KeyEvent.VK_LEFT)
				{
					left = false;
				}
			}
        	
        });
        
        timer.start();
	}
	
	/*
	 * This method resizes an ImageIcon
	 */
	public ImageIcon resize(ImageIcon a, int w, int l)
	{
		// getScaledInstance gives a new scaled Image, and the icon passed in is left unchanged.
		return new ImageIcon(a.getImage().getScaledInstance(w, l, Image.SCALE_SMOOTH));
	}
	
	/*
	 * This method paints everything
	 * Never call this directly, it runs when the timer calls repaint()
	 * 
	 * It will constantly paint the background so we need to fill in all the stars and such again
	 * We will call the super during the method as well
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		//draw everything
		int pos = 0;
		// One 20 by 40 white bar per life, spaced 50 pixels apart.
		for (int i = 0; i < lives; i++)
		{
			g.setColor(Color.WHITE);
			g.fillRect(20+pos, 550, 20, 40);
			pos += 50;
		}
		// this.g is needed because the parameter g hides the field. r, g and b are never set, so
		// they stay 0 and stars are white.
		g.setColor(new Color(255-r, 255-this.g, 255-b));
		for (Star s: stars)
		{
			g.fillRect(s.x, s.y, s.size, s.size);
		}
		for (int[] b: bullets)
		{
			// Each bullet is a 10 pixel line drawn upward from its point.
			g.drawLine(b[0], b[1], b[0], b[1]-10);
		}
		for (int[] b: enemiebullets)
		{
			g.drawLine(b[0], b[1], b[0], b[1]-10);
		}
	}
}
