/*
 * Drives RenvalinPanel's game loop by hand to check ship movement, shooting, hits, lives and the
 * game-over window. setUp builds a fresh panel on the event thread with its timer stopped. The
 * tick and key helpers then push timer events and key events straight into the panel's first
 * listeners. Every test reads the panel's fields after that, and tearDown disposes every frame so
 * that no window is carried into the next test.
 */
package renvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A tick is the panel's own timer listener, run on the event thread with the timer stopped, and
 * the enemies are cleared so that none fires by chance.
 */
public class RenvalinPanelTest
{
	RenvalinPanel panel;
	
	@Before
	public void setUp() throws Exception
	{
		SwingUtilities.invokeAndWait(()->{
			panel = new RenvalinPanel();
			panel.timer.stop();
			panel.enemies.clear();
		});
	}
	
	@After
	public void tearDown() throws Exception
	{
		SwingUtilities.invokeAndWait(()->{
			panel.timer.stop();
			for (Frame f: Frame.getFrames())
			{
				f.dispose();
			}
		});
	}
	
	void tick(int n) throws Exception
	{
		for (int i = 0; i < n; i++)
		{
			// The event is null, so the listener gets no source or time, and each call counts as
			// exactly one game step.
			SwingUtilities.invokeAndWait(()->panel.timer.getActionListeners()[0].actionPerformed(null));
		}
	}
	
	void key(int id, int code, char c) throws Exception
	{
		// The event goes to the panel's first key listener directly instead of through the focus
		// system, so the panel needs no focus or visible window.
		KeyEvent e = new KeyEvent(panel, id, 0, 0, code, c);
		SwingUtilities.invokeAndWait(()->{
			if (id == KeyEvent.KEY_PRESSED)
			{
				panel.getKeyListeners()[0].keyPressed(e);
			}
			else
			{
				panel.getKeyListeners()[0].keyReleased(e);
			}
		});
	}
	
	JLabel enemy(int x, int y)
	{
		JLabel e = new JLabel();
		e.setBounds(x, y, 25, 25);
		panel.enemies.add(e);
		return e;
	}
	
	JFrame frame(String title)
	{
		for (Frame f: Frame.getFrames())
		{
			// Windows disposed by an earlier test or by a restart stay in Frame.getFrames(), and
			// the isDisplayable check skips them.
			if (f.getTitle().equals(title) && f.isDisplayable())
			{
				return (JFrame) f;
			}
		}
		return null;
	}
	
	Component find(Container c, Class<?> type)
	{
		// Only the direct children of the container are searched, so a label or button inside a
		// nested panel would not be found.
		for (Component k: c.getComponents())
		{
			if (type.isInstance(k))
			{
				return k;
			}
		}
		return null;
	}
	
	@Test
	public void startOpensTheWindowWithThePanelRunning() throws Exception
	{
		RenvalinMain.main(new String[0]);
		JFrame frame = frame("Renvalin");
		assertNotNull(frame);
		assertTrue(frame.isVisible());
		RenvalinPanel main = (RenvalinPanel) frame.getContentPane().getComponent(0);
		assertEquals(1000, main.getWidth());
		assertEquals(600, main.getHeight());
		assertTrue(main.timer.isRunning());
		assertEquals(3, main.lives);
		assertEquals(200, main.stars.length);
		// tearDown stops only the test's own panel, so the timer of the panel that main created
		// has to be stopped here.
		main.timer.stop();
	}
	
	@Test
	public void arrowsMoveTheShipWhileHeld() throws Exception
	{
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		tick(2);
		// Going from 506 to 503 on one left tick shows that the ship moves 3 per tick while a key
		// is held, and not at all once the key is released.
		assertEquals(506, panel.x);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		tick(1);
		assertEquals(506, panel.x);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		tick(1);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		tick(1);
		assertEquals(503, panel.x);
		assertEquals(505, panel.y);
	}
	
	@Test
	public void spaceFiresAfterTheCooldownAndABulletRemovesTheEnemyItReaches() throws Exception
	{
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
		tick(1);
		assertEquals(1, panel.bullets.size());
		assertEquals(500, panel.bullets.get(0)[0]);
		assertEquals(505, panel.bullets.get(0)[1]);
		// The bullet climbs 150 pixels in 30 ticks, which is 5 per tick, and a second bullet
		// appears only on the 31st tick, which is the cooldown.
		tick(30);
		assertEquals(1, panel.bullets.size());
		assertEquals(355, panel.bullets.get(0)[1]);
		tick(1);
		assertEquals(2, panel.bullets.size());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, ' ');
		
		// One tick later the first bullet is at y 350, inside this 25-pixel enemy (y 340 to 365, x
		// 490 to 515), so both the enemy and that bullet are removed.
		JLabel target = enemy(490, 340);
		tick(1);
		assertFalse(panel.enemies.contains(target));
		assertEquals(1, panel.bullets.size());
	}
	
	@Test
	public void aBulletInTwoOverlappingEnemiesTakesOnlyOne() throws Exception
	{
		// The point (300, 215) lies inside both enemies: the first spans 290 to 315 and 200 to
		// 225, the second 295 to 320 and 195 to 220.
		panel.bullets.add(new int[] {300, 215});
		JLabel first = enemy(290, 200);
		JLabel second = enemy(295, 195);
		tick(1);
		assertTrue(panel.bullets.isEmpty());
		assertFalse(panel.enemies.contains(first));
		assertSame(second, panel.enemies.get(0));
		assertEquals(1, panel.enemies.size());
		assertEquals(195, second.getY());
		tick(1);
		assertEquals(1, panel.enemies.size());
	}
	
	@Test
	public void anEnemyBulletOnTheShipsRightPartCostsALifeAndClearsTheRest() throws Exception
	{
		panel.enemiebullets.add(new int[] {100, 100});
		// This bullet is placed near the ship's right side; the test asserts that one life is lost
		// and that the bullet far away at (100, 100) is cleared as well.
		panel.enemiebullets.add(new int[] {530, 485});
		tick(5);
		assertEquals(2, panel.lives);
		assertTrue(panel.enemiebullets.isEmpty());
	}
	
	@Test
	public void noLivesLeftOpensGameOverAndStopsTheGame() throws Exception
	{
		// Started and ticked in one event, so that the timer itself cannot tick in between, and
		// the window is checked in that event too, before the display could lay it out.
		boolean[] laidOut = new boolean[1];
		SwingUtilities.invokeAndWait(()->{
			panel.timer.start();
			panel.lives = 0;
			panel.timer.getActionListeners()[0].actionPerformed(null);
			laidOut[0] = frame("GameOver").isValid();
		});
		assertTrue(laidOut[0]);
		JFrame over = frame("GameOver");
		assertNotNull(over);
		assertTrue(over.isVisible());
		assertNotNull(find(over.getContentPane(), JLabel.class));
		assertEquals("Restart", ((JButton) find(over.getContentPane(), JButton.class)).getText());
		assertFalse(panel.timer.isRunning());
	}
	
	@Test
	public void restartGivesThreeLivesClosesTheWindowAndResumes() throws Exception
	{
		// With zero lives, a single tick is enough to open the GameOver window that holds the
		// Restart button.
		panel.lives = 0;
		tick(1);
		JFrame over = frame("GameOver");
		JButton restart = (JButton) find(over.getContentPane(), JButton.class);
		SwingUtilities.invokeAndWait(()->restart.doClick());
		assertEquals(3, panel.lives);
		assertTrue(panel.timer.isRunning());
		assertFalse(over.isDisplayable());
	}
}
