/*
 * Starts one AuthTask per URL, and all of them write into the same QueryParam.
 */
package tk.altelio.base;

public class AuthLauncher
{
	public static void fetchAll(String[] urls, QueryParam queryParam)
	{
		for (String url : urls)
		{
			new AuthTask(queryParam).execute(new String[] {url});
		}
	}
}
