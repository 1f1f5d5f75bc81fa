/*
 * Captures an HttpURLConnection's status code and header fields, and optionally its body as text,
 * then disconnects the connection in every case. A null connection, or any exception while
 * reading, leaves code 0, an empty header map and empty contents, so callers can check code
 * instead of catching errors.
 */
package com.amoad.amoadsdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTPレスポンス結果をレスポンスコードとレスポンス本文に分けて格納する<br>
 */
class SimpleHttpResponse {

	/** HTTPレスポンスコード（200など） */
	public int code;
	/** HTTPレスポンス本文。HTMLが入ることもある */
	public String contents;
	public Map header;
	
	/** 本文を読み込まず、レスポンスコードとヘッダだけを格納する */
	public SimpleHttpResponse(HttpURLConnection urlConnection) {
		this(urlConnection,false);
	}

	public SimpleHttpResponse(HttpURLConnection urlConnection, boolean readContents ) {
		if( urlConnection == null ) {
			header = new HashMap();
			this.code = 0;
			this.contents = "";
			return;
		}
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			code = urlConnection.getResponseCode();
			header = urlConnection.getHeaderFields();
			
			if( readContents == true ) {
				br = new BufferedReader( new InputStreamReader(urlConnection.getInputStream()) );
				String str;
				while( (str = br.readLine()) != null ) {
					// Each line, including the last, gets a trailing newline, so the lines "a" and
					// "b" become "a\nb\n".
					sb.append(str).append("\n");
				}
				contents = sb.toString();
			} else {
				// 本文は読み捨てる
				byte[] buffer = new byte[512];
				// Reads the body into a scratch buffer and discards it; contents stays null on
				// this path.
				while( urlConnection.getInputStream().read(buffer) > 0 ) {
				}
				Log.v("SimpleHttp", "code=" + code );
			}
		} catch(Throwable t) {
			Log.d("AMoAdSdk", "受信処理で例外" + t.getMessage() );
			header = new HashMap();
			this.code = 0;
			this.contents = "";
		} finally {
			if( br != null )
				try { br.close(); } catch (IOException e) { Log.d("AMoAdSdk", "バッファが閉じれない" + e.getMessage() ); }
			if( urlConnection != null )
				urlConnection.disconnect();
			Log.d("HTML", "sb.lehgth="+sb.length() + " contents.length=" + (contents == null ? 0 : contents.length()) );
		}
	}
}
