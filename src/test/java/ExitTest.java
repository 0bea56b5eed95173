import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest extends MidletHarness
{
	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		menu("Exit");
		// Exit takes effect asynchronously, so this polls for up to five seconds, as waitFor does.
		for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == app; i++)
		{
			Thread.sleep(20);
		}
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
