import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DictionaryApp in MicroEmulator's headless mode, with memory record stores, so every
 * test class runs an unregistered copy in a JVM of its own, and drives it through its display.
 */
public abstract class MidletHarness
{
	static DictionaryApp app;

	@BeforeClass
	public static void startHost() throws Exception
	{
		// The system class loader is the same one the tests use, so the cast below holds and
		// private fields can be read.
		Headless.main(new String[] {"--usesystemclassloader", "DictionaryApp"});
		app = (DictionaryApp) MIDletBridge.getCurrentMIDlet();
		// Every test starts after the opening screen is up.
		waitFor(d -> d instanceof MainMenuForm);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
	}

	/** Screen changes arrive asynchronously: waits up to five seconds for one that passes. */
	static Displayable waitFor(Predicate<Displayable> check) throws Exception
	{
		Displayable d = null;
		// 250 tries of 20 ms give the five seconds.
		for (int i = 0; i < 250; i++)
		{
			d = display().getCurrent();
			if (d != null && check.test(d))
			{
				return d;
			}
			Thread.sleep(20);
		}
		// Names the last screen seen so a timeout shows where the app stopped.
		fail("screen not reached; current: " + (d == null ? null : d.getTitle() + " " + text(d)));
		return null;
	}

	static Displayable screen(String title) throws Exception
	{
		return waitFor(d -> title.equals(d.getTitle()));
	}

	/** Back to the main menu the way the host pauses the MIDlet, then opens one of its entries. */
	static void menu(String entry) throws Exception
	{
		Displayable before = display().getCurrent();
		MIDletBridge.getMIDletAccess(app).pauseApp();
		// Requiring a screen other than before keeps a menu that was already current from being
		// taken as the new one.
		waitFor(d -> d != before && text(d).startsWith("Search|"));
		select(entry);
	}

	static void press(String label) throws Exception
	{
		Displayable d = display().getCurrent();
		// The command list is private to Displayable, so it is reached by reflection.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>) m.invoke(d))
		{
			if (((Command) c).getLabel().equals(label))
			{
				// Going through the display sends the command to the screen's own listener.
				display().commandAction((Command) c, d);
				return;
			}
		}
		// Only the first command with a matching label fires.
		fail("no command " + label + " on " + d.getTitle());
	}

	static void select(String entry) throws Exception
	{
		List list = (List) display().getCurrent();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.getString(i).equals(entry))
			{
				list.setSelectedIndex(i, true);
				// An IMPLICIT List reports a select as SELECT_COMMAND.
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		fail("no entry " + entry + " in " + list.getTitle());
	}

	/** Picks an entry of a ChoiceGroup as a user does: the Form hears of the state change. */
	static void choose(Form form, ChoiceGroup choice, String entry) throws Exception
	{
		for (int i = 0; i < choice.size(); i++)
		{
			if (choice.getString(i).equals(entry))
			{
				choice.setSelectedIndex(i, true);
			}
		}
		// setSelectedIndex alone raises no item state event, so the Form's listener is called
		// directly.
		Method m = Form.class.getDeclaredMethod("fireItemStateListener", Item.class);
		m.setAccessible(true);
		m.invoke(form, choice);
	}

	/** Activates a hyperlink item with its default command. */
	static void follow(StringItem link) throws Exception
	{
		Method m = Item.class.getDeclaredMethod("getItemCommandListener");
		m.setAccessible(true);
		// The link's default command is kept in a private field.
		Field f = Item.class.getDeclaredField("defaultCommand");
		f.setAccessible(true);
		((ItemCommandListener) m.invoke(link)).commandAction((Command) f.get(link), link);
	}

	/** Waits for the search screen to list words after the field and returns the list. */
	static ChoiceGroup results(Form search, String first) throws Exception
	{
		// Size 2 means the field plus the list. Checking the first word makes sure the list
		// belongs to this query, because results arrive later.
		waitFor(d -> d == search && search.size() == 2 && search.get(1) instanceof ChoiceGroup
				&& ((ChoiceGroup) search.get(1)).getString(0).equals(first));
		return (ChoiceGroup) search.get(1);
	}

	static String entries(ChoiceGroup choice)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < choice.size(); i++)
		{
			buf.append(i == 0 ? "" : ",").append(choice.getString(i));
		}
		return buf.toString();
	}

	/** The labels and texts of a screen's string items, or a List's entries. */
	static String text(Displayable d)
	{
		StringBuffer buf = new StringBuffer();
		if (d instanceof List)
		{
			for (int i = 0; i < ((List) d).size(); i++)
			{
				buf.append(((List) d).getString(i)).append('|');
			}
		}
		// Each item gives its label, then its text, then '|', so a StringItem shows as "Word:
		// alloy|".
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++)
		{
			Item item = ((Form) d).get(i);
			buf.append(item.getLabel() == null ? "" : item.getLabel());
			buf.append(item instanceof StringItem ? ((StringItem) item).getText() : "").append('|');
		}
		return buf.toString();
	}

	static Object field(Object o, String name) throws Exception
	{
		// Finds only fields declared on the object's own class, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
