/*
 * Downloads one URL off the UI thread. If the response contains the #AUTH# marker, it strips every
 * marker and stores the rest as the value of a QueryParam.
 */
package tk.altelio.base;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class AuthTask  extends AsyncTask
{
	/**
	 * Weak, so a QueryParam that has been collected before the download finishes is skipped
	 * instead of set.
	 */
	private WeakReference<QueryParam> callbackRef;
	
	public AuthTask(QueryParam callback)
	{
		callbackRef = new WeakReference<>(callback);
	}
	
	protected String fetchInBackground(String... args)
	{
		return HttpUtils.downloadText(args[0]);
	}
	
	protected void deliverResult(String result)
	{
		if (callbackRef == null || result == null || result.indexOf("#AUTH#") <= -1)
		{
			return;
		}
		
		QueryParam param = callbackRef.get();
		
		if (param != null)
		{
			param.setValue(result.replaceAll("#AUTH#", ""));
		}
	}
	
	@Override
	protected Object doInBackground(Object... args)
	{
		// AuthLauncher passes a String[] as the whole varargs array, so the raw Object[] received
		// here is that same String[] and the cast holds.
		return fetchInBackground((String[]) args);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((String) result); // result could be null
	}
}
