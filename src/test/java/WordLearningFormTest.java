/*
 * Plays the word games through their screens. It reads each round's hidden word from the form's
 * private field to check the clue, the scoring, the letters of a jumbled word and the line saved
 * to the diary. play opens a game from the menu. answer types into the clue's last item, the
 * answer field, and waits for the form's newest result screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class WordLearningFormTest extends MidletHarness
{
	static WordLearningForm games;

	/** Opens a game from the menu and returns its first clue screen. */
	static Form play(String game) throws Exception
	{
		menu("Learn Words");
		games = (WordLearningForm) waitFor(d -> d instanceof WordLearningForm);
		assertEquals("Guess the Word|Jumbled Word|Missing Letters|", text(games));
		select(game);
		return (Form) screen(game);
	}

	/** Types an answer on the clue screen and returns the result screen. */
	static Form answer(Form clue, String answer) throws Exception
	{
		((TextField) clue.get(clue.size() - 1)).setString(answer);
		press("OK");
		// Each answer builds a new result form, so the identity check finds this round's screen.
		return (Form) waitFor(d -> d == games.resultScreen);
	}

	static String word() throws Exception
	{
		return (String) field(games, "word");
	}

	@Test
	public void roundEndsInResultFromWhichTheWordIsLookedUp() throws Exception
	{
		Form clue = play("Guess the Word");
		String word = word();
		assertTrue(text(clue).startsWith(word.replaceAll(".", "_") + " : |"));
		// Spaces and upper case still count as right, since the answer is trimmed and lowered
		// before the comparison.
		Form result = answer(clue, " " + word.toUpperCase() + " ");
		assertEquals("Right!|Word: " + word + "|Score: 1 of 1|", text(result));

		press("Search");
		Form search = (Form) screen("Search Engine");
		assertEquals(word, ((TextField) search.get(0)).getString());
		results(search, word);
		press("Back");
		waitFor(d -> d == result);
	}

	@Test
	public void rightAndWrongAnswersScoreDifferently() throws Exception
	{
		Form clue = play("Missing Letters");
		String word = word();
		StringBuffer hidden = new StringBuffer(word);
		for (int i = 1; i < hidden.length(); i += 2)
		{
			hidden.setCharAt(i, '_');
		}
		assertTrue(text(clue).startsWith(hidden + " : |"));
		assertTrue(text(answer(clue, word)).startsWith("Right!|"));
		press("Next");
		Form next = (Form) waitFor(d -> d != clue && "Missing Letters".equals(d.getTitle()));
		// The score carries over between rounds of one game: one right then one wrong gives 1 of
		// 2.
		assertEquals("Wrong!|Word: " + word() + "|Score: 1 of 2|", text(answer(next, word() + "x")));
	}

	@Test
	public void unregisteredCopyDrawsWordsFromAAndBOnly() throws Exception
	{
		Form clue = play("Jumbled Word");
		for (int round = 0; round < 20; round++)
		{
			String word = word();
			assertTrue(word, word.charAt(0) == 'a' || word.charAt(0) == 'b');
			// Sorting both letter arrays checks that the clue is a shuffle of the word's letters.
			char[] shown = text(clue).substring(0, word.length()).toCharArray();
			char[] letters = word.toCharArray();
			java.util.Arrays.sort(shown);
			java.util.Arrays.sort(letters);
			assertArrayEquals(letters, shown);
			answer(clue, "");
			press("Next");
			// A final copy is needed because the lambda cannot capture clue, which the loop
			// reassigns.
			Form last = clue;
			clue = (Form) waitFor(d -> d != last && d instanceof Form && "Jumbled Word".equals(d.getTitle()));
		}
	}

	@Test
	public void savedResultShowsInDiary() throws Exception
	{
		Form clue = play("Guess the Word");
		String word = word();
		answer(clue, "no");
		press("Save");
		waitFor(d -> d instanceof Alert);
		menu("Diary");
		Displayable diary = screen("Diary");
		// The whole diary must be this one line, so the store starts empty in this test's JVM.
		assertEquals("Guess the Word: " + word + " - wrong, score 0 of 1|", text(diary));
	}
}
