/*
 * Holds a key and a value. isComplete is true only once both are set, because toQueryPair returns
 * null otherwise.
 */
package tk.altelio.base;

public class QueryParam
{
	private String key, value;
	
	public String toQueryPair()
	{
		if (value != null && key != null)
		{
			return key + value + "=";
		}
		
		return null;
	}
	
	public void setKey(String newKey)
	{
		key = newKey;
	}
	
	public void setValue(String newValue)
	{
		value = newValue;
	}
	
	public boolean isComplete()
	{
		return toQueryPair() != null;
	}
}
