import javax.microedition.lcdui.Form;

/**
 * The opening screen; DictionaryApp gives it the Next command that leads to the main menu.
 */
public class MainMenuForm extends Form
{
	public MainMenuForm()
	{
		// Tests wait for this exact title when the MIDlet starts.
		super("Dictionary of Engineering Terms");
	}
}
