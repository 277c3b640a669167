/*
 * Downloads the body of a URL as text with a plain GET and returns null on any failure.
 */
package tk.altelio.base;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public static String downloadText(String url) {
	
		String downloadedText = null;
		HttpURLConnection urlConnection = null;
		
		try {
			
			URL downloadURL = new URL(url);
			urlConnection = (HttpURLConnection) downloadURL.openConnection();
			// Redirects are not followed, so a 3xx response is not HTTP_OK and no body is read.
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
						
			InputStream inputStream = null;
			// The stream is opened only for an OK response. Otherwise reading it throws, and the
			// empty catch below leaves the result null.
			if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = urlConnection.getInputStream();
			}
			
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(reader);
			StringBuffer sb = new StringBuffer();
			
			// Lines are joined with no separator, so line breaks are lost: "a\nb" comes back as
			// "ab".
			String s;
			while(true) {
				s = br.readLine();
				if(s == null) {
					break;
				}
				
				sb.append(s);
			}
			
			br.close();
			reader.close();
			inputStream.close();
			
			downloadedText = sb.toString();
			
		} catch(Exception e) {
		} finally {
			// The connection is released whether or not the download succeeded.
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		return downloadedText;
	}
	
}
