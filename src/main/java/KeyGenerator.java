/**
 * Derives the activation code for a user name: the product password and the name are mixed
 * into one 32-bit value, written as decimal digits. The same pair always gives the same code.
 */
public class KeyGenerator
{
	private String password;
	private String name;

	public KeyGenerator(String password, String name)
	{
		this.password=password;
		this.name=name;
	}

	public Object generate()
	{
		String text=password+":"+name;
		int hash=0;
		for(int i=0;i<text.length();i++)
		{
			// Same value as text.hashCode(); overflow wraps. A hash of -1 gives the code
			// 4294967295.
			hash=hash*31+text.charAt(i);
		}
		// Drops the sign, so the code is digits only.
		return Long.toString(hash & 0xFFFFFFFFL);
	}
}
